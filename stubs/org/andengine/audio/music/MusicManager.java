/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.audio.music;

/**
 * Holds nothing here; AndEngine's keeps its music for volume and release.
 */
public class MusicManager {
}
