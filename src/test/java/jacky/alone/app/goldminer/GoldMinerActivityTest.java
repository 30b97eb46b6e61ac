/*
 * Plays GoldMinerActivity end to end. Each test starts from the menu, taps through the screens in
 * game coordinates and checks the activity's private state. Outcomes of the mystery bag and the
 * shop offers are fixed by reseeding the activity's Random before the step that rolls. Where a
 * test must observe or shortcut a sound or the score, reflection swaps it in. The scene numbers
 * follow one pattern: 0 is the menu, 1 mining, 2 the level-start or end screen, and 3 the shop.
 */
package jacky.alone.app.goldminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import jacky.alone.app.goldminer.data.HighScore;
import jacky.alone.app.goldminer.entity.Enemy;
import jacky.alone.app.goldminer.entity.Hook;
import jacky.alone.app.goldminer.entity.Miner;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** One test for each job of the game activity, played through touches and keys. */
public class GoldMinerActivityTest extends GameTestBase {

    private List<Enemy> enemies() {
        // The live list of items on the field, so its size drops as items are caught or destroyed.
        return get("listEnemy");
    }

    @Test
    public void startShowsMenuAndPlaysMusic() {
        assertEquals(0, scene());
        assertEquals(5, engine().getScene().getChildCount()); // background and four buttons
        assertTrue(((Music) get("mMusicBackground")).isPlaying());
    }

    @Test
    public void beginShowsTargetThenMiningSceneOfLevelOne() {
        touch(MotionEvent.ACTION_DOWN, 90, 165); // two taps within one frame
        touch(MotionEvent.ACTION_UP, 90, 165);
        tap(90, 165);
        // Scene 2 here is the target screen, and tile 1 of the end-game sprite marks a start
        // rather than the loss tile 2 seen later.
        assertEquals(2, scene());
        assertEquals(1, ((TiledSprite) get("mEndgameSprite")).getCurrentTileIndex());
        assertTrue(shows("$650"));
        // After 2.5 s the screen still shows, and it must give way to mining within two more
        // seconds.
        idle(2500);
        assertEquals(2, scene());
        until(() -> scene() == 1, 2);
        // Level 1 lays out 13 items with a 650 target and a 60-second clock, and the score starts
        // at zero.
        assertEquals(13, enemies().size());
        assertEquals("650", ((Text) get("mTargetText")).getText());
        assertEquals("1", ((Text) get("mLevelText")).getText());
        assertEquals(60, (int) get("time"));
        assertEquals(0, score());
    }

    @Test
    public void caughtItemIsPulledBackAndScoredWhenItsNumberLands() {
        beginGame();
        throwAt(90);
        assertEquals(Hook.State.ATTACK, hook().getState());
        until(() -> get("keepingEnemy") != null, 3);
        Enemy gold = get("keepingEnemy");
        // Type 5 is pulled at 120 and is worth 50, matching the item table checked in RulesTest.
        assertEquals(5, gold.getType());
        assertEquals(120f, hook().getVelocity(), 0);
        until(() -> get("keepingEnemy") == null, 5);
        // The hook is back and the item gone, but the score changes only once the flying number
        // lands, 2.2 s later.
        assertEquals(0, score());
        idle(2200);
        assertEquals(50, score());
        assertFalse(enemies().contains(gold));

        catchAt(168); // nothing lies that way
        assertEquals(50, score());
        // Of the 13 items, only the caught gold has left the field.
        assertEquals(12, enemies().size());
    }

    @Test
    public void mysteryBagGivesStrengthOrNothingAndLeafTurnsTheOdds() {
        beginGame();
        ((Random) get("random")).setSeed(0); // first roll 0: strength
        catchAt(130);
        assertEquals(Hook.STRENGTH_MAX, hook().getStrength(), 0);

        // start() builds a fresh activity, so each roll begins from a new game.
        start();
        beginGame();
        ((Random) get("random")).setSeed(1); // rolls 5 of 10: nothing
        throwAt(130);
        // An empty bag shows as the miner's LOSE state, and no stone bonus is granted.
        until(() -> ((Miner) get("mMiner")).getState() == Miner.State.LOSE, 10);
        assertEquals(0, skill()[1]);

        start();
        beginGame();
        skill()[5] = 1; // the lucky leaf: same seed rolls 3 of 6, the stone bonus
        ((Random) get("random")).setSeed(1);
        catchAt(130);
        // 300 is the stone bonus held in skill slot 1.
        assertEquals(300, skill()[1]);
    }

