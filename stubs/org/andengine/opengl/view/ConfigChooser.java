/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.opengl.view;

public class ConfigChooser {
	private final boolean mMultiSampling;

	public ConfigChooser(final boolean pMultiSampling) {
		this.mMultiSampling = pMultiSampling;
	}
}
