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
    public final int findCachedKey(String url) {

        //Remove params from URL
        int paramIndex = url.indexOf("mobileid=");
        // Index 0 is not stripped, so a key that starts with "mobileid=" is hashed whole.
        if(paramIndex > 0) {
            url = url.substring(0, paramIndex);
        }

        //Remove prefix
        Integer key = url.replace(RingtoneConfig.getInstance().server,"").hashCode();//now the key is the same no matter what are the KV in URL
        //Check key exist or not?
        int index = entries.indexOfKey(key);

        // Returns the hash itself, not the SparseArray index, so callers can look it up with get.
        return  index < 0 ? -1 : key;
    }


}
