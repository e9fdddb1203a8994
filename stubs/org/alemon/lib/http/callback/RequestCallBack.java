/*
 * Stand-in for the outside HTTP library, which can't be had here: a request's callbacks, each
 * called on the main thread.
 */
package org.alemon.lib.http.callback;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.exception.HttpException;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
