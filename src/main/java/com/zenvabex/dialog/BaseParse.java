/*
 * Holds the base for parsers whose input starts with a 32-character MD5 prefix; checkDataMd5
 * splits the prefix and payload into fields and compares them before a subclass reads data.
 */
package com.zenvabex.dialog;

import com.zenvabex.utils.SecurityUtils;

abstract public class BaseParse {

	protected final String TAG = "BaseParse";
	protected String md5;
	protected String data;

	public BaseParse() {

	}

	abstract public Object parse(String result);

	/**
	 * Returns false for null or short input; a case-insensitive prefix still matches because only
	 * md5 is lower-cased before comparing.
	 */
	protected boolean checkDataMd5(String s) {
		boolean flag = false;
		if (s != null && s.length() >= 32) {
			md5 = s.substring(0, 32);
			data = s.substring(32);
			flag = md5.toLowerCase().equals(SecurityUtils.encryptMD5(data));
		}
		return flag;
	}
}
