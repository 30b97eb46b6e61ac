/*
 * Shows the game's help screen: a full-screen activity whose layout holds a WebView, filled with
 * an HTML bulleted list of play rules that buildHelpHtml builds in memory. The back key closes the
 * activity; every other key is reported as unhandled.
 */
package jacky.alone.app.goldminer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ixdadex.ygold.R;

public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Android accepts window feature requests only before content is set, so the no-title and
        // fullscreen steps above must stay ahead of this call.
        setContentView(R.layout.help);

        WebView mWebView = findViewById(R.id.help_webView);

        mWebView.setDrawingCacheEnabled(false);
        mWebView.setDrawingCacheBackgroundColor(0x00000000);

        // The HTML is passed as a string, so no file or network load takes place; about:blank is
        // recorded as the history URL.
        mWebView.loadDataWithBaseURL(null, buildHelpHtml(),
                "text/html", "UTF-8", "about:blank");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; returning false for the rest leaves them unhandled here,
        // and the superclass is not called.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Runtime.getRuntime().gc();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Joins fixed markup into one document: an unordered list of seven rule items in Vietnamese,
     * followed by an empty paragraph. The rules cover level money targets, the swinging hook,
     * heavy items and mystery bags, the shop between levels, carried-over money and using back to
     * leave a level.
     */
    private String buildHelpHtml() {
        StringBuffer helpBuffer = new StringBuffer();

        helpBuffer.append("<html><body>");

        helpBuffer.append("<ul>");

        helpBuffer.append("<li>Mỗi level có 1 mục tiêu cụ thể là số tiền cần phải đạt được. Nếu không hoàn thành mục tiêu bạn sẽ bị game over, nếu không bạn sẽ được chơi level tiếp sau.</li>");
        helpBuffer.append("<li>Sử dụng chiếc ngàm và ròng rọc để khai thác vàng và các báu vật từ lòng đất.</li>");
        helpBuffer.append("<li>Chiếc ngàm sẽ đu đưa qua lại. Bạn phải chạm tay vào màn hình để hạ thiết bị. Khi chiếc ngàm đã chụp được món đồ nào đó, nó sẽ tự động kéo lên.</li>");
        helpBuffer.append("<li>Những vật nặng như đá và cục vàng lớn sẽ kéo khó khăn hơn Những chiếc túi mang dấu hỏi có thể chứa sức mạnh, thuốc nổ, bia, đá, thời gian hoặc không được gì. Để may mắn được đồ hơn, bạn cần phải có lá may mắn.</li>");
        helpBuffer.append("<li>Giữa các màn chơi, bạn có thể mua những mòn đồ giúp bạn hoàn thành mục tiêu ở các cửa tiếp theo.</li>");
        helpBuffer.append("<li>Tiền của bạn sẽ được tích lũy cho các level tiếp theo.</li>");
        helpBuffer.append("<li>Nếu bạn vô tình làm nổ hết các món đồ trong cửa mà chưa hoàn thành mục tiêu, hoặc bạn muốn bỏ cửa đó thì nhấn phím back để quay lại.</li>");

        helpBuffer.append("</ul><br/>");

        helpBuffer.append("<p></p>");
        helpBuffer.append("</body></html>");

        return helpBuffer.toString();
    }
}
