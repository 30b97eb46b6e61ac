/*
 * Runs a gold-mining game on AndEngine as a chain of scenes, each built fresh by a create method
 * and swapped in by switchScene: menu, level intro (loads the map and shows the target), play, end
 * screen, then either the shop and the next intro after a win, or the high-score check and the
 * menu after a loss. The scenes share state held in fields: level, score, target, time, the skill
 * array, the objects on the field in listEnemy, the bomb icons in listBoom and the held object in
 * keepingEnemy. During play, one update handler drives the hook and miner states, collisions,
 * delivery, mystery-bag rewards and bombs, and a one-second timer counts the level time down.
 * Dialogs for leaving, going back to the menu and failed purchases pause the engine while they are
 * open.
 */
package jacky.alone.app.goldminer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import jacky.alone.app.goldminer.data.HighScore;
import jacky.alone.app.goldminer.entity.Enemy;
import jacky.alone.app.goldminer.entity.Hook;
import jacky.alone.app.goldminer.entity.Miner;
import jacky.alone.app.goldminer.util.ColorUtil;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.entity.text.TickerText.TickerTextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.exception.AndEngineException;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.level.LevelLoader.IEntityLoader;
import org.andengine.util.modifier.IModifier;
import org.xml.sax.Attributes;

/**
 * AndEngine calls onCreateEngineOptions, then onCreateResources, then onCreateScene. All textures,
 * fonts and sounds therefore exist before the first scene, which is the menu, is built.
 */
public class GoldMinerActivity extends SimpleBaseGameActivity {

	/**
	 * The fixed positions used throughout, such as HUD texts, shop slots and menu buttons, are in
	 * these 480 by 320 camera units.
	 */
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 320;

	private boolean isSoundMusic = false;

	// Resource
	private Font fontSmall, fontBig;
	private BitmapTextureAtlas mShopItemTextureAtlas;
	/**
	 * One two-frame region per shop item, indexed by BOOM to LEAF. The same regions draw the bomb
	 * icons during play and the reward pictures from mystery bags.
	 */
	private TiledTextureRegion[] mShopItemTexture = new TiledTextureRegion[6];
	private BitmapTextureAtlas mBackgroundTextureAtlas;
	private BitmapTextureAtlas mEndgameBackgroundTextureAtlas;
	private BitmapTextureAtlas mMainCharTextureAtlas;
	private BitmapTextureAtlas mBigbangAtlas;

	private BitmapTextureAtlas mShopBgTextureAtlas;
	private BitmapTextureAtlas mShopNextBuyTextureAtlas;
	private BitmapTextureAtlas mShopOwnerTextureAtlas;
	private BitmapTextureAtlas mEndgameTextureAtlas;

	private BitmapTextureAtlas mMenuBgTextureAtlas;
	private BitmapTextureAtlas mMenuButtonTextureAtlas;

	private ITextureRegion mBackgroundTextureRegion;
	private ITextureRegion mBackgroundUpTextureRegion;
	private ITextureRegion mEndgameBackgroundRegion;
	private ITextureRegion mHookTextureRegion;
	private TiledTextureRegion mBigbangRegion;

	private ITextureRegion mShopBgRegion;
	private TiledTextureRegion mShopNextRegion;
	private TiledTextureRegion mShopBuyRegion;
	private TiledTextureRegion mShopOwnerRegion;
	private TiledTextureRegion mEndgameTextureRegion;
	private TiledTextureRegion mMainCharTextureRegion;

	private ITextureRegion mMenuBgTextureRegion;
	private TiledTextureRegion mMenuBeginTextureRegion;
	private TiledTextureRegion mMenuHelpTextureRegion;
	private TiledTextureRegion mMenuScoreTextureRegion;

	/**
	 * Indexed directly by the type number read from level files, so a type outside 0 to 12 fails
	 * in loadEnemy.
	 */
	private TiledTextureRegion[] mEnemyResource;

	// Effect
	private Text mLevelText;
	private Text mTargetText;
	private Text mScoreText;
	private Text mTimeText;

	// Button
	private ButtonSprite mMenuBeginButton;
	private ButtonSprite mMenuHelpButton;
	private ButtonSprite mMenuScoreButton;
	private ButtonSprite mMenuSound;
	// Object
	private TiledSprite mEndgameSprite;
	private Miner mMiner;
	private Hook mHook;
	/**
	 * Objects still lying on the field. loadMap appends to it, and it loses entries when the hook
	 * grabs one or a TNT blast removes one. resetMainScene empties it.
	 */
	private Vector<Enemy> listEnemy = new Vector<Enemy>();

	/**
	 * Rope drawn from the miner's pivot to the hook, moved every frame by the hook's
	 * onManagedUpdate.
	 */
	private Line mConnector;

	// Music
	private Music mMusicBackground;

	// Sound
	private Sound mSoundLevelstart;
	private Sound mSoundLevelend;
	private Sound mSoundThrowhook;
	private Sound mSoundTickingclock;
	private Sound mSoundAddmoney;
	private Sound mSoundGetmoney;
	private Sound mSoundExplode;
	private Sound mSoundHighvalueObj;
	private Sound mSoundLowvalueObj;
	private Sound mSoundSpecialObj;
	private Sound mSoundReelTurnAround;
	private Sound mSoundBuyitem;

	// Variable
	// xml read
	private static final String TAG_LEVEL_ATTRIBUTE_T = "t";
	private static final String TAG_LEVEL_ATTRIBUTE_M = "m";
	private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
	private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
	private static final String TAG_ENTITY = "entity";

	// stone information
	private static final int STONE_SCORE = 300;

	// game information
	private int time = 60;
	/**
	 * Money needed to win the current level. loadMap raises it from its previous value, so it
	 * carries over from level to level.
	 */
	private int target;
	/**
	 * Money earned so far in the whole run. Shop purchases lower it, and the menu resets it.
	 */
	private int score;
	/**
	 * Advanced only by a win in createEndGameScene. It also picks the map file in loadMap.
	 */
	private byte level = 1;
	/**
	 * Written by the level timer just before the end screen is built. The end screen reads it to
	 * pick its picture and where to go next.
	 */
	private boolean win = false;
	private final Random random = new Random();

	// item prices
	private static final int[] ITEM_MONEY = { 100, 200, 300, 400, 500, 600 };

	// Skill
	// use for effect in game
	private int[] skill = new int[6];
	/**
	 * Indexes into skill, mShopItemTexture and ITEM_MONEY, so the three must keep the same order.
	 * skill[BOOM] counts carried bombs. skill[STONE] holds the bonus added to stone scores and
	 * skill[TIME] the seconds added to the level time. The other slots act as on/off flags or
	 * counts for one level.
	 */
	private static final byte BOOM = 0;
	private static final byte STONE = 1;
	private static final byte BEER = 2;
	private static final byte MAGIC = 3;
	private static final byte TIME = 4;
	private static final byte LEAF = 5;

	// BoomSkill use for effect
	private Vector<AnimatedSprite> listBoom = new Vector<AnimatedSprite>();
	/**
	 * Pool of explosion sprites. bigBangEffect takes one or creates one, and returns it when its
	 * animation ends.
	 */
	private Vector<AnimatedSprite> listBigbang = new Vector<AnimatedSprite>();
	/**
	 * True from firing a bomb at the held object until the miner leaves the GUN state, or until a
	 * new mining scene starts. While set, a second bomb cannot be fired and the held object is not
	 * delivered.
	 */
	private boolean isBigbangRegion = false;

