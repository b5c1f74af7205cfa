/*
 * Hides the game-over panel on every message it handles, whatever the message holds.
 */
package com.norvero.melverio.game.donkeyjump;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TickHandler extends Handler {

	 final GameOverPanel controller;
	 
	 TickHandler(GameOverPanel controller) {
		 this.controller = controller;
	 }
	 
	@Override
	public void handleMessage(Message msg) {
		controller.setVisible(View.GONE);
	}
}
