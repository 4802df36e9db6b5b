/*
 * Forwards app lifecycle, error, event and feedback calls to the Umeng analytics and feedback
 * SDKs, passing the given Context straight through, so callers reach both SDKs through one static
 * class.
 */
package com.lannoria.shareAD.sns;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

public class UmengUtils {

	public final static boolean isOnUmengAnalytics = true;

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}
	
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
	
	public static void setSessionContinueMillis(){
		// Default window is 1000*60 = 60000 ms, one minute.
		setSessionContinueMillis(1000*60);
	}
	
	public static void setSessionContinueMillis(int mill){
		MobclickAgent.setSessionContinueMillis(mill);
	}
	
	public static void onError(Context context){
		MobclickAgent.onError(context);
	}
	
	public static void onEvent(Context context,String event_id){
		MobclickAgent.onEvent(context,event_id);
	}

	public static void openFeedBack(Context context) {
		UMFeedbackService.openUmengFeedbackSDK(context);
	}
	
}
