/*
 * Checks connectivity and warns the user when the device is offline. isNetworkAvailable scans
 * every network the connectivity service reports and returns true at the first connected one.
 * showNoNetDialog and showNoNetToast call it first and warn only when it returns false, while
 * showNoNetDialog2 warns without checking. Only the first dialog variant finishes the calling
 * activity when its button is pressed.
 */
package com.lannoria.dorsatec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetIOUtils {
    /**
     *  判断是否联网
     * @param activity
     * @return  true： 联网，  false：未联网
     */
    public static boolean isNetworkAvailable(Activity activity) {
            Context context = activity.getApplicationContext();
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null service or a null network array both fall through to false, so an unavailable
            // service reads as offline.
            if (connectivity != null) {
                    // 获取网络连接管理的对象
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                            for (int i = 0; i < info.length; i++) {
                                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                            return true;
                                    }
                            }
                    }
            }
            return false;
    }

    public static boolean showNoNetDialog(final Activity activity){
        boolean netState=isNetworkAvailable(activity);
        if(!netState){
            // The dialog is not cancelable, so back presses and outside taps cannot close it; the
            // only way out is the button, which finishes the activity.
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle("提示").setMessage("您的网络连接不正常！")
                    .setPositiveButton("确定",  new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            activity.finish();
                        }
                    }).show();
        }
        // The dialog is shown without blocking, so callers get the state at once and should stop
        // their own work when it is false.
        return  netState;
    }

    public static void showNoNetDialog2(final Activity activity){
        // Shows the same message without checking the network; the button has no listener, so
        // pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle("提示").setMessage("您的网络连接不正常！")
                    .setPositiveButton("确定",  null).show();
    }
    public static void showNoNetToast(final Activity activity){
        boolean netState=isNetworkAvailable(activity);
        if(!netState){
            Toast.makeText(activity , "您的网络连接不正常！", Toast.LENGTH_LONG).show();
        }
    }

}
