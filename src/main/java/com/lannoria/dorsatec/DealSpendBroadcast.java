package com.lannoria.dorsatec;

import android.content.Context;
import android.widget.Toast;

import com.lannoria.shareAD.offer.WapOfferBroadcast;
import com.lannoria.dorsatec.util.Utils;

public class DealSpendBroadcast extends WapOfferBroadcast {

	@Override
	public void dealBroadcastReceiver(Context context,String action, String backDate, boolean isSuccess) {
		// Only the "dorsatec_waps" action is handled, and the activation flag is set to the
		// outcome on both success and failure.
		if(action.equals("dorsatec_waps")){
			if(isSuccess){
				Utils.setActivate(context, true);
				String s = "激活成功，请确保积分足够";
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}else{
				Utils.setActivate(context, false);
				String s = "激活失败，请确保积分足够";
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}
		}
			
	}

}
