package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK: no feedback service here, so it only logs the call.
 */
public class UMFeedbackService {

	public static void openUmengFeedbackSDK(Context context) {
		Log.i("UMFeedbackService", "openUmengFeedbackSDK " + context.getClass().getName());
	}
}
