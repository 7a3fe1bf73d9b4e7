/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.engine.camera;

public class Camera {
	/**
	 * All four values are dropped; AndEngine's Camera keeps its bounds.
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		// Nothing is drawn here, so there is no view to place.
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		// Nothing is drawn here, so there is no view to move.
	}

	public void setResizeOnSurfaceSizeChanged(final boolean pResizeOnSurfaceSizeChanged) {
		// Nothing is drawn here, so there is no view to resize.
	}
}
