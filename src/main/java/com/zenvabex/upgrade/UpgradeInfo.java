/*
 * Holds upgrade metadata that Gson fills from the JSON body in UpgradeParse, so the field names
 * must match the JSON keys. Every value is kept as a string, including size and mandatory.
 */
package com.zenvabex.upgrade;

public class UpgradeInfo {
	public String version;
	public String url;
	public String size;
	public String title;
	public String description;
	public String mandatory;
	public String md5;

	/** 版本名称和升级提示语 */
	public String version_name;
	public String prompt;

	@Override
	public String toString() {
		return "UpgradeInfo [version=" + version + ", url=" + url + ", size="
				+ size + ", title=" + title + ", description=" + description
				+ ", mandatory=" + mandatory + ", md5=" + md5
				+ ", version_name=" + version_name + ", prompt=" + prompt + "]";
	}

}
