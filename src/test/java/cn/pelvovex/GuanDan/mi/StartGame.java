/*
 * Runs a launcher-style start of GameClient and prints the view trees of the screen and the
 * consent dialog. It then agrees, sends login code 20 straight to the handler, and prints the
 * screen and the engine calls that result.
 */
package cn.pelvovex.GuanDan.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.engine.ShadowCocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches GameClient as the launcher would, prints the screen, agrees and logs in. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        // The launcher category is added so the intent matches what a home screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GameClient game = Robolectric.buildActivity(GameClient.class, launch).setup().get();
        System.out.println("screen:");
        print(game.findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog (showing: " + dialog.isShowing() + "):");
        print(dialog.findViewById(android.R.id.content), "  ");
        System.out.println("pressing agree, then the game asks for login (what 20)");
        dialog.findViewById(R.id.agreement_ok).performClick();
        // The game's request is imitated by posting code 20 to the handler, which routes it to
        // channel_login.
        game.mHandler.sendEmptyMessage(20);
        // One idle runs both the work posted by the agree click and the login message, in the
        // order they were posted.
        shadowOf(Looper.getMainLooper()).idle();
        print(game.findViewById(android.R.id.content), "  ");
        System.out.println("engine calls: " + ShadowCocos2dxHelper.calls);
    }

    private static void print(View view, String indent) {
        // A view with no id prints no name. For example, a TextView with an id prints its class,
        // its resource entry name and its quoted text.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children are printed depth-first, each level indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
