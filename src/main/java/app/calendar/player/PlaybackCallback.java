package app.calendar.player;

/**
 * Playback events passed from AudioPlayer to the UI; implementations may be absent, so callers
 * check for null.
 */
public interface PlaybackCallback {

    void onPrepared();

    void onComplete();

    void onReady();

    void onPaused();

    void onStopped();

    void onStarted();

    void onStateChanged(int state);

    void onError();
}
