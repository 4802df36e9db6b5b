/*
 * Broadcast receiver that hands each received context and intent, unchanged, to MainReceiver's
 * onReceive and adds nothing itself.
 */
package com.dorsatec.tp;

import android.content.Context;
import android.content.Intent;

import com.lannoria.dorsatec.MainReceiver;

public class MyPushReceiver extends MainReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
    }

}
