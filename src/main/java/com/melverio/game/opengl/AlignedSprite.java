/*
 * Draws one frame at a time from a set of texture frames, placing each frame inside a shared box
 * sized to the largest frame and aligned by the horizontal and vertical settings. The constructor
 * stores the scale mode and alignments before calling buildBuffers, because the inherited
 * constructor builds nothing and the vertex step reads those fields. buildBuffers takes the base
 * texture coordinates, then the box size, then one quad per frame, and draw picks the buffers for
 * the current frameIndex.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.util.Alignment;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.scaling.ScreenScaler;

public class AlignedSprite extends FrameSetSprite {
	/**
	 * One direct 48-byte buffer per frame, holding the four 3-float corners of that frame's quad.
	 */
	protected ByteBuffer[] vertexBuffers;
	protected FloatBuffer[] vertices;
	
	private Alignment horizontalAlignment;
	private Alignment verticalAlignment;
	private ScaleMode scaleMode;
	
	public AlignedSprite(TextureManager textureManager, int frameIds[], ScaleMode scaleMode, Alignment horizontal, Alignment vertical){
		super(textureManager, frameIds);
		this.scaleMode = scaleMode;
		this.horizontalAlignment = horizontal;
		this.verticalAlignment = vertical;
		buildBuffers();
	}
	
	@Override
	protected void buildBuffers(){
		super.buildBuffers();
		int count = this.frames.length;
		for (int i = 0; i < count; i++) {
			TextureFrame frame = this.frames[i];
			// Width and height gather the largest unscaled frame size here; they become screen
			// units only at the end, because the offsets below need the unscaled difference.
			if(this.height < frame.getScaledHeight()){
				this.height = frame.getScaledHeight();
			}
			if(this.width < frame.getScaledWidth()){
				this.width = frame.getScaledWidth();
			}
		}
		
		vertices = new FloatBuffer[count];
		vertexBuffers = new ByteBuffer[count];
		
		ScreenScaler screenScaler = ScreenScaler.instance;

		for (int i = 0; i < frames.length; i++) {
			ByteBuffer vertexBytes = BufferUtil.allocateByteBuffer(48);
			vertexBuffers[i] = vertexBytes;
			vertices[i] = BufferUtil.toFloatBuffer(vertexBytes);

			TextureFrame frame = frames[i];
			float frameWidth = screenScaler.scaleWidth(frame.getScaledWidth(), scaleMode);
			float frameHeight = screenScaler.scaleHeight(frame.getScaledHeight(), scaleMode);
			float offsetx;
			switch(horizontalAlignment){
				case Left:
					offsetx = 0;
					break;
				case Right:
					// Example: box width 100, frame width 60 gives an offset of 40 before scaling
					// for Right, and 20 for the centre case.
					offsetx = screenScaler.scaleWidth(width - frame.getScaledWidth(), scaleMode);
					break;
				case CENTER:
				default:
					offsetx = screenScaler.scaleWidth((width - frame.getScaledWidth()) / 2,  scaleMode);
					break;
			}

			float offsety;
			switch(verticalAlignment){
				case Bottom:
					offsety = 0;
					break;
				case Top:
					offsety = screenScaler.scaleWidth(height - frame.getScaledHeight(), scaleMode);
					break;
				case CENTER:
				default:
					offsety = screenScaler.scaleWidth((height - frame.getScaledHeight()) / 2,  scaleMode);
					break;
			}
			
			// The quad runs from the offset to the offset plus the scaled frame size, so smaller
			// frames sit inside the box by the chosen alignment.
			vertices[i].put(QuadGeometry.vertices(offsetx, offsetx + frameWidth, offsety + frameHeight, offsety));
			vertices[i].position(0);
		}
		
		// From here on width and height are in screen units, which is what the base getWidth and
		// getHeight return.
		this.width = screenScaler.scaleWidth(this.width, scaleMode);
		this.height = screenScaler.scaleWidth(this.height, scaleMode);
	}
	

	@Override
	public void draw(GL10 gl) {
		int index = this.frameIndex;
		frames[index].load(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[index].textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes[index]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[index]);
		gl.glDrawElements (GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexByteBuffer);
	}
	
	@Override
	public float getFrameWidth() {
		TextureFrame frame = frames[frameIndex];
		return ScreenScaler.instance.scaleWidth(frame.getScaledWidth(), scaleMode);
	}
	@Override
	public float getHeight() {
		TextureFrame frame = frames[frameIndex];
		return ScreenScaler.instance.scaleHeight(frame.getScaledHeight(), scaleMode);
	}
}
