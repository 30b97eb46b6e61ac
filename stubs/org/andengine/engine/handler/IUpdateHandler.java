/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
