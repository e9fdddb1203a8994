/*
 * Sends an HTTP GET for upgrade metadata through HttpUtils and passes the result to a listener.
 * The listener is called only when the response body is non-empty and passes UpgradeParse's digest
 * check. A failed request or a rejected body gives no callback at all.
 */
package com.zenvabex.upgrade;

import android.text.TextUtils;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.client.HttpRequest;
import org.alemon.lib.http.exception.HttpException;

/**
 * 版本更新工具
 */
public class UpgradeHelper {

	public interface OnRequestListener {
		public void onFinish(UpgradeInfo info);
	}

	public void startUpdate(final OnRequestListener listener) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://upgrade.example/api/check",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							UpgradeParse parse = new UpgradeParse();
							// checkDataMd5 has to run before parse, because it splits the response
							// and stores the JSON body that parse reads.
							if (parse.checkDataMd5(responseInfo.result)) {
								UpgradeInfo info = parse.parse();
								if (listener != null) {
									listener.onFinish(info);
								}
							}
						}
					}
				});

	}
}
