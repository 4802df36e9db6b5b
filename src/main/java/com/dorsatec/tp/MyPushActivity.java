/*
 * Activity subclass that adds no behaviour of its own and leaves creation entirely to
 * MainActivity.
 */
package com.dorsatec.tp;

import android.os.Bundle;

import com.lannoria.dorsatec.MainActivity;

public class MyPushActivity extends MainActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
