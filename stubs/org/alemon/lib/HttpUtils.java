/*
 * Stand-in for the outside HTTP library, which can't be had here: real HTTP over
 * HttpURLConnection on a thread of its own, every callback on the main thread.
 */
package org.alemon.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.alemon.lib.http.HttpHandler;
import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.client.HttpRequest;
import org.alemon.lib.http.exception.HttpException;

public class HttpUtils {

	private interface Body<T> {
		T read(HttpURLConnection connection, Progress progress) throws IOException;
	}

	private interface Progress {
		void update(long total, long current) throws IOException;
	}

	/** Sends the request and hands the answer's text to onSuccess. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		return run(method, url, callBack, (connection, progress) -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(connection, out, progress);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		});
	}

	/** Streams the answer into target, reporting onLoading, and hands the file to onSuccess. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return run(HttpRequest.HttpMethod.GET, url, callBack, (connection, progress) -> {
			File file = new File(target);
			try (OutputStream out = new FileOutputStream(file)) {
				copy(connection, out, progress);
			}
			return file;
		});
	}

	private <T> HttpHandler<T> run(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack, Body<T> body) {
		HttpHandler<T> handler = new HttpHandler<T>();
		Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> {
			if (!handler.isCancelled()) {
				callBack.onStart();
			}
		});
		new Thread(() -> {
			Runnable end;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(method.name());
				int code = connection.getResponseCode();
				if (code / 100 != 2) {
					throw new IOException("HTTP " + code + " for " + url);
				}
				T result = body.read(connection, (total, current) -> {
					if (handler.isCancelled()) {
						throw new IOException("cancelled: " + url);
					}
					main.post(() -> callBack.onLoading(total, current, false));
				});
				end = () -> callBack.onSuccess(new ResponseInfo<T>(result));
			} catch (IOException e) {
				end = () -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
			}
			Runnable last = end;
			main.post(() -> {
				if (!handler.isCancelled()) {
					last.run();
				}
			});
		}).start();
		return handler;
	}

	private static void copy(HttpURLConnection connection, OutputStream out, Progress progress) throws IOException {
		long total = connection.getContentLengthLong();
		long current = 0;
		byte[] buffer = new byte[8192];
		try (InputStream in = connection.getInputStream()) {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				progress.update(total, current);
			}
		}
	}
}
