/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(final Throwable pThrowable) {
		Log.e("AndEngine", "", pThrowable);
	}
}
