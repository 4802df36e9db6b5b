/*
 * Keeps a static list of registered activities so finishAll can close them together, and turns a
 * string into a DES-encrypted, serialized, Base64-encoded and URL-encoded token. addActivity
 * prunes finishing entries before adding, and exitApplication only calls finishAll.
 */
package com.lannoria.shareAD.util;

import android.app.Activity;
import android.content.Context;

import com.lannoria.NDKString;
import com.lannoria.shareAD.model.ServiceSet;
import com.lannoria.shareAD.util.secret.Base64;
import com.lannoria.shareAD.util.secret.DES;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CommTools {

	private static List<Activity> mainActivity = new ArrayList<Activity>();

	public static void addActivity(Activity act) { 
		// finished activities are let go, so that the list doesn't hold them for ever
		for (int i = mainActivity.size() - 1; i >= 0; i--) {
			if (mainActivity.get(i).isFinishing())
				mainActivity.remove(i);
		}
		mainActivity.add(act);
	}

	public static void finishAll() { 
		for (Activity act : mainActivity) {
			if (!act.isFinishing())
				act.finish();
		} 
	}
	
	public static void exitApplication(Context context) { 
		finishAll(); 
	}
	
	public static String encodeStringByBase64(Context context,String toEncode) {
		String encode = null;
		try {
			ServiceSet ss = SettingUtil.getServiceSet(context);
			String key = null;
			if (ss == null)
				key = "YOUR_DES_KEY";
			else
				key = ss.getSecKey();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			String desCode = DES.encryptDES(toEncode,key);
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The DES result string is written as a Java-serialized object, so the Base64 text
			// wraps serialization bytes, not the raw cipher string.
			oos.writeObject(desCode);
			encode = new String(Base64.encode(baos.toByteArray()));
			encode = URLEncoder.encode(new NDKString().changeString(encode), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure along the way yields null, so callers must check for it.
			encode = null;
		}
		return encode;
	}


}
