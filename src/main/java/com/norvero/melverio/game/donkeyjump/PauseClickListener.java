/*
 * Routes taps by view id: resume_exit finishes the activity, resume_down hides the pause menu,
 * pause shows it, and any other id does nothing.
 */
package com.norvero.melverio.game.donkeyjump;

import android.view.View;

class PauseClickListener
    implements android.view.View.OnClickListener
{
    final GameActivity activity;

    PauseClickListener(GameActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.resume_exit:          
            activity.finish();
            break;  
            
        case R.id.resume_down:
        	activity.hidePauseMenu();
        	break;

        case R.id.pause:
        	activity.showPauseMenu();
        	break;          
        }
    }
}
