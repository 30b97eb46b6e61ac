/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene tree: position, size, rotation, scale, alpha, colour, children, update
 * handlers and entity modifiers. Nothing is drawn.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private float mRotation, mRotationCenterX, mRotationCenterY;
	private float mScale = 1, mAlpha = 1, mRed = 1, mGreen = 1, mBlue = 1;
	private boolean mVisible = true, mIgnoreUpdate;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	/** Blending only matters when drawing, which the stand-in does not do. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isIgnoreUpdate() {
		return mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public Entity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null)
			throw new IllegalStateException("pEntity already has a parent!");
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (!mChildren.remove(pEntity))
			return false;
		((Entity) pEntity).mParent = null;
		return true;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void detachChildren() {
		for (final Entity child : mChildren)
			child.mParent = null;
		mChildren.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public final void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate)
			onManagedUpdate(pSecondsElapsed);
	}

	/** Handlers, then modifiers, then children; each runs over a copy, so detaching is safe. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Update handlers run before entity modifiers here; AndEngine's entity updates its
		// modifiers first, then its handlers.
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
				mEntityModifiers.remove(modifier);
		}
		for (final Entity child : new ArrayList<Entity>(mChildren))
			child.onUpdate(pSecondsElapsed);
	}

	/** Rotates the point about the rotation centre, then moves it by this and each parent. */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final double radians = Math.toRadians(mRotation);
		final float dx = pX - mRotationCenterX, dy = pY - mRotationCenterY;
		// Scale is not applied here; AndEngine's scene transformation includes scale as well as
		// rotation.
		final float x = mX + mRotationCenterX + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
		final float y = mY + mRotationCenterY + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Rotation and scale are ignored here, so for a rotated entity this does not undo
		// convertLocalToSceneCoordinates; AndEngine inverts the full transformation.
		return new float[] { pX - getSceneX(), pY - getSceneY() };
	}

	private float getSceneX() {
		return mParent == null ? mX : mX + mParent.getSceneX();
	}

	private float getSceneY() {
		return mParent == null ? mY : mY + mParent.getSceneY();
	}

	/** Unrotated boxes in scene coordinates overlap. */
	public boolean collidesWith(final Entity pOther) {
		final float x = getSceneX(), y = getSceneY(), ox = pOther.getSceneX(), oy = pOther.getSceneY();
		// Boxes ignore rotation and scale here; AndEngine's rectangular shapes test their
		// transformed corners.
		return x < ox + pOther.mWidth && ox < x + mWidth && y < oy + pOther.mHeight && oy < y + mHeight;
	}

	/** The scene point lies in the unrotated box. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		// This uses the same unrotated, unscaled box; AndEngine tests the transformed shape.
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}

	/** Drops running modifiers and restores the look an entity starts with. */
	public void reset() {
		// Modifiers are dropped rather than rewound, and children are not reset, unlike
		// AndEngine's reset.
		mEntityModifiers.clear();
		mVisible = true;
		mIgnoreUpdate = false;
		mRotation = 0;
		mScale = mAlpha = mRed = mGreen = mBlue = 1;
	}

	/** There are no GL buffers to free here. */
	public void dispose() {
	}
}
