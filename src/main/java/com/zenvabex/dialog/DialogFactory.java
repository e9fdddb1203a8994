/*
 * Shows a dialog that downloads an APK in two steps when its button is pressed. First a GET to url
 * returns an MD5-prefixed descriptor, parsed by SafeParse. Its link is then downloaded into the
 * app's files directory and checked against the descriptor's MD5 before installation starts.
 * setDownloadUrl must be called before the first press, because the button does nothing while url
 * is empty. The isRunning flag, shared by the click handler and every callback, blocks a second
 * request while one is in flight, and each outcome swaps the button's listener so the next press
 * retries the failed step or reinstalls.
 */
package com.zenvabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.screendetection.ProgressBarTextView;
import com.zenvabex.screendetection.R;
import com.zenvabex.utils.ResolutionConvertUtils;
import com.zenvabex.utils.SecurityUtils;
import com.zenvabex.utils.Utils;

import java.io.File;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.HttpHandler;
import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.client.HttpRequest;
import org.alemon.lib.http.exception.HttpException;

public class DialogFactory extends Dialog {

	public TextView mTextDes1, mTextDes2;
	public ImageView mImageIcon;
	public Context mContext;
	public LayoutInflater mInflater;
	private String url;
	private String fileName;
	private String apkPath;
	public ProgressBarTextView mTextUpgrade;
	private RelativeLayout mLayoutDialog;
	private FrameLayout mProgressBarBg;
	private HttpUtils mHttp;
	/**
	 * Set for the whole request chain; it is cleared on failures and when the descriptor is
	 * unusable.
	 */
	private boolean isRunning = false;

	private HttpHandler<File> mHttpHandler;

