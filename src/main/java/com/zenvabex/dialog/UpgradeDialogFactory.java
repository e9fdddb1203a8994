/*
 * Shows an upgrade dialog that, once setData supplies an UpgradeInfo, displays its description and
 * downloads info.url into a fixed file in the app's files directory when the button is pressed. On
 * success it records the saved path, sets path permissions and starts installation. While a
 * download is running or after it finishes, further presses only reinstall, and only when the
 * button shows the install label. isRunning is shared between the click handler and the download
 * callbacks, and setData must be called before a press, or pressing does nothing.
 */
package com.zenvabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.screendetection.ProgressBarTextView;
import com.zenvabex.screendetection.R;
import com.zenvabex.upgrade.UpgradeInfo;
import com.zenvabex.utils.ResolutionConvertUtils;
import com.zenvabex.utils.Utils;

import java.io.File;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

public class UpgradeDialogFactory extends Dialog {

	public TextView mTextDes1;
	public ImageView mImageIcon;
	public Context mContext;
	public LayoutInflater mInflater;
	public ProgressBarTextView mTextUpgrade;
	private RelativeLayout mLayoutDialog;
	/**
	 * Set once a download is issued and cleared only on failure, so after success presses go to
	 * the install branch.
	 */
	private boolean isRunning = false;
	private UpgradeInfo info;
	private String apkPath;

	private FrameLayout mProgressBarBg;
	private HttpUtils mHttp;

	public UpgradeDialogFactory(Context context) {
		super(context, R.style.NoBgDialog);
		setContentView(R.layout.upgrade);
		mLayoutDialog = (RelativeLayout) findViewById(R.id.layout_upgrade);
		mProgressBarBg = (FrameLayout) findViewById(R.id.progressbar_bg);
		mHttp = new HttpUtils();
		mContext = context;
		mInflater = getLayoutInflater();
		mTextDes1 = (TextView) findViewById(R.id.txt_des);
		mTextUpgrade = (ProgressBarTextView) findViewById(R.id.text_upgrade);
		mTextUpgrade.setText("立即下载");
		mTextUpgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isRunning) {
					if (info != null) {
						// Every download targets the same file name under getFilesDir.
						mHttp.download(info.url, context.getFilesDir() + "/bigeye.apk", new RequestCallBack<File>() {

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// The path is taken from the returned file; the install branch of
								// the click handler reuses it.
								apkPath = responseInfo.result.getAbsolutePath();
								mTextUpgrade.setProgress(100);
								mTextUpgrade.setText("立即安装");
								// Path permissions are set before installing, both here and in the
								// reinstall branch below.
								Utils.setPathPermission(context, apkPath, true);
								Utils.installAPK(context, apkPath);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Failure restores the download label and clears the flag, so the
								// next press starts a new download.
								mTextUpgrade.setText("立即下载");
								isRunning = false;
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								mTextUpgrade.setText("下载中。。。");
								// Computed in long before the cast, e.g. 300 of 1200 bytes gives
								// 300*100/1200 = 25.
								mTextUpgrade.setProgress((int) (current * 100L / total));
							}

						});
						// Set right after the request is issued, so later presses take the else
						// branch.
						isRunning = true;
					}
				} else {
					// Only the success callback sets this label, so presses during a download do
					// nothing.
					if (mTextUpgrade.getText().equals("立即安装")) {
						Utils.setPathPermission(context, apkPath, true);
						Utils.installAPK(context, apkPath);
					}
				}
			}

		});

		mImageIcon = (ImageView) findViewById(R.id.image_icon);

		mProgressBarBg.setBackgroundDrawable(ResolutionConvertUtils.getMainBgViewDrawable(context));
		ResolutionConvertUtils.compatViews(mLayoutDialog);
		setCanceledOnTouchOutside(false);

	}

	public UpgradeDialogFactory(Context context, int title, int title2) {
		this(context);
		if (title > 0)
			setTitle(title);
	}

	public UpgradeDialogFactory(Context context, CharSequence title, CharSequence title2) {
		this(context);
		setTitle(title);
	}

	public UpgradeDialogFactory(Context context, int title, boolean isFocusMove) {
		this(context);
		if (title > 0)
			setTitle(title);

	}

	public UpgradeDialogFactory(Context context, CharSequence title) {
		this(context);
		if (title != null)
			setTitle(title);

	}

	public void setDes1(CharSequence msg) {
		mTextDes1.setText(msg);
	}

	public void show() {
		try {
			if (mTextUpgrade != null) {
				mTextUpgrade.requestFocus();
			}
			super.show();
		} catch (Exception e) {
			Log.e("DialogFactory", "", e);
		}
	}
	
	public void setData(UpgradeInfo info){
		this.info=info;
		if(mTextDes1!=null){
			// Escaped \n sequences in the description become real line breaks; info must not be
			// null because its description is read directly.
			String description = info.description.replace("\\n", "\n");
			mTextDes1.setText(description);
		}
	}

}
