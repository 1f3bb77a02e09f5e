package app.calendar.net;

import android.util.SparseArray;

import app.calendar.config.RingtoneConfig;

public class UrlCache {
    public static UrlCache instance;

    public final SparseArray<String> entries = new SparseArray<>();

    public static UrlCache getInstance() {
        if(instance == null) {

            instance = new UrlCache();
        }
        return instance;
    }

    // Find key
    public final int findCachedKey(String key_orig) {

        //Remove params from URL
        int paraIdx = key_orig.indexOf("mobileid=");
        // Index 0 is not stripped, so a key that starts with "mobileid=" is hashed whole.
        if(paraIdx > 0) {
            key_orig = key_orig.substring(0, paraIdx);
        }

        //Remove prefix
        Integer key = key_orig.replace(RingtoneConfig.getInstance().server,"").hashCode();//now the key is the same no matter what are the KV in URL
        //Check key exist or not?
        int cachedKey = entries.indexOfKey(key);

        // Returns the hash itself, not the SparseArray index, so callers can look it up with get.
        return  cachedKey < 0 ? -1 : key;
    }


}
