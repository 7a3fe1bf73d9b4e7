/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.opengl.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;

/** Hands surface events to its listener and frames to its engine. */
public class EngineRenderer implements GLSurfaceView.Renderer {
	private final Engine mEngine;
	private final IRendererListener mRendererListener;

	/**
	 * The chooser is dropped, and listener calls carry no GL state, unlike AndEngine, which passes
	 * its GLState.
	 */
	public EngineRenderer(final Engine pEngine, final ConfigChooser pConfigChooser,
			final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}

	@Override
	public void onSurfaceCreated(final GL10 pGL, final EGLConfig pEGLConfig) {
		this.mRendererListener.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(final GL10 pGL, final int pWidth, final int pHeight) {
		this.mRendererListener.onSurfaceChanged(pWidth, pHeight);
	}

	@Override
	public void onDrawFrame(final GL10 pGL) {
		this.mEngine.onDrawFrame();
	}
}
