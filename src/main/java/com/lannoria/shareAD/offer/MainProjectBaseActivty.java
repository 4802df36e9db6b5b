/*
 * Helper an activity creates to fetch server settings in the background and to prompt for app
 * updates. Its constructor can run setup that stores a first-use date. getSystemSetTask and
 * getSystemSetTaskWithDialog each launch an AsyncTask that checks the network, calls
 * ShareAccessor.getServiceSet off the main thread, and sets isFinishTask back to true when done.
 * The second also shows a cancelable progress dialog and then the update prompt. showUpdateDialog
 * compares the installed versionCode with the stored ServiceSet's newVersion, and the static
 * isFirstLaunch flag is shared across instances in the process.
 */
package com.lannoria.shareAD.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.lannoria.shareAD.R;
import com.lannoria.shareAD.http.ShareAccessor;
import com.lannoria.shareAD.model.ServiceSet;
import com.lannoria.shareAD.sns.UmengUtils;
import com.lannoria.shareAD.util.DateUtil;
import com.lannoria.dorsatec.util.NetIOUtils;
import com.lannoria.shareAD.util.SettingUtil;

public class MainProjectBaseActivty {

	private getSystemSetTask ssTask;
	private getSystemSetTaskWithDialog ssTask2;
	/**
	 * False while a fetch started by this object is running, true otherwise.
	 */
	public boolean isFinishTask=true;
	
	public static boolean isFirstLaunch=true;
	
	private Activity activity;
	
	public MainProjectBaseActivty(){
	}
	
	/**
	 * With isInit true, calls the UmengUtils setup methods and passes DateUtil's current date to
	 * SettingUtil.setFirstDate.
	 */
	public MainProjectBaseActivty(Activity activity,boolean isInit){
		this.activity=activity;
		if(isInit){
			UmengUtils.onError(activity);
			UmengUtils.setSessionContinueMillis();
			SettingUtil.setFirstDate(activity, DateUtil.getCurrentDate());
		}
	}
	
	public MainProjectBaseActivty(Activity activity){
		this(activity,true);
	}
	
	public void getSystemSetTask(){
		// Each call makes a new task, since an AsyncTask instance can run only once; the field
		// keeps the latest one.
		ssTask=new getSystemSetTask();
		ssTask.execute();
		// execute runs onPreExecute synchronously, while onPostExecute is posted later, so
		// clearing the flag here still comes before its reset to true.
		isFinishTask=false;
	}
	
	public void getSystemSetTaskWithDialog(){
		ssTask2=new getSystemSetTaskWithDialog();
		ssTask2.execute();
		isFinishTask=false;
	}
	
	public static void showUpdateDialogWhenLaunch(final Activity activity){
		// Only the first call in the process shows the prompt, and it omits the up-to-date notice.
		if(isFirstLaunch){
			MainProjectBaseActivty.showUpdateDialog(activity,false);
			isFirstLaunch=false;
		}
	}
	
	/**
	 * 显示版本更新对话框
	 * @param showNoUpdateDialog 是否在已为最新版本的提示弹窗
	 */
	public static void showUpdateDialog(final Activity activity,boolean showNoUpdateDialog){
		final ServiceSet ss=SettingUtil.getServiceSet(activity);
		PackageManager upgradesInfo = activity.getPackageManager();
		try {
			PackageInfo packageInfo = upgradesInfo.getPackageInfo(activity.getPackageName(), 0);
			String currentVersionCode=packageInfo.versionCode+"";
			if(currentVersionCode==null || currentVersionCode.equals("")){
				return;
			}
			if(ss==null || ss.getNewVersion()==null || ss.getNewVersion().equals("")){
				return;
			}
			// Example: installed versionCode 7 with stored newVersion "9" shows the download
			// prompt; "7" or "5" shows the up-to-date notice only when showNoUpdateDialog is true.
			// A non-numeric newVersion throws NumberFormatException, which is caught below.
			if(packageInfo.versionCode<Integer.parseInt(ss.getNewVersion())){
				new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("更新内容：\n  "+ss.getUpdateStr())
				.setCancelable(true)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					//下载
					public void onClick(DialogInterface dialog, int id) {
						String url = ss.getUpdateUrl();
						if (!url.startsWith("HTTP") && !url.startsWith("http") && !url.startsWith("Http")) 
							url = "HTTP://" + url;
						Uri uri = Uri.parse(url);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(i);
					}
				}).show();
			}else{
				if(showNoUpdateDialog){
					new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("您已经是最新版本")
					.setCancelable(true)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns null for a finishing activity; otherwise it returns a styled dialog whose cancel
	 * stops the given task, with interruption, if that task has not finished.
	 */
	public static Dialog getProgressDialog(Activity activity,final AsyncTask task){
		Dialog mProgressDialog;
		if (activity instanceof Activity && activity.isFinishing())
			mProgressDialog=null;
		else{
			mProgressDialog=new Dialog(activity,R.style.MyDialog);
			mProgressDialog.setContentView(R.layout.share_custom_progressdialog);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(task!=null){
						if(task.getStatus()!=AsyncTask.Status.FINISHED){
							task.cancel(true);
						}
					}
				}
			});
		}
		return mProgressDialog;
	}
	
	class getSystemSetTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!NetIOUtils.isNetworkAvailable(activity)){
				activity.removeDialog(DialogManager.NO_Network_DIALOG);
				activity.showDialog(DialogManager.NO_Network_DIALOG);
				// Cancelling here, before the background step starts, keeps getServiceSet from
				// running; onPostExecute is then skipped, so isFinishTask stays false.
				cancel(true);
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ShareAccessor.getServiceSet(activity);
			return null;
		}

		@Override
		protected void onPostExecute(Void re) {
			super.onPostExecute(re);
			
			isFinishTask=true;
		}
		
	}
	
	class getSystemSetTaskWithDialog extends AsyncTask<Void, Void, Void>{
		
		Dialog progress;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!NetIOUtils.isNetworkAvailable(activity)){
				activity.removeDialog(DialogManager.NO_Network_DIALOG);
				activity.showDialog(DialogManager.NO_Network_DIALOG);
				cancel(true);
			}else{
				// ssTask2 already refers to this task, because getSystemSetTaskWithDialog assigns
				// it before execute runs onPreExecute; cancelling the dialog therefore cancels
				// this fetch.
				progress=getProgressDialog(activity, ssTask2);
				if(progress!=null){
					progress.show();
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ShareAccessor.getServiceSet(activity);
			return null;
		}

		@Override
		protected void onPostExecute(Void re) {
			super.onPostExecute(re);
			
			// The finishing check skips dismissing a dialog whose window belongs to an activity
			// that is being torn down.
			if(progress!=null&&!activity.isFinishing()){
				progress.dismiss();
				progress=null;
			}
			isFinishTask=true;
			
			
			// Runs after the fresh settings are saved, with showNoUpdateDialog true, so the user
			// is also told when there is no update.
			showUpdateDialog(activity,true);
		}
		
	}
	
}
