/*
 * Wraps the PackageManager and Intent calls used around app downloads. It looks up an installed
 * package (null when absent), launches it, starts the system installer on an APK path, and widens
 * a file's read permission so the installer can read it. getPackageInfo is the single lookup
 * behind both checkApkExist and equalsApkPackage.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class Utils {

	/** 该包是否已安装 */
	public static boolean checkApkExist(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/** 通过包名启动已安装的应用 */
	public static void openAppByPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity gives a null intent, and then nothing is started.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 调起系统安装器安装 APK */
	public static void installAPK(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 设置文件对其他应用是否可读，安装器才能从 files/ 读取下载的 APK */
	public static void setPathPermission(Context context, String path, boolean readable) {
		File file = new File(path);
		// Read access is first cleared for everyone and then set with ownerOnly = !readable. So
		// readable=true gives read access to all, and readable=false gives read access to the
		// owner only.
		file.setReadable(false, false);
		file.setReadable(true, !readable);
	}

	/** 该包已安装且版本名与给出的不同时返回 true（即有升级） */
	public static boolean equalsApkPackage(Context context, String packageName, String versionName) {
		PackageInfo info = getPackageInfo(context, packageName);
		// True only for an installed package whose version name differs from the one given. A
		// package that is not installed gives false.
		return info != null && !info.versionName.equals(versionName);
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
