/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.audio.sound;

/** No audio device here: playing a sound does nothing audible. */
public class Sound {
	/**
	 * Silent here; AndEngine plays the sound through a SoundPool.
	 */
	public void play() {
	}

	public void stop() {
	}

	public void setLooping(final boolean pLooping) {
	}
}
