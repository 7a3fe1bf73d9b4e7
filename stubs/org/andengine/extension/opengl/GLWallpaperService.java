/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.extension.opengl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.view.ConfigChooser;

public abstract class GLWallpaperService extends WallpaperService {
	private static final long FRAME_MILLISECONDS = 16;

	/** Hands surface events to its renderer and, while resumed with a surface, draws a frame every 16 ms. */
	public class GLEngine extends WallpaperService.Engine {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private GLSurfaceView.Renderer mRenderer;
		private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private boolean mHasSurface;
		private boolean mResumed;
		private final Runnable mDrawFrame = new Runnable() {
			@Override
			public void run() {
				// Runs on the main looper every 16 ms and passes null for GL objects. AndEngine's
				// GL wallpaper engine draws on its own GL thread with a real GL context.
				GLEngine.this.mRenderer.onDrawFrame(null);
				GLEngine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
			}
		};

		public void setRenderer(final GLSurfaceView.Renderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		public void setRenderMode(final int pRenderMode) {
			this.mRenderMode = pRenderMode;
		}

		public void setEGLConfigChooser(final ConfigChooser pConfigChooser) {
			// No EGL configuration to choose here.
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pHolder) {
			super.onSurfaceCreated(pHolder);
			this.mHasSurface = true;
			this.mRenderer.onSurfaceCreated(null, null);
			this.updateFrames();
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth,
				final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			this.mRenderer.onSurfaceChanged(null, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				this.onResume();
			} else {
				this.onPause();
			}
		}

		public void onResume() {
			this.mResumed = true;
			this.updateFrames();
		}

		public void onPause() {
			this.mResumed = false;
			this.updateFrames();
		}

		private void updateFrames() {
			this.mHandler.removeCallbacks(this.mDrawFrame);
			if (this.mResumed && this.mHasSurface && this.mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				this.mHandler.post(this.mDrawFrame);
			}
		}
	}
}
