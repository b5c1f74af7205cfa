/*
 * Builds the float arrays for one textured quad: texture coordinates and vertex positions, with
 * corners in the same order. The allocating methods wrap the fill methods, which write into an
 * array the caller supplies so one buffer can be reused.
 */
package com.melverio.game.opengl;

/**
 * Corner data for one quad, in the order QuadBase's indices expect: 0 left-top, 1 left-bottom,
 * 2 right-bottom, 3 right-top. Triangles 0-1-3 and 1-2-3 then share the diagonal 1-3.
 */
public class QuadGeometry {

	/**
	 * Pixel rectangle of an image to texture coordinates; top and bottom are image rows, so the
	 * image's top row meets the quad's top corners.
	 */
	public static float[] texCoords(float left, float right, float top, float bottom, float texWidth, float texHeight) {
		// Eight floats: a u, v pair for each of the four corners.
		float[] result = new float[8];
		fillTexCoords(left, right, top, bottom, texWidth, texHeight, result);
		return result;
	}

	/**
	 * Screen rectangle to x, y, z for each corner, z always 0.
	 */
	public static float[] vertices(float left, float right, float top, float bottom) {
		// Twelve floats: x, y and z for each corner.
		float[] result = new float[12];
		fillVertices(left, right, top, bottom, result);
		return result;
	}

	/**
	 * Writes the 8 texture coordinates of texCoords into result.
	 */
	public static void fillTexCoords(float left, float right, float top, float bottom, float texWidth, float texHeight, float[] result) {
		// Dividing by the texture size maps pixels to 0..1: left 64 on a 256 px wide texture gives
		// u 0.25.
		float u0 = left / texWidth;
		float u1 = right / texWidth;
		float v0 = top / texHeight;
		float v1 = bottom / texHeight;
		// result needs at least 8 floats; each pair matches the same corner as the vertex
		// fillVertices writes at that position, so the image is not mirrored.
		result[0] = u0; result[1] = v0;
		result[2] = u0; result[3] = v1;
		result[4] = u1; result[5] = v1;
		result[6] = u1; result[7] = v0;
	}

	/**
	 * Writes the 12 vertex floats of vertices into result.
	 */
	public static void fillVertices(float left, float right, float top, float bottom, float[] result) {
		// result needs at least 12 floats; only indices 0 to 11 are written.
		result[0] = left;  result[1] = top;     result[2] = 0;
		result[3] = left;  result[4] = bottom;  result[5] = 0;
		result[6] = right; result[7] = bottom;  result[8] = 0;
		result[9] = right; result[10] = top;    result[11] = 0;
	}
}
