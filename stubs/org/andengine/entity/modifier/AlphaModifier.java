/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DelayModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void apply(final IEntity pItem, final float pFraction) {
		pItem.setAlpha(mFrom + (mTo - mFrom) * pFraction);
	}
}
