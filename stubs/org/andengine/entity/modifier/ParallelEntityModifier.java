/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs all its modifiers together; done when each is. */
public class ParallelEntityModifier extends BaseEntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		super(null);
		// An empty list is accepted here and finishes on the first update; AndEngine throws
		// IllegalArgumentException.
		mModifiers = pModifiers;
	}

	@Override
	protected float step(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		for (final IEntityModifier modifier : mModifiers)
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
		return used;
	}

	@Override
	protected boolean done() {
		for (final IEntityModifier modifier : mModifiers)
			if (!modifier.isFinished())
				return false;
		return true;
	}
}
