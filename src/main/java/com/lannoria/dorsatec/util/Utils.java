/*
 * Gathers helpers for preferences, input checks, Java serialization of objects to and from byte
 * arrays such as database blobs, line reading from assets, and two native methods. The first and
 * activate getters and setters share one preferences file named by the app tag. setDefaultValue
 * and getDefaultValue instead open a file named after the key, so values written by one pair are
 * not seen by the other. The I/O helpers print errors and return null or partial results instead
 * of throwing.
 */
package com.lannoria.dorsatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 记录是否第一次运行
     *
     * @param activity
     * @param a
     */
    public static void setFirst(Activity activity, int a) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.DEFAULT_TAG, 0);
        // commit writes synchronously; until this has been called, getFirst returns 0.
        sharedPreferences.edit().putInt("isFirst", a).commit();
    }

    public static int getFirst(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.DEFAULT_TAG, 0);
        int i = sharedPreferences.getInt("isFirst", 0);
        return i;
    }

    public static void setActivate(Context activity, boolean a) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.DEFAULT_TAG, 0);
        sharedPreferences.edit().putBoolean("Activate", a).commit();
    }

    public static boolean getActivate(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.DEFAULT_TAG, 0);
        boolean i = sharedPreferences.getBoolean("Activate", false);
        return i;
    }

    /**
     * Maps null to an empty string and returns any other input unchanged.
     */
    public static String toNull(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    public static String toZero(String str) {
        if (str == null) {
            return "0";
        } else {
            return str;
        }
    }

    public static boolean isWord(String word) {
        if (word == null) {
            return false;
        }
        // The pattern is compiled again on every call; because of the star, an empty string
        // matches, so isWord("") is true.
        Pattern pattern = Pattern
                .compile("^(\\s|[a-zA-Z_0-9\\u4E00-\\u9FA5])*$"); // 只允许空白、字母、数字、下划线和汉字
        Matcher matcher = pattern.matcher(word);
        return matcher.matches();
    }

    public static boolean isName(String name) {
        if (name == null) {
            return false;
        }
        // Chinese and Latin forms cannot be mixed: "张三" and "Tom Lee" pass, "Tom张" fails, and
        // seven Chinese characters exceed the 1-6 limit.
        Pattern pattern = Pattern
                .compile("^([\\u4E00-\\u9FA5]{1,6}|([a-zA-Z.]|\\s){1,20})$"); // 1-6个汉字，或1-20个字母、点和空白
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean isPrice(String price) {
        if (price != null) {
            String str = "0123456789.";
            // Only characters are checked, not their layout: "1.2.3" and "" both pass, while "-5"
            // fails on the minus sign.
            for (char c : price.toCharArray()) {
                if (!str.contains(String.valueOf(c))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Implemented in native code, so the library holding it must be loaded before getTheString
     * runs, or the call throws UnsatisfiedLinkError.
     */
    public native String unimplementedString(char code[]);

    /***
     * 从Blob列反序列化出对象
     * @param cursor
     * @param index 列索引
     * @return
     */
    public static Object fromBlobToObject(Cursor cursor,int index) {
        // A null blob makes the ByteArrayInputStream constructor throw, and nothing here catches
        // that.
        byte[] menu=cursor.getBlob(index);
        ByteArrayInputStream bis = new ByteArrayInputStream(menu);
        ObjectInputStream ois = null;
        Object returnMenu = null;
        try {
            ois = new ObjectInputStream(bis);
            // On corrupt data or an unknown class, the stack trace is printed and null is
            // returned, so callers cannot tell a failure from a stored null.
            returnMenu = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return returnMenu;

    }


    /***
     * 将对象转成byte[]
     *
     * @param obj
     * @return byte[]
     */
    public static byte[] fromObjectToByte(Object obj) {
        byte[] res = null;
        ByteArrayOutputStream byteArrKOs = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteArrKOs);
            out.writeObject(obj);
            out.flush();
            // The flush pushes the object stream's buffered data into the byte array stream;
            // without it the array could be incomplete.
            res = byteArrKOs.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrKOs != null) {
                    byteArrKOs.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return res;
    }
    /**
     * 逐行读取assets中的文档，遇到空行停止
     *
     * @param readPath
     * @param cxt
     * @return
     */
    public static List<String> readTextByLine(String readPath, Context cxt) {
        BufferedReader reader = null;
        List<String> cityList = new ArrayList<String>();
        try {
            InputStream is = cxt.getAssets().open(readPath);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // Reading stops at end of file or at the first empty line, so lines after a blank line
            // are dropped; a missing asset gives an empty list.
            while(line!=null&&!"".equals(line)){
                // instance the line content
                if(line!=null)cityList.add(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cityList;
    }

    /**
     * Passes a fixed character array to the native method and expects a comma-separated list of
     * integers back. Each piece goes through the native getKey and the decimal results are joined;
     * any non-numeric piece makes Integer.valueOf throw.
     */
    public  String getTheString() {
        String keyArray=unimplementedString(new char[]{100, 102, 115, 102, 104, 100, 100,
                102, 115});
        String[] keyArr=keyArray.split(",");
        StringBuffer sb=new StringBuffer();
        for(String theKey:keyArr){
            int theKeyInt=Integer.valueOf(theKey);
            int mal=getKey(theKeyInt);
            sb.append(""+mal);
        }
        return  sb.toString();
    }

    public  native int getKey(int param);

    /**
     * 设置默认值
     * @param activity
     * @param keyValue
     * @param defValue
     */
    public static void setDefaultValue(Activity activity, String keyValue, String defValue) {
        // The preferences file is named after the key itself, so each key is stored in its own
        // file.
        SharedPreferences sharedPreferences =activity.getSharedPreferences(keyValue, 0);
        sharedPreferences.edit().putString(keyValue, defValue).commit();
    }

    /**
     * 读取
     * @param activity
     * @param keyValue
     * @param defaultValue
     * @return
     */
    public static String getDefaultValue(Activity activity, String keyValue, String defaultValue) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(keyValue, 0);
        // Returns defaultValue when setDefaultValue has not yet stored this key.
        String finalVlue = sharedPreferences.getString(keyValue, defaultValue);
        return finalVlue;
    }


}
