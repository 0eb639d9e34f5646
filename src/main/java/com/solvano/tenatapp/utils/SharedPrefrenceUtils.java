/*
 * Stores and reads string and boolean values, plus Base64-encoded serialized objects, in one
 * private preferences file. Writes use apply, which returns before the data reaches disk. Reads in
 * the same process still see the new value at once.
 */
package com.solvano.tenatapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solvano.tenatapp.TenantApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * SharedPreferences工具类。与登录token同存于TenantApplication.app_storage_key（data_tenant）文件中。
 */
public class SharedPrefrenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TenantApplication.app_storage_key, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，Boolean按布尔值存入，其它按字符串存入
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any non-Boolean value goes in as text, so 5 is stored as "5" and null as "null".
            // Read such values back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型（Boolean或字符串）取出
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // The default decides the type: anything other than a Boolean must be a String or null, or
        // the cast fails. A key stored with the other type makes SharedPreferences throw
        // ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回空字符串
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * 读取以Base64保存的序列化对象，没有保存过时返回null
     */
    public static Object getObject(Context context, String key) {
        String value = getPreferences(context).getString(key, "");
        if (value.isEmpty()) {
            return null;
        }
        // Expects Base64 text (DEFAULT flags) of Java serialization output. Malformed Base64
        // throws IllegalArgumentException, which this catch does not cover.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