	public DialogFactory(Context context) {
		super(context, R.style.NoBgDialog);
		setContentView(R.layout.dialog_factory);
		mHttp = new HttpUtils();
		mLayoutDialog = (RelativeLayout) findViewById(R.id.layout_dialog);
		mProgressBarBg = (FrameLayout) findViewById(R.id.progressbar_bg);
		mContext = context;
		mInflater = getLayoutInflater();
		mTextDes1 = (TextView) findViewById(R.id.text_des1);
		mTextDes2 = (TextView) findViewById(R.id.text_des2);

		mImageIcon = (ImageView) findViewById(R.id.image_icon);
		mTextUpgrade = (ProgressBarTextView) findViewById(R.id.text_upgrade);
		mTextUpgrade.setText("立即下载");
		mTextUpgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isRunning) {
					if (!TextUtils.isEmpty(url)) {
						// The path is fixed here from fileName; the retry listeners installed
						// later reuse this value rather than computing it again.
						apkPath = mContext.getFilesDir() + "/" + fileName + ".apk";
						downloadSelf();
					}
				}
			}

		});
		mProgressBarBg.setBackgroundDrawable(ResolutionConvertUtils.getMainBgViewDrawable(context));
		ResolutionConvertUtils.compatViews(mLayoutDialog);
		setCanceledOnTouchOutside(false);

	}

	/**
	 * First step: fetches the descriptor from url and hands it to downloadTvSafeFile when it
	 * parses and carries data; otherwise the flag is cleared so the button responds again.
	 */
	private void downloadSelf() {
		isRunning = true;
		mTextUpgrade.setText("开始下载");
		mHttp.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body only clears the flag; the button text stays as set above.
				if (!TextUtils.isEmpty(responseInfo.result)) {
					SafeParse safeParse = new SafeParse();
					SafeRecommInfo info = safeParse.parse(responseInfo.result);
					// SafeParse returns null both on a checksum mismatch and on a JSON error, so
					// either case resets the button here.
					if (info != null && info.data != null) {
						downloadTvSafeFile(info);
					} else {
						mTextUpgrade.setText("立即下载");
						isRunning = false;
					}
				} else {
					isRunning = false;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mTextUpgrade.requestFocus();
				mTextUpgrade.setProgress(0);
				mTextUpgrade.setText("立即下载");
				// Replaces the constructor's listener, so retries call downloadSelf directly and
				// keep the apkPath already computed.
				mTextUpgrade.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isRunning) {
							downloadSelf();
						}
					}

				});
				isRunning = false;
			}
		});
	}

	/**
	 * Second step: reuses an existing file at apkPath when its MD5 matches info.data.md5,
	 * otherwise downloads info.data.link there and verifies it the same way. On a match the button
	 * shows the install label and installation starts at once. On a mismatch or failure the button
	 * is rewired to repeat this step with the same info.
	 */
	private void downloadTvSafeFile(final SafeRecommInfo info) {
		isRunning = true;
		File file = new File(apkPath);
		if (file.exists()) {
			// Compared ignoring case, so hex digests that differ only in letter case still match.
			if (SecurityUtils.encryptMD5(file).equalsIgnoreCase(info.data.md5)) {
				mTextUpgrade.setText("立即安装");
				mTextUpgrade.setProgress(100);
				mTextUpgrade.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.installAPK(mContext, apkPath);
					}

				});
				Utils.installAPK(mContext, apkPath);
				return;
			} else {
				// A file that fails the check is deleted so the download below writes a fresh one.
				file.delete();
			}
		}
		// The handler is kept so that onBackPressed can stop this download; the descriptor fetch
		// in downloadSelf is not tracked this way.
		mHttpHandler = mHttp.download(info.data.link, apkPath, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The finished file is hashed and compared with the descriptor before it is
				// offered for install.
				String md5 = SecurityUtils.encryptMD5(responseInfo.result);
				if (!md5.equalsIgnoreCase(info.data.md5)) {
					responseInfo.result.delete();
					mTextUpgrade.setProgress(0);
					isRunning = false;
					// The bad file was just deleted, so the next press downloads again instead of
					// taking the reuse branch.
					mTextUpgrade.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!isRunning) {
								downloadTvSafeFile(info);
							}
						}

					});
				} else {
					mTextUpgrade.setProgress(100);
					mTextUpgrade.setText("立即安装");
					// After success, presses only reinstall from apkPath and ignore isRunning,
					// which stays set.
					mTextUpgrade.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.installAPK(mContext, apkPath);
						}

					});
					Utils.installAPK(mContext, apkPath);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Negative progress is clamped to zero; the rate is an integer percent worked out
				// in long, e.g. 512 of 2048 bytes gives 100*512/2048 = 25.
				if (current <= 0) {
					current = 0;
				}
				int rate = (int) (100 * current / total);
				mTextUpgrade.setText("下载中..." + rate + "%");
				mTextUpgrade.setProgress(rate);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mTextUpgrade.setProgress(0);
				isRunning = false;
				mTextUpgrade.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isRunning) {
							downloadTvSafeFile(info);
						}
					}

				});
			}

		});
	}

	/**
	 * Only the title argument is applied; an int title of zero or less is skipped as no resource.
	 */
	public DialogFactory(Context context, int title, int title2) {
		this(context);
		if (title > 0)
			setTitle(title);
	}

	public DialogFactory(Context context, CharSequence title, CharSequence title2) {
		this(context);
		setTitle(title);
	}

	public DialogFactory(Context context, int title, boolean isFocusMove) {
		this(context);
		if (title > 0)
			setTitle(title);

	}

	public DialogFactory(Context context, CharSequence title) {
		this(context);
		if (title != null)
			setTitle(title);

	}

	public void setDes1(CharSequence msg) {
		mTextDes1.setText(msg);
	}

	public void setDes2(CharSequence msg) {
		mTextDes2.setText(msg);
	}

	public void setDes1(int resId) {
		mTextDes1.setText(resId);
	}

	public void setDes2(int resId) {
		mTextDes2.setText(resId);
	}

	/**
	 * Focus moves to the button first so it is selected when the dialog appears; exceptions from
	 * showing are logged, not thrown.
	 */
	public void show() {
		try {
			if (mTextUpgrade != null)
				mTextUpgrade.requestFocus();
			super.show();
		} catch (Exception e) {
			Log.e("DialogFactory", "", e);
		}
	}

	/**
	 * Must be called before the first press; fileName becomes the base name of the saved APK.
	 */
	public void setDownloadUrl(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void onBackPressed() {
		// Besides dismissing, stops the tracked download, if one was started.
		super.onBackPressed();
		if (mHttpHandler != null)
			mHttpHandler.remove();
	}

}
