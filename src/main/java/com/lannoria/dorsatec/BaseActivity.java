/*
 * Base screen that hides the window title and wires a shared top bar. A subclass sets a layout
 * with the left_top_btn, right_top_btn and title_top_bar views, then calls initBaseView, which
 * looks them up, sets the title and hides both buttons. One listener sends clicks on either button
 * to the two abstract hooks each subclass implements.
 */
package com.lannoria.dorsatec;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public abstract class BaseActivity extends com.lannoria.shareAD.offer.BaseActivity {

	protected TextView leftBtn;
	protected TextView rightBtn;
	protected TextView center_title;


	@Override
	public void onCreate(Bundle saveBundle) {
		// The no-title feature must be requested before any content is set, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(saveBundle);
	}

	/**
	 * 初始化界面内容
	 * @param title
	 * @param left
	 * @param right
	 */
	protected void initBaseView(String title, int left, int right){
		// initTopBar must run first, because the next two calls use the fields it assigns and
		// would otherwise hit null.
		initTopBar();
		setTopTitle(title);
		setTopBtnDrawable(left, right);
	}

	protected void initTopBar(){
		leftBtn = (TextView)findViewById(R.id.left_top_btn);
		rightBtn = (TextView)findViewById(R.id.right_top_btn);
		center_title = (TextView)findViewById(R.id.title_top_bar);
		leftBtn.setOnClickListener(new myListener());
		rightBtn.setOnClickListener(new myListener());
	}
	/***
	 * 隐藏左右按钮
	 * @param leftId left button
	 * @param ringhtId right button
	 */
	protected void setTopBtnDrawable(int leftId, int ringhtId){
		// Both buttons are hidden whatever ids are passed in.
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
	}
	/**
	 * 设置标题文字
	 * @param title
	 */
	protected void setTopTitle(String title){
		center_title.setText(title);
	}

	class myListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_top_btn:
				onClickLeftTopBtn();
				break;
			case R.id.right_top_btn:
				onClickRightTopBtn();
				break;
			default:
				break;
			}
		}
	}

	protected abstract void onClickLeftTopBtn();
	protected abstract void onClickRightTopBtn();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
