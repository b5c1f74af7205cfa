/*
 * Shares the index list of one quad as two triangles, plus a static direct buffer of it, with all
 * quad-drawing classes.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class QuadBase {
	/**
	 * Triangles 0-1-3 and 1-2-3 share the diagonal from corner 1 to corner 3.
	 */
	protected static final short[] indices = new short[]{0,1,3,1,2,3};
	protected static final ByteBuffer indexByteBuffer = BufferUtil.allocateByteBuffer(indices.length * 2);

	static{

		ShortBuffer indexBuffer = BufferUtil.toShortBuffer(indexByteBuffer);
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}
}
