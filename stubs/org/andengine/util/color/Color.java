/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.util.color;

public class Color {
	public Color(final float pRed, final float pGreen, final float pBlue) {
		// Only GL reads colours, and it does not run here.
	}
}
