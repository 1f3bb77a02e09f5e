package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, whose package is not served here: it holds no fetched
 * values, so every key reads as "" and callers fall back to what they saved themselves.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Ignores the key and always gives ""; real Remote Config returns the fetched or default value
     * for it.
     */
    public String getString(String key) {
        return "";
    }
}
