/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.opengl.texture.bitmap;

/**
 * Only RGBA_8888, while AndEngine also has RGBA_4444, RGB_565 and A_8.
 */
public enum BitmapTextureFormat {
	RGBA_8888
}
