/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.util.exception;

public class AndEngineException extends Exception {
	private static final long serialVersionUID = 1L;

	public AndEngineException(final String pMessage) {
		super(pMessage);
	}
}
