/*
 * Reads images stored end to end in the asset btn/pic.dat, decodes each one into a Bitmap and
 * caches it in a static map keyed by index. It also wraps bitmaps as drawables scaled by the
 * screen density. getDrawable and getNinePatchDrawable both go through loadBitmap, so each image
 * is read from the asset at most once per process and then served from the cache. The screen
 * density is looked up on first use and kept in a static field that both wrapping paths share.
 */
package com.lannoria.dorsatec.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetBitmapLoader{

    private  static int density = 0;
    /**
     * Keys are boxed indexes. A null returned by a failed decode is stored too, so a failed decode
     * is not retried. The placeholder made after an IOException is not stored.
     */
    private static Map cache = new HashMap();
    
    // 各图片在btn/pic.dat中的字节偏移, 第index张图片位于offsets[index - 1]与offsets[index]之间
    private final static int[] offsets = new int[]{
        0, 3023, 9069, 14883, 18685, 24152, 29598, 33974, 37096, 40262, 43272, 46821, 47701, 48566, 54590, 60295
    };
    
    /**
     * Valid indexes are 1 through 15. Index 0, or any index past 15, reads outside offsets and
     * throws ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
     */
    public static Bitmap loadBitmap(Context context, int index) {

        Bitmap result = null;
        if (cache.containsKey(index)) {
            return (Bitmap) cache.get(index);
        }

        InputStream input = null;
        try {
            input = context.getAssets().open("btn/pic.dat");
            // readFully goes on until every byte is there, where skip and read may stop short
            DataInputStream data = new DataInputStream(input);
            // Discards the bytes of the images before this one. For index 2 that is 3023 bytes,
            // and the next read takes 9069 - 3023 = 6046 bytes.
            data.readFully(new byte[offsets[index - 1]]);
            byte[] bytes = new byte[offsets[index] - offsets[index - 1]];
            data.readFully(bytes);
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            cache.put(index, result);
        } catch (IOException e) {
            // A short or unreadable asset yields a blank 50 by 50 placeholder, which is returned
            // but not cached, so the next call tries the asset again.
            result = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
	
	public static Drawable createDrawable(Context context, Bitmap bitmap) {
		// The density is read once per process; getNinePatchDrawable fills the same field.
		if(density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			density = dm.densityDpi;
		}
		
		// The target density is density squared over 240: 480 dpi gives 960, 240 gives 240, and
		// 160 gives 106 after truncation. A larger target density gives a larger intrinsic size
		// for the same bitmap.
		BitmapDrawable result = new BitmapDrawable(bitmap);
		// 以240dpi为基准按屏幕密度缩放
		result.setTargetDensity((int)(density * (density * 1.0F / 240)));
		
		return result;
	}
    /**
     * 返回btn/pic.dat中指定序号的图片.
     * 
     * @param context 要加载图片的上下文
     * @param index 图片的序号
     * 
     * @return 可显示的图片
     */
    
    public static Drawable getDrawable(Context context, int index) {
        return createDrawable(context, loadBitmap(context, index));
    }
	
    /**
     * 返回btn/pic.dat中指定序号的九宫格图片, 不是九宫格图片或出错时返回null.
     */
    public static NinePatchDrawable getNinePatchDrawable(Context context, int index) {
    	NinePatchDrawable result = null;
    	// Any exception gives a null result, for example when parse throws on a bad division
    	// count, or when parse returns null and reading its padding fails.
    	try {
			Bitmap bitmap = loadBitmap(context, index);
			byte[] chunk = bitmap.getNinePatchChunk();
			if(NinePatch.isNinePatchChunk(chunk)) {
				Rect padding = new Rect();
				NinePatchChunk ninePatchChunk = NinePatchChunk.parse(chunk);
				// The padding parsed from the chunk becomes the drawable's padding.
				result = new NinePatchDrawable(bitmap, chunk, ninePatchChunk.padding, null);
				
				result.getPadding(padding);
				
				if(density == 0) {
					DisplayMetrics dm = new DisplayMetrics();
					((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
					density = dm.densityDpi;
				}
				// Same scaling as createDrawable, using the shared density field.
				result.setTargetDensity((int)(density * (density * 1.0F / 240)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
    	
		return result;
	}
}
