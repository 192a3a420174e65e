package b.a.b.b;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the platform library's loading dialog (obfuscated, not served): a ProgressDialog.
 */
public class c_2 extends ProgressDialog {
    public c_2(Context context, int theme) {
        super(context, theme);
    }
}
