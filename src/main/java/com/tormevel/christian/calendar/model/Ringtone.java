package com.tormevel.christian.calendar.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A ringtone of the catalogue or the bundled list; its file is the local mp3 once downloaded.
 * online and favorite are kept as 1 or 0, as in the ringtone table. The play state is not
 * serialized.
 */
public class Ringtone {
    private String id;
    private String name;
    private String url;
    private String file;
    /**
     * 1 means true; any other value, including the default 0, reads as false.
     */
    private int online;
    private int favorite;
    private int code;
    private int index;
    private transient boolean loading;
    private transient long loadingTime;
    private transient long loadingStart;
    private transient int currentPosition;
    private transient int duration;

    /**
     * online, favorite and code stay 0, and file stays null.
     */
    public static Ringtone newRingtone(String name, String id, String url) {
        Ringtone ringtone = new Ringtone();
        ringtone.name = name;
        ringtone.id = id;
        ringtone.url = url;
        return ringtone;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<Ringtone> type, which a Class object
     * cannot express.
     */
    public static Type getListType() {
        return new TypeToken<List<Ringtone>>() {
        }.getType();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isOnline() {
        return online == 1;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * true marks the start of a load; false ends it and keeps the time it took in loadingTime.
     */
    public Ringtone setLoading(boolean loading) {
        // Worked: a start at 1000 ms and an end at 3500 ms keep 2500 in loadingTime. A false
        // without a prior true leaves loadingTime unchanged.
        if (loading) {
            loadingStart = System.currentTimeMillis();
        } else if (this.loading) {
            loadingTime = System.currentTimeMillis() - loadingStart;
        }
        // The flag is updated last, because the else branch reads the previous value.
        this.loading = loading;
        return this;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public Ringtone setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public Ringtone setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The code stored with a downloaded ringtone: its hash code.
     */
    public void buildCode() {
        // Call this after the url is set: a later url change leaves the stored code stale, and a
        // null url stores 0.
        code = hashCode();
    }

    /**
     * The hash of the url, as for a wallpaper, so the monitoring reports the same value for the
     * same ringtone.
     */
    @Override
    public int hashCode() {
        // Two ringtones with the same url always give the same value.
        return url != null ? url.hashCode() : 0;
    }
}
