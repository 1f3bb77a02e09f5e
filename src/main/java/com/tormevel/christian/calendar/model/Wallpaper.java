/*
 * Models one wallpaper image with public fields, fluent setters that return this, and getters
 * named after the fields. It moves between components as a Parcelable through CREATOR and
 * writeToParcel, which must read and write the same fields in the same order, and to JSON through
 * Gson. Identity in equals and hashCode rests on a hash of url cached in hash, which the url
 * setter clears so that it is recomputed on next use.
 */
package com.tormevel.christian.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Wallpaper implements Parcelable {

    /**
     * Reads in the exact order writeToParcel writes: six strings, then one byte for each flag.
     * index and hash are not in the parcel, so index comes back as 0 and hash is recomputed from
     * url.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.id = in.readString();
            wallpaper.url = in.readString();
            wallpaper.file = in.readString();
            wallpaper.name = in.readString();
            wallpaper.categories = in.readString();
            wallpaper.imgSize = in.readString();
            wallpaper.isFavorite = in.readByte() != 0;
            wallpaper.isOnline = in.readByte() != 0;

            return wallpaper;
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };

    public String id = "";
    public String name = "";
    public String url = "";
    public String file = "";
    public String categories = "";
    public String imgSize = "";

    public Integer index = 0;
    public boolean isFavorite = false;
    public boolean isOnline = true;
    /**
     * Cached url hash, where 0 means not yet computed, so a url whose hash is 0, such as the empty
     * string, is rehashed on every call.
     */
    private int hash = 0;

    /**
     * imgSize is read as width x height: "1080x1920" gives 1080 > 1920 as false, so portrait,
     * while "1920x1080" gives landscape. Equal sides, a missing part or a non-number all count as
     * portrait.
     */
    public boolean isPortrait() {
        boolean result = true;

        try {
            String[] info = imgSize.split("x");

            Integer width = Integer.parseInt(info[0]);
            Integer height = Integer.parseInt(info[1]);

            if (width > height)
                result = false;
        } catch (Exception ex) {
            result = true;
        }
        return result;
    }

    public static Type getListType() {
        return new TypeToken<List<Wallpaper>>() {
        }.getType();
    }

    public static Type getType() {
        return new TypeToken<Wallpaper>() {
        }.getType();
    }

    public static Wallpaper newWallpaperModel() {
        return new Wallpaper();
    }

    /**
     * file is not set here and stays "". url goes through its setter, which also clears the cached
     * hash.
     */
    public static Wallpaper newWallpaperModel(String id, String name, String url, String cat,
                                              String imgSize, boolean isFavorite, boolean isOnline, Integer index) {
        return newWallpaperModel().id(id).url(url).name(name).categories(cat)
                .favorite(isFavorite).isOnline(isOnline).setIndex(index).imgSize(imgSize);
    }

    public Wallpaper categories(String cat) {
        this.categories = cat;
        return this;
    }

    public String categories() {
        return this.categories;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object itemObj) {
        // Object.equals compares identity, so the same instance is equal at once.
        if (super.equals(itemObj))
            return true;

        if (itemObj == null)
            return false;

        if (itemObj instanceof Wallpaper) {
            int ownHash = hashCode();

            // With both url hashes positive, equality is decided by url hash alone, so different
            // urls that collide compare equal.
            if (ownHash > 0 && itemObj.hashCode() > 0)
                return ownHash == itemObj.hashCode();
            else {
                // Otherwise it falls back to matching either id or url, so the relation is not
                // transitive.
                String otherId = ((Wallpaper) itemObj).id();
                String id = id();

                // This branch runs when either hash is zero or negative, for example a url whose
                // String hash overflows to a negative int; the id is checked first, then the url.
                if (id.equals(otherId))
                    return true;

                String otherUrl = ((Wallpaper) itemObj).url;

                if (url.equals(otherUrl))
                    return true;
            }
        }
        return false;
    }

    public Wallpaper favorite(boolean isfavorite) {
        this.isFavorite = isfavorite;
        return this;
    }

    public boolean favorite() {
        return this.isFavorite;
    }

    public Wallpaper file(String filePath) {
        this.file = filePath;
        return this;
    }

    public String file() {
        return this.file;
    }

    public String getImgSize() {
        return imgSize;
    }

    public Integer getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        // A null url throws here; the hash is cached until the url setter resets it.
        if (hash == 0)
            hash = url().hashCode();

        return hash;
    }

    public Wallpaper id(String id) {
        this.id = id;
        return this;
    }

    public String id() {
        return this.id;
    }

    public Wallpaper imgSize(String imgSize) {
        this.imgSize = imgSize;
        return this;
    }

    public Wallpaper isOnline(boolean isOnline) {
        this.isOnline = isOnline;
        return this;
    }

    public boolean isOnline() {
        url();
        return isOnline;
    }

    public Wallpaper name(String name) {
        this.name = name;
        return this;
    }

    public String name() {
        return this.name;
    }


    public Wallpaper setIndex(Integer paperIndex) {
        this.index = paperIndex;
        return this;
    }

    @Override
    public String toString() {
        // caches the hash before serializing
        hashCode();
        // Gson writes private fields as well, so the output includes hash along with index and the
        // public fields.
        return new Gson().toJson(this, getType());
    }

    public Wallpaper url(String url) {
        this.url = url;
        this.hash = 0;
        return this;
    }

    public String url() {
        return this.url;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, matched by readByte() != 0 in CREATOR. A new
     * field has to be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(url);
        parcel.writeString(file);
        parcel.writeString(name);
        parcel.writeString(categories);
        parcel.writeString(imgSize);
        parcel.writeByte((byte) (isFavorite ? 1 : 0));
        parcel.writeByte((byte) (isOnline ? 1 : 0));
    }
}
