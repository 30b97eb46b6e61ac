/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Tells its listener when it first runs and when it is done. */
public abstract class BaseEntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private boolean mStarted, mFinished;

	protected BaseEntityModifier(final IEntityModifierListener pListener) {
		mListener = pListener;
	}

	/** Advances by up to pSecondsElapsed and returns the seconds used. */
	protected abstract float step(float pSecondsElapsed, IEntity pItem);

	protected abstract boolean done();

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		// A finished modifier stays finished, because this stub has no reset; AndEngine's
		// modifiers can be reset.
		if (mFinished)
			return 0;
		if (!mStarted) {
			mStarted = true;
			if (mListener != null)
				mListener.onModifierStarted(this, pItem);
		}
		final float used = step(pSecondsElapsed, pItem);
		if (done()) {
			mFinished = true;
			if (mListener != null)
				mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}
}
