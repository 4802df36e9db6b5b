/*
 * Fetches the service settings from a remote endpoint and stores them, and builds query strings of
 * device identifiers. getServiceSet sends the app's source tag and parses the JSON reply, whose
 * code must be "00". It copies each known key of every result entry into one ServiceSet, then
 * saves that set, and its offerable value on its own, through SettingUtil. The two request-string
 * builders share no state with it; getSystemReqForPass extends getSystemReq's output with one more
 * field.
 */
package com.lannoria.shareAD.http;

import android.content.Context;

import com.lannoria.shareAD.model.ServiceSet;
import com.lannoria.shareAD.util.PhoneUtil;
import com.lannoria.shareAD.util.ResourceAccessor;
import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.shareAD.util.secret.DES;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAccessor {

	/**
	 * This is passed through DES.deUrl, and the action name is appended to the result, before
	 * getServiceSet uses it as a URL.
	 */
	public static final String change_url="w6richPSLwduXa5PN32wdxa5Mhh0o295tb7ZMCGc29U=";
	
	/**
	 * Joins four key=value pairs with '&' in fixed order, e.g. imei=A&userPhone=B&imsi=C&model=D;
	 * values are appended as returned, with no URL encoding.
	 */
	public static String getSystemReq(Context context){
		StringBuffer req=new StringBuffer();
		req.append("imei="+PhoneUtil.getImei(context));
		req.append("&");
		req.append("userPhone="+SettingUtil.getPhoneNumber(context));
		req.append("&");
		req.append("imsi="+PhoneUtil.getImsi(context));
		req.append("&");
		req.append("model="+PhoneUtil.getModel());
		return req.toString();
	}

	public static String getSystemReqForPass(Context context){
		StringBuffer req=new StringBuffer();
		req.append(getSystemReq(context));
		req.append("&");
		req.append("phonePass="+SettingUtil.getPhonePass(context));
		return req.toString();
	}
	
	/**获取服务设置并保存
	 * @param context
	 */
	public static void getServiceSet(Context context){
		String url=DES.deUrl(change_url)+"AppAction";
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("appFrom",ResourceAccessor.getAppFrom(context));
		
		String rs="";
		try {
			// Any exception from the request is only printed, so rs stays empty and the check
			// below returns without touching stored settings.
			rs=HttpHelper.doRequestForString(context, url, 1, params);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(rs==null||"".equals(rs)){
			return;
		}
		// Entries of the result array are merged into this one object, so when two entries carry
		// the same key the later entry wins.
		ServiceSet ss=new ServiceSet();
		try {
			JSONObject json=new JSONObject(rs);
			// A missing or non-"00" code, or any JSON failure below, sets ss to null, which skips
			// saving; a "00" reply with no result array saves a ServiceSet whose fields are all
			// null.
			if(!json.has("code")){
				ss=null;
			}else{
				if(!json.optString("code").equals("00")){
					ss=null;
				}else{
					if(!json.has("result")){
						
					}else{
						JSONArray jsonarray=json.getJSONArray("result");
						for(int i=0;i<jsonarray.length();i++){
							JSONObject obj=jsonarray.getJSONObject(i);
							if(obj.has("commUrl1")){
								ss.setCommUrl1(obj.optString("commUrl1"));
							}
							if(obj.has("commUrl2")){
								ss.setCommUrl2(obj.optString("commUrl2"));
							}
							if(obj.has("commUrl3")){
								ss.setCommUrl3(obj.optString("commUrl3"));
							}
							if(obj.has("commUrl4")){
								ss.setCommUrl4(obj.optString("commUrl4"));
							}
							if(obj.has("commUrl5")){
								ss.setCommUrl5(obj.optString("commUrl5"));
							}
							if(obj.has("secKey")){
								ss.setSecKey(obj.optString("secKey"));
							}
							if(obj.has("updateStr")){
								ss.setUpdateStr(obj.optString("updateStr"));
							}
							if(obj.has("updateUrl")){
								ss.setUpdateUrl(obj.optString("updateUrl"));
							}
							if(obj.has("appName")){
								ss.setAppName(obj.optString("appName"));
							}
							if(obj.has("appId")){
								ss.setAppId(obj.optString("appId"));
							}
							if(obj.has("newVersion")){
								ss.setNewVersion(obj.optString("newVersion"));
							}
							if(obj.has("taobaoKeyword")){
								// getString is used here instead of optString, so a value it
								// cannot return raises JSONException, which discards the whole set
								// through the catch below.
								ss.setTaobaoKeyWord(obj.getString("taobaoKeyword"));
							}
							if(obj.has("offerable")){
								ss.setOfferable(obj.getString("offerable"));
							}
							
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ss=null;
		}
		if(ss!=null){
			// The whole object is persisted before offerable, and offerable is stored on its own
			// only when non-null.
			SettingUtil.setServiceSet(context, ss);
			//单独把offerable设置出来
			if(ss.getOfferable()!=null){
				SettingUtil.setOfferable(context, ss.getOfferable());
			}
		}
	}
	
}
