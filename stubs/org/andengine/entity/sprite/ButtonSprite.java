/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Tile 0 normal, tile 1 pressed; a finger lifted on a pressed button clicks it. */
public class ButtonSprite extends TiledSprite {
	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final OnClickListener mOnClickListener;
	private boolean mPressed;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// There is no enabled flag here; AndEngine's button ignores clicks while disabled and
		// shows tile 2.
		final int action = pSceneTouchEvent.getAction();
		final boolean click = mPressed && action == TouchEvent.ACTION_UP;
		mPressed = action == TouchEvent.ACTION_DOWN || (mPressed && action == TouchEvent.ACTION_MOVE);
		if (getTileCount() > 1)
			setCurrentTileIndex(mPressed ? 1 : 0);
		if (click && mOnClickListener != null)
			mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
		return true;
	}
}
