/*
 * Keeps the top SIZE scores and their names in memory as two parallel lists, ordered from highest
 * to lowest. They are loaded once from a private preferences file and written back after every
 * change. getInstance shares one object per application context and rebuilds it when a different
 * application context is passed. inHighscore tells callers whether a score would enter, and
 * addScore inserts and persists it. The getters hand out copies, so callers never change the
 * lists, and every public method locks on the instance.
 */
package jacky.alone.app.goldminer.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of the best scores, best first, kept in the app's SharedPreferences as name<i> and
 * score<i>. One instance per app.
 */
public class HighScore {
    public static final int SIZE = 10;

    private static HighScore instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final List<String> names = new ArrayList<String>();
    private final List<Integer> scores = new ArrayList<Integer>();

    public static synchronized HighScore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new HighScore(app);
        return instance;
    }

    private HighScore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("highscore", Context.MODE_PRIVATE);
        // Loading stops at the first missing name key, so the stored entries are read as a
        // gap-free prefix of at most SIZE.
        for (int i = 0; i < SIZE && preferences.contains("name" + i); i++) {
            names.add(preferences.getString("name" + i, ""));
            scores.add(preferences.getInt("score" + i, 0));
        }
    }

    /**
     * A score enters while the table has room, or when it beats the lowest entry.
     */
    public synchronized boolean inHighscore(int score) {
        // A full table needs a strictly higher score: with 400 last, 400 is refused and 401
        // enters.
        return scores.size() < SIZE || score > scores.get(SIZE - 1);
    }

    /**
     * Puts the entry below every equal or better score and drops what falls off the end.
     */
    public synchronized void addScore(String name, int score) {
        int place = 0;
        // Skipping every greater or equal score puts a tie after the older entries, so adding 1200
        // to a table headed by 1200 lands at place 1.
        while (place < scores.size() && scores.get(place) >= score)
            place++;
        // Place SIZE means the table is full and no entry is beaten, so nothing changes and
        // nothing is written.
        if (place >= SIZE)
            return;
        names.add(place, name);
        scores.add(place, score);
        // At most one entry overflows, since exactly one was inserted.
        if (scores.size() > SIZE) {
            names.remove(SIZE);
            scores.remove(SIZE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Every index up to the current size is rewritten, and commit writes synchronously before
        // returning.
        for (int i = 0; i < scores.size(); i++)
            editor.putString("name" + i, names.get(i)).putInt("score" + i, scores.get(i));
        editor.commit();
    }

    public synchronized List<String> getNames() {
        return new ArrayList<String>(names);
    }

    public synchronized List<Integer> getScores() {
        return new ArrayList<Integer>(scores);
    }
}
