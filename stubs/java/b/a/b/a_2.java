package b.a.b;

import android.app.Activity;

/**
 * Stand-in for the platform library's base activity (obfuscated, not served): a plain Activity.
 */
public class a_2 extends Activity {
}
