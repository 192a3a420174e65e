package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game SDK (billing, not served): the payment result. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
