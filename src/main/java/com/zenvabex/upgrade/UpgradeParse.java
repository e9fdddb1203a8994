/*
 * Checks a response made of a 32-character digest prefix followed by a JSON body, then turns that
 * body into an UpgradeInfo. checkDataMd5 must return true first, since only it stores the body
 * that parse reads.
 */
package com.zenvabex.upgrade;

import com.zenvabex.utils.SecurityUtils;
import com.google.gson.Gson;

public class UpgradeParse {
	protected final String TAG = "BaseParse";
	protected String md5;
	protected String data;

	/** 检查 数据合法性 */
	protected boolean checkDataMd5(String data) {
		boolean realData = false;
		if (data != null && data.length() >= 32) {
			md5 = data.substring(0, 32);
			this.data = data.substring(32);
			realData = md5.toLowerCase().equals(
					SecurityUtils.encryptMD5(this.data));
		}
		return realData;
	}

	public UpgradeInfo parse() {
		UpgradeInfo client = null;
		Gson gson = new Gson();
		client = gson.fromJson(data, UpgradeInfo.class);
		return client;
	}
}
