/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.util.texturepack;

import java.util.HashMap;

import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Looks regions up by id only, while AndEngine's library also finds them by source name.
 */
public class TexturePackTextureRegionLibrary {
	private final HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();

	void put(final int pID, final TextureRegion pTextureRegion) {
		this.mTextureRegions.put(pID, pTextureRegion);
	}

	public TextureRegion get(final int pID) {
		return this.mTextureRegions.get(pID);
	}
}
