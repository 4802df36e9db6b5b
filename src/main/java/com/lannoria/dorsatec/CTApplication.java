/*
 * Holds a bitmap cache keyed by title for the whole application. Because it is a WeakHashMap, an
 * entry can vanish once nothing else refers to its key string.
 */
package com.lannoria.dorsatec;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.WeakHashMap;

public class CTApplication extends Application {

	private WeakHashMap<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public boolean haveImageCache(String title){
		return cache.containsKey(title);
	}
	
	public void addImageCache(String title,Bitmap b){
		// The first bitmap stored for a title is kept, and later ones are dropped.
		if(!cache.containsKey(title))
			cache.put(title, b);
	}
	
	public WeakHashMap<String, Bitmap> getImageCache(){
		return cache;
	}
	
	public void clearCache(){
		if(cache.size()>0){
			// Each cached bitmap is recycled before the map is cleared, so any holder of one can
			// no longer draw it.
			for(Map.Entry<String, Bitmap> entry : cache.entrySet()){
				Bitmap bm = entry.getValue();
				if(bm!=null)
					bm.recycle();
			}
			cache.clear();
		}
	}
}
