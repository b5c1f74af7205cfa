/*
 * Draws one texture frame as one quad from the origin to its scaled size, with texture and vertex
 * buffers built once in the constructor.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.scaling.ScreenScaler;

public class StaticSprite extends QuadBase{
	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected FloatBuffer texCoords = null;
	protected FloatBuffer vertices = null;
	
	private float width;
	private float height;

	private ScaleMode scaleMode;
	private TextureFrame frame;
	public StaticSprite(TextureManager textureManager, int frameId, ScaleMode scaleMode){
		this.frame = textureManager.getFrame(frameId);
		this.scaleMode = scaleMode;
		buildBuffers();
	}
	
	private void buildBuffers(){
		// 32 bytes hold four corners of two texture floats, 48 bytes four corners of three vertex
		// floats.
		texCoordBytes = BufferUtil.allocateByteBuffer(32);
		vertexBytes = BufferUtil.allocateByteBuffer(48);
		vertices = BufferUtil.toFloatBuffer(vertexBytes);
		texCoords = BufferUtil.toFloatBuffer(texCoordBytes);

		ScreenScaler screenScaler = ScreenScaler.instance;

		texCoords.put(QuadGeometry.texCoords(frame.left, frame.right, frame.top, frame.bottom, frame.textureWidth, frame.textureHeight));
		texCoords.position(0);
		
		// Width and height are kept in screen units for layout callers.
		width = screenScaler.scaleWidth(frame.getScaledWidth(), scaleMode);
		height = screenScaler.scaleHeight(frame.getScaledHeight(), scaleMode);
		// The quad spans from the origin to the scaled size.
		vertices.put(QuadGeometry.vertices(0, width, height, 0));
		vertices.position(0);
	}


	public void draw(GL10 gl) {
		// The texture uploads on first use, so drawing must happen on the GL thread after
		// allocation.
		frame.load(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements (GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexByteBuffer);
	}


	public float getWidth() {
		return this.width;
	}


	public float getHeight() {
		
		return this.height;
	}
}
