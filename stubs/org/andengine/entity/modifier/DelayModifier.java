/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs for its duration; subclasses apply a value for the fraction of it that has passed. */
public class DelayModifier extends BaseEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pListener);
		mDuration = pDuration;
	}

	@Override
	protected float step(final float pSecondsElapsed, final IEntity pItem) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		apply(pItem, mDuration == 0 ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	protected void apply(final IEntity pItem, final float pFraction) {
	}

	@Override
	protected boolean done() {
		return mSecondsElapsed >= mDuration;
	}
}
