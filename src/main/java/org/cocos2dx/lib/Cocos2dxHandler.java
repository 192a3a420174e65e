/*
 * Runs on the main thread and turns the message codes that the game and launcher post into
 * actions. Code 5 opens a web page activity from the current game activity. Codes 20 to 25 go to
 * abstract hooks that a channel subclass fills in. Code 27 starts the game view and then the
 * channel's own setup. Any other code is ignored.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler for the messages that the game and the launcher post. A channel fills in the
 * hooks.
 */
public abstract class Cocos2dxHandler extends Handler {
    /**
     * Binding to the main looper makes handleMessage run on the UI thread, whichever thread
     * creates the handler or posts to it, so the hooks can touch views.
     */
    public Cocos2dxHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void channel_init(Message msg);
    public abstract void channel_login(Message msg);
    public abstract void channel_logout(Message msg);
    public abstract void channel_pay(Message msg);
    public abstract int method_wechat_pay();
    public abstract int method_ali_pay();
    public abstract void so_update_progress(Message msg);
    public abstract void weixin_pay_native(Message msg);
    public abstract void ali_pay_native(Message msg);

    @Override
    public void handleMessage(Message msg) {
        // A code with no case here, such as 26, falls through the switch and does nothing.
        switch (msg.what) {
            case 5: // obj: the URL of a page to open
                // The intent is built from the static mActivity, so it needs a live game activity
                // at the moment the message is handled.
                Intent intent = new Intent(Cocos2dxActivity.mActivity, Cocos2dxLandscapeWebGameActivity.class);
                intent.setData(Uri.parse((String) msg.obj));
                Cocos2dxActivity.mActivity.startActivity(intent);
                break;
            case 20:
                channel_login(msg);
                break;
            case 21:
                channel_logout(msg);
                break;
            case 22:
                channel_pay(msg);
                break;
            case 23:
                so_update_progress(msg);
                break;
            case 24:
                weixin_pay_native(msg);
                break;
            case 25:
                ali_pay_native(msg);
                break;
            // init runs before channel_init, so the game view is already under the layout when the
            // channel's setup starts.
            case 27: // consent given: the game starts
                Cocos2dxActivity.mActivity.init();
                channel_init(msg);
                break;
        }
    }
}
