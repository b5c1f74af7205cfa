/*
 * Picks one of three frame sets by the smaller screen side and tells the screen scaler the
 * matching design size, then creates textures for those frames on the GL thread and uploads them a
 * few at a time. A subclass must call setFrames before getFrame, allocateTextures or TextureScaler
 * are used, and allocateTextures must run again for each new GL context. loadBatch tracks a
 * smoothed progress value.
 */
package com.melverio.game.opengl;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.layout.ScreenSize;
import com.melverio.game.opengl.scaling.ScreenScaler;

public abstract class TextureManager {
	private String imageDir = "imgs/";
	protected int[] textureIds = null;
	protected TextureFrame[] frames = null;
	
	private boolean loaded = false;
	private int nextFrameToLoad = 0;
	private float progress = 0;
	
	/**
	 * frames is null until a subclass calls setFrames.
	 */
	public TextureFrame getFrame(int index){
		return this.frames[index];
	}
	
	public String getImageDir() {
		return imageDir;
	}
	
	public void allocateTextures(Resources resources, GL10 gl){
		// Restarts batch loading from the first frame for the new texture names.
		loaded = false;
		nextFrameToLoad = 0;
		textureIds = new int[frames.length];
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(frames.length, textureIds, 0);

		for (int i = 0; i < frames.length; i++) {
			TextureFrame frame = frames[i];
			frame.textureId = textureIds[i];
			frame.owner = this;
			frame.loaded = false;
		}
	}
	
	public void loadBatch(GL10 gl){
		if(!loaded){
			int i = nextFrameToLoad;
			long startTime = System.currentTimeMillis();
			// load frames until about 8 ms of this draw call are spent
			for (; i < frames.length; i++) {
				frames[i].load(gl);
				// Checked after each load, so at least one frame loads per call even if it takes
				// longer.
				if(System.currentTimeMillis() > startTime + 8){
					break;
				}
			}
			// Loading is done once the last frame has been loaded.
			if(i >= frames.length - 1){
				loaded = true;
				nextFrameToLoad = frames.length - 1;
			}else{
				nextFrameToLoad = i + 1;
			}
			// current 0.5 * 0.5 + last 0.5 * 0.5
			progress = nextFrameToLoad / (frames.length - 1.0f) / 2 + progress / 2;
		}
	}

	protected void setFrames(TextureFrame[] small, TextureFrame[] medium, TextureFrame[] large) {
		int width;
		int height;
		int minDisplaySize = Math.min(ScreenSize.current.getWidth(), ScreenSize.current.getHeight());
		// Example: a 1080 by 1920 screen has a smaller side of 1080, above 480, so the large set
		// is used if given; a 480 by 800 screen gets medium.
		if(minDisplaySize > 480 && large != null){
			this.frames = large;
			this.imageDir = "imgs_800_1200/";
			width = 800;
			height = 1200;
		}else
		if(minDisplaySize > 320 && medium != null){
			this.frames = medium;
			this.imageDir = "imgs_480_800/";
			width = 480;
			height = 800;
		}else{
			this.frames = small;
			this.imageDir = "imgs_320_480/";
			width = 320;
			height = 480;
		}
		ScreenScaler.instance.setScreenSize(width, height, false);
		// Created after frames is set, because the scaler reads frames through getFrame.
		TextureScaler.create(this);
	}

	public float getProgress() {
		return this.progress;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}
}
