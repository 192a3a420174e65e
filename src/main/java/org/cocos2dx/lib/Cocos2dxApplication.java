package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context where code without an activity at hand can reach it.
 */
public class Cocos2dxApplication extends Application {
    public static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
    }
}
