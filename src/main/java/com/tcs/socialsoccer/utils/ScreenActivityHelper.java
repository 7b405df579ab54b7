/*
 * Records how long screens are shown, using two private preference stores. saveScreenActivityStart
 * keeps one pending screen name and start time in "screenActivity". saveScreenActivityEnd pairs
 * that entry with an end time, appends a record with formatted times to a JSON array stored as
 * text under "json" in "screenActivityJson", and then empties the pending store. Calls are
 * expected in start-then-end order.
 */
package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so INSTANCE is the one shared helper; the methods read their Context
 * from arguments, not from mContext.
 */
public enum ScreenActivityHelper {
    INSTANCE;

    Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Each call overwrites the pending entry, so a start with no matching end is replaced by the
     * next start.
     */
    public void saveScreenActivityStart(Context context, String screenName,
                                        long startTime) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "screenActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("screenName",
                screenName);
        editor.putLong("startTime",
                startTime);
        editor.commit();
    }

    public SharedPreferences getSavedScreenActivityPref(Context context,
                                                        String screenName, String startTime) {
        return context.getSharedPreferences(
                "screenActivity", Context.MODE_PRIVATE);
    }

    /**
     * Example: start 1000 and end 5000 give a record with both times, provided DateUtils returns
     * non-null text for each. With end 500 after start 1000, or with no stored start (startTime
     * stays 0), a time is left out and the record is dropped.
     */
    public void saveScreenActivityEnd(Context context, long endTime) {
        String screenName = null;
        long startTime = 0;

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "screenActivity", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("screenName")) {
            screenName = sharedpreferences.getString("screenName", null);
        }
        if (sharedpreferences.contains("startTime")) {
            startTime = sharedpreferences.getLong("startTime", 0);
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject screenActivityJson = new JSONObject();

        try {
            screenActivityJson.put("screenName", screenName);
            if (startTime > 0) {
                String sTime = DateUtils.getDateFromMillisecond(startTime);
                if (sTime != null) {
                    screenActivityJson.put("startTime", sTime);
                }
            }
            if (endTime > 0 && endTime > startTime) {
                String eTime = DateUtils.getDateFromMillisecond(endTime);
                if (eTime != null) {
                    screenActivityJson.put("endTime", eTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (screenActivityJson.has("startTime")
                && screenActivityJson.has("endTime")) {
            String savedJson = getSavedScreenActivityJson(context);
            // The saved text is parsed and extended; if it is not a valid JSON array, the
            // exception is printed and this record is lost.
            if (savedJson != null) {
                try {
                    JSONArray savedJsonArray = new JSONArray(savedJson);
                    savedJsonArray.put(screenActivityJson);
                    saveScreenActivityJson(context, savedJsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With nothing saved yet, a one-element array starts the list.
                jsonArray.put(screenActivityJson);
                saveScreenActivityJson(context, jsonArray.toString());
            }
        }

        // The pending store is cleared whether or not a record was saved, so a second end call
        // without a new start finds no name or time.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Replaces the whole stored text, so callers pass the full array.
     */
    public void saveScreenActivityJson(Context context, String jsonString) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "screenActivityJson", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(
                "json",
                jsonString);
        editor.commit();
    }

    public String getSavedScreenActivityJson(Context context) {
        String json = null;
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "screenActivityJson", Context.MODE_PRIVATE);
        if (sharedpreferences
                .contains("json")) {
            json = sharedpreferences
                    .getString(
                            "json",
                            null);
        }
        return json;
    }

}
