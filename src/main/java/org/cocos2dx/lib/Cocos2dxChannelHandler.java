/*
 * Channel implementations of the Cocos2dxHandler hooks, built on the MiCommplatform SDK. Login,
 * exit and payment each call the SDK with Cocos2dxActivity.mActivity and translate its result
 * codes into Cocos2dxHelper native callbacks. Only the listed codes trigger a callback, and any
 * other code is dropped silently. WeChat and Alipay native payments fail at once, and a
 * download-progress hook updates two views by id.
 */
package org.cocos2dx.lib;

import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelvovex.GuanDan.mi.R;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

public class Cocos2dxChannelHandler extends Cocos2dxHandler {
    @Override public void channel_init(Message msg) {
    }

    @Override public void channel_login(Message msg) {
    	Log.d("hjjlog", "hjjlog:channel_login: start 000");
		// onUserAgreed is sent to the SDK before miLogin on every login attempt.
		MiCommplatform.getInstance().onUserAgreed(Cocos2dxActivity.mActivity);
    	Log.d("hjjlog", "hjjlog:channel_login: start 1111");
		MiCommplatform.getInstance().miLogin(Cocos2dxActivity.mActivity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.d("hjjlog", "hjjlog:channel_login:" + code);
				String result_str;
				switch (code) {
					case 0://登录成功
						// uid is inserted unquoted and session quoted, so uid 123 with session abc
						// gives {"uid":123,"session":"abc"}.
						result_str = String.format("{\"uid\":%s,\"session\":\"%s\"}", accountInfo.getUid(), accountInfo.getSessionId());
						Cocos2dxHelper.nativechannellogincallback(0, result_str);
						break;
					// Both codes report status 1. Any code other than 0, -102 or -12 sends no
					// callback at all.
					case -102:
					case -12:
						Cocos2dxHelper.nativechannellogincallback(1, "fail");
						break;
				}
			}
		});
    }

    @Override public void channel_logout(Message msg) {
		// With no running activity the exit request is skipped and no callback is sent.
		if(Cocos2dxActivity.mActivity == null)
		{
			return;
		}
        MiCommplatform.getInstance().miAppExit(Cocos2dxActivity.mActivity, new OnExitListner(){
			@Override
			public void onExit(int code) {
				// Only code 10001 produces a callback; other exit codes are ignored.
				if (code == 10001){
					Cocos2dxHelper.nativechannellogoutcallback(0, "success");
				}
			}
		});
    }

    @Override public void channel_pay(Message msg) {
		// msg.obj must be a HashMap holding "orderid" and "price". A null map, or a missing or
		// non-numeric price, throws before the try below, since parseInt sits outside it.
		HashMap<String, String> map = (HashMap<String, String>)msg.obj;
		String orderid = map.get("orderid");
		String price = map.get("price");

		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderid);//* 开发者的订单id，用作支付完成的回调
		miBuyInfo.setCpUserInfo("pelvovex");//* 开发者的用户信息，用作支付完成的回调
		// The price string is parsed as-is, so "600" becomes an amount of 600 in the SDK's own
		// units.
		miBuyInfo.setAmount(Integer.parseInt(price));//* 消费金额
		try {
			MiCommplatform.getInstance().miUniPay(Cocos2dxActivity.mActivity, miBuyInfo,new OnPayProcessListener(){
				@Override
				public void finishPayProcess(int code) {
					switch (code) {
						case 0://支付成功
							Cocos2dxHelper.nativechannelpaycallback("success");
							break;
						// These two codes report "fail"; as with login, any unlisted code sends
						// nothing.
						case -18004:
						case -18003:
							Cocos2dxHelper.nativechannelpaycallback("fail");
							break;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Both payment-method getters return the same constant 4.
     */
    @Override public int method_wechat_pay() {
			return 4;
    }

    @Override public int method_ali_pay() {
			return 4;
    }

	/**
	 * arg1 sets the bar's progress against its own maximum, and obj must be a String for the
	 * label. Each view is updated only if the current layout contains it.
	 */
	@Override public void so_update_progress(Message msg) {
		if (Cocos2dxActivity.mActivity == null) {
			return;
		}
		ProgressBar theProgress = Cocos2dxActivity.mActivity.findViewById(R.id.bp_download_progress);
		if (theProgress != null) {
			theProgress.setProgress(msg.arg1);
		}
		TextView theDownloadText = Cocos2dxActivity.mActivity.findViewById(R.id.bp_download_text);
		if (theDownloadText != null) {
			theDownloadText.setText((String) msg.obj);
		}
	}

    /**
     * Both native payment paths report "fail" at once without contacting any payment service.
     */
    @Override public void weixin_pay_native(Message msg) {
        Cocos2dxHelper.nativeweixinpaycallback("fail");
    }

    @Override public void ali_pay_native(Message msg) {
        Cocos2dxHelper.nativealipaycallback("fail");
    }
}
