/*
 * Shows a title-less dialog whose whole content is one TextView, set through setTips.
 */
package brironia.geilesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A waiting dialog showing its tip text.
 */
public class GLProgressDialog extends Dialog {
    private final TextView tips;

    public GLProgressDialog(Context context) {
        super(context);
        // Must be called before setContentView; Dialog rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tips = new TextView(context);
        // These paddings are raw pixels, not dp, so the space around the text varies with screen
        // density.
        tips.setPadding(60, 40, 60, 40);
        setContentView(tips);
        // A tap outside does not close the dialog; back still cancels it.
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String text) {
        tips.setText(text);
    }
}
