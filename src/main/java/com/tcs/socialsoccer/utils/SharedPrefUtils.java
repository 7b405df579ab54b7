/*
 * Wraps one private preference store, "SSSharedPreference", held in a static field. initialize,
 * getSharedPreference or clearSharedPreference must fill that field first, because the put, get
 * and delete methods use it directly and throw NullPointerException before then. Each write
 * commits synchronously. Each getter returns a fixed default (null, 0 or false) for a missing key
 * unless the caller passes one.
 */
package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefUtils {

    private static SharedPreferences sharedPreference;

    private static final String SHARED_PREF_NAME = "SSSharedPreference";

    public static void initialize(Context applicationContext) {
        sharedPreference = applicationContext.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
    }

    /**
     * Loads the store only on first use; later calls return the cached store and ignore their
     * context.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        if (sharedPreference == null) {
            sharedPreference = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        }
        return  sharedPreference;
    }

    /**
     * Writes are skipped for a null or empty key. value must not be null, because toString is
     * called on it.
     */
    public static void putToPreference(String KEY, String value) {
        if (!TextUtils.isEmpty(KEY)) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(KEY, value.toString());
            editor.commit();
        }
    }


    /**
     * Used for a boxed Boolean argument, where a null value throws on unboxing; a literal true or
     * false picks the primitive overload instead.
     */
    public static void putToPreference(String KEY, Boolean value) {
        if (!TextUtils.isEmpty(KEY)) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean(KEY, value);
            editor.commit();
        }
    }


    public static void putToPreference(String KEY, int value) {
        if (!TextUtils.isEmpty(KEY)) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt(KEY, value);
            editor.commit();
        }
    }


    public static void putToPreference(String KEY, long value) {
        if (!TextUtils.isEmpty(KEY)) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putLong(KEY, value);
            editor.commit();
        }
    }


    public static void putToPreference(String KEY, boolean value) {
        if (!TextUtils.isEmpty(KEY)) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean(KEY, value);
            editor.commit();
        }
    }

    /**
     * SharedPreferences getters throw ClassCastException when the key holds another type, for
     * example an int read through this method.
     */
    public static String getStringFromPreference(String KEY) {
        return sharedPreference.getString(KEY, null);
    }

    public static String getStringFromPreference(String KEY, String defaultValue) {
        return sharedPreference.getString(KEY, defaultValue);
    }

    /**
     * A missing key returns 0, which looks the same as a stored 0.
     */
    public static int getIntFromPreference(String KEY) {
        return sharedPreference.getInt(KEY, 0);
    }

    public static int getIntFromPreference(String KEY,int defaultValue) {
        return sharedPreference.getInt(KEY, defaultValue);
    }

    public static long getLongFromPreference(String KEY) {
        return sharedPreference.getLong(KEY, 0);
    }
    public static long getLongFromPreference(String KEY,long defValue) {
        return sharedPreference.getLong(KEY, defValue);
    }


    public static boolean getBooleanFromPreference(String KEY) {
        return sharedPreference.getBoolean(KEY, false);
    }

    public static boolean getBooleanFromPreference(String KEY,boolean defValue) {
        return sharedPreference.getBoolean(KEY, defValue);
    }



    /**
     * Unlike the putters, this method does not check the key; removing an absent key changes
     * nothing.
     */
    public static void deleteFromPreference(String key) {
        sharedPreference.edit().remove(key).commit();
    }


    /**
     * <br/>
     * Description: Method for clearing the shared preference</br>
     * Methods Name: clearSharedPreference</br>
     *
     * @param applicationContext a context object for clearing the shared preference object
     *                           Method for clearing the saved preferences list
     * @return nothing
     */

    public static void clearSharedPreference(Context applicationContext) {
        // A null context does nothing. Otherwise the store is reloaded into the cached field,
        // which also initializes it, before every key is removed.
        if (applicationContext != null) {
            sharedPreference = applicationContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPreference != null) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.clear();
                editor.commit();
            }
        }
    }

}
