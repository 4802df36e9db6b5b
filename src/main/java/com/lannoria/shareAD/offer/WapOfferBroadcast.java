/*
 * Abstract receiver that acts only on the BROADCAST_VIEW action. It reads backActionName,
 * backFromDate and spendSuccess from the intent and passes them to the subclass's
 * dealBroadcastReceiver.
 */
package com.lannoria.shareAD.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WapOfferBroadcast extends BroadcastReceiver {

	public static final String BROADCAST_VIEW="com.lannoria.shareAD.spend.broadcast";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(BROADCAST_VIEW)){
			String backActionName=intent.getStringExtra("backActionName");
			String backFromDate=intent.getStringExtra("backFromDate");
			// spendSuccess defaults to false when the extra is absent, and the two string extras
			// arrive as null in that case.
			boolean spendSuccess=intent.getBooleanExtra("spendSuccess", false);
			
			dealBroadcastReceiver(context,backActionName,backFromDate,spendSuccess);
		}
	}
	
	/**
	 * @param context
	 * @param backActionName 回传的action
	 * @param backFromDate 回传的fromdate
	 * @param spendSuccess  是否成功
	 */
	public abstract void dealBroadcastReceiver(Context context,String backActionName,String backFromDate,boolean spendSuccess);

}
