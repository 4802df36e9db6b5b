/*
 * Holds one snapshot of server-supplied app settings as plain strings: name, id, latest version,
 * key, five comm URLs, update text and URL, offerable and a keyword. ShareAccessor fills it from
 * the JSON reply and hands it to SettingUtil, and MainProjectBaseActivty reads it back to decide
 * on an update prompt. It is Serializable with a fixed serialVersionUID, so its field set matters
 * for compatibility of serialized forms.
 */
package com.lannoria.shareAD.model;

import java.io.Serializable;

public class ServiceSet implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -1344894725694439896L;
	/**
	 * 程序名称
	 */
	private String appName;
	/**
	 * 程序id
	 */
	private String appId;
	/**
	 * 最新版本
	 */
	private String newVersion;
	
	/**
	 * 密钥
	 */
	private String secKey;
	
	/**
	 * Filled from the reply keys commUrl1 to commUrl5; each stays null when its key is absent from
	 * every result entry.
	 */
	private String commUrl1;
	private String commUrl2;
	private String commUrl3;
	private String commUrl4;
	private String commUrl5;
	
	/**
	 * 版本更新信息
	 */
	private String updateStr;
	/**
	 * 版本更新地址
	 */
	private String updateUrl;
	
	/**
	 * Kept as text, not as a boolean; ShareAccessor also saves it separately through
	 * SettingUtil.setOfferable.
	 */
	private String offerable;
	
	//淘宝关键字
	private String taobaoKeyword;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * showUpdateDialog parses this with Integer.parseInt to compare it with the installed
	 * versionCode, so a non-numeric value ends in that method's catch.
	 */
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getSecKey() {
		return secKey;
	}
	public void setSecKey(String secKey) {
		this.secKey = secKey;
	}
	public String getCommUrl1() {
		return commUrl1;
	}
	public void setCommUrl1(String commUrl1) {
		this.commUrl1 = commUrl1;
	}
	public String getCommUrl2() {
		return commUrl2;
	}
	public void setCommUrl2(String commUrl2) {
		this.commUrl2 = commUrl2;
	}
	public String getCommUrl3() {
		return commUrl3;
	}
	public void setCommUrl3(String commUrl3) {
		this.commUrl3 = commUrl3;
	}
	public String getCommUrl4() {
		return commUrl4;
	}
	public void setCommUrl4(String commUrl4) {
		this.commUrl4 = commUrl4;
	}
	public String getCommUrl5() {
		return commUrl5;
	}
	public void setCommUrl5(String commUrl5) {
		this.commUrl5 = commUrl5;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getUpdateStr() {
		return updateStr;
	}
	public void setUpdateStr(String updateStr) {
		this.updateStr = updateStr;
	}
	public String getOfferable() {
		return offerable;
	}
	public void setOfferable(String offerable) {
		this.offerable = offerable;
	}
	/**
	 * The accessor names use KeyWord, while the field and the JSON key use Keyword.
	 */
	public String getTaobaoKeyWord() {
		return taobaoKeyword;
	}
	public void setTaobaoKeyWord(String taobaoKeyWord) {
		this.taobaoKeyword = taobaoKeyWord;
	}
	
}