    @Test
    public void caughtTntBlowsUpEverythingWithinHundred() {
        beginGame();
        // The item at 50 degrees is the TNT, type 0.
        throwAt(50);
        until(() -> get("keepingEnemy") != null, 3);
        Enemy tnt = get("keepingEnemy");
        assertEquals(0, tnt.getType());
        idle(100);
        float cx = tnt.getX() + tnt.getWidth() / 2, cy = tnt.getY() + tnt.getHeight() / 2;
        // A short wait lets the blast remove its neighbours: 13 items become 9, so the TNT and
        // three others are gone.
        assertEquals(9, enemies().size());
        // Every remaining item's centre lies farther than Enemy.R from the blast centre.
        for (Enemy e : enemies())
            assertTrue(Math.hypot(e.getX() + e.getWidth() / 2 - cx, e.getY() + e.getHeight() / 2 - cy) > Enemy.R);
    }

    @Test
    public void bombTappedOnPulledItemDestroysItAndHookReturnsEmpty() {
        beginGame();
        ((Random) get("random")).setSeed(6); // the bag gives a bomb
        catchAt(130);
        // Slot 0 counts bombs, and each bomb has an icon sprite in listBoom.
        assertEquals(1, skill()[0]);
        List<AnimatedSprite> bombs = get("listBoom");
        AnimatedSprite icon = bombs.get(0);
        assertNotNull(icon.getParent());

        throwAt(90);
        until(() -> get("keepingEnemy") != null, 5);
        Enemy gold = get("keepingEnemy"); // close to the top: the hook is back before the shot ends
        // Tapping 5 px inside the pulled item fires the bomb at once: the miner shoots, and the
        // bomb count and its icon both go.
        tap(gold.getX() + 5, gold.getY() + 5);
        assertEquals(Miner.State.GUN, ((Miner) get("mMiner")).getState());
        assertEquals(0, skill()[0]);
        assertNull(icon.getParent());
        // The item is destroyed within two seconds and the hook comes back empty, so no money is
        // added.
        until(() -> get("keepingEnemy") == null, 2);
        assertNull(gold.getParent());
        until(() -> hook().getState() == Hook.State.ROTATE, 10);
        idle(2000);
        assertEquals(0, score());
    }

    @Test
    public void clockCountsDownTurnsRedAtNineAndEndsInLoss() throws Exception {
        beginGame();
        Text clock = get("mTimeText");
        int[] ticking = { 0 }; // looping streams; stop() ends the newest, as SoundPool's handle does
        Field tick = GoldMinerActivity.class.getDeclaredField("mSoundTickingclock");
        tick.setAccessible(true);
        // The real sound is replaced before the clock reaches 9, so every play and stop is
        // counted.
        tick.set(activity, new Sound() {
            @Override
            public void play() {
                ticking[0]++;
            }

            @Override
            public void stop() {
                ticking[0] = Math.max(0, ticking[0] - 1);
            }
        });
        idle(5000);
        // Five seconds take at least four seconds off the 60-second clock.
        assertTrue((int) get("time") <= 56);
        until(() -> (int) get("time") == 9, 60);
        idle(100);
        // At 9 seconds the clock text turns pure red, and one ticking loop is running.
        assertEquals(1f, clock.getRed(), 0);
        assertEquals(0f, clock.getGreen(), 0);
        assertEquals(1, ticking[0]);

        ((Random) get("random")).setSeed(3); // the bag gives +10 s, and the clock passes 9 again
        catchAt(130);
        until(() -> (int) get("time") == 9, 20);
        idle(100);
        // Passing 9 a second time still leaves one loop, not two.
        assertEquals(1, ticking[0]);
        // The clock then runs out into scene 2, which stops the loop and shows end tile 2, the
        // loss.
        until(() -> scene() == 2, 11);
        assertEquals(0, ticking[0]);
        assertEquals(2, ((TiledSprite) get("mEndgameSprite")).getCurrentTileIndex());
    }

