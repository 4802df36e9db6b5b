/*
 * Loads image files from external storage by path, decodes them into Bitmaps cached in a static
 * map keyed by path, and wraps them as drawables scaled by the screen density. getDrawable passes
 * the result of loadBitmap to createDrawable. The density is looked up on first use and kept in
 * this class's own static field, separate from the asset loader's.
 */
package com.lannoria.dorsatec.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 从SD卡加载图片转换为时为Bitmap对象，并提供根据位图生成Drawable对象的工具方法。
 *
 */
public class SdCardBitmapLoader {

	private static int density = 0;  // 只需计算一次
    /**
     * Holds decoded bitmaps by path, including a null from a failed decode. Missing files and the
     * placeholder made after an IOException are not stored, so those paths are tried again on each
     * call.
     */
    private static Map cache = new HashMap();

    /**
     * 从指定路径加载图片并缓存, 外部存储未挂载或文件不存在时返回null.
     * 
     * @param context 要加载图片的上下文
     * @param path 图片的路径
     * 
     * @return 加载的Bitmap
     */
    public static Bitmap loadBitmap(Context context,String path) {

        Bitmap result = null;
        if (cache.containsKey(path)) {
            return (Bitmap) cache.get(path);
        }
        
		// When external storage is not mounted, the method returns null and caches nothing.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {    		
    		//判断指定文件是否存在,存在则加载
	        FileInputStream fis = null;
	        try {
	        	File imagefile = new File(path);  
	        	if(!imagefile.exists()){
	        		return result ;
	        	}
	            fis = new FileInputStream(path);
	            result = BitmapFactory.decodeStream(fis);
	            
	            cache.put(path, result);
	        } catch (IOException e) {
	            result = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
	        } finally {
	            if (fis != null) {
	                try {
	                	fis.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }		        
		}        
        return result;
    }
	
	/**
	 * 根据指定的位图，生成按屏幕密度缩放的Drawable对象。
	 */
	public static Drawable createDrawable(Context context, Bitmap bitmap) {
		if(density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			density = dm.densityDpi;
		}
		
		BitmapDrawable result = new BitmapDrawable(bitmap);
		// Target density is density squared over 240, so 320 dpi gives 426.
		result.setTargetDensity((int)(density * (density * 1.0F / 240)));
		
		return result;
	}
    /**
     * 
     * @param context 要加载图片的上下文
     * @param path 图片的路径
     * 
     * @return 可显示的图片
     */
    
    public static Drawable getDrawable(Context context, String path) {
        return createDrawable(context, loadBitmap(context, path));
    }

}
