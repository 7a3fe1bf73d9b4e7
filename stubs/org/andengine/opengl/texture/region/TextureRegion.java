/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion {
	private final float mWidth;
	private final float mHeight;

	/**
	 * Keeps only the size; AndEngine's region also keeps its texture and position.
	 */
	public TextureRegion(final ITexture pTexture, final float pX, final float pY, final float pWidth,
			final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
