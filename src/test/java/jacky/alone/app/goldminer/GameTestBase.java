/*
 * Gives each Robolectric game test a fully started GoldMinerActivity. Helpers read the activity's
 * private fields by reflection, advance the main looper in 16 ms frames, and send touches in the
 * game's 480x320 coordinates. The steps build on each other: tap feeds touch, throwAt and catchAt
 * wait on the hook's state, and beginGame, backToMenu and winLevelOne drive whole scene changes.
 * The registered shadow lets the activity's own dialog code run whenever it shows a dialog.
 */
package jacky.alone.app.goldminer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jacky.alone.app.goldminer.entity.Hook;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** Starts GoldMinerActivity as Android does and plays it through touches on its view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.DeviceDialogs.class)
public abstract class GameTestBase {
    /**
     * Robolectric's showDialog asks only onCreateDialog(int) and onPrepareDialog(int, Dialog);
     * Android itself asks the Bundle forms that the game overrides, so the real code runs here.
     */
    @Implements(Activity.class)
    public static class DeviceDialogs extends ShadowActivity {
        /**
         * The activity this shadow is attached to, injected by Robolectric.
         */
        @RealObject
        private Activity real;

        @Override
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            // The Direct call reaches Activity's own showDialog rather than this shadow again,
            // which would call itself without end.
            return Reflector.reflector(ActivityDirect.class, real).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    interface ActivityDirect {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    protected ActivityController<GoldMinerActivity> controller;
    protected GoldMinerActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the engine and the menu
        // scene exist before each test.
        controller = Robolectric.buildActivity(GoldMinerActivity.class).setup();
        activity = controller.get();
    }

    /** A private field of the object, looked up through its classes. */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object target, String name) {
        // Walks up from the runtime class, so fields declared in a superclass are found. The first
        // class declaring the name wins, and running past Object without a match fails the test.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked: a wrong T shows up only as a ClassCastException where the
                // caller uses the value.
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected <T> T get(String name) {
        return get(activity, name);
    }

    protected int[] skill() {
        return get("skill");
    }

    protected Engine engine() {
        return get("mEngine");
    }

    protected byte scene() {
        return get("currentScene");
    }

    protected Hook hook() {
        return get("mHook");
    }

    protected void idle(long millis) {
        // Advances the paused main looper's clock, running every message and frame due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs frames until the condition holds, failing after the given seconds. */
    protected void until(BooleanSupplier condition, int seconds) {
        // One iteration is one 16 ms frame, so 5 seconds allows 312 frames. The loop stops early
        // once the condition holds.
        for (int frame = 0; frame < seconds * 1000 / 16 && !condition.getAsBoolean(); frame++)
            idle(16);
        // The condition is checked once more so that a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    /** A dialog button; its click is delivered through the main looper. */
    protected void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click's effect is delivered through the looper, so one millisecond of looper time
        // must pass before it shows.
        idle(1);
    }

    /** Back key in the mining scene, then "yes". */
    protected void backToMenu() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The menu is scene 0, and the switch gets one second.
        until(() -> scene() == 0, 1);
    }

    /** A touch at a point of the 480x320 game area, scaled to the view. */
    protected void touch(int action, float x, float y) {
        // The game's view is the first child of the content frame.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Maps game coordinates to view pixels: on a 960x640 view, (240, 300) becomes (480, 600).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth() / 480f, y * view.getHeight() / 320f, 0));
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // One frame of looper time follows, so the touches take effect before the next step.
        idle(16);
    }

    /** Menu "begin", then the level-start screen until the mining scene shows. */
    protected void beginGame() {
        tap(90, 165);
        // Waits through the level-start screen until the mining scene, scene 1, is current.
        until(() -> scene() == 1, 5);
        idle(32); // the posted switch
    }

    /** Waits for the swinging hook to point at the angle, then throws it. */
    protected void throwAt(float angle) {
        // The angle is compared exactly, so it must be a value the swing passes through, such as
        // 90.
        until(() -> hook().getState() == Hook.State.ROTATE && hook().getAngle() == angle, 5);
        tap(240, 300);
    }

    /** Throws at the angle and waits until the hook swings again and the score has settled. */
    protected void catchAt(float angle) {
        throwAt(angle);
        // Twenty seconds covers the slowest pull back before the hook swings again.
        until(() -> hook().getState() == Hook.State.ROTATE, 20);
        idle(2200); // the flying number lands
    }

    protected int score() {
        return get("score");
    }

    /** Whether the current scene shows a text with this content. */
    protected boolean shows(String text) {
        Entity scene = engine().getScene();
        // Only direct children of the scene are searched, so text nested deeper is not found.
        for (int i = 0; i < scene.getChildCount(); i++)
            if (scene.getChildByIndex(i) instanceof Text && text.equals(((Text) scene.getChildByIndex(i)).getText().toString()))
                return true;
        return false;
    }

    /** Level 1 won with the gold and the diamond under the hook (650), then the shop. */
    protected void winLevelOne() {
        beginGame();
        catchAt(90);
        catchAt(90);
        // The wait allows for the whole 60-second level clock before the shop, scene 3, appears.
        until(() -> scene() == 3, 70);
        // Two more frames let the shop scene settle before any taps.
        idle(32);
    }
}
