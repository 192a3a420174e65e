/*
 * Opens the page activity the way the game does, with code 5 and a URL, builds it from the intent
 * the game started, and drives its WebViewClient directly. The game's view is replaced by one that
 * records resume and pause. This shows how the page's lifecycle reaches the game. It also checks
 * how links are routed and how the back key closes the page.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelvovex.GuanDan.mi.GameClient;
import cn.pelvovex.GuanDan.mi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page activities, driven through their own WebViewClient as the WebView would. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "https://page.example/notice";
    private GameClient game;
    /**
     * Records the order in which the page resumes and pauses the game view.
     */
    private final List<String> engine = new ArrayList<>();

    @Before
    public void launchAgreedGame() throws Exception {
        Cocos2dxActivity.mActivity = null;
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement").createNewFile();
        game = Robolectric.buildActivity(GameClient.class).setup().get();
        // The field is package-private, and this test shares its package, so the view can be
        // swapped after launch.
        Cocos2dxActivity.mActivity.mGLSurfaceView = new Cocos2dxGLSurfaceView(game) {
            @Override public void onResume() {
                engine.add("resume");
            }
            @Override public void onPause() {
                engine.add("pause");
            }
        };
    }

    private ActivityController<Cocos2dxLandscapeWebGameActivity> open() {
        game.mHandler.sendMessage(Message.obtain(null, 5, PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        // The page is built from the intent the game actually started, so the URL travels as it
        // would in the app.
        return Robolectric.buildActivity(Cocos2dxLandscapeWebGameActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    private static boolean follow(Activity page, String url) {
        // Calling the client directly stands in for the WebView asking whether to take over a
        // link. A true result means the page handled the link itself.
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    @Test
    public void loadsUrlWithLoadingDialogAndFollowsEngine() {
        ActivityController<Cocos2dxLandscapeWebGameActivity> controller = open();
        WebView web = web(controller.get());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The loading dialog shows while a page loads and is dismissed when it finishes.
        client.onPageStarted(web, PAGE, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop();
        // Setting up the page resumed the game view, and pausing the page paused it.
        assertEquals("[resume, pause]", engine.toString());
        // A load error, here code -2, closes the page.
        client.onReceivedError(web, -2, "no host", PAGE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void routesLinks() {
        Activity page = open().get();
        // Both wallet schemes are started as ACTION_VIEW with request code 10001 and the link as
        // data.
        for (String wallet : new String[] {"weixin://pay?x=1", "alipays://platformapi?x=1"}) {
            assertTrue(follow(page, wallet));
            IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(10001, started.requestCode);
            assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
            assertEquals(wallet, started.intent.getDataString());
        }
        // With this on, Robolectric resolves intents against installed activities. No wallet app
        // is installed, so the start fails, and the page shows a toast and still reports the link
        // as handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(follow(page, "weixin://pay?x=1"));
        assertEquals("请确认相关的应用是否已经安装.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The QQ chat link is rewritten to the app's own scheme with a fixed uin.
        assertTrue(follow(page, "https://wpa.qq.com/msgrd?v=3"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000000", shadowOf(page).getNextStartedActivity().getDataString());
        String tenpay = "https://wx.tenpay.com/cgi-bin/pay";
        // The tenpay link is loaded in the same WebView, with a Referer header added.
        assertTrue(follow(page, tenpay));
        assertEquals(tenpay, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("http://pay-referer.example", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("Referer"));
        // An ordinary https link returns false, so the WebView loads it and the page stays open.
        assertFalse(follow(page, "https://page.example/next"));
        assertFalse(page.isFinishing());
        assertTrue(follow(page, "bptools://close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentLinkOpensOrderPage() {
        Activity page = open().get();
        // A payment link opens the order page. The order page turns the started intent's action
        // into its URL and loads the order number A100.
        assertTrue(follow(page, "bppayment://A100"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Cocos2dxWebToolsActivity.class.getName(), intent.getComponent().getClassName());
        Activity order = Robolectric.buildActivity(Cocos2dxWebToolsActivity.class, intent).setup().get();
        assertEquals("https://open.portal.example/chuanqi/payment_order.php?orderno=A100", shadowOf(web(order)).getLastLoadedUrl());
        // A payment link with an extra path segment is claimed as handled but starts nothing.
        assertTrue(follow(page, "bppayment://A100/2"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        Activity page = open().get();
        // The first back press shows a toast and keeps the page. The second press comes at the
        // same clock time and closes it.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(page.isFinishing());
    }
}
