/*
 * Static entry points for setting up, receiving and stopping push messages through PAManager. Each
 * one does nothing when SettingUtil.isShowAd returns false. Setup sets a coo id, then a channel id
 * read from the app's UMENG_CHANNEL manifest metadata.
 */
package com.dorsatec.tp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.dorsatec.PAManager;

public class PushManager
{
    public static void initPush(Context context)
    {
        if(SettingUtil.isShowAd(context))
        {
            PAManager pm = PAManager.getInstance(context);
            pm.setCooId(context, "YOUR_COO_ID");
            // Default channel, kept when the package lookup fails or the metadata holds no such
            // key.
            String UMENG_CHANNEL = "guanwang";
            try
            {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
                // getString returns null for an absent key, so the default is restored.
                if(UMENG_CHANNEL == null)
                {
                    UMENG_CHANNEL = "guanwang";
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            pm.setChannelId(context, UMENG_CHANNEL);
        }
    }
    
    public static void receivePush(Context context)
    {
        if(SettingUtil.isShowAd(context))
        {
            // Passes true as receiveMessage's flag; nothing is done unless ads are enabled.
            PAManager.getInstance(context).receiveMessage(context, true);
        }
    }
    
    public static void stopPush(Context context)
    {
        if(SettingUtil.isShowAd(context))
        {
            PAManager.getInstance(context).stopMessage(context);
        }
    }
}
