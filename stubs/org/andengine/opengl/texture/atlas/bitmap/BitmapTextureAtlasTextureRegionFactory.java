/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import android.content.res.AssetManager;

/** Regions take their size from the PNG asset's header and must fit in their atlas. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY) {
		return createTiledFromAsset(pAtlas, pAssetManager, pAssetPath, pX, pY, 1, 1);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX,
			final int pY, final int pTileColumns, final int pTileRows) {
		final String path = sAssetBasePath + pAssetPath;
		final int width, height;
		try (DataInputStream in = new DataInputStream(pAssetManager.open(path))) {
			// Reads the size from the PNG header, so other image formats get a wrong size, while
			// AndEngine decodes the whole bitmap.
			in.readFully(new byte[16]); // signature, IHDR length and type
			width = in.readInt();
			height = in.readInt();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset " + path, e);
		}
		if (pX < 0 || pY < 0 || pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight())
			throw new IllegalArgumentException(path + " does not fit its " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas at " + pX + "," + pY);
		return new TiledTextureRegion(width, height, pTileColumns, pTileRows);
	}
}
