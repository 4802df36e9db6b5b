/*
 * Loads images 1 to columns*rows into the AssetBitmapLoader cache on a background thread; the task
 * returns nothing, so that cache is its only result.
 */
package com.lannoria.dorsatec;

import android.content.Context;
import android.os.AsyncTask;

import com.lannoria.dorsatec.image.AssetBitmapLoader;

/**
 * 后台加载btn/pic.dat中的第1到columns*rows张图片, 放入AssetBitmapLoader的缓存
 */
public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private int columns;
	private int rows;

	public LoadImagesTask(TaskLauncher launcher, Context context, int columns, int rows) {
		this.context = context;
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Both bounds are inclusive: 3 columns by 5 rows loads images 1 through 15.
		for (int i = 1; i <= columns * rows; i++) {
			AssetBitmapLoader.loadBitmap(context, i);
		}
		return null;
	}
}
