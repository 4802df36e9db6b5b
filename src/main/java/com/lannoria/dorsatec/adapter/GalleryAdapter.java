/*
 * Binds a list of FoodItem entries to row views that show a title, a main image and a badge chosen
 * by the item's type. The main image is taken from the application's image cache. On a miss it is
 * read as a blob from the image database, decoded, scaled to the gallery size and added to that
 * cache for later rows. The two badges are scaled once in the constructor and shared by every row.
 */
package com.lannoria.dorsatec.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.dorsatec.CTApplication;
import com.lannoria.dorsatec.R;
import com.lannoria.dorsatec.model.FoodItem;
import com.lannoria.dorsatec.sql.ImageDBHelper;
import com.lannoria.dorsatec.util.ImageUtils;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<FoodItem> foodList = new ArrayList<FoodItem>();
	
	public GalleryAdapter(Activity context, ArrayList<FoodItem> list) {
		mContext = context;
		foodList = list;
		// Badges are built once here, so getView never decodes or scales them per row.
		yi = GalleryAdapter.scaleBitmap(context, R.drawable.yi1);
		ji = GalleryAdapter.scaleBitmap(context, R.drawable.ji1);
		
	}
	@Override
	public int getCount() { return foodList.size(); }
	@Override
	public Object getItem(int position) { return foodList.get(position);}
	@Override
	public long getItemId(int position) { return position; }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hv = null;
		
 		// Rows are inflated only when no recycled view is given; the ViewHolder kept as the tag
 		// avoids repeated findViewById calls on reuse.
 		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.food_item, null);
			hv = new ViewHolder();
			hv.title = (TextView) convertView.findViewById(R.id.food_item_title);
			hv.food_item_image = (ImageView) convertView.findViewById(R.id.food_item_image);
			hv.food_item_image2 = (ImageView) convertView.findViewById(R.id.food_item_image2);
			convertView.setTag(hv);
		} else {
			hv = (ViewHolder) convertView.getTag();
		}
		
		if (position >= 0 && position < foodList.size()) {
			FoodItem fi = foodList.get(position);
			Bitmap b = ((CTApplication)mContext.getApplicationContext()).getImageCache().get(fi.getImageTitle());
			if (b == null) {
				// If the database has no match either, b stays null.
				b = getBitmapFormDB(fi.getImageTitle());
			}
			hv.title.setText(fi.getFoodTitle());
			BitmapDrawable d = new BitmapDrawable(b);
			hv.food_item_image.setBackgroundDrawable(d);
			
			// Type 0 gets the yi badge; every other value gets ji.
			if (fi.getType() == 0) {
				hv.food_item_image2.setBackgroundDrawable(yi);
			} else {
				hv.food_item_image2.setBackgroundDrawable(ji);
			}
			
			hv.food_item_image.setScaleType(ImageView.ScaleType.FIT_XY);
			hv.food_item_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView food_item_image;
		ImageView food_item_image2;
	}
	
	/**
	 * Reads the first row whose imagename equals title, decodes the blob at column index 3, and
	 * scales it to gallery_image_width by gallery_image_height before caching it under title. Any
	 * exception yields null, and the cursor and helper are closed either way.
	 */
	private Bitmap getBitmapFormDB(String title) {
		Bitmap bitmap = null;
		int w = mContext.getResources().getInteger(R.integer.gallery_image_width);
		int h = mContext.getResources().getInteger(R.integer.gallery_image_height);
		ImageDBHelper idb = new ImageDBHelper(mContext);
		Cursor c = null;
		try {
			c = idb.select("imagename", title) ;
			if (c != null && c.moveToFirst()) {
				byte[] img = c.getBlob(3);
				Bitmap b = BitmapFactory.decodeByteArray(img, 0, img.length);
				bitmap = ImageUtils.imageScale(b, w, h);
				((CTApplication)mContext.getApplication()).addImageCache(title, bitmap);
				if (b != null) {
					b.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				if (idb != null) {
					idb.close();
				}
			} catch (Exception anye) {
				anye.printStackTrace();
			}
		}
		return bitmap;
	}
	
	
	BitmapDrawable yi;
	BitmapDrawable ji;
	
	/**
	 * Converts a drawable resource to a bitmap scaled to gallery_image_width2 by
	 * gallery_image_height2, the badge size, which is separate from the main image size.
	 */
	public static BitmapDrawable scaleBitmap(Activity context, int id) {
		int w = context.getResources().getInteger(R.integer.gallery_image_width2);
		int h = context.getResources().getInteger(R.integer.gallery_image_height2);
		
		Drawable drawable = context.getResources().getDrawable(id);
		Bitmap bitmap = ImageUtils.drawabletoBitmap(drawable);
		Bitmap b2 =  ImageUtils.imageScale(bitmap, w, h);
		return new BitmapDrawable(b2);
	}
}
