/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.audio.music;

/** Keeps whether the music plays; no audio device here. */
public class Music {
	private boolean mPlaying;

	public boolean isPlaying() {
		return mPlaying;
	}

	public void play() {
		mPlaying = true;
	}

	public void resume() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	/**
	 * Ignored here; AndEngine passes it to the MediaPlayer.
	 */
	public void setLooping(final boolean pLooping) {
	}
}
