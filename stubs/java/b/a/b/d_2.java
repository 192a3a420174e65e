package b.a.b;

import android.content.Intent;

/**
 * Stand-in for the platform library's plugins (obfuscated, not served): keeps the intent handed to
 * the game activity.
 */
public class d_2 {
    public Intent mIntent;

    public void a(Intent intent) {
        mIntent = intent;
    }
}
