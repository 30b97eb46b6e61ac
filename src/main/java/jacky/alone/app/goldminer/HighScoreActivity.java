/*
 * Shows the stored high-score table as a full-screen list. onCreate reads the shared HighScore
 * instance once, turns each name and score pair into a row map, and binds the rows to the list
 * through a SimpleAdapter keyed by "name" and "score". The back key closes the screen.
 */
package jacky.alone.app.goldminer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixdadex.ygold.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jacky.alone.app.goldminer.data.HighScore;

/**
 * Full-screen list of the saved names and scores, best first.
 */
public class HighScoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Window features must be requested before the content view is set, or Android throws.
        setContentView(R.layout.highscore);

        HighScore highScore = HighScore.getInstance(getApplicationContext());
        List<String> names = highScore.getNames();
        List<Integer> scores = highScore.getScores();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // getNames and getScores return parallel lists of equal length, so index i pairs a name
        // with its score. An empty table gives an empty list.
        for (int i = 0; i < names.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", names.get(i));
            row.put("score", String.valueOf(scores.get(i)));
            rows.add(row);
        }

        ListView list = findViewById(R.id.listScore);
        // The key array and the view-id array match by position: "name" fills hsc_name and "score"
        // fills hsc_score.
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.highscorerow, new String[] { "name", "score" },
                new int[] { R.id.hsc_name, R.id.hsc_score }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Other keys are reported as unhandled, and this method does not pass them to the
        // superclass.
        return false;
    }
}
