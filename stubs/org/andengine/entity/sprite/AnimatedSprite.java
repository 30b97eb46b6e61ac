/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Steps through frames, each shown for its duration in milliseconds. A loop count of 0 plays
 * once, -1 repeats until stopped, n plays n more times.
 */
public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFrame, mLoopCount, mRemainingLoopCount;
	private float mFrameMilliseconds;
	private boolean mAnimationRunning;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	/** Every tile in order, each for the same duration. */
	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[getTileCount()];
		final int[] frames = new int[durations.length];
		for (int i = 0; i < frames.length; i++) {
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		animate(durations, frames, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoopCount = mRemainingLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mFrame = 0;
		mFrameMilliseconds = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFrames[0]);
		// The start is reported inside animate here; AndEngine reports it on the sprite's next
		// update.
		if (pAnimationListener != null)
			pAnimationListener.onAnimationStarted(this, pLoopCount);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning)
			return;
		final IAnimationListener listener = mAnimationListener;
		mFrameMilliseconds += pSecondsElapsed * 1000;
		while (mAnimationRunning && listener == mAnimationListener && mFrameMilliseconds >= mFrameDurations[mFrame]) {
			mFrameMilliseconds -= mFrameDurations[mFrame];
			final int oldFrame = mFrames[mFrame];
			if (++mFrame == mFrames.length) {
				if (mRemainingLoopCount == 0) {
					mFrame--;
					mAnimationRunning = false;
					if (listener != null)
						listener.onAnimationFinished(this);
					return;
				}
				if (mRemainingLoopCount > 0)
					mRemainingLoopCount--;
				mFrame = 0;
				if (listener != null)
					listener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
			}
			setCurrentTileIndex(mFrames[mFrame]);
			if (listener != null)
				listener.onAnimationFrameChanged(this, oldFrame, mFrames[mFrame]);
		}
	}
}
