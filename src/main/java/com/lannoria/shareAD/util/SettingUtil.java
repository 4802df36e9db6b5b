/*
 * Stores and reads app settings in SharedPreferences named by the PACKAGE_NAME string resource,
 * and decides whether ads are shown. isShowAd matches the app's UMENG_CHANNEL meta-data against
 * the stored "Offerable" string, while showADFirstDate compares days since the stored first date
 * with a resource threshold. A ServiceSet is kept as Base64 text of its Java serialization, and
 * getTaobaoKeyWord reads keywords from it or falls back to built-in ones. Every setter writes
 * synchronously with commit.
 */
package com.lannoria.shareAD.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lannoria.shareAD.model.ServiceSet;
import com.lannoria.shareAD.util.secret.Base64ForSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Random;

public class SettingUtil {

	
	/**
	 * "Offerable" holds entries like "chan!1&other!0"; the first entry whose channel equals this
	 * app's UMENG_CHANNEL decides, "1" showing ads and anything else hiding them. With no matching
	 * entry, no channel meta-data or a missing package, the result is false.
	 */
	public static boolean isShowAd(Context context) {
		boolean isShow = false;
		String offer = getOfferable(context);
		if (offer == null || offer.equals(""))
			return false;
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String pid = null;
			Bundle b = appInfo.metaData;
			if (b != null)
				pid = b.getString("UMENG_CHANNEL");
			if (pid == null)
				return isShow;
			String[] str = offer.split("&");
			if (str == null || str.length <= 0)
				return isShow;
			for (String s : str) {
				String[] market = s.split("!");
				// Entries without exactly one "!" separator, such as "a!b!c" or "a!", are skipped.
				if (market != null && market.length == 2 && market[0].equals(pid)) {
					if (market[1].equals("1")) {
						isShow = true;
					} else {
						isShow = false;
					}
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isShow;
		}

	public static String getPhoneNumber(Context activity) {
		String phonenumber = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getString("phoneNumber", "");
		return phonenumber;
	}
	
	public static void setPhoneNumber(Context activity, String phonenumber) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putString("phoneNumber", phonenumber).commit();
	}
	
	public static String getPhonePass(Context activity) {
		String phonenumber = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getString("getPhonePass", "");
		return phonenumber;
	}
	
	public static void setPhonePass(Context activity, String phonenumber) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putString("getPhonePass", phonenumber).commit();
	}
	
	
	/**
	 * Writes only while no first date is stored, so the first value recorded is kept for good.
	 */
	public static void setFirstDate(Context activity, String r) {
		if (getFirstDate(activity).equals("")) {
			SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
			sp.edit().putString("FirstDate", r).commit();
		}
	}
	public static String getFirstDate(Context activity) {
		String r = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getString("FirstDate", "");
		return r;
	}
	
	
	public static void setLastDate(Context activity, String r) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putString("LastDate", r).commit();
	}
	public static String getLastDate(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		// When never set, the current date from DateUtil is returned.
		String r = sp.getString("LastDate", DateUtil.getCurrentDate());
		return r;
	}
	
	
	public static String getOfferable(Context activity) {
		String phonenumber = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getString("Offerable", "");
		return phonenumber;
	}

	public static void setOfferable(Context activity, String phonenumber) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putString("Offerable", phonenumber).commit();
	}
	
	/**
	 * If the isFirstDateShow resource is true, ads show at once; otherwise they show only once a
	 * first date is stored and the DateUtil.getMargin result reaches showDate, e.g. with showDate
	 * 3 a margin of 2 gives false and 3 gives true.
	 */
	public static boolean showADFirstDate(Context context){
		boolean re = false;
		boolean isData = ResourceAccessor.getIsFirstDateShow(context);
		if (!isData) {
			if (!getFirstDate(context).equals("")) {
				int date = DateUtil.getMargin(DateUtil.getCurrentDate(),getFirstDate(context));
				if (date >= ResourceAccessor.getShowDate(context)) {
					re = true;
				} else {
					re = false;
				}
			} 
		} else {
			re = true;
		}
		return re;
		
	}
	
	public static void setCHANGEINDEX(Context activity, int CHANGE_INDEX) {
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putInt("CHANGE_INDEX", CHANGE_INDEX).commit();
	}

	public static int getCHANGEINDEX(Context activity) {
		// -1 is returned when no index has been stored.
		return activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getInt("CHANGE_INDEX", -1);
	}
	

	/**
	 * Reverses setServiceSet: Base64-decodes with flag 2, then deserializes. A missing or empty
	 * stored value, or any read failure, yields null.
	 */
	public static ServiceSet getServiceSet(Context activity) {
		ServiceSet ss = null;
		String base64Str = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE).getString("SERVICE_SET","");
		if (base64Str != null && !base64Str.equals("")){
			byte[] base64Bytes = Base64ForSerializable.decode(base64Str.getBytes(), 2);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				ss = (ServiceSet)ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			ss =null;
		}
		
	
		return ss;
	}
	
	public static void setServiceSet(Context activity,ServiceSet info) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(info);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Flag 2 matches the one used when decoding in getServiceSet.
		String userInfoBase64 = new String(Base64ForSerializable.encode(baos.toByteArray(), 2));
		
		SharedPreferences sp = activity.getSharedPreferences(ResourceAccessor.getPackageName(activity), Context.MODE_PRIVATE);
		sp.edit().putString("SERVICE_SET", userInfoBase64).commit();
	}
	
	/**
	 * 获取淘宝搜索关键字
	 * @param activity
	 */
	public static String getTaobaoKeyWord(Activity activity,int position){
		String s = null;
		// Each check re-reads and deserializes the stored ServiceSet.
		if (getServiceSet(activity) != null
				&& getServiceSet(activity).getTaobaoKeyWord() != null
				&& !getServiceSet(activity).getTaobaoKeyWord().equals("")
				&& !getServiceSet(activity).getTaobaoKeyWord().equals("null")
				&& !getServiceSet(activity).getTaobaoKeyWord().equals("NULL")
				) {
			// Stored keywords are "&"-separated; position 0 takes the first and any other position
			// a random one, e.g. "a&b&c" with position 2 gives a, b or c with equal chance.
			String[] words = getServiceSet(activity).getTaobaoKeyWord().split("&");
			if (position == 0) {
				s = words[0];
			} else {
				Random random = new Random();
				int j = random.nextInt(words.length);
				s = words[j];
			}
		} else {
			// Without usable stored keywords, position 0 gets a fixed keyword and other positions
			// one of four built-in keywords at random.
			if (position == 0) {
				 s = "女装 韩版";
			} else {
				String[] str = new String[] {"减肥", "美白", "祛斑", "丰胸" };
				Random random = new Random();
				int j = random.nextInt(str.length);
				s = str[j];
			}
		}
		return s;
	}

	
	/**
	 * Splits the taobao key on "@"; without "@" returns {str, str}.
	 * @param str
	 */	
	public static String[] gettaobaoKey(String str){
		 String[] s = null;
		 try {
			 if(str.contains("@")){
			   // "x@y@z" gives {"x","y","z"}; split drops trailing empty parts, so "x@" gives
			   // {"x"}.
			   String[] s1 =str.split("@");
			   s =new String[s1.length];
				for (int i = 0; i < s1.length; i++) {
					s[i] = s1[i];
				}
			 }else{
				 s =new String[]{str,str};
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
			// A null str throws in contains and lands here, returning {null, null}.
			s =new String[]{str,str};
		}
		return s;
 }
	
}
