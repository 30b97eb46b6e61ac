/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.opengl.texture;

/** Filtering and alpha options; nothing is drawn here, so they only name the choice. */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
