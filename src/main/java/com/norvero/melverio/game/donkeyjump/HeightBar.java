package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.config.Constants;

import javax.microedition.khronos.opengles.GL10;

public class HeightBar extends ClippedSprite {
    private boolean falling;
    private float range;

    public HeightBar(GameScene scene, SpriteSheetConfig resources, int frame, float startX, float startY, float factor, float offset)
    {
        super(scene, resources, frame, startX, startY, factor, offset);
    }

    @Override
    public void draw(GL10 gl)
    {
    	super.draw(gl);
    }

    /**
     * While loading, the bar slides from heightBarStartY toward heightBarY as progress grows; at
     * 0.25 it is a quarter of the way. When loading ends it snaps into place and shows the countdown.
     */
    @Override
    public void update() {
        if (falling) {
        	if (game.getResources().isLoaded()) {
        		falling = false;
                y = Constants.heightBarY;    
                game.getCountdown().show();
        	} else {
        		float progress = game.getResources().getProgress();
                y = Constants.heightBarStartY + range * progress;            
        	}
        }
    }    
    
    /**
     * range must be set before update interpolates. If loading is already done, the countdown is
     * shown at once.
     */
    @Override
    public void reset() {
        range = Constants.heightBarY - Constants.heightBarStartY;
        
    	if (!game.getResources().isLoaded()) {
            falling = true; 
    	} else {
            falling = false;
            game.getCountdown().show();
    	}
        super.reset();
    }
}
