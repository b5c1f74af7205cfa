/*
 * Draws a row of cells cut from one texture frame that is split into equal segments, each cell
 * showing whichever segment frameOrder names. The constructor sizes buffers for up to count cells
 * and fills a fixed index list; setFrames then sets the cell order and refills texture and vertex
 * data, and draw issues six indices per cell.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.scaling.ScreenScaler;

public class FrameStrip extends QuadBase{
	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected ByteBuffer indexBytes = null;

	protected FloatBuffer texCoords = null;
	protected FloatBuffer vertices = null;
	protected ShortBuffer indexBuffer = null;
	private float[] frameTexCoords = new float[8];
	private float[] frameVertices = new float[12];
	
	private TextureFrame frame;
	private int[] frameOrder;
	private int frameCount;
	private int count;
	/**
	 * Left edge of each segment in texture pixels, e.g. widths 10, 10, 10 give 0, 10, 20.
	 */
	private float[] cumulativeOffsets;
	private float scaledHeight;

	public FrameStrip(TextureManager textureManager, int frameId, int count){
		this.frame = textureManager.getFrame(frameId);
		this.count = count;

		cumulativeOffsets = new float[frame.segmentWidths.length];
		cumulativeOffsets[0] = 0;
		for (int i = 1; i < frame.segmentWidths.length; i+=1) {
			cumulativeOffsets[i] = cumulativeOffsets[i-1] + frame.segmentWidths[i - 1];
		}
		// Every cell shares this screen height.
		scaledHeight = ScreenScaler.instance.scaleHeight(frame.getScaledHeight(), ScaleMode.KeepRatio);
		allocateBuffers();
	}
	
	private void allocateBuffers(){
		// Per cell: 32 bytes of texture coordinates, 48 bytes of vertices and 12 bytes for six
		// short indices.
		texCoordBytes = BufferUtil.allocateByteBuffer(32 * count);
		vertexBytes = BufferUtil.allocateByteBuffer(48 * count);
		indexBytes = BufferUtil.allocateByteBuffer(12 *  count);
		vertices = BufferUtil.toFloatBuffer(vertexBytes);
		texCoords = BufferUtil.toFloatBuffer(texCoordBytes);
		indexBuffer = BufferUtil.toShortBuffer(indexBytes);
		for (short i = 0; i < count; i++) {
			short[] quadIndices = new short[indices.length];
			for (int j = 0; j < indices.length; j++) {
				// Each quad's indices move by four vertices, e.g. quad 2 uses 8, 9, 11, 9, 10, 11.
				quadIndices[j] = (short)(indices[j] + i * 4);
			}
			indexBuffer.put(quadIndices);
		}
		indexBuffer.position(0);
	}
	
	private void fillBuffers(){		
		texCoords.position(0);
		vertices.position(0);
		
		float offset = 0.0f;
		// Cells are laid left to right; frameCount must not exceed the count given to the
		// constructor, since the buffers hold only that many quads.
		for (int i = 0; i < frameCount; i++) {
			int segment = frameOrder[i];
			float cellWidth = frame.segmentWidths[segment];
			QuadGeometry.fillTexCoords(cumulativeOffsets[segment], cumulativeOffsets[segment] + cellWidth, 0, frame.getScaledHeight(), frame.textureWidth, frame.textureHeight, frameTexCoords);
			texCoords.put(frameTexCoords);
			
			// The cell width goes through the same scaleHeight call as the strip height, so cells
			// keep the segment's proportions.
			float scaledCellWidth = ScreenScaler.instance.scaleHeight(cellWidth, ScaleMode.KeepRatio);
			QuadGeometry.fillVertices(offset, offset + scaledCellWidth, scaledHeight, 0, frameVertices);
			vertices.put(frameVertices);
			offset += scaledCellWidth;
		}
		
		// Rewound so GL reads from the first cell.
		vertices.position(0);
		texCoords.position(0);
	}

	public void draw(GL10 gl) {
		frame.load(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		// frameCount is zero until setFrames is called, so nothing is drawn before then.
		gl.glDrawElements (GL10.GL_TRIANGLES, frameCount * 6, GL10.GL_UNSIGNED_SHORT, indexBytes);
	}


	/**
	 * The frames array is kept by reference, and buffers are refilled only here.
	 */
	public void setFrames(int[] frames, int count) {
		frameOrder = frames;
		frameCount = count;
		fillBuffers();
	}
}
