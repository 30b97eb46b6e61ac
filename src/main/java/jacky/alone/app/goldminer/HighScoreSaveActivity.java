/*
 * Lets the player store a finished score under a name. The score arrives as the intent extra
 * "score" and the name is typed into a text field. Save checks the name length and shows a short
 * toast instead of saving when the name is empty or longer than ten characters; otherwise it hands
 * both to the HighScore singleton and closes. Cancel closes without saving.
 */
package jacky.alone.app.goldminer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdadex.ygold.R;

import jacky.alone.app.goldminer.data.HighScore;

public class HighScoreSaveActivity extends Activity {
    /**
     * Read once in onCreate; a missing extra gives 0, which is then saved as is.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.highscoresave);

        Intent intent = getIntent();

        score = intent.getIntExtra("score", 0);

        final EditText editname = findViewById(R.id.hsv_et_name);

        Button save = findViewById(R.id.hsv_bt_save);
        Button cancel = findViewById(R.id.hsv_bt_cancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editname.getText().toString();
                int leng = name.length();
                // Length counts UTF-16 chars, so accepted names run from 1 to 10 chars; an 11-char
                // name shows the too-long toast and the screen stays open.
                if(leng == 0) {
                    HighScoreSaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Bạn chưa nhập tên!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if(leng > 10) {
                    HighScoreSaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Tên quá dài. Tên tối đa 10 kí tự!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {

                    // Reached only with a valid name, and the activity finishes right after, so
                    // one press stores at most one entry.
                    HighScore.getInstance(getApplicationContext()).addScore(name, score);

                    Runtime.getRuntime().gc();
                    finish();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as unhandled and the superclass is not called.
        return false;
    }
}
