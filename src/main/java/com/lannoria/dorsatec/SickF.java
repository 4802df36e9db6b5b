/*
 * Screen showing what to eat and avoid for one disease, named by the sickName extra. On create it
 * reads the extras, clears the shared image cache when the disease differs from the last one
 * shown, and runs dataAsyncTask. In the background, getDBData decrypts the disease row's blobs
 * into advice lists and image-name lists, caches each named image and builds FoodItems. On the UI
 * thread the gallery and count labels are then filled. The two layouts open SickS with the yes or
 * the no lists plus every FoodItem.
 */
package com.lannoria.dorsatec;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.shareAD.offer.MMAlert;
import com.lannoria.shareAD.offer.WapsOffer;
import com.lannoria.shareAD.util.SettingUtil;
import com.lannoria.dorsatec.adapter.GalleryAdapter;
import com.lannoria.dorsatec.model.FoodItem;
import com.lannoria.dorsatec.model.FoodItemSet;
import com.lannoria.dorsatec.sql.AllSickDBHelper;
import com.lannoria.dorsatec.sql.ImageDBHelper;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Encrypt;
import com.lannoria.dorsatec.util.ImageUtils;
import com.lannoria.dorsatec.util.Utils;

import java.util.ArrayList;

public class SickF extends BaseActivity {
	private TextView sick_f_title;
	private TextView yi_food_num;
	private TextView yi_advise_num;
	private TextView ji_advise_num;
	private TextView ji_food_num;
	/**
	 * Running totals of FoodItems made from the yes and no image lists; getDBData only adds to
	 * them and setData shows them.
	 */
	private int yifood_num = 0;
	private int yiadvise_num = 0;
	private int jiadvise_num = 0;
	private int jifood_num = 0;
	private Gallery gallery;
	/**
	 * Filled by getYes from decrypted columns: yesList from column 3, noList from 5, yesImageList
	 * from 2, noImageList from 4. Image entry i holds the comma-separated image names for advice
	 * line i.
	 */
	private ArrayList<String> yesList = new ArrayList<String>();
	private ArrayList<String> noList = new ArrayList<String>();
	private ArrayList<String> yesImageList = new ArrayList<String>();
	private ArrayList<String> noImageList = new ArrayList<String>();
	private ViewGroup yiLayout, jiLayout;
	/**
	 * Holds FoodItems of both kinds, type 0 from the yes images and type 1 from the no images;
	 * each SickS screen gets all of them and filters by type.
	 */
	private FoodItemSet fis = new FoodItemSet();
	Encrypt en = new Encrypt(Constants.key);
	private String sickName = null;
	private ProgressDialog mProgressDialog;
	private GalleryAdapter gAdapter = null;
	LinearLayout layout;
	/**
	 * Taken from the position extra, default 0; the no-list click compares it with 50.
	 */
	private int position;
	dataAsyncTask task;

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.sick_f);
		// getBundleData must run first because initBaseView and clearCache read sickName, and
		// clearCache must finish before the task starts adding to the lists and the image cache.
		getBundleData();
		initBaseView(sickName, 0, 1);
		initView();
		clearCache();
		task = new dataAsyncTask();
		task.execute();
	}

	private void initView() {
		sick_f_title = (TextView) findViewById(R.id.sick_f_title);
		yi_food_num = (TextView) findViewById(R.id.yi_food_num);
		yi_advise_num = (TextView) findViewById(R.id.yi_advise_num);
		ji_advise_num = (TextView) findViewById(R.id.ji_advise_num);
		ji_food_num = (TextView) findViewById(R.id.ji_food_num);
		gallery = (Gallery) findViewById(R.id.sick_f_gallery);
		yiLayout = (ViewGroup) findViewById(R.id.usercenter_layout01);
		jiLayout = (ViewGroup) findViewById(R.id.usercenter_layout02);
		jiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With ads shown, the no list opens only for an activated install or a position of
				// 50 or below, so position 51 on an unactivated install gets the activation
				// dialog; with ads off it always opens.
				boolean f = false;
				if (SettingUtil.isShowAd(SickF.this)) {
					if (Utils.getActivate(SickF.this) || position <= 50) {
						f = true;
					}
				} else {
					f = true;
				}

				if (f) {
					Intent i = new Intent(SickF.this, SickS.class);
					i.putStringArrayListExtra("noList", noList);
					i.putStringArrayListExtra("noImageList", noImageList);
					i.putExtra("foodList", fis);
					// Type 1 makes SickS read the noList and noImageList extras.
					i.putExtra("type", 1);
					i.putExtra("sickName", sickName);
					startActivity(i);
				} else {
					showUpdateAlertDialog();
				}
			}
		});
		yiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SickF.this, SickS.class);
				i.putStringArrayListExtra("yesList", yesList);
				i.putStringArrayListExtra("yesImageList", yesImageList);
				i.putExtra("foodList", fis);
				i.putExtra("type", 0);
				i.putExtra("sickName", sickName);
				startActivity(i);
			}
		});
	}

	private void getBundleData() {
		sickName = getIntent().getStringExtra("sickName");
		position = getIntent().getIntExtra("position", 0);

	}

	private void setData() {
		// Advice counts are list sizes, but food counts are getDBData's totals, which leave out
		// names whose image was not found.
		yiadvise_num = yesList.size();
		jiadvise_num = noList.size();
		yi_food_num.setText(yifood_num + "中相宜食物");
		ji_food_num.setText(jifood_num + "中相克食物");
		yi_advise_num.setText(yiadvise_num + "条适宜饮食建议");
		ji_advise_num.setText(jiadvise_num + "条相克饮食提示");
		sick_f_title.setText(sickName + " 怎么吃");
	}

	private void getDBData() {
		if (sickName != null && !sickName.equals("")) {
			getYes();
			// Runs on the task's worker thread, so it fills only lists, counts and the image cache
			// and leaves views to onPostExecute.
			if (yesImageList.size() > 0) {
				for (String s : yesImageList) {
					// Each comma-separated name becomes a food item. "a,b" gives two, and a lone
					// "a" gives one.
					if (!s.equals("")) {
						String[] temp2 = s.split(",");
						for (String ss : temp2) {
							// A name whose image is neither cached nor in the image table gets no
							// FoodItem and adds nothing to the count.
							boolean f = addImageCache(ss);
							if (f) {
								FoodItem fi = new FoodItem();
								fi.setImageTitle(ss);
								fi.setFoodTitle(getImageTitle(ss));
								fi.setType(0);
								yifood_num += 1;
								fis.getFoodList().add(fi);
							}
						}

					}

				}
			}

			// Same pass for the no images, giving type 1 items counted into jifood_num.
			if (noImageList.size() > 0) {
				for (String s : noImageList) {
					if (!s.equals("")) {
						String[] temp2 = s.split(",");
						for (String ss : temp2) {
							boolean f = addImageCache(ss);
							if (f) {
								FoodItem fi = new FoodItem();
								fi.setImageTitle(ss);
								fi.setFoodTitle(getImageTitle(ss));
								fi.setType(1);
								fis.getFoodList().add(fi);
								jifood_num += 1;
							}
						}
					}
				}
			}
		}
	}

	private void setAdapter() {
		if (gAdapter == null) {
			gAdapter = new GalleryAdapter(this, fis.getFoodList());
			gallery.setAdapter(gAdapter);
		} else {
			gAdapter.notifyDataSetChanged();
		}
		// Selects the middle item, e.g. 7 items select index 3 and 0 items select index 0.
		gallery.setSelection(fis.getFoodList().size() / 2);
	}

	private void getYes() {
		AllSickDBHelper idb = new AllSickDBHelper(this);
		Cursor c = null;
		try {
			// Every row matching sickName is read, so several rows append their lists in row
			// order. An exception is printed and keeps what was read before it; the finally block
			// closes cursor and helper either way.
			c = idb.select("sickname", sickName);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						byte[] ye = c.getBlob(2);
						byte[] ne = c.getBlob(4);
						byte[] yz = c.getBlob(3);
						byte[] nz = c.getBlob(5);
						dealYesImage(en.decryptData(ye));
						dealNoImage(en.decryptData(ne));
						dealNo(en.decryptData(nz));
						dealYes(en.decryptData(yz));
					} while (c.moveToNext());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				if (idb != null) {
					idb.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void dealYesImage(String str) {
		if (str != null) {
			// A piece holding ':' is replaced by its text between the first and second ':', so
			// 'x:a,b!c' gives 'a,b' and 'c'. A string with no '!' is added whole, ':' included.
			// Interior empty pieces stay, as 'a!!b' shows, and getDBData skips them.
			if (str.contains("!")) {
				String[] s1 = str.split("!");
				for (String s : s1) {
					if (s.contains(":")) {
						s = s.split(":")[1];
					}
					yesImageList.add(s);
				}
			} else {
				yesImageList.add(str);
			}
		}
	}

	private void dealNoImage(String str) {
		if (str != null) {
			// Same parsing as dealYesImage, into noImageList.
			if (str.contains("!")) {
				String[] s1 = str.split("!");
				for (String s : s1) {
					if (s.contains(":")) {
						s = s.split(":")[1];
					}
					noImageList.add(s);
				}
			} else {
				noImageList.add(str);
			}
		}
	}

	private void dealNo(String str) {
		if (str != null) {
			// Advice text is split on '!' only, with no ':' handling; null adds nothing.
			if (str.contains("!")) {
				String[] s1 = str.split("!");
				for (String s : s1) {
					noList.add(s);
				}
			} else {
				noList.add(str);
			}
		}
	}

	private void dealYes(String str) {
		if (str != null) {
			if (str.contains("!")) {
				String[] s1 = str.split("!");
				for (String s : s1) {
					yesList.add(s);
				}
			} else {
				yesList.add(str);
			}
		}
	}

	private String getImageTitle(String title_e) {
		String title = "";
		ImageDBHelper idb = new ImageDBHelper(this);
		Cursor c = null;
		try {
			// Column 2 of each matching row is decrypted as the display title; with several
			// matches the last wins, and no match or an exception returns the empty string.
			c = idb.select("imagename", title_e);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						byte[] img = c.getBlob(2);
						title = en.decryptData(img);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				if (idb != null) {
					idb.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return title;
	}

	private boolean addImageCache(String title_e) {
		boolean f = false;
		// Returns true for a cached name, or once a matching row's image has been decoded, scaled
		// to the gallery size and cached; false when no row matches or an exception comes first.
		// Several matching rows each overwrite the same cache entry.
		if (((CTApplication) getApplication()).haveImageCache(title_e)) {
			f = true;
		} else {
			// cache not yet created
			int w = getResources().getInteger(R.integer.gallery_image_width);
			int h = getResources().getInteger(R.integer.gallery_image_height);
			ImageDBHelper idb = new ImageDBHelper(this);
			Cursor c = null;
			try {
				c = idb.select("imagename", title_e);

				if (c != null) {
					if (c.moveToFirst()) {
						do {
							// get the image(blob) from the cursor
							byte[] img = c.getBlob(3);
							Bitmap b = BitmapFactory.decodeByteArray(img, 0,
									img.length);
							Bitmap b1 = ImageUtils.imageScale(b, w, h);
							((CTApplication) getApplication()).addImageCache(
									title_e, b1);
							f = true;
							if (b != null) {
								b.recycle();
							}
						} while (c.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (c != null) {
						c.close();
					}
					if (idb != null) {
						idb.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return f;
	}

	@Override
	protected void onClickLeftTopBtn() {
		finish();
	}

	@Override
	protected void onClickRightTopBtn() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling an unfinished task means onPostExecute will not run, so no views are touched
		// after destroy.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED)) {
			task.cancel(true);
		}
	}

	// 当点击前一界面的疾病不同时则清理掉缓存数据
	private void clearCache() {
		// LAST_SICK_NAME is static, so reopening the same disease keeps the application image
		// cache and addImageCache skips the database for names already held.
		if (!sickName.equals(Constants.LAST_SICK_NAME)) {
			((CTApplication) getApplication()).clearCache();
			yesList.clear();
			noList.clear();
			yesImageList.clear();
			noImageList.clear();
		}
		Constants.LAST_SICK_NAME = sickName;
	}

	/**
	 * 激活全部内容的提示
	 */
	public void showUpdateAlertDialog() {
		try {
			MMAlert.showAlert(this, "是否激活所有的内容!", "提示", "激活",
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming opens the offer screen; the cancel listener does nothing,
							// and any exception while showing is printed.
							new WapsOffer(SickF.this)
									.launcherWapsOffer(20,
											"dorsatec_waps", "");
						}

					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class dataAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the field so onDestroy can cancel the dialog if the activity closes before
			// loading ends.
			mProgressDialog = ProgressDialog.show(SickF.this, "提示", "数据加载中...");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getDBData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Both touch views, so they run here on the UI thread once the lists and counts are
			// complete.
			setAdapter();
			setData();
		}
	}
}
