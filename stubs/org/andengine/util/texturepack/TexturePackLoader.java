/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.util.texturepack;

import android.content.res.AssetManager;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a pack: &lt;texture file="" width="" height=""&gt; holding
 * &lt;textureregion id="" x="" y="" width="" height=""/&gt; children.
 */
public class TexturePackLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
	}

	/**
	 * Checks only that the image exists and reads sizes. Unlike AndEngine, it reads no pixels and
	 * ignores rotation, trim and source-name attributes. A missing numeric attribute reaches the
	 * parse calls as an empty string and throws NumberFormatException.
	 */
	public TexturePack loadFromAsset(final String pAssetPath, final String pAssetBasePath) throws Exception {
		final Element texture;
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			texture = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("texture").item(0);
		}
		// The image itself must be there too.
		this.mAssetManager.open(pAssetBasePath + texture.getAttribute("file")).close();
		final BitmapTextureAtlas atlas = new BitmapTextureAtlas(this.mTextureManager,
				Integer.parseInt(texture.getAttribute("width")), Integer.parseInt(texture.getAttribute("height")),
				BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		final NodeList regions = texture.getElementsByTagName("textureregion");
		for (int i = 0; i < regions.getLength(); i++) {
			final Element region = (Element) regions.item(i);
			library.put(Integer.parseInt(region.getAttribute("id")), new TextureRegion(atlas,
					Float.parseFloat(region.getAttribute("x")), Float.parseFloat(region.getAttribute("y")),
					Float.parseFloat(region.getAttribute("width")), Float.parseFloat(region.getAttribute("height"))));
		}
		return new TexturePack(atlas, library);
	}
}
