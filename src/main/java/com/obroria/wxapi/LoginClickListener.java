/*
 * Login button handler: if WeChat is installed, it shows the loading dialog and sends a SendAuth
 * request with the snsapi_userinfo scope through the activity's API. Otherwise it shows a long
 * toast asking the user to install WeChat.
 */
package com.obroria.wxapi;

import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.socialize.WeChatHelper;

class LoginClickListener implements View.OnClickListener {
	final WXEntryActivity activity;

	LoginClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		if(WeChatHelper.getInstance(activity).isInstalled())
		{
			activity.showLoadingDialog();
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "sampleapp";
			activity.wxApi.sendReq(req);
		}else
		{
			Toast.makeText(activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG).show();
		}



		// Reported on both branches.
		EventTracker.onEvent("21");
	}
}
