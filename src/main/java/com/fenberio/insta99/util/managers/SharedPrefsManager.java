/*
 * Wraps Android SharedPreferences in static helpers, each of which opens the named private
 * preference file from the given context, reads or writes one typed key, and returns. The typed
 * getters throw a checked Exception when the key is absent, so callers must catch it to tell a
 * missing value from a stored one. Setters, key removal and clearing all save through an editor's
 * apply().
 */
package com.fenberio.insta99.util.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsManager {

    /** @return Returns boolean value of given key. If not found then
     * throws an Exception.*/
    public static boolean getBooleanPref(Context ctx, String prefName, String prefKey) throws Exception {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Because presence is checked first, the default passed to getBoolean is only a
        // placeholder. A key that holds a value of another type makes the getter throw
        // ClassCastException instead.
        if(!sp.contains(prefKey)) {
            throw new Exception("Key not found");
        }

        return sp.getBoolean(prefKey, false);
    }

    public static void setBooleanPref(Context ctx, String prefName, String prefKey, boolean prefValue) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, prefValue);
        // apply() returns before the disk write finishes, but a getter called right afterwards
        // still sees the new value from the in-memory copy.
        editor.apply();
    }

    /** @return Returns float value of given key. If not found then
     * throws an Exception.*/
    public static float getFloatPref(Context ctx, String prefName, String prefKey) throws Exception {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if(!sp.contains(prefKey)) {
            throw new Exception("Key not found");
        }

        return sp.getFloat(prefKey, -0.0f);
    }

    public static void setFloatPref(Context ctx, String prefName, String prefKey, float prefValue) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putFloat(prefKey, prefValue);
        editor.apply();
    }

    /** @return Returns int value of given key. If not found then
     * throws an Exception.*/
    public static int getIntPref(Context ctx, String prefName, String prefKey) throws Exception {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if(!sp.contains(prefKey)) {
            throw new Exception("Key not found");
        }

        return sp.getInt(prefKey, 0);
    }

    public static void setIntPref(Context ctx, String prefName, String prefKey, int prefValue) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(prefKey, prefValue);
        editor.apply();
    }

    /** @return Returns long value of given key. If not found then
     * throws an Exception.*/
    public static long getLongPref(Context ctx, String prefName, String prefKey) throws Exception {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if(!sp.contains(prefKey)) {
            throw new Exception("Key not found");
        }

        return sp.getLong(prefKey, 0l);
    }

    public static void setLongPref(Context ctx, String prefName, String prefKey, long prefValue) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(prefKey, prefValue);
        editor.apply();
    }

    /** @return Returns String value of given key. If not found then
     * throws an Exception.*/
    public static String getStringPref(Context ctx, String prefName, String prefKey)throws Exception {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if(!sp.contains(prefKey)) {
            throw new Exception("Key not found");
        }

        // Saving null through setStringPref makes putString drop the key, so a later read throws
        // Key not found rather than returning null.
        return sp.getString(prefKey, "");
    }

    public static void setStringPref(Context ctx, String prefName, String prefKey, String prefValue) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(prefKey, prefValue);
        editor.apply();
    }

    public static void clearSharedPref(Context ctx, String prefName) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        // Removes every key in the named file, including keys written outside this class; other
        // preference files are not touched.
        editor.clear();
        editor.apply();
    }

    public static Map<String, ?> getMapFromPref(Context ctx, String prefName) {

        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns every entry with boxed values. The map belongs to the preference store, so
        // callers should read it but not modify it.
        return sp.getAll();
    }

    public static void removeKey(Context ctx, String prefName,String prefKey) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        // Removing a key that is not present does nothing, and any getter for that key then throws
        // Key not found.
        editor.remove(prefKey);
        editor.apply();
    }
}
