package org.cocos2dx.lib;

import android.os.Bundle;
import android.view.ViewGroup;

import b.a.b.d_2;
import b.a.b.e_2;

/**
 * Base of the game activities. The first one created becomes mActivity, which native code and the
 * handler reach; it stays so until that same instance is destroyed.
 */
public abstract class Cocos2dxActivity extends b.a.b.a_2 implements e_2 {
    // Placeholders for the values this build is registered under.
    public static final String PELVOVEX_CHANNEL_ID = "xiaomi";
    public static final String PELVOVEX_VERSION = "1.0.0";
    public static final String PELVOVEX_APP_ID = "1001";
    public static final String WECHAT_APP_ID = "wx0000000000000000";

    public static Cocos2dxActivity mActivity;
    public Cocos2dxHandler mHandler;
    public d_2 mPlugins;
    Cocos2dxGLSurfaceView mGLSurfaceView;

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = this;
        }
        mPlugins = new d_2();
    }

    /** Starts the game view beneath the views of the current layout. */
    public void init() {
        Cocos2dxGLSurfaceView view = onCreateView();
        view.setRenderer(new Cocos2dxRenderer());
        ViewGroup content = findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(view, 0);
        mGLSurfaceView = view;
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
}
