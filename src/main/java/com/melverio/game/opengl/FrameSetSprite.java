/*
 * Base for sprites that show one of several texture frames. The constructor only looks up the
 * frames; subclasses call buildBuffers from their own constructors, which fills one texture
 * coordinate buffer per frame, and draw uses the one at frameIndex.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

abstract public class FrameSetSprite extends QuadBase{
	protected TextureFrame[] frames;
	protected ByteBuffer[] texCoordBytes = null;
	protected FloatBuffer[] texCoordBuffers = null;
	
	protected int frameIndex;
	protected float width;
	protected float height;
	
	public FrameSetSprite(TextureManager textureManager, int frameIds[]){
		frames = new TextureFrame[frameIds.length];
		for (int i = 0; i < frameIds.length; i++) {
			frames[i] = textureManager.getFrame(frameIds[i]);
		}
	}
	
	/**
	 * Each frame gets 32 bytes, four corners of two floats, from its pixel rectangle within its
	 * texture.
	 */
	protected void buildBuffers(){
		texCoordBuffers = new FloatBuffer[frames.length];
		texCoordBytes = new ByteBuffer[frames.length];
		for (int i = 0; i < frames.length; i++) {
			TextureFrame frame = frames[i];
			
			ByteBuffer texBytes = BufferUtil.allocateByteBuffer(32);
			texCoordBytes[i] = texBytes;
			FloatBuffer texBuffer = BufferUtil.toFloatBuffer(texBytes);
			texCoordBuffers[i] = texBuffer;
			
			texBuffer.put(QuadGeometry.texCoords(frame.left, frame.right, frame.top, frame.bottom, frame.textureWidth, frame.textureHeight));
			texBuffer.position(0);
		}
	}

	
	public void setFrame(int frame) {
		// Indices wrap around the frame count, e.g. frame 7 with 3 frames selects frame 1.
		this.frameIndex = frame % frames.length;
	}
	
	abstract public void draw(GL10 gl);
	
	public float getWidth() {
		return this.width;
	}
	
	public float getFrameWidth() {
		return this.width;
	}
	
	public float getHeight() {
		return this.height;
	}
}
