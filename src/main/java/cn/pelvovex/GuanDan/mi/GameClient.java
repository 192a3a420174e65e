/*
 * Entry activity that shows a consent dialog on first launch and starts the game only after the
 * user accepts. Acceptance is recorded as an empty marker file named "agreement" in the app's
 * files directory, so later launches skip the dialog. If mActivity is already non-null when this
 * activity is created, the launch is a duplicate: its intent is forwarded to the running activity
 * and this one finishes. The dialog's button codes lead to acceptance, process exit, or a policy
 * or service page address posted to mHandler with message code 5. The class also configures the GL
 * surface and forwards custom-image results to native code.
 */
package cn.pelvovex.GuanDan.mi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.AgreementClickListener;
import org.cocos2dx.lib.AgreementDialog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxApplication;
import org.cocos2dx.lib.Cocos2dxChannelActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameClient extends Cocos2dxChannelActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
		// Read before super.onCreate so the check below sees the value left by an earlier
		// instance, not anything set during this creation.
		Cocos2dxActivity runningActivity = mActivity;
        super.onCreate(savedInstanceState);
        if (runningActivity != null) {
            // Hands this launch's intent to the running activity and finishes, which skips the
            // layout and the consent flow, so only the earlier activity keeps running.
            mActivity.mPlugins.a(getIntent());
            mActivity.setIntent(getIntent());
            finish();
            return;
        }

        setContentView(R.layout.bp_game_layout);
        // The file's existence is the only record of consent, so clearing the app's files brings
        // the dialog back.
        File agreementFile = new File(Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath() + File.separator + "agreement");
        if (!agreementFile.exists()){
            final AgreementDialog dialog = new AgreementDialog(this);
            dialog.setClickListener(new AgreementClickListener() {
                @Override
                public void onClickListener(int cmd) {
                    // Codes follow AgreementDialog. Any other value is ignored and the dialog
                    // stays open.
                    if (cmd == 0) {
                        GameClient.this.onAgreementAccepted();
                        dialog.dismiss();
                    }
                    else if (cmd == 1) {
                        dialog.dismiss();
                        // Declining ends the whole process, not just this activity.
                        System.exit(0);
                    }
                    else if (cmd == 2) {
                        String theURL = "https://webv2.portal.example/api/overt/forward/scene/privacy?areaid={AREAID}&channel={CHANNELID}&version={VERSION}&appid={KINDID}&page=policy&orientation=landscape";
                        // replaceAll takes a regex, hence the escaped braces. The area id is
                        // always the literal 1, while the other three values come from
                        // Cocos2dxActivity constants.
                        theURL = theURL.replaceAll("\\{AREAID\\}", "1");
                        theURL = theURL.replaceAll("\\{CHANNELID\\}", Cocos2dxActivity.PELVOVEX_CHANNEL_ID);
                        theURL = theURL.replaceAll("\\{VERSION\\}", Cocos2dxActivity.PELVOVEX_VERSION);
                        theURL = theURL.replaceAll("\\{KINDID\\}", Cocos2dxActivity.PELVOVEX_APP_ID);

                        // Opening the page is left to mHandler under message code 5. The dialog is
                        // not dismissed, so the user can still accept or decline afterwards.
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = theURL;
                        mHandler.sendMessage(msg);
                    }
                    else if (cmd == 3) {
                        // Same as code 2 except for page=service.
                        String theURL = "https://webv2.portal.example/api/overt/forward/scene/privacy?areaid={AREAID}&channel={CHANNELID}&version={VERSION}&appid={KINDID}&page=service&orientation=landscape";
                        theURL = theURL.replaceAll("\\{AREAID\\}", "1");
                        theURL = theURL.replaceAll("\\{CHANNELID\\}", Cocos2dxActivity.PELVOVEX_CHANNEL_ID);
                        theURL = theURL.replaceAll("\\{VERSION\\}", Cocos2dxActivity.PELVOVEX_VERSION);
                        theURL = theURL.replaceAll("\\{KINDID\\}", Cocos2dxActivity.PELVOVEX_APP_ID);

                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = theURL;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            dialog.show();
        } else {
            this.onAgreementAccepted();
        }
    }

    /**
     * Runs when the user taps OK and also on every launch where the marker exists, so each step
     * has to tolerate repeats. The file is created only if absent, while the WeChat registration
     * and message 27 happen on every launch.
     */
    public void onAgreementAccepted() {
        try {
            File agreementFile = new File(Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath() + File.separator + "agreement");
            if (!agreementFile.exists()){
                // A failure here is only logged and start-up continues; the dialog will appear
                // again on the next launch.
                agreementFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID); //动态注册微信
        // Message code 27 is posted only after the WeChat app id has been registered.
        Message theMessage = new Message();
        theMessage.what = 27;
        mHandler.sendMessage(theMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent (Intent intent) {
        // Uses the same forwarding as the duplicate-launch path in onCreate, and setIntent makes
        // later getIntent calls return the newest intent.
        super.onNewIntent(intent);
        mPlugins.a(intent);
        this.setIntent(intent);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // GLSurfaceView
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // RGB565, no alpha, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The four a overloads are empty, so calls to them have no effect in this class.
     */
    @Override
    public void a(int error_no) {
    }
    @Override
    public void a(int error_no, String error_str) {
    }
    @Override
    public void a(int error_no, int the_coins, String error_str) {
    }
    @Override
    public void a(int error_no, String str1, String str2) {
    }
    @Override
    public void b(int error_no, String the_json) {
        // An empty string is reported as status 1 with "", and anything else as status 0 with the
        // JSON unchanged. A null the_json throws at isEmpty.
        boolean failed = false;
        String theJSON = the_json;
        if (the_json.isEmpty()) {
            failed = true;
            theJSON = "";
        }

        Cocos2dxHelper.nativecreatecustomimagecallback(failed?1:0, theJSON);
    }
}
