/*
 * Runs the claw that swings, shoots out and returns. In ROTATE, each update steps the angle by 2
 * degrees between 10 and 170 and places the sprite on a circle of radius R around its start point.
 * setState(ATTACK) saves the current position and gives the PhysicsHandler a speed of velocity
 * plus strength along the angle, while setState(BACK) applies the opposite vector. update then
 * waits until y is back at or above the saved y, snaps the hook home, enters WAIT and restores
 * DEFAULT_VEC. update must run every frame for ROTATE and BACK to progress.
 */
package jacky.alone.app.goldminer.entity;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Hook extends Sprite {

	public static float MAGIC_VEC = 260f; // 260  - magic potion
	public static float BEER_VEC = 250f; // 250 - beer
	public static float BACK_VEC = 150f;
	public static float DEFAULT_VEC = 100f;
	
	public static float STRENGTH_MAX = 50f;
	
	private int R = 20;
	private float angle = 10f;
	private float strength = 0f;
	private boolean left = true;
	
	private float velocity = DEFAULT_VEC;
	private float XBase, YBase;
	private PhysicsHandler mPhysicsHandler;
	
	public float getVelocity() {
		return velocity;
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	private static final float ANGLE_MIN = 10f;
	private static final float ANGLE_MAX = 170f;
	
	public enum State {
		ROTATE, ATTACK, BACK, WAIT
	}
	
	public float getAngle() {
		return this.angle;
	}
	
	private State state = State.ROTATE;
	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		this.state = state;
		// Launch speed is velocity plus strength along the current angle; BACK uses the same vector
		// reversed.
		if(state == State.ATTACK || state == State.BACK) {
			float[] pos = getPosition(velocity + strength, angle);
			
			if(state == State.ATTACK) {
				saveFirstPosition();
				mPhysicsHandler.setVelocity(pos[0], pos[1]);
			} else {
				mPhysicsHandler.setVelocity(-pos[0], -pos[1]);
			}
		}
	}
	
	public void setStrength(float strength) {
		this.strength = strength;
	}
	
	public float getStrength() {
		return this.strength;
	}
	
	public Hook(float pX, float pY, ITextureRegion pTextureRegion, 
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.setRotationCenter(this.getWidth() / 2f, 0);
		XBase = pX;
		YBase = pY;
		
		mPhysicsHandler = new PhysicsHandler(this);
		
		this.registerUpdateHandler(mPhysicsHandler);
	}
	
	public void update() {
		switch (state) {
		case ROTATE:
			rotate();
			break;
		case BACK:
			back();
			break;
		default:
			break;
		}
		
	}
	
	private float oldX, oldY;
	
	private void rotate() {
		if(left) {
			angle += 2f;
			// Steps of 2 from 10 land exactly on 170 and on 10, so the swing covers 10 to 170
			// inclusive.
			if(angle >= ANGLE_MAX) {
				left = false;
			}
		} else {
			angle -= 2f;
			if(angle <= ANGLE_MIN) {
				left = true;
			}
		}
		
		updatePosition(angle);
		updateAngleView(angle);
	}
	
	private void back() {
		// For angles from 10 to 170 the sine is positive, so the reversed vector lowers y until
		// this check passes.
		if(this.getY() <= oldY) {
			
			state = State.WAIT;
			this.setVisible(true);
			
			// change back vel
			velocity = DEFAULT_VEC;
			// Reset stops the physics motion so that the snapped position holds.
			mPhysicsHandler.reset();
			this.setPosition(oldX, oldY);
		}
	}
	
	private void saveFirstPosition() {
		oldX = this.getX();
		oldY = this.getY();
	}
	
	private void updatePosition(float degree) {
		float[] pos = getPosition(R, degree);
		this.setPosition(XBase + pos[0], YBase + pos[1]);
	}
	
	private void updateAngleView(float degree) {
		this.setRotation(degree - 90f);
	}
	
	/**
	 * Converts a length and an angle in degrees to x and y offsets; for example, base 20 at 90
	 * degrees gives about (0, 20), and at 10 degrees about (19.7, 3.5).
	 */
	private float[] getPosition(float base, float degree) {
		float[] result = new float[2];
		double radian = degree * Math.PI / 180;
		result[0] = (float)(base * Math.cos(radian));
		result[1] = (float)(base * Math.sin(radian));
		return result;
	}
}
