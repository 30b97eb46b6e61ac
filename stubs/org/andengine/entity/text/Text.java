/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.entity.text.TickerText.TickerTextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Text whose size follows its longest line and line count at the font size. */
public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TickerTextOptions pTextOptions,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * Accepts text of any length, unlike AndEngine, whose Text throws once the text outgrows the
	 * character count fixed at construction.
	 */
	public void setText(final CharSequence pText) {
		mText = pText;
		int longest = 0;
		final String[] lines = pText.toString().split("\\n", -1);
		for (final String line : lines)
			longest = Math.max(longest, line.length());
		mWidth = longest * mFont.getSize() * 0.6f;
		mHeight = lines.length * mFont.getSize();
	}
}
