package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK (sign-in and billing, not served). Login signs in one account,
 * the same for every login, with a fresh session each time; exit answers 10001; payment answers
 * unpaid (-18003). Only test code sets other answers.
 */
public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();
    private final long uid = 1 + new SecureRandom().nextInt(Integer.MAX_VALUE);
    private int loginCode = 0;
    private int exitCode = 10001;
    private int payCode = -18003;
    private MiBuyInfo lastOrder;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(loginCode, account);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        lastOrder = info;
        listener.finishPayProcess(payCode);
    }
}
