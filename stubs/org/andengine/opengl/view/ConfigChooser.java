/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.opengl.view;

public class ConfigChooser {
	public ConfigChooser(final boolean pMultiSampling) {
		// No EGL configuration to choose here.
	}
}
