/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;

public class Scene {
	private final ArrayList<Sprite> mChildren = new ArrayList<Sprite>();

	/**
	 * Accepts only Sprites; AndEngine's Scene accepts any entity.
	 */
	public void attachChild(final Sprite pSprite) {
		this.mChildren.add(pSprite);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}
}
