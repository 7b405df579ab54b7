package com.tcs.socialsoccer.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SSGSONUtils {

    /* method to convert the object to string */
    public static String ObjectToString(Object objList)
    {
        Gson gson = new Gson();
        return gson.toJson(objList);
    }

    /**
     * Malformed JSON yields null instead of an exception; callers must cast the result to the
     * requested type.
     */
    public static Object StringToObject(String jsonString,Class<?> type)
    {
		/*
		 * GSON used for converting JSON string to Java object
		 */

        Object response = null;
        Gson gson = null;

        try
        {
            gson = new Gson();
            response = gson.fromJson(jsonString, type);
        }
        catch(JsonSyntaxException ex)
        {
            ex.printStackTrace();
            response = null;
        }

        return response;
    }

}
