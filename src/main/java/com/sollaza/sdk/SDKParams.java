/*
 * Loads the ad settings once, when made, and parses each value as it is read. A missing or
 * unreadable file is logged and leaves the settings empty, so every getter then returns its
 * default.
 */
package com.sollaza.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ad settings, read from assets/sdk_params.properties.
 */
public class SDKParams extends Properties {

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open("sdk_params.properties")) {
            load(in);
        } catch (IOException e) {
            android.util.Log.e("ASCSDK", "sdk_params.properties not read", e);
        }
    }

    public String getString(String key) {
        return getProperty(key);
    }

    public float getFloat(String key) {
        String value = getProperty(key);
        // 0f when the key is missing; a blank or non-numeric value throws NumberFormatException.
        return value == null ? 0f : Float.parseFloat(value.trim());
    }

    public int getInt(String key, int defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as on.
        return Boolean.parseBoolean(getProperty(key, "false").trim());
    }
}
