/*
 * Describes a rectangle inside an image file and uploads that image as a GL texture when first
 * drawn. TextureManager sets textureId and owner and clears loaded; load then reads the file from
 * the owner's image directory, uploads it once and sets loaded. Sizes are reported in source
 * pixels times the frame's scale factor.
 */
package com.melverio.game.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.core.AssetSource;

public class TextureFrame {

	/**
	 * Set by TextureManager.allocateTextures; zero until then.
	 */
	public int textureId;
	public boolean loaded = false;
	public final String fileName;
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;
	public final int textureWidth;
	public final int textureHeight;
	public TextureManager owner;
	public float[] segmentWidths;
	
	public TextureFrame(String fileName, int left, int top, int right, int bottom, int textureWidth, int textureHeight){
		this.fileName = fileName;
		this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
	}

	public TextureFrame(String fileName, int left, int top, int right, int bottom, int textureWidth, int textureHeight, int segments){
		this(fileName, left, top, right, bottom, textureWidth, textureHeight);
		segmentWidths = new float[segments];
		for (int i = 0; i < segments; i++) {
			// Equal segment widths, e.g. left 0, right 100 and 4 segments give 25 each.
			segmentWidths[i] = (right-left)*1.0f/ segments;
		}
	}

	public int getScaledWidth() {
		// Truncated to whole pixels after scaling.
		return (int)((right-left) * TextureScaler.instance.getScale(this));
	}
	
	public int getScaledHeight() {
		return (int)((bottom-top) * TextureScaler.instance.getScale(this));
	}
	
	public void load(GL10 gl){		
		try{
			if(!loaded){
				// owner must already be set, which allocateTextures does.
				InputStream in = AssetSource.getAssets().open(owner.getImageDir() + this.fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				// Nearest filtering keeps pixel edges sharp when scaled.
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// Reads and clears any pending GL error; the value is not used.
				gl.glGetError();
				bitmap.recycle();
				loaded = true;
			}
		}catch(IOException e){
			// A missing or unreadable image stops the game with an Error instead of drawing
			// nothing.
			throw new Error(e);
		}
	}
}
