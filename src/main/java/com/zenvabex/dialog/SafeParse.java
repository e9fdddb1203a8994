/*
 * Turns a response into a SafeRecommInfo with Gson, but only when its MD5 prefix matches the
 * payload; a mismatch or any exception yields null.
 */
package com.zenvabex.dialog;

import com.google.gson.Gson;

public class SafeParse extends BaseParse {

	public SafeRecommInfo parse(String result) {

		try {
			if (checkDataMd5(result)) {
				Gson gson = new Gson();
				SafeRecommInfo safeRecommInfo = gson.fromJson(data, SafeRecommInfo.class);
				// The outer md5 is taken from the prefix that checkDataMd5 stored.
				safeRecommInfo.md5 = md5;
				return safeRecommInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
