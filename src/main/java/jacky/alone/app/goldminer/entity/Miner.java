/*
 * Plays the miner character's animations. setState maps each state to a frame sequence with
 * matching per-frame durations and starts it, and does nothing when the state is unchanged. GUN
 * plays once, and its finish listener switches to EASY. WAIT stops on frame 0 and sets the sprite
 * to ignore updates.
 */
package jacky.alone.app.goldminer.entity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Miner extends AnimatedSprite {

	public enum State {
		WAIT, ATTACK, EASY, HARD,
		WELL, GUN, WIN, LOSE
	}

	private State state = State.WAIT;

	/**
	 * Each frame array pairs with the duration array of the same name prefixed by t, and the two
	 * must keep the same length; for example, easy and teasy both hold seven entries.
	 */
	private int[] attack = {0,1,2};
	private int[] easy = {3,4,5,6,0,1,2};
	private int[] hard = {10,11,12,13,7,8,9};
	private int[] well = {19};

	private int[] win = {19};
	private int[] lose = {20};
	private int[] gun = {14,15,16, 17,18};

	private long[] tattack = {200, 200, 200};
	private long[] teasy = {80, 80, 80, 80, 80, 80, 80};
	private long[] thard = {200, 200, 200, 200, 200, 200, 200};
	private long[] twell = {800};

	private long[] twin = {200};
	private long[] tlose = {800};
	private long[] tgun = {80,80,80,80,80};
	
	public Miner(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		state = State.WAIT;
	}
	
	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		if(this.state != state) {
			this.state = state;
			// WAIT turns updates off, so they must be turned back on here or a new animation would
			// never advance.
			this.setIgnoreUpdate(false);
			switch (state) {
			case ATTACK:
				// A loop count of 0 runs the sequence once; -1 repeats it without end.
				this.animate(tattack, attack, 0);
				break;
			case EASY:
				this.animate(teasy, easy, -1);
				break;
			case HARD:
				this.animate(thard, hard, -1);
				break;
			case WELL:
				this.animate(twell, well, 0);
				break;
			case GUN:
				this.animate(tgun, gun, 0, new IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						setState(State.EASY);
					}
				});
				break;
			case WIN:
				this.animate(twin, win, -1);
				break;
			case LOSE:
				this.animate(tlose, lose, 0);
				break;
			default:
				this.stopAnimation(0);
				this.setIgnoreUpdate(true);
				break;
			}
		}
	}
}
