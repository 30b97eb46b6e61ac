/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.engine.options.resolutionpolicy;

/** Stretches the camera to the whole view; the engine scales touches accordingly. */
public class FillResolutionPolicy {
}
