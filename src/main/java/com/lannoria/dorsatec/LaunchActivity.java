/*
 * Shows the main list screen. The native jni library is loaded when the class loads, and onCreate
 * sets up the top bar, stores a key in Constants.key, fills the list from the offices database,
 * and may show the update dialog and an install dialog. initKey must run before setAdapter,
 * because the Encrypt instance there is built from Constants.key. Tapping an entry opens SickF
 * unless it is an office heading. The back key asks before closing every activity.
 */
package com.lannoria.dorsatec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsatec.tp.PushManager;
import com.lannoria.shareAD.offer.MainProjectBaseActivty;
import com.lannoria.shareAD.offer.WapsOffer;
import com.lannoria.shareAD.util.CommTools;
import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.dorsatec.adapter.ListAdapter;
import com.lannoria.dorsatec.sql.OfficesDBHelper;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Encrypt;
import com.lannoria.dorsatec.util.NetIOUtils;
import com.lannoria.dorsatec.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends BaseActivity {
	static {
		// Runs once when the class is loaded, before any instance exists.
		System.loadLibrary("jni");
	}
	
	private ListView lv;
	/**
	 * Holds the headings and entries in display order, and the click handler indexes it by list
	 * position.
	 */
	private List<String> list = new ArrayList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.launch);
		initBaseView("吃的健康", 0, 1);
		NetIOUtils.showNoNetToast(this);
		
		initKey();
		initView();
		try {
			setAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}


  		MainProjectBaseActivty.showUpdateDialogWhenLaunch(this);
  		if(SettingUtil.isShowAd(this)){
  			WapsOffer wo  = new WapsOffer(this);
  			wo.showInstallDialog(this);
  		}
	}
	
	public void launchActivityForResult(){
	}
	
	private void initKey() {
		// 取得解密数据用的密钥
		Utils u = new Utils();
		String s = u.getTheString();
		Constants.key = s;
	}

	private void initView() {
		lv = (ListView)findViewById(R.id.launch_explist);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position >= 0 && position <= list.size()){
				String sickname = list.get(position);
				boolean f =true;
				// 科室标题项不可点击
				for(String s : Constants.OFFICES){
					if(s.equals(sickname)){
						f = false;
						break;
					}
				}
				if(f){
					Intent i = new Intent(LaunchActivity.this,
							SickF.class);
					i.putExtra("sickName", sickname);
					i.putExtra("position", position);
					startActivity(i);
				}
			}
			}
		});
	}
	
	private void setAdapter(){
		OfficesDBHelper adb = new OfficesDBHelper(this);
		Encrypt en = new Encrypt(Constants.key);
		Cursor c = null;
		try {
			for(String title : Constants.OFFICES){
				// Each office gets a new cursor, so the one from the previous office is closed
				// first.
				if(c!=null)
				c.close();
				c = adb.select("office", title);
				if(c!=null && c.moveToFirst()){
					do 
					{
						// Column 2 holds encrypted text. If it decrypts to "A，B" with the
						// full-width comma, the list gets the office title, then "A", then "B". A
						// row without that comma adds nothing, and each matching row adds the
						// title again.
						String s = en.decryptData(c.getBlob(2));
						if(s.contains("，")){
							String[] s1 = s.split("，");
							list.add(title);
							for(String str : s1){
								list.add(str);
							}
						}
					} while(c.moveToNext());
				}
			}
		} catch (Exception e) {
			// A failure stops the loop, but the adapter below still shows whatever was added so
			// far.
			e.printStackTrace();
		} finally{
			if(c!=null)
			c.close();
			if(adb!=null)
			adb.close();
		}
		// The adapter is set after the finally block, so the cursor and database helper are closed
		// before the list is shown.
		ListAdapter la = new ListAdapter(this, list);
		lv.setAdapter(la);
	}
	
	private void showExitDialog(){
		try {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出吗？").setCancelable(true)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Confirming calls PushManager.receivePush and then closes all
							// activities through CommTools.finishAll.
							PushManager.receivePush(LaunchActivity.this);
							CommTools.finishAll();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	
	@Override
	public boolean onKeyDown(int k, KeyEvent e) {
		boolean s = true;
		// Back is consumed here and returns true without calling super. Every other key goes to
		// the superclass.
		if(k == KeyEvent.KEYCODE_BACK){
			showExitDialog();
		}else 
			s = super.onKeyDown(k, e);
			return s;
	}
	
	@Override
	protected void onClickLeftTopBtn() {

	}

	@Override
	protected void onClickRightTopBtn() {
	}
}
