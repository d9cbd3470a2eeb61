/*
 * Changes the activity window's status bar colour and lets content draw under it.
 */
package brironia.geilesdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Colours the status bar and lays the content out beneath it.
     */
    public static void statusBarColor(Activity activity, String color) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the system bar background, and
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        window.setStatusBarColor(Color.parseColor(color));
        // Layout-fullscreen puts content under the status bar, so views at the top can sit beneath
        // it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
