/*
 * Runs an AndEngine engine inside a live wallpaper service. onCreate builds the engine from the
 * subclass's options, so the manager getters only work after it has run. The first surface then
 * runs the subclass's resource, scene and populate steps as a chain of callbacks that ends in
 * loadScene. Resume and pause start and stop the engine, and the tap, drop and touch hooks do
 * nothing unless a subclass overrides them.
 */
package com.gg.wallpaper;

import android.view.MotionEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * Live wallpaper on an AndEngine engine: the engine is made from onCreateEngineOptions(), the game
 * is created on the first surface, and the engine runs while the wallpaper is shown.
 */
public abstract class WallpaperBase extends GLWallpaperService implements IGameInterface,
		IRendererListener {
	// Inside a WallpaperService, the simple name Engine is WallpaperService.Engine.
	private org.andengine.engine.Engine mEngine;
	/**
	 * Set true by the first onSurfaceCreated and never reset, so the create chain runs at most
	 * once per service instance.
	 */
	private boolean mGameCreated = false;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	@Override
	public void onSurfaceCreated() {
		// Later surfaces (rotation, a new engine) keep the game that was created.
		if (this.mGameCreated) {
			return;
		}
		this.mGameCreated = true;
		try {
			// Each step starts the next only when it calls back. The scene is set on the engine
			// before it is populated, and loadScene runs only after population calls back.
			this.onCreateResources(() -> this.onCreateScene((final Scene pScene) -> {
				this.mEngine.setScene(pScene);
				this.onPopulateScene(pScene, () -> this.loadScene());
			}));
		} catch (final Exception e) {
			// Checked exceptions from the subclass steps are rethrown unchecked, because
			// onSurfaceCreated declares none.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		// The subclass's engine resizes the scene itself.
	}

	/**
	 * A protected hook that only forwards to onResumeGame, which starts the engine.
	 */
	protected void onResume() {
		this.onResumeGame();
	}

	protected void onPause() {
		this.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
	}

	@Override
	public void onPauseGame() {
		this.mEngine.stop();
	}

	protected void onTap(final int pX, final int pY) {
	}

	protected void onDrop(final int pX, final int pY) {
	}

	public void onTouchEvent(final MotionEvent pEvent) {
	}

	/**
	 * The last step of the create chain, reached only after onPopulateScene calls back.
	 */
	public abstract void loadScene();
}
