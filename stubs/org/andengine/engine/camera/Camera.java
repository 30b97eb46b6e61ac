/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.engine.camera;

public class Camera {
	private final float mWidth, mHeight;

	/**
	 * X and Y are dropped here; AndEngine keeps them as the camera's origin.
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
