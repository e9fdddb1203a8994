/*
 * Serves as the Gson target for the verified download descriptor: the outer md5 is filled from the
 * response prefix, while data holds package details, the file's checksum and its download link.
 */
package com.zenvabex.dialog;

public class SafeRecommInfo {
	public String md5;
	public String errno;
	public SafeInfo data;

	public class SafeInfo {
		public String packageName;
		public String versionName;
		public String versionCode;
		public String md5;
		public String link;

		@Override
		public String toString() {
			return "SafeInfo [packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode + ", md5=" + md5 + ", link=" + link + "]";
		}

	}

	@Override
	public String toString() {
		return "SafeRecommInfo [md5=" + md5 + ", errno=" + errno + ", data=" + data + "]";
	}

}
