/*
 * Checks the game's building blocks one at a time, mostly outside the activity's loop. Items are
 * built from bare texture regions, and the hook and the miner are driven by direct update calls.
 * The level maps are loaded through the private loadMap, and the high-score table is checked on
 * its own. One test plays through the activity to show that a new game starts with no bomb shot
 * from the previous game still pending.
 */
package jacky.alone.app.goldminer;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;

import jacky.alone.app.goldminer.data.HighScore;
import jacky.alone.app.goldminer.entity.Enemy;
import jacky.alone.app.goldminer.entity.Hook;
import jacky.alone.app.goldminer.entity.Miner;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

/** The rules the jobs rest on: items, hook, miner, level progression and the high-score table. */
public class RulesTest extends GameTestBase {

    private static Enemy enemy(int type, float x) {
        // Types above 10 get a wider six-frame region and the others two frames. Every item is
        // placed at y = 100.
        return new Enemy(x, 100, new TiledTextureRegion(type > 10 ? 162 : 56, 30, type > 10 ? 6 : 2, 1), null, (byte) type);
    }

    @Test
    public void itemValueAndPullSpeedFollowItsType() {
        // Arrays are indexed by item type: for example, type 5 is worth 50 and is pulled at 120.
        int[] money = { -2, 10, 20, 2, 2, 50, 100, 250, 500, 600, -1, 2, 602, 0 };
        int[] speed = { 30, 15, 15, 75, 120, 120, 75, 30, 15, 120, 120, 120, 120, 0 };
        for (int type = 0; type < money.length; type++) {
            assertEquals("money of " + type, money[type], enemy(type, 0).getMoney());
            assertEquals("speed of " + type, speed[type], enemy(type, 0).getVelocity());
        }
    }

    @Test
    public void walkersHeadForTheMiddleTurnAtTheEdgesAndStopWhenCaught() {
        Enemy right = enemy(11, 300), left = enemy(12, 10), gold = enemy(6, 10);
        // A walker starting right of the middle faces left and one starting left faces right. The
        // gold never updates itself.
        assertTrue(right.left);
        assertFalse(left.left);
        assertFalse(gold.isUpdate);
        right.update(0, 0);
        left.update(0, 0);
        gold.update(0, 0);
        // One update moves each walker 0.6 toward the middle, while the gold stays put.
        assertEquals(299.4f, right.getX(), 0.001);
        assertEquals(10.6f, left.getX(), 0.001);
        assertEquals(10f, gold.getX(), 0);
        // The walker keeps walking and turns once its x passes 480.
        while (left.getX() <= 480)
            left.update(0, 0);
        assertTrue(left.left);

        // Once caught, a walker shows its last frame and follows the hook, so update(50, 70) puts
        // it at x = 50.
        right.collision(90);
        assertEquals(Enemy.State.KEEP, right.getState());
        assertEquals(right.getTileCount() - 1, right.getCurrentTileIndex());
        right.update(50, 70);
        assertEquals(50f, right.getX(), 0);
        Enemy stone = enemy(2, 0);
        stone.collision(60);
        stone.update(50, 70);
        // A caught stone lands 3 px left of the given x, at 47, and takes y as given.
        assertEquals(47f, stone.getX(), 0);
        assertEquals(70f, stone.getY(), 0);
    }

    private Hook newHook() {
        // A 20 by 11 hook anchored at (228, 45).
        return new Hook(228, 45, new TiledTextureRegion(20, 11, 1, 1), null);
    }

    @Test
    public void hookSwingsBetweenTenAndHundredSeventyDegrees() {
        Hook hook = newHook();
        float min = 90, max = 90;
        for (int i = 0; i < 200; i++) {
            // 200 updates span more than a full swing, so both ends are reached.
            hook.update();
            min = Math.min(min, hook.getAngle());
            max = Math.max(max, hook.getAngle());
        }
        assertEquals(10f, min, 0);
        assertEquals(170f, max, 0);
        // The hook's x follows its angle around the anchor at radius 20, so at 90 degrees x equals
        // 228.
        assertEquals(228 + 20 * Math.cos(Math.toRadians(hook.getAngle())), hook.getX(), 0.01);
    }

    @Test
    public void thrownHookMovesAlongItsAngleWithStrengthAndReturnsToWait() {
        Hook hook = newHook();
        // At 90 degrees the throw goes straight down, so only y changes.
        while (hook.getAngle() != 90f)
            hook.update();
        float startY = hook.getY();
        hook.setStrength(Hook.STRENGTH_MAX);
        hook.setState(Hook.State.ATTACK);
        hook.onUpdate(1);
        // One second of attack covers DEFAULT_VEC + STRENGTH_MAX.
        assertEquals(startY + Hook.DEFAULT_VEC + Hook.STRENGTH_MAX, hook.getY(), 0.01);
        hook.setVelocity(Hook.BACK_VEC);
        hook.setState(Hook.State.BACK);
        hook.onUpdate(0.5f);
        hook.update();
        assertEquals(Hook.State.BACK, hook.getState());
        hook.onUpdate(0.5f);
        hook.update();
        // Pulled back at BACK_VEC, half a second is not enough but a full second is. Arrival gives
        // WAIT at the start height, with the speed reset to DEFAULT_VEC.
        assertEquals(Hook.State.WAIT, hook.getState());
        assertEquals(startY, hook.getY(), 0);
        assertEquals(Hook.DEFAULT_VEC, hook.getVelocity(), 0);
    }

