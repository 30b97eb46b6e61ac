/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.opengl.font;

/** A font known by its size; glyphs are never drawn here. */
public class Font {
	private final float mSize;

	public Font(final float pSize) {
		mSize = pSize;
	}

	public float getSize() {
		return mSize;
	}

	/**
	 * Empty here; AndEngine's load hands the font to its manager.
	 */
	public void load() {
	}
}
