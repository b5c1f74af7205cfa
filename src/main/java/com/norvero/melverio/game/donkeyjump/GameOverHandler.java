/*
 * Handles messages on its Looper's thread: for a message whose what is R.id.gameover it marks the
 * activity finished, shows the controller with msg.arg1 as the score and pauses the activity.
 */
package com.norvero.melverio.game.donkeyjump;

import android.os.Handler;
import android.os.Message;

class GameOverHandler extends Handler
{
    final GameActivity activity;

    GameOverHandler(GameActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == R.id.gameover) {
    		activity.setFinished(true);
            activity.controller.setVisible(0);
            activity.controller.setScore(msg.arg1);
            activity.pause();
        }
    }
}
