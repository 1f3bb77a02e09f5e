/*
 * Playback event callbacks; MediaPlayerWrapper's handler calls onPrepared, onComplete and onError.
 */
package app.calendar.player;

public interface PlaybackCallback {

    void onPrepared();

    void onComplete();

    void onStopped();

    void onPaused();

    void onResumed();

    void onStarted();

    void onProgress(int state);

    void onError();
}
