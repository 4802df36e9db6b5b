package com.lannoria.shareAD.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * Stand-in for the offer wall, a billing service that cannot be had here. Its balance of points
 * starts at 0, so a spend fails (unpaid); only a test's own call to setBalance gives it points.
 * A spend answers, as the offer wall does, with the WapOfferBroadcast.BROADCAST_VIEW broadcast.
 */
public class WapsOffer {

	private static int balance = 0;

	private Activity activity;

	public WapsOffer(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: the points the offer wall holds. */
	public static void setBalance(int points) {
		balance = points;
	}

	public void showInstallDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("免费获取积分")
				.setMessage("安装推荐的应用即可获得积分")
				.setPositiveButton("确定", null)
				.show();
	}

	public void launcherWapsOffer(int points, String backActionName, String backFromDate) {
		boolean success = balance >= points;
		if (success) {
			balance -= points;
		}
		Intent intent = new Intent(WapOfferBroadcast.BROADCAST_VIEW);
		intent.setPackage(activity.getPackageName());
		intent.putExtra("backActionName", backActionName);
		intent.putExtra("backFromDate", backFromDate);
		intent.putExtra("spendSuccess", success);
		activity.sendBroadcast(intent);
	}
}
