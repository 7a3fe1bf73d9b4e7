/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.engine.camera;

public class Camera {
	private float mCenterX;
	private float mCenterY;
	private boolean mResizeOnSurfaceSizeChanged;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.setCenter(pX + pWidth / 2, pY + pHeight / 2);
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setResizeOnSurfaceSizeChanged(final boolean pResizeOnSurfaceSizeChanged) {
		this.mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}
}
