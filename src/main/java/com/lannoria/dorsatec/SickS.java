/*
 * Detail screen for one list of a disease, chosen by the type extra: 0 reads the yes lists and 1
 * the no lists. setView inflates one card per advice line, then puts under card i the FoodItems
 * named by image entry i, three to a row. Each tile's bitmap comes from the application image
 * cache that SickF filled. Cards join the layout only after all groups are built.
 */
package com.lannoria.dorsatec;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.dorsatec.adapter.GalleryAdapter;
import com.lannoria.dorsatec.model.FoodItem;
import com.lannoria.dorsatec.model.FoodItemSet;

import java.util.ArrayList;

public class SickS extends BaseActivity {

	private TextView sick_s_title;
	/**
	 * Replaced by the sickName extra in getBundleData, which gives null when the extra is absent.
	 */
	private String sickName = "糖尿病";
	LinearLayout adlayout;
	BitmapDrawable yi;
	BitmapDrawable ji;
	/**
	 * Tile width and height from the second gallery size resources; addItemView uses w as each
	 * tile's width.
	 */
	int w;
	int h;
	private ViewGroup layout;
	private int type = 0;
	private FoodItemSet fis = new FoodItemSet();
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Advice lines joined with newlines by setView, e.g. lines 'a' and 'b' give 'a', a newline,
	 * then 'b'.
	 */
	String shareText = "";

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.sick_s);
		w = getResources().getInteger(R.integer.gallery_image_width2);
		h = getResources().getInteger(R.integer.gallery_image_height2);
		// getBundleData must come before initBaseView, which takes sickName, and before setView,
		// which reads type and the lists.
		getBundleData();
		initBaseView(sickName, 0, 1);
		initView();
		setView();
	}

	private void initView() {
		layout = (ViewGroup) findViewById(R.id.sick_s_layout);
		sick_s_title = (TextView) findViewById(R.id.sick_s_title1);
		// Loaded once and shared by every tile as the overlay, yi for type 0 and ji for any other
		// type.
		yi = GalleryAdapter.scaleBitmap(this, R.drawable.yi1);
		ji = GalleryAdapter.scaleBitmap(this, R.drawable.ji1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getBundleData() {
		sickName = getIntent().getStringExtra("sickName");
		type = getIntent().getIntExtra("type", 0);
		// fis holds items of both types; setView keeps only those matching type.
		fis = (FoodItemSet) getIntent().getSerializableExtra("foodList");
		// A type other than 0 or 1 leaves both lists empty, so setView adds no cards.
		if (type == 0) {
			list = getIntent().getStringArrayListExtra("yesList");
			imageList = getIntent().getStringArrayListExtra("yesImageList");
		} else if (type == 1) {
			list = getIntent().getStringArrayListExtra("noList");
			imageList = getIntent().getStringArrayListExtra("noImageList");
		}
	}

	private void setView() {
		if (type == 0) {
			sick_s_title.setText(sickName + " 宜吃的食物");
		}
		if (type == 1) {
			sick_s_title.setText(sickName + " 忌吃的食物");
		}
		int i = 0;
		LinearLayout[] view = null;
		// view stays null with no advice lines, which the later loops test.
		if (list.size() > 0) {
			 view = new LinearLayout[list.size()];
			for (i = 0; i < list.size(); i++) {
				view[i] = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.linear_item, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 5, 5, 5);
				view[i].setLayoutParams(params);
				TextView title = (TextView) view[i]
						.findViewById(R.id.sick_s_title);
				title.setText(list.get(i));
				if (shareText.equals("")) {
					shareText = list.get(i);
				} else {
					shareText += "\n" + list.get(i);
				}
			}
		}

		// Group i is drawn under advice line i. Each name takes the first FoodItem with the same
		// type and image title, and names absent from fis are dropped. An entry without a comma
		// names one food.
		if (imageList.size() > 0) {
			for (i = 0; i < imageList.size(); i++) {
				String s = imageList.get(i);
				ArrayList<FoodItem> foodList = new ArrayList<FoodItem>();
				if (!s.equals("")) {
					String temp[] = s.split(",");
					for (String ss : temp) {
						for (FoodItem fi : fis.getFoodList()) {
							if ((fi.getType() == type)
									&& (fi.getImageTitle().equals(ss))) {
								foodList.add(fi);
								break;
							}
						}
					}
				}
				// Image groups past the number of advice lines, or with no advice lines, are not drawn.
				if(view != null && i < view.length){
					addView(view[i], foodList);
				}
			}
		}
		// Cards join the layout only after every image group has been added to them.
		if ((view != null) && (view.length > 0)) {
			for (i = 0; i < view.length; i++) {
				layout.addView(view[i]);
			}
		}
	}

	private void addView(LinearLayout fartherlinear,
			ArrayList<FoodItem> foodList) throws ArrayIndexOutOfBoundsException {
		// Row count is the item count divided by 3, rounded up: 7 items give 3 rows, 6 give 2, and
		// 0 give none.
		int m = foodList.size() / 3;
		int k = foodList.size() % 3;
		if (k != 0) {
			m += 1;
		}
		LinearLayout[] linear = new LinearLayout[m];

		for (int i = 0; i < linear.length; i++) {
			LinearLayout lin = new LinearLayout(this);
			lin.setHorizontalGravity(Gravity.NO_GRAVITY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 3, 0, 3);
			lin.setLayoutParams(params);
			linear[i] = lin;
		}

		// three items per row
		for (int i = 0; i < foodList.size(); i++) {
			// Item i goes to row i/3, so items 0 to 2 fill row 0 and item 6 starts row 2.
			int m1 = i / 3;
			linear[m1].addView(addItemView(foodList.get(i)));
		}
		for (LinearLayout lin : linear) {
			fartherlinear.addView(lin);
		}

	}

	private View addItemView(FoodItem item) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.food_item, null);
		// Fixed width w with weight 1 lets up to three tiles share a row's spare width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);
		ImageView food_item_image = (ImageView) view
				.findViewById(R.id.food_item_image);
		ImageView food_item_image2 = (ImageView) view
				.findViewById(R.id.food_item_image2);
		TextView title = (TextView) view.findViewById(R.id.food_item_title);
		// Looked up by image title in the application cache, where SickF stored it at its own
		// gallery size; FIT_XY below stretches it to the tile.
		Bitmap b = ((CTApplication) getApplicationContext())
				.getImageCache().get(item.getImageTitle());

		title.setText(item.getFoodTitle());
		BitmapDrawable d = new BitmapDrawable(b);
		food_item_image.setBackgroundDrawable(d);
		if (item.getType() == 0) {
			food_item_image2.setBackgroundDrawable(yi);
		} else {
			food_item_image2.setBackgroundDrawable(ji);
		}
		food_item_image.setScaleType(ImageView.ScaleType.FIT_XY);
		food_item_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	@Override
	protected void onClickLeftTopBtn() {
		finish();
	}

	@Override
	protected void onClickRightTopBtn() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
