/*
 * Posts channel message codes to a running, already-agreed game's handler and reads the engine
 * calls they cause. The answers of the MiCommplatform singleton are changed through reflection to
 * steer login, logout and payment. Those answers are restored after each test because the
 * singleton outlives it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelvovex.GuanDan.mi.GameClient;
import cn.pelvovex.GuanDan.mi.R;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.engine.ShadowCocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The channel hooks, posted to the running game's handler as the engine posts them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    private GameClient game;

    @Before
    public void launchAgreedGame() throws Exception {
        Cocos2dxActivity.mActivity = null;
        // The marker is written before launch, so the consent dialog is skipped and the game
        // starts with its handler ready.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement").createNewFile();
        game = Robolectric.buildActivity(GameClient.class).setup().get();
    }

    @After
    public void sdkAnswersAsShipped() {
        // Each test may change these answers, so they are restored to the stub's starting values
        // for the next test.
        answer("loginCode", 0);
        answer("exitCode", 10001);
        answer("payCode", -18003);
    }

    private static void answer(String field, int code) {
        ReflectionHelpers.setField(MiCommplatform.getInstance(), field, code);
    }

    private String post(int what, int arg1, Object obj) {
        // Clearing the list first means only the calls caused by this message are returned.
        ShadowCocos2dxHelper.calls.clear();
        // The message is obtained with no target; sendMessage sets this handler as its target.
        // arg1 and obj carry the data that the hooks read.
        game.mHandler.sendMessage(Message.obtain(null, what, arg1, 0, obj));
        shadowOf(Looper.getMainLooper()).idle();
        // Calls are joined with "; ", so a single call reads as its plain text and no call reads
        // as "".
        return String.join("; ", ShadowCocos2dxHelper.calls);
    }

    @Test
    public void loginGivesAccountWithSameUidAndFreshSession() {
        String first = post(20, 0, null);
        String second = post(20, 0, null);
        String account = "nativechannellogincallback\\(0, \\{\"uid\":\\d+,\"session\":\"[^\"]+\"\\}\\)";
        assertTrue(first.matches(account) && second.matches(account));
        // The text up to "session" includes the uid, so both logins share it, while the differing
        // session makes the whole strings unequal.
        assertTrue(second.startsWith(first.substring(0, first.indexOf("\"session\""))));
        assertNotEquals(first, second);
    }

    @Test
    public void loginFailureCodes() {
        // A code of -102 reports failure as code 1 with fail. A code of -1 reports nothing.
        answer("loginCode", -102);
        assertEquals("nativechannellogincallback(1, fail)", post(20, 0, null));
        answer("loginCode", -1);
        assertEquals("", post(20, 0, null));
    }

    @Test
    public void logoutReportsOnlyOnExitCode() {
        // The exit code 10001 reports a successful logout. Any other code tried here, such as 0,
        // reports nothing.
        assertEquals("nativechannellogoutcallback(0, success)", post(21, 0, null));
        answer("exitCode", 0);
        assertEquals("", post(21, 0, null));
    }

    @Test
    public void payHandsOrderToSdkAndReportsItsAnswer() {
        HashMap<String, String> order = new HashMap<>();
        order.put("orderid", "A100");
        order.put("price", "6");
        // With the unpaid answer -18003, fail is reported. The order still reached the SDK:
        // orderid became cpOrderId, price "6" became the amount 6, and cpUserInfo is the fixed
        // "pelvovex".
        assertEquals("nativechannelpaycallback(fail)", post(22, 0, order));
        Object sent = ReflectionHelpers.getField(MiCommplatform.getInstance(), "lastOrder");
        assertEquals("A100", ReflectionHelpers.getField(sent, "cpOrderId"));
        assertEquals("pelvovex", ReflectionHelpers.getField(sent, "cpUserInfo"));
        assertEquals(6, (int) ReflectionHelpers.getField(sent, "amount"));
        answer("payCode", 0);
        assertEquals("nativechannelpaycallback(success)", post(22, 0, order));
    }

    @Test
    public void payMethodsAnswerFourAndNativePaymentsFail() {
        // Both payment-method queries answer 4, and the matching native payments at codes 24 and
        // 25 only report fail.
        assertEquals(4, Cocos2dxActivity.mActivity.mHandler.method_wechat_pay());
        assertEquals(4, Cocos2dxActivity.mActivity.mHandler.method_ali_pay());
        assertEquals("nativeweixinpaycallback(fail)", post(24, 0, null));
        assertEquals("nativealipaycallback(fail)", post(25, 0, null));
    }

    @Test
    public void downloadProgressShowsOnLoadingLayout() {
        // arg1 sets the progress bar's value and obj the text beside it, so 42 and "42%" appear on
        // the loading layout.
        post(23, 42, "42%");
        assertEquals(42, ((ProgressBar) game.findViewById(R.id.bp_download_progress)).getProgress());
        assertEquals("42%", ((TextView) game.findViewById(R.id.bp_download_text)).getText().toString());
    }
}
