package com.wellevel.appengine.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the key/value stores of the SDK. Each subclass keeps its values in its own
 * SharedPreferences file, named by {@link #getFileName()}, so clearing one store leaves the
 * others alone.
 */
public abstract class AbstractFileUtils {

    private SharedPreferences mPreferences;

    /**
     * Opens the preferences file of this store. Must be called once before any getter or setter.
     *
     * @param context the context
     */
    protected void initPreferences(Context context) {
        mPreferences = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
    }

    /**
     * @return the name of the preferences file of this store
     */
    protected abstract String getFileName();

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void setLong(String key, Long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes one key from this store.
     *
     * @param key the key
     */
    public void clearKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Removes every key of this store. Other stores keep their values.
     */
    public void clearAll() {
        mPreferences.edit().clear().apply();
    }
}
