/*
 * Full-screen, screen-on activity hosting a WebView that loads the URI given as the launching
 * intent's data. A loading dialog is shown while a page loads. PageClient turns chosen URL
 * prefixes into external app intents, a reload with a Referer header, an in-app payment screen, or
 * closing the activity, and lets other URLs load normally. Any load error closes the activity, and
 * back must be pressed twice within two seconds to leave. onStart and onStop drive
 * Cocos2dxHelper.onResume and onPause.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import b.a.b.b.c_2;

import cn.pelvovex.GuanDan.mi.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLandscapeWebGameActivity extends b.a.b.a_2 {
	/**
	 * Created in onCreate and shared by PageClient and onDestroy.
	 */
	private c_2 theLoading;
	private WebView theWebView;
	/**
	 * Time in milliseconds of the last back press that showed the toast; 0 until the first press.
	 */
	private long mLastBackTime;
	class PageClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url){
			// Dismissed on every finish, even if onPageStarted never showed it.
			theLoading.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown only when not already visible, so redirects within one load don't stack
			// dialogs.
			if(!theLoading.isShowing()){
				theLoading.setMessage("加载中...");
				theLoading.show();
			}
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void   onReceivedError(WebView   view,   int   errorCode, String description, String failingUrl){
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any reported load error ends the whole activity, not just the page.
			finish();
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Certificate errors cancel the load with no prompt to continue.
			handler.cancel();

		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The web link is swapped for a chat intent with a fixed target. If no app handles it,
			// startActivity throws and the toast is shown instead.
			if (url.startsWith("http://wpa.qq.com") || url.startsWith("https://wpa.qq.com")) {
				try{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000"));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Cocos2dxLandscapeWebGameActivity.this, "请确认QQ应用是否已经安装.", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			else if (url.startsWith("https://wx.tenpay.com")) {
				// Reloads the same URL with an explicit Referer header; returning true stops the
				// original load, which had no header.
				Map<String, String> map = new HashMap<String, String>();
				map.put("Referer","http://pay-referer.example");
				view.loadUrl(url, map);
				return true;
			}
			else if (url.startsWith("bptools://close")) {
				finish();
				return true;
			}
			else if (url.startsWith("bppayment://")) {
				String [] theStrings = url.split("/");
				if (theStrings.length == 3) {
					String theOrderID = theStrings[2];
					String theURL = "https://open.portal.example/chuanqi/payment_order.php?orderno=" + theOrderID;
					Intent intent = new Intent(Cocos2dxLandscapeWebGameActivity.this, Cocos2dxWebToolsActivity.class);
					// The payment page address travels in the intent's action string, not its
					// data.
					intent.setAction(theURL);
					startActivity(intent);
				}
				return true;
			}
			else if (url.startsWith("weixin://")) {
				try{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivityForResult(intent, 10001);
				} catch (Exception e) {
					Toast.makeText(Cocos2dxLandscapeWebGameActivity.this, "请确认相关的应用是否已经安装.", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			else if (url.startsWith("alipays://")) {
				try{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivityForResult(intent, 10001);
				} catch (Exception e) {
					Toast.makeText(Cocos2dxLandscapeWebGameActivity.this, "请确认相关的应用是否已经安装.", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			else{
				// Unmatched URLs get the default result, which lets the WebView load them itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.webview_game_layout);
		mLastBackTime=0;
		theLoading = new c_2(this, 0);
		theWebView = findViewById(R.id.webview);
		// Removed before JavaScript is enabled below, so pages cannot call interfaces under these
		// names.
		theWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		theWebView.removeJavascriptInterface("accessibility");
		theWebView.removeJavascriptInterface("accessibilityTraversal");
		WebSettings settings = theWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setAllowContentAccess(true);
		settings.setAppCacheEnabled(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		// Lets pages play media without a tap, applied only from Lollipop per this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMediaPlaybackRequiresUserGesture(false);
        }
		theWebView.setWebViewClient(new PageClient());
		Intent intent = getIntent();
		// The launching intent must carry data; without it getData() is null and this line throws.
		String the_url = intent.getData().toString();
		theWebView.loadUrl(the_url);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	@Override
	protected void onDestroy () {
		theWebView.destroy();
		theLoading.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The engine is resumed and paused on visibility (start/stop) rather than in
		// onResume/onPause.
		Cocos2dxHelper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Cocos2dxHelper.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now=new Date().getTime();
			// The first press always exceeds 2000 because mLastBackTime starts at 0. With a toast
			// at 10000 ms, a press at 11500 finishes, while one at 12500 shows the toast again.
			if(now-mLastBackTime>2000){
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mLastBackTime=now;
				return true;
			}else{
				finish();
				return true;
			}
		}
		// super.onKeyDown is never called, so other keys get no default Activity handling.
		return false;
	}
}
