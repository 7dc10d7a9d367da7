package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store kept in the default SharedPreferences.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // Clears the stored user; the device IMEI that SplashActivity stored stays for the next registration.
    public void clear() {
        preferences.edit().clear().putString(AppConstants.DEVICE_IMEI, getString(AppConstants.DEVICE_IMEI)).commit();
    }
}