    @Test
    public void winOpensShopWhereItemsAreShownBoughtOrRefusedThenNextLevelStarts() {
        ((Random) get("random")).setSeed(10); // offers: bomb $100, leaf $600
        winLevelOne();
        // Level 1 ends with exactly 650, the target.
        assertEquals(650, score());
        tap(49, 190); // the bomb
        assertTrue(shows("Pháo thần công.\nChạm vào vật đang kéo để phá hủy nó."));
        tap(49, 117); // buy it
        // Buying subtracts the price, 650 - 100 = 550, adds one bomb and hides the bought offer.
        assertEquals(550, score());
        assertEquals(1, skill()[0]);
        assertTrue(shows("$ 550"));
        assertFalse(shows("$100"));

        tap(144, 117); // the leaf costs more than is left
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn không đủ tiền mua vật này!", shadowOf(dialog).getMessage());
        // The refusal dialog pauses the engine until its neutral button is pressed, and the score
        // stays at 550.
        assertFalse(engine().isRunning());
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(engine().isRunning());
        assertEquals(550, score());

        tap(420, 34); // next, twice before the owner's delay ends
        tap(420, 34);
        ShadowSystemClock.advanceBy(Duration.ofMillis(900)); // a slow frame: both delays end in it
        idle(16);
        // Despite the two taps, the game passes through one start screen into level 2, whose
        // target is 1215.
        assertEquals(2, scene());
        until(() -> scene() == 1, 4);
        assertEquals(2, (byte) get("level"));
        assertEquals(1215, (int) get("target"));
    }

    @Test
    public void boughtItemsWorkInTheNextLevel() throws Exception {
        ((Random) get("random")).setSeed(11); // offers: bomb, stone, time
        winLevelOne();
        Field score = GoldMinerActivity.class.getDeclaredField("score");
        score.setAccessible(true);
        score.setInt(activity, 700); // enough for both
        tap(144, 117); // stone, $200
        tap(239, 117); // time, $500
        tap(420, 34);
        until(() -> scene() == 1, 5);
        // $200 + $500 spends all 700. The stone fills slot 1 with its 300 bonus, and the time item
        // raises the clock from 60 to 70.
        assertEquals(0, score());
        assertEquals(300, skill()[1]);
        assertEquals(70, (int) get("time"));
    }

    @Test
    public void lossWithTableScoreOpensSaveScreenElseMenu() {
        beginGame();
        // Only one gold worth 50 is caught, so the level times out short of the target and returns
        // to the menu.
        catchAt(90);
        until(() -> scene() == 0, 70);
        Intent save = shadowOf(activity).getNextStartedActivity();
        // The save screen is started with the final score as its "score" extra.
        assertEquals(HighScoreSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(50, save.getIntExtra("score", 0));

        HighScore table = HighScore.getInstance(activity);
        // Ten entries of 1000 fill the table, so the next game's score of 0 cannot enter.
        for (int i = 0; i < HighScore.SIZE; i++)
            table.addScore("P" + i, 1000);
        start();
        beginGame();
        until(() -> scene() == 0, 70);
        // Without a place in the table, no save screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingTheLevelOrTheGame() {
        beginGame();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thoát ra menu ngoài?", shadowOf(dialog).getMessage());
        // Back in the mining scene asks first and pauses the engine while the question is shown.
        assertFalse(engine().isRunning());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Declining resumes the engine and keeps the player in mining.
        assertTrue(engine().isRunning());
        assertEquals(1, scene());

        backToMenu();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // From the menu, back asks a different question, and confirming finishes the activity.
        assertEquals("Thoát khỏi game?", shadowOf(dialog).getMessage());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeStopAndRestartTheMusic() {
        Music music = get("mMusicBackground");
        // The controller drives the lifecycle, and the music follows pause and resume.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
    }

    @Test
    public void menuOpensHelpAndHighScoreScreens() {
        tap(40, 277);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening help stops the engine.
        assertFalse(engine().isRunning());
        // Pausing and resuming brings the game back as it would on return from the help screen.
        controller.pause().resume();
        tap(147, 278);
        assertEquals(HighScoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
