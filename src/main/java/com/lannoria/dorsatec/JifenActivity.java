/*
 * Shows the points screen. It loads the jifen layout, shows a no-network dialog when offline but
 * carries on, and fills a text view with the point count and a short note. The back button only
 * gets a listener, enabled state and an orange background. Its click handler and both top-bar
 * hooks do nothing.
 */
package com.lannoria.dorsatec;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannoria.dorsatec.util.NetIOUtils;

public class JifenActivity extends BaseActivity implements View.OnClickListener{

	private Button mback;
	private TextView tversion;
	/**
	 * Starts at 0 and is not changed in this class, so the text always shows 0.
	 */
	int pointT = 0;
	boolean update_text = false;
	String displayText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Title栏
		setContentView(R.layout.jifen);
		boolean isConnected =	NetIOUtils.isNetworkAvailable(this);
		// Being offline only adds the dialog; the rest of the screen is still built.
		if(!isConnected){
			NetIOUtils.showNoNetDialog(this);
		}
		
		mback = (Button) findViewById(R.id.jifenBtnBack);
		tversion = (TextView) findViewById(R.id.jifentext);

		// The text is built line by line: the count, then two lines of notes.
		StringBuffer sb = new StringBuffer();
		sb.append("您目前的积分为： ");
		sb.append(""+ pointT);
		sb.append("\n");
		sb.append("查看更多信息等会消耗积分\n");
		sb.append("您只需点击下面的按钮，就能免费获取积分\n");
		tversion.setText(sb.toString());
		
		mback.setOnClickListener(this);
		mback.setEnabled(true);
		mback.setBackgroundResource(R.drawable.btn_orange_selector);

	}

	@Override
	public void onConfigurationChanged(Configuration newCon) {
		super.onConfigurationChanged(newCon);
		setContentView(R.layout.jifen);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onClickLeftTopBtn() {
	}

	@Override
	protected void onClickRightTopBtn() {
	}
}