	// scene control variable
	private byte currentScene = 0;
	/**
	 * Object currently held by the hook, or null. It is no longer in listEnemy while held, and it
	 * stays attached to the scene until it is delivered, blown up or cleared by the end screen.
	 */
	private Enemy keepingEnemy = null;

	// shop variable
	private boolean boughtItem = false;

	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The sensor landscape orientation lets the screen flip between both landscape sides.
		// FillResolutionPolicy stretches the 480 by 320 camera over the whole screen.
		final EngineOptions mEngineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), mCamera);
		mEngineOptions.getRenderOptions().setMultiSampling(true);
		// Both flags must be set, or the sound and music managers used by loadSoundResource are
		// not available.
		mEngineOptions.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return mEngineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Each factory keeps a global asset base path, so every setAssetBasePath below must come
		// before the files it covers.
		FontFactory.setAssetBasePath("font/");
		ITexture fontSmallTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		fontSmall = FontFactory.createFromAsset(this.getFontManager(), fontSmallTexture, this.getAssets(), "UVNDaLat_R.ttf", 20, true, 0xFFFFFFFF);
		fontSmall.load();

		ITexture fontBigTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		fontBig = FontFactory.createFromAsset(this.getFontManager(), fontBigTexture, this.getAssets(), "UVNMangCau_B.ttf", 30, true, 0xFFFFFFFF);
		fontBig.load();

		// The HUD texts are created once and attached again to each play scene. The
		// seven-character placeholder fixes the longest text that setText can later show.
		mScoreText = new Text(36, 1, fontSmall, "0000000", getVertexBufferObjectManager());
		mTargetText = new Text(63, 24, fontSmall, "0000000", getVertexBufferObjectManager());
		mTimeText = new Text(444, 1, fontSmall, "0000000", getVertexBufferObjectManager());
		mLevelText = new Text(444, 24, fontSmall, "0000000", getVertexBufferObjectManager());

		// load image resource for Menu
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		mMenuBgTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 480, 320, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBgTextureAtlas, getAssets(), "mn_bg.png", 0, 0);
		mMenuBgTextureAtlas.load();

		mMenuButtonTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 424, 192, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuBeginTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuButtonTextureAtlas, getAssets(), "mn_begin.png", 0, 0, 2, 1);
		mMenuHelpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuButtonTextureAtlas, getAssets(), "mn_help.png", 290, 0, 2, 1);
		mMenuScoreTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuButtonTextureAtlas, getAssets(), "mn_score.png", 290, 60, 2, 1);
		mMenuButtonTextureAtlas.load();

		// load image resource for Main Scene
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/bg/");
		mBackgroundTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 480, 320, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// bg.png sits at y 260 in a 320-high atlas. Rows 0 to 259 stay free for the per-level
		// background that loadMap places at (0, 0) in the same atlas.
		mBackgroundUpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, getAssets(), "bg.png", 0, 260);
		mBackgroundTextureAtlas.load();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mMainCharTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 378, 173, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Seven columns by three rows of miner frames. The hook image goes below them, at y 162 of
		// the same atlas.
		mMainCharTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainCharTextureAtlas, getAssets(), "mainchar.png", 0, 0, 7, 3);
		mHookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainCharTextureAtlas, getAssets(), "hook.png", 0, 162);
		mMainCharTextureAtlas.load();

		// Create texture atlas for enemy
		int rw[] = new int[] { 82, 80, 84, 48, 56, 30, 56, 112, 144, 28, 44, 162, 162 };
		// rw and rh give each enemy image's pixel size. Each image gets an atlas of exactly that
		// size, and its file name is its index.
		int rh[] = new int[] { 51, 38, 42, 29, 19, 18, 30, 56, 72, 19, 29, 25, 24 };
		mEnemyResource = new TiledTextureRegion[rw.length];
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/enemy/");
		for (int i = rw.length - 1; i >= 0; i--) {
			int pTileColumns = 2;
			// Types 11 and 12 have six animation frames, and every other type has two.
			if (i > 10)
				pTileColumns = 6;
			BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), rw[i], rh[i], TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mEnemyResource[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas, getAssets(), i + ".png", 0, 0, pTileColumns, 1);
			textureAtlas.load();
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mEndgameTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 702, 114, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mEndgameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndgameTextureAtlas, getAssets(), "endgame.png", 0, 0, 3, 1);
		mEndgameTextureAtlas.load();

		mEndgameBackgroundTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 480, 320, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mEndgameBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mEndgameBackgroundTextureAtlas, getAssets(), "endgame_bg.png", 0, 0);
		mEndgameBackgroundTextureAtlas.load();

		// load image resource for Shop
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/shop/");
		mShopItemTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Hand-placed offsets pack the six item sheets into one 1024 atlas without overlap.
		mShopItemTexture[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_1.png", 0, 0, 2, 1);
		mShopItemTexture[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_2.png", 100, 47, 2, 1);
		mShopItemTexture[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_3.png", 48, 0, 2, 1);
		mShopItemTexture[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_4.png", 0, 42, 2, 1);
		mShopItemTexture[4] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_5.png", 122, 0, 2, 1);
		mShopItemTexture[5] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopItemTextureAtlas, getAssets(), "s_6.png", 0, 94, 2, 1);
		mShopItemTextureAtlas.load();

		mShopBgTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 480, 320, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mShopBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mShopBgTextureAtlas, getAssets(), "s_bg.png", 0, 0);
		mShopBgTextureAtlas.load();

		mShopNextBuyTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 94, 62, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// One-tile tiled regions, so the next and buy images can be used where a tiled region is
		// required.
		mShopNextRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopNextBuyTextureAtlas, getAssets(), "s_next.png", 0, 0, 1, 1);
		mShopBuyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopNextBuyTextureAtlas, getAssets(), "s_buy.png", 0, 28, 1, 1);
		mShopNextBuyTextureAtlas.load();

		mShopOwnerTextureAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 405, 135, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mShopOwnerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mShopOwnerTextureAtlas, getAssets(), "s_owner.png", 0, 0, 3, 1);
		mShopOwnerTextureAtlas.load();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBigbangAtlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 1232, 112, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Eleven explosion frames in one row, played once by bigBangEffect.
		mBigbangRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBigbangAtlas, getAssets(), "bigbang.png", 0, 0, 11, 1);
		mBigbangAtlas.load();

		loadSoundResource();

	}

	/**
	 * Loads every sound and the background music from music/. IOException is only logged.
	 */
	private final void loadSoundResource() {
		SoundFactory.setAssetBasePath("music/");
		// All sounds are loaded in one try block. If one file fails, it and every sound after it
		// stay null.
		try {
			SoundManager mSoundManager = mEngine.getSoundManager();
			mSoundLevelstart = SoundFactory.createSoundFromAsset(mSoundManager, this, "start_level.wav");
			mSoundLevelend = SoundFactory.createSoundFromAsset(mSoundManager, this, "end_level.wav");
			mSoundThrowhook = SoundFactory.createSoundFromAsset(mSoundManager, this, "throw_hook.wav");
			mSoundTickingclock = SoundFactory.createSoundFromAsset(mSoundManager, this, "ticking_clock.wav");
			mSoundExplode = SoundFactory.createSoundFromAsset(mSoundManager, this, "explode.wav");
			mSoundAddmoney = SoundFactory.createSoundFromAsset(mSoundManager, this, "add_money.wav");
			mSoundGetmoney = SoundFactory.createSoundFromAsset(mSoundManager, this, "get_money.wav");
			mSoundHighvalueObj = SoundFactory.createSoundFromAsset(mSoundManager, this, "high_value_obj_catch.wav");
			mSoundLowvalueObj = SoundFactory.createSoundFromAsset(mSoundManager, this, "low_value_obj_catch.wav");
			mSoundSpecialObj = SoundFactory.createSoundFromAsset(mSoundManager, this, "special.wav");
			mSoundReelTurnAround = SoundFactory.createSoundFromAsset(mSoundManager, this, "reel_turn_around.wav");
			mSoundBuyitem = SoundFactory.createSoundFromAsset(mSoundManager, this, "buy_item.wav");
		} catch (final IOException e) {
			Debug.e(e);
		}

		MusicFactory.setAssetBasePath("music/");
		try {
			mMusicBackground = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "background_sound.mp3");
			// Looping keeps the background music running across scene changes until an end screen
			// pauses it.
			mMusicBackground.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	@Override
	protected Scene onCreateScene() {
		// The game always opens on the menu.
		return createMenuScene();
	}

	/**
	 * Swapping a scene that is the current one is skipped. Otherwise the swap is posted to the
	 * current scene, so it runs on the update thread between frames. The old scene is torn down by
	 * clearCurrentScene before the new one becomes active, while the caller's code keeps running
	 * first.
	 */
	private void switchScene(final Scene scene) {
		if (mEngine.getScene() != scene) {
			mEngine.getScene().postRunnable(new Runnable() {
				public void run() {
					clearCurrentScene();
					mEngine.setScene(scene);
				}
			});
		}
	}

	/**
	 * Builds the menu and resets the run: level 1, score 0, every skill including carried bombs,
	 * and the bomb icons.
	 */
	private Scene createMenuScene() {
		if (!mMusicBackground.isPlaying())
			mMusicBackground.play();
		// reset all variable
		level = 1;
		// These resets make a new game start clean, whether it follows a loss or a return from the
		// play scene's back dialog.
		score = 0;
		for (byte i = (byte) (skill.length - 1); i >= 0; i--)
			skill[i] = 0;
		// The icons are dropped because skill[BOOM] is now 0. createMainScene then recreates them
		// as bombs are bought.
		listBoom.removeAllElements();

		final Scene scene = new Scene();
		trackFPS(scene);

		// Background
		final Sprite background = new Sprite(0, 0, mMenuBgTextureRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(background);

		// button
		mMenuBeginButton = new ButtonSprite(30, 115, mMenuBeginTextureRegion, mEngine.getVertexBufferObjectManager(), new OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mSoundGetmoney.play();
				// One click: a second one before the switch would load the level twice.
				scene.unregisterTouchArea(pButtonSprite);
				switchScene(createEndGameScene(false));
			}
		});
		// The begin button goes to the level intro, whose timer then opens the first play scene.
		scene.attachChild(mMenuBeginButton);
		scene.registerTouchArea(mMenuBeginButton);

		mMenuHelpButton = new ButtonSprite(7, 247, mMenuHelpTextureRegion, mEngine.getVertexBufferObjectManager(), new OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mSoundGetmoney.play();
				// The help and score screens are separate activities. The engine is stopped while
				// they cover this one.
				startActivity(new Intent(getApplicationContext(), HelpActivity.class));
				mEngine.stop();
			}
		});
		scene.attachChild(mMenuHelpButton);
		scene.registerTouchArea(mMenuHelpButton);

		mMenuScoreButton = new ButtonSprite(114, 248, mMenuScoreTextureRegion, mEngine.getVertexBufferObjectManager(), new OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mSoundGetmoney.play();
				startActivity(new Intent(getApplicationContext(), HighScoreActivity.class));
				mEngine.stop();

			}
		});
		scene.attachChild(mMenuScoreButton);
		scene.registerTouchArea(mMenuScoreButton);

		mMenuSound = new ButtonSprite(114, 248, mMenuScoreTextureRegion, mEngine.getVertexBufferObjectManager(), new OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				isSoundMusic = !isSoundMusic;
				if (isSoundMusic) {
				}
			}
		});
		scene.attachChild(mMenuSound);
		scene.registerTouchArea(mMenuSound);

		// currentScene tells onKeyDown what the back key does: 0 menu, 1 play, 2 intro or end
		// screen, 3 shop.
		currentScene = 0;
		return scene;
	}

	/**
	 * Builds one level's play scene from the state that loadMap and the shop left behind:
	 * listEnemy, target, time, the background region and skill. Each call creates a new miner,
	 * hook and connector.
	 */
	private Scene createMainScene() {
		if (!mMusicBackground.isPlaying())
			mMusicBackground.play();
		// Both are cleared because a new level starts with nothing held and no bomb pending.
		keepingEnemy = null;
		isBigbangRegion = false;
		final Scene scene = new Scene();
		trackFPS(scene);

		// background
		Sprite mBgMain = new Sprite(0, 0, mBackgroundUpTextureRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(mBgMain);
		// The per-level background chosen by loadMap starts at y 60, below the header strip drawn
		// from bg.png.
		mBgMain = new Sprite(0, 60, mBackgroundTextureRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(mBgMain);

		// boom
		for (int i = 0; i < skill[BOOM]; i++) {
			// Icons persist in listBoom across levels, so only the missing ones are created. Icon
			// i sits at x 300 + i * (icon width - 10), which makes neighbouring icons overlap by
			// 10 pixels.
			if (i >= listBoom.size())
				listBoom.addElement(new AnimatedSprite(300f + i * (mShopItemTexture[BOOM].getWidth() - 10), 8, mShopItemTexture[BOOM], mEngine.getVertexBufferObjectManager()));
			scene.attachChild(listBoom.elementAt(i));
		}

		// Enemies were created by loadMap during the intro. Here they are only attached.
		for (Enemy enemy : listEnemy)
			scene.attachChild(enemy);

		// miner
		float pX = (CAMERA_WIDTH - mMainCharTextureRegion.getWidth()) / 2 + 10;
		// Centres the miner horizontally, 10 pixels right of centre, with its feet 5 pixels above
		// the bottom of the header strip.
		float pY = mBackgroundUpTextureRegion.getHeight() - mMainCharTextureRegion.getHeight() - 5;
		mMiner = new Miner(pX, pY, mMainCharTextureRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(mMiner);

		// line to hook
		mConnector = new Line(0, 0, 0, 0, mEngine.getVertexBufferObjectManager());
		// ColorUtil.toFloatElementColor turns a 0 to 255 component into the float form that
		// setColor takes.
		mConnector.setLineWidth(2);
		mConnector.setColor(ColorUtil.toFloatElementColor(26), ColorUtil.toFloatElementColor(26), ColorUtil.toFloatElementColor(26));
		scene.attachChild(mConnector);

		// hook
		final float Xbase = pX + 5;
		// The hook's base point hangs just below the miner. The connector starts at Xbase + 9,
		// Ybase.
		final float Ybase = mMainCharTextureRegion.getHeight() + pY - 10;
		mHook = new Hook(Xbase, Ybase, mHookTextureRegion, mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Local point (10, 1) of the hook is converted to scene space, so the rope end
				// follows the hook however far it is rotated.
				float screenHookVector[] = convertLocalToSceneCoordinates(10f, 1f);
				float toConnectorX = screenHookVector[0];
				float toConnectorY = screenHookVector[1];
				mConnector.setPosition(Xbase + 9, Ybase, toConnectorX, toConnectorY);
			}
		};
		scene.attachChild(mHook);
		// Per-frame game logic: it moves held and free objects with the hook, delivers and scores
		// the held object, resolves a fired bomb, and detects collisions or the hook leaving the
		// screen.
		scene.registerUpdateHandler(new IUpdateHandler() {
			// Set after a delivery. The next throw is allowed once the miner's animation stops or
			// it ignores updates.
			boolean afterRemoveEnemy = false;
			// Set when the hook comes back empty, either off-screen or after a bomb. Rotation
			// resumes once the hook reports WAIT.
			boolean noRemoveEnemy = false;

			// Shows the earned value flying to the score and adds it only when the flight ends,
			// 1.5 s later. Until then, score and the timer's win check do not include it. With a
			// stone bonus of 300, a stone worth 50 shows and adds 350.
			private void textEffect(final int score, final boolean isStone, final float pX, final float pY) {
				int finalScore = score;
				// Types 1 and 2 count as stones here, and only they receive the stone bonus.
				if (isStone)
					finalScore += skill[STONE];

				final int endScore = finalScore;
				final Text text = new Text(pX, pY, fontBig, finalScore + "", new TickerTextOptions(HorizontalAlign.CENTER, 10), getVertexBufferObjectManager());
				// The text flies to (125, 15) while growing to twice its size, pauses 0.5 s, then
				// shrinks onto the score text at (36, 1). Only then is the value added and the
				// text detached.
				final SequenceEntityModifier modifier = new SequenceEntityModifier(new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mSoundAddmoney.play();
						GoldMinerActivity.this.score += endScore;
						scene.detachChild(text);
					}
				}, new ParallelEntityModifier(new AlphaModifier(.6f, 0.6f, 1), new ScaleModifier(0.5f, 0.5f, 2), new MoveModifier(0.5f, pX, 125, pY, 15)), new DelayModifier(0.5f),
						new ParallelEntityModifier(new AlphaModifier(1f, 1f, 0.8f), new ScaleModifier(0.5f, 2, 0.8f), new MoveModifier(0.5f, 125, 36, 15, 1)));

				text.registerEntityModifier(modifier);
				text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				text.setColor(ColorUtil.toFloatElementColor(95), ColorUtil.toFloatElementColor(174), ColorUtil.toFloatElementColor(25));
				scene.attachChild(text);
			}

			// type 0 to 5 shows that shop item's picture flying toward the bomb row at (296, 12).
			// type -1 shows a green message, and type -2 a red one.
			private void imageEffect(final byte type, final float pX, final float pY) {
				if (type >= 0) {
					final AnimatedSprite image = new AnimatedSprite(pX, pY, mShopItemTexture[type], mEngine.getVertexBufferObjectManager());

					final SequenceEntityModifier modifier = new SequenceEntityModifier(new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							scene.detachChild(image);
						}
					}, new ParallelEntityModifier(new AlphaModifier(.6f, 0.6f, 1), new ScaleModifier(0.5f, 0.5f, 2), new MoveModifier(0.5f, pX, 296, pY, 12)), new DelayModifier(0.5f),
							new ParallelEntityModifier(new AlphaModifier(0.5f, 1f, 0.7f), new ScaleModifier(0.5f, 2, 0.8f)));

					image.registerEntityModifier(modifier);
					image.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					scene.attachChild(image);
				} else {
					// -2 swaps in the second message. Any other negative type keeps the first.
					String well = "Khỏe rồi!";
					if (type == -2)
						well = "Phí sức!";
					final Text text = new TickerText(pX, pY, fontBig, well, new TickerTextOptions(HorizontalAlign.CENTER, 10), getVertexBufferObjectManager());

					final SequenceEntityModifier modifier = new SequenceEntityModifier(new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							scene.detachChild(text);
						}
					}, new ParallelEntityModifier(new AlphaModifier(.6f, 0.6f, 1), new ScaleModifier(0.5f, 0.5f, 1.5f), new MoveModifier(0.5f, pX, 296, pY, 12)), new DelayModifier(0.5f),
							new ParallelEntityModifier(new AlphaModifier(0.5f, 1f, 0.7f), new ScaleModifier(0.5f, 1.5f, 0.8f)));

					text.registerEntityModifier(modifier);
					text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					if (type == -1) // Well
						text.setColor(0f, 1f, 0f);
					else
						text.setColor(1f, 0f, 0f);

					scene.attachChild(text);
				}
			}

			// Step order matters. Flags left from the previous frame release the hook first, then
			// objects follow the hook, and delivery runs before bomb resolution and collision.
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mScoreText.setText("" + score);
				mTimeText.setText("" + time);

				// The HUD texts are refreshed every frame from score and time, so other code only
				// needs to change the fields.
				mHook.update();

				// An empty return ends when the hook reports WAIT. The hook then rotates again and
				// the miner idles.
				if (noRemoveEnemy && mHook.getState() == Hook.State.WAIT) {
					mHook.setState(Hook.State.ROTATE);
					mMiner.setState(Miner.State.WAIT);
					noRemoveEnemy = false;
				} else if (afterRemoveEnemy && (!mMiner.isAnimationRunning() || mMiner.isIgnoreUpdate())) {
					afterRemoveEnemy = false;
					mMiner.setState(Miner.State.WAIT);
					mHook.setState(Hook.State.ROTATE);
				}

				// Objects that ask for updates are positioned relative to the hook, horizontally
				// centred under it.
				for (Enemy enemy : listEnemy) {
					if (enemy.isUpdate)
						enemy.update(mHook.getX() + (mHook.getWidth() - enemy.getWidth()) / 2, mHook.getY() - 1);
				}

				// The held object follows the hook. It counts as delivered when the hook has
				// stopped pulling back and the object reports KEEP, unless a bomb is pending.
				if (keepingEnemy != null) {
					keepingEnemy.update(mHook.getX() + (mHook.getWidth() - keepingEnemy.getWidth()) / 2, mHook.getY() - 2);
					// Delivery needs the hook out of BACK, the object in KEEP and no bomb pending.
					// A pending bomb blocks it so that bomb resolution below can take the object
					// instead.
					if (mHook.getState() != Hook.State.BACK && keepingEnemy.getState() == Enemy.State.KEEP && !isBigbangRegion) {
						mSoundGetmoney.play();
						mSoundReelTurnAround.stop();
						mMiner.setState(Miner.State.WAIT);
						// A positive value goes through textEffect. -1 marks a mystery bag, and
						// any other value gives nothing.
						int money = keepingEnemy.getMoney();
						if (money > 0)
							textEffect(money, keepingEnemy.getType() == 1 || keepingEnemy.getType() == 2, keepingEnemy.getX(), keepingEnemy.getY());
						else if (money == -1) {

							// ran is drawn from 0 to 9 normally: 0 full strength, 1 a bomb, 2
							// beer, 3 stone bonus, 4 ten seconds, and 5 to 9 the bad outcome, five
							// chances in ten. A leaf narrows ran to 0 to 5, leaving only 5 as the
							// bad outcome, one chance in six.
							int RAN_LIMIT = 10;
							if (skill[LEAF] > 0)
								RAN_LIMIT = 6;
							final int ran = random.nextInt(RAN_LIMIT);

							byte type;
							if (ran == 0) {
								mHook.setStrength(Hook.STRENGTH_MAX);
								mMiner.setState(Miner.State.WELL);
								type = -1;
							} else if (ran == 1) {
								skill[BOOM]++;
								// The new icon goes at index skill[BOOM] - 1, matching the layout in
								// createMainScene.
								listBoom.addElement(new AnimatedSprite(300f + (skill[BOOM] - 1) * (mShopItemTexture[BOOM].getWidth() - 10), 8, mShopItemTexture[BOOM],
										mEngine.getVertexBufferObjectManager()));
								scene.attachChild(listBoom.lastElement());
								type = BOOM;
							} else if (ran == 2) {
								skill[BEER] = 1;
								type = BEER;
							} else if (ran == 3) {
								skill[STONE] = STONE_SCORE;
								type = STONE;
							} else if (ran == 4) {
								time += 10;
								mTimeText.setColor(ColorUtil.toFloatElementColor(248), ColorUtil.toFloatElementColor(145), 0f); // orange
								type = TIME;
							} else {
								mMiner.setState(Miner.State.LOSE);
								type = -2;
							}

							// The reward picture starts where the bag was delivered. keepingEnemy
							// is still set at this point and is cleared just below.
							imageEffect(type, keepingEnemy.getX(), keepingEnemy.getY());
						}
						// The touch area is removed so a late tap cannot fire a bomb at an object
						// that has already been delivered.
						afterRemoveEnemy = true;
						scene.unregisterTouchArea(keepingEnemy);
						keepingEnemy.detachSelf();
						keepingEnemy = null;
					}
				}

				// The miner leaves GUN once the firing animation is over. Only then does the bomb
				// take effect: the object is removed, the hook returns empty and the explosion is
				// shown.
				if (isBigbangRegion && mMiner.getState() != Miner.State.GUN) {
					isBigbangRegion = false;

					scene.detachChild(keepingEnemy);
					mHook.setVisible(true);

					// Beer speeds up the empty return both here and for an off-screen miss.
					if (skill[BEER] > 0)
						mHook.setVelocity(Hook.BEER_VEC);
					else
						mHook.setVelocity(Hook.BACK_VEC);
					mHook.setState(Hook.State.BACK);

					noRemoveEnemy = true;

					// The explosion uses the object's last position, which detaching does not
					// change.
					bigBangEffect(scene, keepingEnemy.getX() + keepingEnemy.getWidth() / 2, keepingEnemy.getY() + keepingEnemy.getHeight() / 2);
					keepingEnemy = null;
				}

				// A hook that is out on a throw grabs the first object it touches. keepingEnemy ==
				// null stops a second grab while one is held.
				if (mHook.getState() == Hook.State.ATTACK) {
					boolean isCollision = false;
					for (final Enemy enemy : listEnemy) {
						// The grabbed object is removed from listEnemy, and the loop breaks right
						// after, so the iteration never continues over the modified Vector.
						if (mHook.collidesWith(enemy) && keepingEnemy == null) {
							keepingEnemy = enemy;
							listEnemy.remove(enemy);
							// The pull-back speed comes from the object. Magic replaces it with
							// MAGIC_VEC and drops the hook strength to 0.
							float velocity = keepingEnemy.getVelocity();

							if (skill[MAGIC] > 0) {
								velocity = Hook.MAGIC_VEC;
								mHook.setStrength(0);
							}

							mHook.setVelocity(velocity);
							mHook.setState(Hook.State.BACK);
							mHook.setVisible(false);
							// The miner looks at ease when the pull is fast (over 15) or strength
							// is above zero, and strained otherwise.
							if (velocity > 15 || mHook.getStrength() > 0)
								mMiner.setState(Miner.State.EASY);
							else
								mMiner.setState(Miner.State.HARD);

							isCollision = true;
							keepingEnemy.collision(mHook.getAngle());
							// A type 0 object explodes on contact. It gets no value sound, no reel
							// loop and no bomb target.
							if (keepingEnemy.getType() == 0)
								TNTEffect(scene, keepingEnemy.getX() + keepingEnemy.getWidth() / 2, keepingEnemy.getY() + keepingEnemy.getHeight() / 2);
							else {
								int money = keepingEnemy.getMoney();
								// Values over 400 get the high-value sound. -1 marks a mystery
								// bag, and everything else gets the low-value sound.
								if (money > 400)
									mSoundHighvalueObj.play();
								else if (money == -1)
									mSoundSpecialObj.play();
								else
									mSoundLowvalueObj.play();
								// Slow pulls, under 75, play a looping reel sound. Delivery and a
								// fired bomb stop it.
								if (keepingEnemy.getVelocity() < 75) {
									mSoundReelTurnAround.setLooping(true);
									mSoundReelTurnAround.play();

								}

								// The held object becomes tappable so the player can fire a bomb
								// at it. The listener is replaced on every grab and checks against
								// keepingEnemy at tap time.
								scene.registerTouchArea(keepingEnemy);
								scene.setOnAreaTouchListener(new IOnAreaTouchListener() {
									@Override
									public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
										// The bomb fires on finger release, only at the held
										// object, only with a bomb carried and only when no bomb
										// is already pending.
										if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && pTouchArea.equals(keepingEnemy) && skill[BOOM] > 0 && !isBigbangRegion) {

											mHook.setVelocity(0);
											skill[BOOM]--;
											// After the decrement, skill[BOOM] is the index of the
											// last icon. With 3 bombs, skill becomes 2 and icon 2
											// is removed.
											scene.detachChild(listBoom.remove(skill[BOOM]));
											mMiner.setState(Miner.State.GUN);
											isBigbangRegion = true;
											mSoundReelTurnAround.stop();

											return true;
										}
										return false;
									}
								});
							}
							break;
						}
					}

					// A throw that hit nothing returns empty once the hook leaves the camera
					// rectangle.
					if (!isCollision) {
						final float x = mHook.getX();
						final float y = mHook.getY();

						if (x < 0 || x > CAMERA_WIDTH || y < 0 || y > CAMERA_HEIGHT) {
							if (skill[BEER] > 0)
								mHook.setVelocity(Hook.BEER_VEC);
							else
								mHook.setVelocity(Hook.BACK_VEC);
							mHook.setState(Hook.State.BACK);
							mMiner.setState(Miner.State.EASY);

							noRemoveEnemy = true;
						}
					}
				}
			}
			@Override
			public void reset() {
			}
		});

		// setting time
		scene.registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Counts down once per second. The level ends on the first tick after time reaches
				// 0, so the HUD shows 0 for one second before the end screen.
				if (time > 0) {
					time--;
					// time is checked right after the decrement. Going from 10 to 9 turns the
					// counter red and starts the ticking loop.
					if (time == 9) {
						mTimeText.setColor(1f, 0f, 0f); // red
						// start sound; a loop still playing from before a time bonus is stopped
						// first, so one stream ticks
						mSoundTickingclock.stop();
						mSoundTickingclock.setLooping(true);
						mSoundTickingclock.play();
					}
				} else {
					// Score must reach target to win. Values still flying in textEffect do not
					// count yet.
					if (score >= target)
						win = true;
					else
						win = false;
					switchScene(createEndGameScene(true));
					// Runs before the posted scene swap. It empties listEnemy and silences play
					// sounds; createEndGameScene has already been built by then.
					resetMainScene();
				}
			}
		}));

		// These shared HUD texts were detached from the previous scene by clearCurrentScene, so
		// they can be attached here again.
		scene.attachChild(mScoreText);
		scene.attachChild(mTargetText);
		scene.attachChild(mTimeText);
		scene.attachChild(mLevelText);
		mScoreText.setColor(ColorUtil.toFloatElementColor(20), ColorUtil.toFloatElementColor(127), 0f); // green
		mTargetText.setColor(ColorUtil.toFloatElementColor(144), ColorUtil.toFloatElementColor(87), ColorUtil.toFloatElementColor(0)); // yellow
		mTimeText.setColor(ColorUtil.toFloatElementColor(237), ColorUtil.toFloatElementColor(115), ColorUtil.toFloatElementColor(4)); // orange
		mLevelText.setColor(ColorUtil.toFloatElementColor(237), ColorUtil.toFloatElementColor(115), ColorUtil.toFloatElementColor(4));

		// target and level were set by loadMap and the end screen before this scene was built.
		mTargetText.setText(target + "");
		mLevelText.setText(level + "");
		// touch
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				// Any touch on the scene throws the hook, but only while it is rotating. Touches
				// at other times are ignored.
				if (mHook.getState() != Hook.State.ROTATE)
					return false;
				mSoundThrowhook.play();

				mHook.setState(Hook.State.ATTACK);
				mMiner.setState(Miner.State.ATTACK);

				return true;
			}
		});

		// Play scene, where the back key offers to return to the menu.
		currentScene = 1;

		return scene;
	}

	/**
	 * Explodes a grabbed TNT at (pX, pY) and blows up every remaining object whose centre lies
	 * within Enemy.R of it. Each such object gets its own explosion, and there is only one pass,
	 * so blasts do not chain further.
	 */
	private void TNTEffect(final Scene scene, final float pX, final float pY) {
		bigBangEffect(scene, pX, pY);

		for (final Enemy enemy : listEnemy) {
			final float eneX = enemy.getX() + enemy.getWidth() / 2;
			final float eneY = enemy.getY() + enemy.getHeight() / 2;
			// The distance is Euclidean between centres. For example, a centre 30 right and 40
			// below the blast is 50 away.
			if (Math.sqrt((pX - eneX) * (pX - eneX) + (pY - eneY) * (pY - eneY)) <= Enemy.R) {
				// Removal is posted because TNTEffect runs inside onUpdate's loop over listEnemy.
				// Removing entries during that iteration would break it.
				scene.postRunnable(new Runnable() {
					@Override
					public void run() {
						enemy.detachSelf();
						listEnemy.remove(enemy);
						bigBangEffect(scene, eneX, eneY);
					}
				});
			}
		}
	}

	/**
	 * Plays the explosion sound and a one-shot explosion centred on (pX, pY). A pooled sprite is
	 * reused when one is free.
	 */
	private void bigBangEffect(final Scene scene, final float pX, final float pY) {
		mSoundExplode.play();

		final AnimatedSprite sprite;
		// Pooled sprites were reset when returned, so they start again from the first frame.
		if (listBigbang.size() > 0)
			sprite = listBigbang.remove(0);
		else
			sprite = new AnimatedSprite(0, 0, mBigbangRegion.deepCopy(), mEngine.getVertexBufferObjectManager());
		sprite.setPosition(pX - sprite.getWidth() / 2, pY - sprite.getHeight() / 2);

		// 50 ms per frame with loop count 0 plays the 11 frames once, about 0.55 s.
		sprite.animate(50, 0, new IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
				// Detaching is posted to the scene so it happens between frames, not during the
				// animation callback. The sprite then goes back to the pool.
				scene.postRunnable(new Runnable() {
					@Override
					public void run() {
						sprite.detachSelf();
						sprite.reset();
						listBigbang.addElement(sprite);
					}
				});
			}
		});
		scene.attachChild(sprite);
	}

	/**
	 * Shared screen for both sides of a level. With endgame true it ends a level and leads to the
	 * shop or the menu. With endgame false it loads the next map, shows the target and then opens
	 * play. A one-second timer moves on after a short wait.
	 */
	private Scene createEndGameScene(final boolean endgame) {
		// Music pauses on this screen. The menu and play scenes resume it when they are built.
		if (mMusicBackground.isPlaying())
			mMusicBackground.pause();
		final Scene scene = new Scene();

		final Sprite background = new Sprite(0, 0, mEndgameBackgroundRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(background);

		final float sprW = mEndgameTextureRegion.getWidth();
		final float sprH = mEndgameTextureRegion.getHeight();
		final float centerX = (CAMERA_WIDTH - sprW) / 2;
		final float centerY = (CAMERA_HEIGHT - sprH) / 2;
		mEndgameSprite = new AnimatedSprite(centerX, centerY, mEndgameTextureRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(mEndgameSprite);

		// Level end: the held object is dropped, one-level skills are cleared and the picture
		// shows the result.
		if (endgame) {
			mSoundLevelend.play();
			// prepare for next level
			if (keepingEnemy != null) {
				// An object still hooked when time ran out is reset, unregistered, detached and
				// disposed. It is not in listEnemy, so nothing else would clear it.
				keepingEnemy.reset();
				scene.unregisterTouchArea(keepingEnemy);
				keepingEnemy.detachSelf();
				keepingEnemy.dispose();
				keepingEnemy = null;
			}

			// Every skill except carried bombs lasts one level. Items bought in the shop after
			// this point apply only to the next level.
			for (int i = skill.length - 1; i >= 0; i--)
				if (i != BOOM)
					skill[i] = 0;

			// Tile 0 shows a win and tile 2 a loss. Tile 1 is the intro picture below.
			if (win) {
				level++;
				mEndgameSprite.setCurrentTileIndex(0);
			} else
				mEndgameSprite.setCurrentTileIndex(2);

		} else {
			mSoundLevelstart.play();
			// loadMap fills listEnemy, target, time and the background before createMainScene runs
			// after the wait.
			loadMap(level);
			mEndgameSprite.setCurrentTileIndex(1);

			final Text textTarget = new Text(centerX, centerY, fontBig, "$" + target, mEngine.getVertexBufferObjectManager());
			// The target text is centred horizontally, 45 pixels below the height of the banner
			// picture.
			textTarget.setPosition((CAMERA_WIDTH - textTarget.getWidth()) / 2, 45 + mEndgameSprite.getHeight());
			textTarget.setColor(0, ColorUtil.toFloatElementColor(255), 0); // green
			scene.attachChild(textTarget);
		}

		// timer counts 2, then 1, then 0 on the first two ticks, so the action runs on the third
		// tick, about three seconds in.
		scene.registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback() {
			int timer = 2;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The handler keeps repeating after it acts, and each later tick posts another
				// switch.
				if (timer > 0)
					timer--;
				else if (endgame) {
					if (win)
						switchScene(createShopScene());
					else {
						boolean isHighScore = false;
						final HighScore highScore = HighScore.getInstance(getApplicationContext());
						// On a loss, a score that makes the high-score list opens the save screen
						// with the score as the "score" extra.
						if (highScore.inHighscore(score)) {
							Intent intent = new Intent(getBaseContext(), HighScoreSaveActivity.class);
							intent.putExtra("score", score);
							startActivity(intent);
							isHighScore = true;
						}
						// The menu is built in any case. When the save screen opened, the engine
						// is stopped behind it.
						switchScene(createMenuScene());
						if (isHighScore)
							mEngine.stop();
					}
				} else {
					// Intro finished: play begins with the state loadMap prepared.
					switchScene(createMainScene());
				}

			}
		}));

		currentScene = 2;

		return scene;
	}

	/**
	 * Builds the shop shown after a win. Up to four random items can each be bought once with the
	 * run's score, and the next button leads to the next level's intro.
	 */
	private Scene createShopScene() {
		final Scene scene = new Scene();
		// Records whether anything was bought, which later picks the owner's reaction when
		// leaving.
		boughtItem = false;

		final Sprite background = new Sprite(0, 0, mShopBgRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(background);
		final AnimatedSprite owner = new AnimatedSprite(350f, 87f, mShopOwnerRegion, mEngine.getVertexBufferObjectManager());
		scene.attachChild(owner);

		final Text textMoney = new Text(28, 15, fontBig, "$ " + score, mEngine.getVertexBufferObjectManager());
		textMoney.setColor(ColorUtil.toFloatElementColor(235), ColorUtil.toFloatElementColor(220), ColorUtil.toFloatElementColor(200)); // Trang
		scene.attachChild(textMoney);

		// -1 selects the default text explaining how the shop works.
		final Text textInfo = new Text(70, 235, fontSmall, getItemInfo((byte) -1), mEngine.getVertexBufferObjectManager()); // mau nau
		textInfo.setColor(ColorUtil.toFloatElementColor(83), ColorUtil.toFloatElementColor(49), 0);
		scene.attachChild(textInfo);

		byte j = 0;

		// Each of the six items is offered on a coin flip. Item slots are counted by j.
		for (byte i = 0; i < 6; i++) {
			if (random.nextBoolean()) {
				final byte type = i;
				// Slot j sits at x = 2 + j * (buy button width + 1), so the slots are packed left
				// to right without gaps.
				final float x = 2 + j * (1 + mShopBuyRegion.getWidth());

				final Text textItemMoney = new Text(0, 0, fontSmall, "$" + ITEM_MONEY[type], mEngine.getVertexBufferObjectManager());
				// The price is centred under its slot's buy button.
				textItemMoney.setPosition((mShopBuyRegion.getWidth() - textItemMoney.getWidth()) / 2 + x, 100f + mShopBuyRegion.getHeight());
				textItemMoney.setColor(ColorUtil.toFloatElementColor(121), ColorUtil.toFloatElementColor(217), ColorUtil.toFloatElementColor(187));

				// item
				final ButtonSprite itemButton = new ButtonSprite(x + (mShopBuyRegion.getWidth() - mShopItemTexture[type].getWidth()) / 2,
						210 - mShopItemTexture[type].getHeight(), mShopItemTexture[type], mEngine.getVertexBufferObjectManager(), new OnClickListener() {
							@Override
							public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
								textInfo.setText(getItemInfo(type));
							}
						});

				// The buy button handles raw touches so the purchase happens once, on finger
				// release.
				Sprite buyButton = new Sprite(x, 100f, mShopBuyRegion, mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							mSoundBuyitem.play();
							// Buying spends score, so it can lower money that would have counted
							// toward the next level's target. Score 250 buys the 200 item and
							// leaves 50.
							if (score >= ITEM_MONEY[type]) {
								score -= ITEM_MONEY[type];
								textMoney.setText("$ " + score);
								// Stone holds its bonus and time its seconds, as the bag gives them.
								skill[type] += type == STONE ? STONE_SCORE : type == TIME ? 10 : 1;

								// Marks that something was bought, so leaving the shop shows the
								// owner's reaction tile for a purchase.
								if (!boughtItem)
									boughtItem = true;

								// The owner plays frames 2 then 0, 300 ms each, once, as a
								// reaction to the sale.
								owner.animate(new long[] { 300, 300 }, new int[] { 2, 0 }, 0);

								// The bought item's button, picture and price are removed, so each
								// offered item can be bought at most once per shop.
								scene.unregisterTouchArea(this);
								this.detachSelf();
								itemButton.detachSelf();
								textItemMoney.detachSelf();
							} else {
								// Touch callbacks run on the engine's thread, and Android dialogs
								// must be shown from the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										showDialog(DIALOG_BUYITEM_ERR);
									}
								});
							}
							return true;
						}
						return false;
					}
				};

				// attach to scene
				scene.attachChild(buyButton);
				scene.attachChild(itemButton);
				scene.attachChild(textItemMoney);
				scene.registerTouchArea(buyButton);
				scene.registerTouchArea(itemButton);

				j++;
				// After the fourth item is placed the loop stops. If slots 0, 2, 3, 4 and 5 flip
				// true, slot 5 is not offered.
				if (j > 3)
					break;
			}
		}

		// The next button shows the owner's reaction, then waits 0.8 s before switching to the
		// next level's intro.
		ButtonSprite nextbutton = new ButtonSprite(379, 20, mShopNextRegion, mEngine.getVertexBufferObjectManager(), new OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				mSoundGetmoney.play();
				// One click: a second one would start the next level twice.
				scene.unregisterTouchArea(pButtonSprite);
				// Animation of owner
				if (!boughtItem)
					owner.setCurrentTileIndex(1);
				else
					owner.setCurrentTileIndex(2);

				// The delay runs as a modifier on the owner, so the reaction frame stays visible
				// before the scene switch.
				owner.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						switchScene(createEndGameScene(false));
					}
				}));
			}
		});

		scene.attachChild(nextbutton);
		scene.registerTouchArea(nextbutton);

		currentScene = 3;

		return scene;
	}

	/**
	 * Returns the description text for an item constant. Any other value, such as -1, gives the
	 * shop instructions.
	 */
	private String getItemInfo(byte type) {
		String s;
		switch (type) {
		case BOOM:
			s = "Pháo thần công.\nChạm vào vật đang kéo để phá hủy nó.";
			break;
		case STONE:
			s = "Đá tỉ phú.\nTăng giá trị của đá.\nChỉ có tác dụng trong 1 màn.";
			break;
		case BEER:
			s = "Bia tăng lực.\nGiúp bạn kéo nhanh hơn khi không kéo được vật nào.\nChỉ có tác dụng trong 1 màn.";
			break;
		case MAGIC:
			s = "Lọ ma thuật.\nSức mạnh khủng khiếp của nó giúp bạn kéo các vật cực nhanh.\nChỉ có tác dụng trong 1 màn. ";
			break;
		case TIME:
			s = "Thời gian.\nTăng thời gian hiện thời.\nChỉ có tác dụng trong 1 màn.";
			break;
		case LEAF:
			s = "Lá may mắn\nBạn sẽ có nhiều cơ hội may mắn hơn khi kéo vật bí mật.\nChỉ có tác dụng trong 1 màn.";
			break;
		default:
			s = "Click vào vật phẩm để xem thông tin,\nchọn nút \"MUA\" tương ứng để mua vật phẩm. \nChọn \"Cửa kế\" để sang màn chơi sau.";
			break;
		}
		return s;
	}

	/**
	 * Registers an FPSLogger so each scene's frame rate is written to the log.
	 */
	private void trackFPS(Scene scene) {
		scene.registerUpdateHandler(new FPSLogger());
	}

	/**
	 * Ends a level's play state. listEnemy is emptied because loadMap only appends to it, and the
	 * play sounds, including any looping ones, are stopped.
	 */
	private void resetMainScene() {
		listEnemy.removeAllElements();
		// stop all sound
		mSoundThrowhook.stop();
		mSoundTickingclock.stop();
		mSoundExplode.stop();
		mSoundAddmoney.stop();
		mSoundGetmoney.stop();
		mSoundHighvalueObj.stop();
		mSoundLowvalueObj.stop();
		mSoundSpecialObj.stop();
		mSoundReelTurnAround.stop();

	}

	/**
	 * Tears down the scene being left. Handlers and touch areas go first, so no timer or touch
	 * runs on a half-cleared scene.
	 */
	private void clearCurrentScene() {
		final Scene scene = mEngine.getScene();

		scene.clearUpdateHandlers();
		scene.clearTouchAreas();
		scene.clearEntityModifiers();
		scene.clearChildScene();
		// Children are detached before dispose, so shared entities reused later, such as the HUD
		// texts, bomb icons and enemies, are no longer part of the disposed scene.
		scene.detachChildren();
		scene.dispose();
	}

	/**
	 * Number of distinct map files. Levels cycle through them.
	 */
	private static final byte MAP_NUMBER = 10;
	/**
	 * Growth step for the target. It rises by one per level and is reset to 0 at level 1.
	 */
	private byte amount = 0;

	/**
	 * Prepares a level: it sets target and amount, then reads the map file, which sets time and
	 * the background and appends one Enemy per entity element to listEnemy.
	 */
	private void loadMap(int level) {
		// a level below 1 is reported as out of bound
		if (level < 1)
			try {
				// A level below 1 is only logged. Loading continues with the cases below.
				throw new AndEngineException("Out of Bound Map : (1, ~)" + level);
			} catch (AndEngineException e) {
				e.printStackTrace();
			}
		if (level == 1) {
			target = 650;
			amount = 0;
		} else {
			// Each level adds 565 + amount * 150 to the previous target: level 2 gives 650 + 565 =
			// 1215, level 3 gives 1215 + 715 = 1930, level 4 gives 1930 + 865 = 2795.
			target += 565 + amount * 150;
			// amount grows by one per level until it passes 50. At 51 it falls back to 20 and
			// grows again from there.
			amount = (byte) ((amount > 50) ? 20 : amount + 1);
		}
		// Levels map onto files 1 to 10: level 13 uses map 3, and level 10 gives 0, which becomes
		// map 10.
		byte mapId = (byte) (level % MAP_NUMBER);
		if (mapId == 0)
			mapId = MAP_NUMBER;

		LevelLoader levelLoader = new LevelLoader();

		levelLoader.setAssetBasePath("level/");
		// time and map resource
		levelLoader.registerEntityLoader("level", new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				// The level element's t attribute gives the base seconds, and shop-bought time is
				// added on top.
				time = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_LEVEL_ATTRIBUTE_T);
				time += skill[TIME];

				// The m attribute picks bg<m>.png, which is placed into the background atlas at
				// (0, 0) above the header strip.
				byte maptype = SAXUtils.getByteAttributeOrThrow(pAttributes, TAG_LEVEL_ATTRIBUTE_M);
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/bg/");
				mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, GoldMinerActivity.this.getAssets(), "bg" + maptype + ".png", 0,
						0);
			}
		});

		// map
		levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				final float x = SAXUtils.getFloatAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
				final float y = SAXUtils.getFloatAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
				byte type = SAXUtils.getByteAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);

				// Each entity element becomes an Enemy at (x, y) whose type indexes
				// mEnemyResource.
				listEnemy.add(loadEnemy(type, x, y));
			}
		});
		// When the map file cannot be read, the error is logged. listEnemy then keeps whatever was
		// already in it.
		try {
			levelLoader.loadLevelFromAsset(this, "level" + mapId + ".lvl");
		} catch (final IOException e) {
			Debug.e(e);
			try {
				throw new AndEngineException("Out of Bound Map : (1, 12) " + mapId);
			} catch (AndEngineException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The type picks both the texture and, through the Enemy constructor, the object's kind.
	 */
	private Enemy loadEnemy(final byte type, final float x, final float y) {
		return new Enemy(x, y, mEnemyResource[type], mEngine.getVertexBufferObjectManager(), type);
	}

	// Init dialog
	private static final int DIALOG_EXIT = 0;
	private static final int DIALOG_MENUBACK = 1;
	private static final int DIALOG_BUYITEM_ERR = 3;

	/**
	 * The back key asks before leaving play for the menu and before quitting from the menu. On any
	 * other scene it is consumed and does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentScene == 1)
				showDialog(DIALOG_MENUBACK);
			else if (currentScene == 0)
				showDialog(DIALOG_EXIT);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Android calls this once per dialog id and reuses the dialog afterwards, while
	 * onPrepareDialog runs each time it is shown. Each button here restarts the engine that
	 * onPrepareDialog stopped.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case DIALOG_EXIT:
			builder.setMessage("Thoát khỏi game?");
			builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Quitting finishes the activity and then ends the whole process.
					GoldMinerActivity.this.finish();
					Runtime.getRuntime().gc();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			builder.setNegativeButton("Từ chối", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			break;
		case DIALOG_MENUBACK:
			builder.setMessage("Thoát ra menu ngoài?");
			builder.setNegativeButton("Từ chối", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The engine is restarted first, so the posted scene switch in switchScene can
					// run.
					mEngine.start();
					resetMainScene();
					switchScene(createMenuScene());
					resetMainScene();
					dialog.dismiss();
				}
			});
			break;
		case DIALOG_BUYITEM_ERR:
			builder.setMessage("Bạn không đủ tiền mua vật này!");
			builder.setNeutralButton("Đồng ý", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GoldMinerActivity.this.mEngine.start();
				}
			});
			break;
		}
		return builder.create();

	}

	/**
	 * Stops the engine whenever a dialog is shown, which freezes play, including the level timer,
	 * behind it.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		mEngine.stop();
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before loadSoundResource has run, or a failed music load.
		if (mMusicBackground != null)
			mMusicBackground.pause();
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// Resumes the music paused in onPause. The null check guards the same cases as there.
		if (mMusicBackground != null)
			mMusicBackground.resume();
	}
}
