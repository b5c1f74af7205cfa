/*
 * Hosts a GL surface that renders continuously in 2D. onSurfaceCreated sets blending and client
 * arrays and lets the texture manager allocate texture names, onSurfaceChanged records the
 * viewport size, and onDrawFrame sets a pixel-unit orthographic view, draws the back layer and
 * then loads more textures within a time slice. Both layers must be set through setLayers before
 * the surface exists.
 */
package com.melverio.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2DView extends GLSurfaceView implements Renderer{

	private int width;
	private int height;
	private AnimationTimer backLayer;
	private TextureManager textures;


	public GL2DView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GL2DView(Context context) {
		super(context);
	}

	public int getScreenWidth(){
		return width;
	}

	/**
	 * Must run before the surface exists, because setRenderer starts the render thread, whose
	 * onSurfaceCreated uses textures. GLSurfaceView allows setRenderer only once per view.
	 */
	public void setLayers(AnimationTimer backLayer, TextureManager textures){
		this.backLayer = backLayer;
		this.textures = textures;
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	public int getScreenHeight() {
		return this.height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The projection is reset to identity and the orthographic matrix goes on the modelview,
		// giving one unit per pixel with the origin at the bottom left.
		gl.glClearDepthf(1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -100, 100);
        gl.glScissor(0, 0, width, height);

		// Drawing runs before loadBatch, so each frame's texture loading time comes after the
		// frame's own drawing.
		backLayer.draw(gl);
		textures.loadBatch(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		
		// Stored so each draw can size the orthographic view and scissor to the current surface.
		this.width = width;
		this.height = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearDepthf(1.0f);

        gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
        // Source is added at full weight over destination scaled by one minus source alpha, which
        // is blending for premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glShadeModel(GL10.GL_SMOOTH);

        gl.glClearColor(0, 0, 0, 0);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_SCISSOR_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Sprites supply vertices and texture coordinates through these arrays on every draw.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // A new surface has a new GL context, so texture names are generated again and every frame
        // is marked unloaded.
        textures.allocateTextures(this.getResources(), gl);
	}
}
