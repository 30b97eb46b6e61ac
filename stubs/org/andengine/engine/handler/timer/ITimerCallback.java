/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
