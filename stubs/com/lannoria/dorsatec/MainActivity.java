package com.lannoria.dorsatec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the push-ad SDK's screen that a push opens: it shows the text its Intent carries.
 */
public class MainActivity extends Activity {

	public static final String EXTRA_TEXT = "text";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(EXTRA_TEXT));
		setContentView(text);
	}
}
