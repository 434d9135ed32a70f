/*
 * Checks in the background whether the server offers a newer app version and reports the outcome
 * to a callback. doInBackground reads the installed version code, posts it to the version endpoint
 * and returns a status. The status is "true" when the server's VersionCode is higher, "error" on
 * an exception, and "no_data" otherwise. Along the way it stores the isMustUpdate flag through
 * DataUtil. onPostExecute passes that status along with the versionName and VersionDescription
 * fields that doInBackground filled in.
 */
package com.torterel.home.jinqiao.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CheckVersionTask extends android.os.AsyncTask<String, Integer, String>
		implements IResultCode {

	String versionPath = "";

	Context context = null;
	
	 public interface ILoadComplete {
			public abstract void onComplete(String status, String versionName, String desc);
		}
	 ILoadComplete loadComplete = null;

	public CheckVersionTask(Context context, ILoadComplete loadComplete) {
		this.context = context;
		this.loadComplete = loadComplete;
	}
	
	private String VersionDescription = "";
	private String versionName = "";

	@Override
	protected String doInBackground(String... p) {
		try {
			String info;
			Thread.sleep(600);
			PackageInfo pak = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			
			// This starts as the installed name, so a callback with no update still receives the
			// current version name.
			versionName  = pak.versionName;
			Map<String, String> map = new HashMap<String, String>();
			long nowts = System.currentTimeMillis();
			map.put("refresh", "1");
			map.put("AppId", "1");
			map.put("VersionCode", pak.versionCode + "");
			info = HttpUtil.doPost(context, "index/GetVersion", map);
			long endts = System.currentTimeMillis();
			// Together with the 600 ms sleep above, a fast reply is padded: a 300 ms request gives
			// about 600 + 300 + 1000 = 1900 ms before the result is parsed.
			if((endts - nowts) < 1000)//如果请求结果太快，则延时1秒。
			{
				Thread.sleep(1000);
			}
			Map<String, String> versionInfo = ToolUtil.jsonToMap(info);
			if (versionInfo != null) {
				if (StringUtil.stringNotNull(versionInfo.get("success"))
						&& versionInfo.get("success").equals("true")) {
					// The message field holds nested JSON, so it is parsed a second time to reach
					// the version fields.
					versionInfo = ToolUtil.jsonToMap(versionInfo
							.get("message"));
					if (StringUtil.stringNotNull(versionInfo
							.get("VersionCode"))) {
						try {
							int newVersionCode = Integer
									.parseInt(versionInfo
											.get("VersionCode"));
							// Only a strictly higher code counts. An equal code, such as 12
							// against an installed 12, resets isMustUpdate to false and falls
							// through to no_data.
							if (newVersionCode > pak.versionCode) {
								versionName = versionInfo
										.get("VersionName");
								VersionDescription = versionInfo
										.get("VersionDescription");
								String isMustUpdate = versionInfo
										.get("IsMustUpdate");
								if (isMustUpdate != null
										&& isMustUpdate
												.equals("true")) {
									DataUtil.putString(context,
											"isMustUpdate", "true");
								} else {
									DataUtil.putString(context,
											"isMustUpdate", "false");
								}
								return "true";
							} else {
								DataUtil.putString(context,
										"isMustUpdate", "false");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							// A VersionCode that is not numeric ends here as error, not as
							// no_data.
							return "error";
						}
					}

				}
			}
			return "no_data";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if(loadComplete != null)
		{
			loadComplete.onComplete(result, versionName, VersionDescription);
		}
	}

}
