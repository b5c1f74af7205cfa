/*
 * Creates the direct, native-order buffers that OpenGL ES vertex, texture coordinate and index
 * pointers read from, and typed views over them.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtil {
	
	public static ByteBuffer allocateByteBuffer(int byteCount){
		// Direct memory in native byte order is what the GL pointer calls expect; a heap buffer or
		// wrong order would give garbage geometry.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(byteCount);
		byteBuf.order(ByteOrder.nativeOrder());

		return byteBuf;
	}
	
	public static FloatBuffer toFloatBuffer(ByteBuffer byteBuf){
		// The view takes the byte order at creation, so it is set first.
		byteBuf.order(ByteOrder.nativeOrder());
		return byteBuf.asFloatBuffer();
	}

	public static ShortBuffer toShortBuffer(ByteBuffer byteBuf){
		byteBuf.order(ByteOrder.nativeOrder());
		return byteBuf.asShortBuffer();
	}
}
