/*
 * Draws a frame set as one quad sized by the first frame; switching frames changes only the
 * texture coordinates, so every frame is stretched to that size.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.scaling.ScreenScaler;

public class SingleSprite extends FrameSetSprite {
	protected ByteBuffer vertexBytes = null;
	protected FloatBuffer vertices = null;

	private ScaleMode scaleMode;
	public SingleSprite(TextureManager textureManager, int frameIds[], ScaleMode scaleMode){
		super(textureManager, frameIds);
		this.scaleMode = scaleMode;
		buildBuffers();
	}
	
	@Override
	protected void buildBuffers(){
		super.buildBuffers();
		// One vertex buffer for all frames, since the quad does not change between them.
		vertexBytes = BufferUtil.allocateByteBuffer(48);
		vertices = BufferUtil.toFloatBuffer(vertexBytes);

		ScreenScaler screenScaler = ScreenScaler.instance;

		TextureFrame frame = frames[0];

		// The size comes from the first frame; frames of other sizes are scaled to fit it.
		width = screenScaler.scaleWidth(frame.getScaledWidth(), scaleMode);
		height = screenScaler.scaleHeight(frame.getScaledHeight(), scaleMode);
		
		vertices.put(QuadGeometry.vertices(0, width, height, 0));
		vertices.position(0);
	}
	

	@Override
	public void draw(GL10 gl) {
		int index = this.frameIndex;
		frames[index].load(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[index].textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes[index]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements (GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexByteBuffer);
	}
}
