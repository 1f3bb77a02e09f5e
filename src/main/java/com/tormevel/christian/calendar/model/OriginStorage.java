/*
 * Carries storage locations, a support folder and a language code, filled from JSON by Gson and
 * written back to JSON by toString.
 */
package com.tormevel.christian.calendar.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OriginStorage {
    private String folderSupport;
    private String storageOrigin;
    private String storageNCVN;
    private String lang;

    public static Type getType() {
        return new TypeToken<OriginStorage>() {
        }.getType();
    }

    public String getFolderSupport() {
        return folderSupport;
    }

    /**
     * A null or empty lang falls back to "en_OT", so callers always get a non-empty code.
     */
    public String getLang() {
        return TextUtils.isEmpty(lang) ? "en_OT" : lang;
    }

    public String getStorageNCVN() {
        return storageNCVN;
    }

    public String getStorageOrigin() {
        return storageOrigin;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this, getType());
    }
}
