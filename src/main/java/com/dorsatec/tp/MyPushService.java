/*
 * Service subclass whose onCreate(Bundle) only calls the superclass's no-argument onCreate.
 */
package com.dorsatec.tp;

import android.os.Bundle;

import com.lannoria.dorsatec.MainService;

public class MyPushService extends MainService
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate();
    }

}
