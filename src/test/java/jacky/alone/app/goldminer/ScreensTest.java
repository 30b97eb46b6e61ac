/*
 * Drives the help, high-score list and save-high-score activities on their own through
 * Robolectric. Each screen is started by a controller and checked through its views, its toasts
 * and the shared HighScore table. The table is reached through the application context, which is
 * also the one HighScoreActivity reads it from.
 */
package jacky.alone.app.goldminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixdadex.ygold.R;

import jacky.alone.app.goldminer.data.HighScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three plain screens: help, the high-score list and saving a high score. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A back-key press event shared by the tests and passed to each activity's onKeyDown.
     */
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private HighScore table() {
        return HighScore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void helpShowsTheRulesAsHtmlAndBackCloses() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = help.findViewById(R.id.help_webView);
        // The page is loaded from a string, so the test checks the loaded data rather than a URL.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html><body><ul><li>Mỗi level có 1 mục tiêu"));
        // Splitting on <li> and counting the pieces after the first gives the number of list
        // items, seven.
        assertEquals(7, html.split("<li>").length - 1);
        assertEquals("text/html", shadowOf(page).getLastLoadDataWithBaseURL().mimeType);
        // Only back is handled: menu returns false, while back returns true and finishes the
        // screen.
        assertFalse(help.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(help.isFinishing());
    }

    @Test
    public void highScoreListShowsNamesAndScoresBestFirstAndBackCloses() {
        table().addScore("Binh", 300);
        // The lower score is stored first, and the list must still show the higher one on top.
        table().addScore("An", 900);
        HighScoreActivity list = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listScore);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("An", ((TextView) first.findViewById(R.id.hsc_name)).getText().toString());
        assertEquals("900", ((TextView) first.findViewById(R.id.hsc_score)).getText().toString());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Binh", ((TextView) second.findViewById(R.id.hsc_name)).getText().toString());
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(list.isFinishing());
    }

    private HighScoreSaveActivity saveScreen() {
        // The save screen gets the score to store as the "score" extra, here 700.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScoreSaveActivity.class).putExtra("score", 700);
        return Robolectric.buildActivity(HighScoreSaveActivity.class, intent).setup().get();
    }

    @Test
    public void saveTakesOneToTenCharactersAndCancelStoresNothing() {
        HighScoreSaveActivity save = saveScreen();
        EditText name = save.findViewById(R.id.hsv_et_name);
        // With the name field empty, saving shows a toast and the screen stays open.
        save.findViewById(R.id.hsv_bt_save).performClick();
        assertEquals("Bạn chưa nhập tên!", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one over the limit, are refused the same way, and nothing is stored.
        name.setText("Abcdefghijk");
        save.findViewById(R.id.hsv_bt_save).performClick();
        assertEquals("Tên quá dài. Tên tối đa 10 kí tự!", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        assertTrue(table().getNames().isEmpty());

        name.setText("An");
        save.findViewById(R.id.hsv_bt_save).performClick();
        assertTrue(save.isFinishing());
        // A valid name stores the entry with the given score and closes the screen.
        assertEquals("An", table().getNames().get(0));
        assertEquals(700, (int) table().getScores().get(0));

        HighScoreSaveActivity cancelled = saveScreen();
        ((EditText) cancelled.findViewById(R.id.hsv_et_name)).setText("Binh");
        // Cancel closes the screen without adding the entered name, so the table keeps its one
        // entry.
        cancelled.findViewById(R.id.hsv_bt_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(1, table().getNames().size());
    }
}
