/*
 * Broadcast receiver that, on every broadcast it receives, creates a WeChat OpenSDK API handle for
 * the given context and registers the app id with it.
 */
package com.torterel.home.jinqiao.activity.util.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}
}
