package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game SDK (sign-in, not served): the exit result. */
public interface OnExitListner {
    void onExit(int code);
}
