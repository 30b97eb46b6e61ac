/*
 * Models one item or creature on the field as an animated sprite whose behaviour depends on a byte
 * type. getVelocity and getMoney map each type to a fixed number. Types 11 and 12 start in MOVE
 * and walk sideways on their own. A per-frame caller drives update with a position, and collision
 * switches the sprite to KEEP so that later updates pin it to that position.
 */
package jacky.alone.app.goldminer.entity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Enemy extends AnimatedSprite {
	/**
	 * Types outside 0 to 12 fall to default and get 0; for example, type 3 gives 75 and type 8
	 * gives 15.
	 */
	public int getVelocity() {
		int result = 0;
		switch (type) {
			case 1:
			case 2:
			case 8:
				result = 15;
				break;
			case 0:
			case 7:
				result = 30;
				break;
			case 3:
			case 6:
				result = 75;
				break;
			case 4:
			case 5:
			case 9:
			case 10:
			case 11:
			case 12:
				result = 120;
				break;
			default:
				break;
		}

		return result;
	}

	/*
		Method description: Get money
	*/

	public int getMoney() {
		// Unknown types get 0; types 10 and 0 are the only ones returning negative numbers, -1 and
		// -2.
		int result;
		switch (type) {
			case 1:
				result = 10;
				break;
			case 2:
				result = 20;
				break;
			case 3:
			case 4:
			case 11:
				result = 2;
				break;
			case 5:
				result = 50;
				break;
			case 6:
				result = 100;
				break;
			case 7:
				result = 250;
				break;
			case 8:
				result = 500;
				break;
			case 9:
				result = 600;
				break;
			case 10:
				result = -1;
				break;
			case 12:
				result = 602;
				break;
			case 0:
				result = -2;
				break;
			default:
				result = 0;
				break;
		}

		return result;
	}

	/*
		Method description: Returns the 'type' of the enemey
	*/

	public byte getType() {
		return type;
	}

	/* state of entity */

	private State state = State.NONE;

	public enum State {
		NONE, MOVE, KEEP, BOOM
	}

	/*
		Constructor
	*/

	private byte type;
	public boolean isUpdate;

	public Enemy(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			byte type) {

		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		this.type = type;

		// types 11 and 12 walk back and forth on their own
		if (type == 11 || type == 12) {
			this.isUpdate = true;

			this.state = State.MOVE;
			// A walker starting right of x = 240 heads left first; one at 240 or less heads right.
			this.left = (pX > 240f);

			int tileCount = this.getTileCount();
			long[] pFrameDurations = new long[tileCount];
			int[] pFrames = new int[tileCount];
			for (int i = 0; i < tileCount-1; i++) {
				pFrameDurations[i] = 200;
				pFrames[i] = i;
			}

			this.animate(pFrameDurations, pFrames, -1);
		}

		// The pivot is the top middle, so the rotation set in collision swings the sprite around
		// the point it hangs from.
		this.setRotationCenter(this.getWidth() / 2f, 0);
	}

	public State getState() {
		return state;
	}

	public void update(float x, float y) {
		switch (state) {
			case MOVE:
				if(left)
					this.setPosition(getX() - VELOCITY_X, getY());
				else
					this.setPosition(getX() + VELOCITY_X, getY());

				this.setFlippedHorizontal(!left);

				// if out of bound...
				if(getX() > 480 || getX() + getWidth() < 0) {
					left = !left;
				}
				break;
			case KEEP:
				// Type 2 is held 3 units left of the given point; all other types sit exactly on
				// it.
				if(type == 2)
					this.setPosition(x - 3f, y);
				else
					this.setPosition(x, y);
				break;
			default:
				break;
		}
	}

	/*
		Method description: Collision
	*/

	public void collision(float degree) {
		state = State.KEEP;

		this.isUpdate = true;
		this.stopAnimation(this.getTileCount() - 1);

		if(type == 11 || type == 12) {
			this.setFlippedHorizontal(!left);
		}
		else {
			// For example, degree 90 gives rotation 3 and degree 120 gives 33.
			this.setRotation(degree - 90f + 3f);
		}
	}

	/*
		Moving
	*/

	public boolean left;

	private static float VELOCITY_X = 0.6f;
	public static final int V1 = 15;

	public static int R = 100;
}
