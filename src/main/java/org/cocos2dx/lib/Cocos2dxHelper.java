/*
 * Connects Java to the native engine: static native callbacks deliver channel, payment and image
 * results to it. The game view's pause and resume are forwarded only when a game activity and its
 * view both exist.
 */
package org.cocos2dx.lib;

/**
 * Bridge to the native engine: the callbacks that hand results to it, and its pause and resume.
 */
public class Cocos2dxHelper {
    static {
        // The library loads when the class is first used, so any native callback or onResume call
        // triggers it. If the library is missing, that first use fails.
        System.loadLibrary("cocos2dcpp");
    }

    public static native void nativechannellogincallback(int code, String result);
    public static native void nativechannellogoutcallback(int code, String result);
    public static native void nativechannelpaycallback(String result);
    public static native void nativeweixinpaycallback(String result);
    public static native void nativealipaycallback(String result);
    public static native void nativecreatecustomimagecallback(int code, String json);

    /**
     * Before the game view has been created by init, for example while consent is still pending,
     * this does nothing instead of throwing.
     */
    public static void onResume() {
        if (Cocos2dxActivity.mActivity != null && Cocos2dxActivity.mActivity.mGLSurfaceView != null) {
            Cocos2dxActivity.mActivity.mGLSurfaceView.onResume();
        }
    }

    public static void onPause() {
        if (Cocos2dxActivity.mActivity != null && Cocos2dxActivity.mActivity.mGLSurfaceView != null) {
            Cocos2dxActivity.mActivity.mGLSurfaceView.onPause();
        }
    }
}