    @Test
    public void minerStatesPlayTheirFramesAndTheShotEndsInEasyPull() {
        Miner miner = new Miner(0, 0, new TiledTextureRegion(378, 162, 7, 3), null);
        miner.setState(Miner.State.ATTACK);
        miner.onUpdate(0.25f);
        // Attack shows frame 1 after 0.25 s and has stopped playing by 0.65 s.
        assertEquals(1, miner.getCurrentTileIndex());
        miner.onUpdate(0.4f);
        assertFalse(miner.isAnimationRunning());
        miner.setState(Miner.State.HARD);
        miner.onUpdate(1.5f); // seven frames of 0.2 s, looping
        assertTrue(miner.isAnimationRunning());
        assertEquals(10, miner.getCurrentTileIndex());
        miner.onUpdate(0.2f);
        miner.setState(Miner.State.HARD); // the same state does not restart
        assertEquals(11, miner.getCurrentTileIndex());
        miner.setState(Miner.State.WAIT);
        // Wait shows frame 0 and stops updates. The gun turns them back on at frame 14 and hands
        // over to EASY after about 0.4 s.
        assertEquals(0, miner.getCurrentTileIndex());
        assertTrue(miner.isIgnoreUpdate());
        miner.setState(Miner.State.GUN);
        assertFalse(miner.isIgnoreUpdate());
        assertEquals(14, miner.getCurrentTileIndex());
        miner.onUpdate(0.41f);
        assertEquals(Miner.State.EASY, miner.getState());
    }

    @Test
    public void aNewGameHasNoOldBombIconsAndNoShotLeftPending() {
        beginGame();
        ((Random) get("random")).setSeed(6); // the bag gives a bomb, kept when the game is left
        catchAt(130);
        backToMenu();

        beginGame();
        ((Random) get("random")).setSeed(6);
        catchAt(130);
        List<AnimatedSprite> bombs = get("listBoom");
        // Bomb icons from the earlier game stay in listBoom, so the newest one is last.
        AnimatedSprite icon = bombs.get(bombs.size() - 1);
        assertNotNull(icon.getParent());
        throwAt(110);
        until(() -> get("keepingEnemy") != null, 5);
        Enemy stone = get("keepingEnemy");
        tap(stone.getX() + 5, stone.getY() + 5);
        // Firing at the pulled stone takes that icon off the screen.
        assertNull(icon.getParent()); // the icon on screen goes
        backToMenu(); // during the shot

        beginGame();
        catchAt(90); // frames of the new mining scene run with no shot pending
        // The new game's gold scores 50, so the shot left over from the old game did not destroy
        // it.
        assertEquals(50, score());
    }

    @Test
    public void targetsGrowAndMapsCycleOverTheTenLevels() throws Exception {
        Method loadMap = GoldMinerActivity.class.getDeclaredMethod("loadMap", int.class);
        loadMap.setAccessible(true);
        List<Enemy> enemies = get("listEnemy");
        // Each step grows by 150 more than the one before: +565, +715, +865 and so on, up to
        // +1915.
        int[] targets = { 650, 1215, 1930, 2795, 3810, 4975, 6290, 7755, 9370, 11135, 13050 };
        int firstLevelItems = 0;
        for (int level = 1; level <= 11; level++) {
            // The list is emptied before each load, so its size counts only that level's items.
            enemies.clear();
            loadMap.invoke(activity, level);
            assertEquals(targets[level - 1], (int) get("target"));
            assertFalse(enemies.isEmpty());
            for (Enemy e : enemies)
                assertTrue(e.getX() >= 0 && e.getX() + e.getWidth() <= 480 && e.getY() >= 60 && e.getY() + e.getHeight() <= 320);
            if (level == 1)
                firstLevelItems = enemies.size();
        }
        assertEquals(firstLevelItems, enemies.size()); // level 11 plays map 1
    }

    @Test
    public void highScoreTableKeepsTheTenBestFirstOnTheDevice() throws Exception {
        HighScore table = HighScore.getInstance(activity);
        for (int i = 1; i <= 12; i++)
            table.addScore("P" + i, i * 100);
        table.addScore("Tie", 1200);
        assertEquals(HighScore.SIZE, table.getScores().size());
        assertEquals(1200, (int) table.getScores().get(0));
        assertEquals("Tie", table.getNames().get(1));
        assertEquals(400, (int) table.getScores().get(9));
        // A full table needs a score above its lowest.
        assertFalse(table.inHighscore(400));
        assertTrue(table.inHighscore(401));

        Field instance = HighScore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance reload from preferences, which shows the
        // table was written to storage.
        instance.set(null, null);
        HighScore reloaded = HighScore.getInstance(RuntimeEnvironment.getApplication());
        assertNotSame(table, reloaded);
        assertEquals(table.getNames(), reloaded.getNames());
        assertEquals(table.getScores(), reloaded.getScores());
    }
}
