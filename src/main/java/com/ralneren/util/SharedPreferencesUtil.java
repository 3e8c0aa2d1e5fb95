/*
 * Wraps SharedPreferences reads and writes behind static helpers, each opening a private
 * preferences file chosen by getConfigName. Writes pick the typed put method from the value's
 * runtime class and commit synchronously. Reads return a fixed default when the key is absent.
 */
package com.ralneren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class SharedPreferencesUtil {
    private static final String defName = "apps_conf";

    /**
     * A null or empty name maps to the default file, so "" and null address the same store.
     */
    static private String getConfigName(String spname){
        return TextUtils.isEmpty(spname) ? defName : spname;
    }

    /**
     * 保存数据到SharedPreferences, -- 不支持Set对象
     * @param context 应用程序上下文环境
     * @param spname -- SharedPreferences名称, 为空时使用默认名称
     * @param key -- 需要保存的键名
     * @param value -- 需要保存的值 (key-val)
     */
    public static boolean setValue(Context context, String spname, String key, Object value){
        // result stays false for null and for unlisted types such as Double, and in those cases
        // nothing is written. Otherwise commit reports whether the write reached persistent
        // storage.
        boolean result = false;
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit  = sp.edit();
        if(value instanceof String){
            result = edit.putString(key, (String)value).commit();
        }else if(value instanceof Boolean){
            result = edit.putBoolean(key, (Boolean)value).commit();
        }else if(value instanceof Float){
            result = edit.putFloat(key, (Float)value).commit();
        }else if(value instanceof Integer){
            result = edit.putInt(key, (Integer) value).commit();
        }else if(value instanceof Long){
            result = edit.putLong(key, (Long) value).commit();
        }else if(value instanceof Set){
            // Set values are refused with an exception, not a false result.
            throw new IllegalArgumentException("Value can not be Set object!");
        }
        return result;
    }

    /**
     * 从SharedPreferences 中取出数据
     * @param context 应用程序上下文环境
     * @param spname -- SharedPreferences名称, 为空时使用默认名称
     * @param key -- 需要读取的键名
     */
    public static boolean getBoolean(Context context, String spname, String key){
        // A missing key reads as false. A key stored with another type makes SharedPreferences
        // throw ClassCastException, and the same holds for the getters below.
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static String getString(Context context, String spname, String key){
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static Float getFloat(Context context, String spname, String key){
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getFloat(key, 0f);
    }

    /**
     * Unlike the other getters, this overload takes key before spname, and it returns the caller's
     * value when the key is missing.
     */
    public static Float getFloat(Context context, String key, String spname, float value){
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getFloat(key, value);
    }

    /**
     * Int and long entries are distinct types, so a value saved as Long must be read with getLong.
     */
    public static int getInt(Context context, String spname, String key){
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static long getLong(Context context, String spname, String key){
        SharedPreferences sp = context.getSharedPreferences(getConfigName(spname), Context.MODE_PRIVATE);
        return sp.getLong(key, 0L);
    }

}
