/*
 * Replaces Cocos2dxHelper under Robolectric: its static block, which loads the native library, is
 * empty here, and each native callback only appends a string to calls instead of reaching the
 * engine.
 */
package org.cocos2dx.engine;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the Cocos2d-x engine's native side under Robolectric: the library is not loaded,
 * and each call that reaches the engine is recorded and printed with its arguments.
 */
@Implements(Cocos2dxHelper.class)
public class ShadowCocos2dxHelper {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativechannellogincallback(int code, String result) {
        record("nativechannellogincallback(" + code + ", " + result + ")");
    }

    @Implementation
    protected static void nativechannellogoutcallback(int code, String result) {
        record("nativechannellogoutcallback(" + code + ", " + result + ")");
    }

    @Implementation
    protected static void nativechannelpaycallback(String result) {
        record("nativechannelpaycallback(" + result + ")");
    }

    @Implementation
    protected static void nativeweixinpaycallback(String result) {
        record("nativeweixinpaycallback(" + result + ")");
    }

    @Implementation
    protected static void nativealipaycallback(String result) {
        record("nativealipaycallback(" + result + ")");
    }

    @Implementation
    protected static void nativecreatecustomimagecallback(int code, String json) {
        record("nativecreatecustomimagecallback(" + code + ", " + json + ")");
    }

    private static void record(String call) {
        calls.add(call);
        System.out.println("engine: " + call);
    }

    @Resetter
    public static void reset() {
        calls.clear();
    }
}
