/*
 * Launches GameClient under Robolectric and checks the consent flow. On a first launch, the
 * loading views and the consent dialog show. Agreeing writes an empty marker file and puts the
 * game view under the loading views, and later launches skip the dialog. Declining ends the
 * process. The two document buttons open landscape web pages. A second launch hands its intent to
 * the running game. The static mActivity links these cases, because each launch sets it only when
 * it is null.
 */
package cn.pelvovex.GuanDan.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.security.Permission;

import org.cocos2dx.engine.ShadowCocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLandscapeWebGameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    /**
     * mActivity is static and outlives a test, and onCreate claims it only when it is null, so
     * without this reset a previous test's activity would stay the running game.
     */
    @Before
    public void noGameRunning() {
        Cocos2dxActivity.mActivity = null;
    }

    private static ActivityController<GameClient> launch() {
        // setup drives the activity through create, start and resume, so the layout and the
        // consent dialog exist when the test reads them.
        return Robolectric.buildActivity(GameClient.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void firstLaunchShowsLoadingLayoutAndConsentDialog() {
        GameClient game = launch().get();
        assertTrue(game.findViewById(R.id.bp_download_progress).isShown());
        assertTrue(game.findViewById(R.id.bp_download_text).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int id : new int[] {R.id.agreement_data1, R.id.agreement_data2, R.id.agreement_ok, R.id.agreement_cancel}) {
            assertTrue(dialog.findViewById(id).isShown());
        }
    }

    @Test
    public void agreeWritesMarkerAndStartsGameViewAndLaterLaunchesSkipTheDialog() {
        ActivityController<GameClient> first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreement_ok).performClick();
        // Runs the work that the click posted to the main looper, so the game view is in place
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        File marker = new File(first.get().getFilesDir(), "agreement");
        assertTrue(marker.exists());
        // The marker is an empty file, so only its presence records consent.
        assertEquals(0, marker.length());
        assertGameViewUnderLoadingViews(first.get());

        first.pause().stop().destroy();
        GameClient again = launch().get();
        // Shown dialogs add up within the test, so a count of one means the second launch showed
        // no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertGameViewUnderLoadingViews(again);
    }

    private static void assertGameViewUnderLoadingViews(GameClient game) {
        ViewGroup root = (ViewGroup) game.findViewById(R.id.bp_download_progress).getParent();
        // The game view sits at index 0 of the loading views' parent, which is where init adds it,
        // beneath them.
        assertTrue(root.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void declineClosesDialogAndEndsProcess() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit unwinds into this test instead of stopping the JVM.
        // checkPermission allows everything else, including restoring the previous manager in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.agreement_cancel).performClick();
            // This line is reached only when the click returns without calling exit.
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The dialog has already been dismissed by the time exit is called.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void documentButtonsOpenFinishedUrlsInWebPage() {
        GameClient game = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The query is built from the three channel constants. Each button's page name, policy and
        // then service, is appended after page= and followed by the landscape orientation
        // parameter.
        String base = "https://webv2.portal.example/api/overt/forward/scene/privacy?areaid=1&channel="
                + Cocos2dxActivity.PELVOVEX_CHANNEL_ID + "&version=" + Cocos2dxActivity.PELVOVEX_VERSION
                + "&appid=" + Cocos2dxActivity.PELVOVEX_APP_ID + "&page=";
        int[] buttons = {R.id.agreement_data1, R.id.agreement_data2};
        String[] pages = {"policy", "service"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(Cocos2dxLandscapeWebGameActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(base + pages[i] + "&orientation=landscape", started.getDataString());
        }
        // Opening a document leaves the consent dialog up, so the user still has to choose.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void relaunchHandsIntentToRunningGame() {
        ActivityController<GameClient> running = launch();
        Intent relaunch = new Intent(Intent.ACTION_VIEW);
        // The duplicate is only created, not set up: with mActivity already set, it finishes at
        // once.
        GameClient duplicate = Robolectric.buildActivity(GameClient.class, relaunch).create().get();
        assertTrue(duplicate.isFinishing());
        assertSame(running.get(), Cocos2dxActivity.mActivity);
        // The duplicate's intent is passed to the running game's plugins and also replaces the
        // running game's own intent.
        assertSame(duplicate.getIntent(), running.get().mPlugins.mIntent);
        assertSame(duplicate.getIntent(), running.get().getIntent());

        Intent newIntent = new Intent(Intent.ACTION_SEND);
        // A new intent delivered to the running game updates both places the same way.
        running.newIntent(newIntent);
        assertSame(running.get().getIntent(), running.get().mPlugins.mIntent);
        assertEquals(Intent.ACTION_SEND, running.get().getIntent().getAction());

        // Destroying the running game clears mActivity, so the next launch becomes the game
        // instead of finishing.
        running.pause().stop().destroy();
        GameClient next = launch().get();
        assertFalse(next.isFinishing());
        assertSame(next, Cocos2dxActivity.mActivity);
    }

    @Test
    public void customImageResultReachesEngine() {
        GameClient game = launch().get();
        // A non-empty JSON result reaches the engine with code 0. The empty string is reported
        // with code 1, as the recorded calls show.
        game.b(0, "{\"url\":\"a.png\"}");
        game.b(0, "");
        assertEquals("[nativecreatecustomimagecallback(0, {\"url\":\"a.png\"}), nativecreatecustomimagecallback(1, )]",
                ShadowCocos2dxHelper.calls.toString());
    }
}
