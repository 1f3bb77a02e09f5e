package app.calendar.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.calendar.config.RingtoneConfig;
import app.monitor.MonitoringHelper;

import com.tormevel.christian.calendar.model.Ringtone;

import java.io.File;

/**
 * The one player of the app's ringtone previews. The wrapper reports prepare, completion and
 * errors back here; the screens get them through their PlaybackCallback.
 */
public class AudioPlayer implements MediaPlayerWrapper.PlayerEventListener {

    public enum State {PLAY, PAUSE, STOP, COMPLETE}

    public static AudioPlayer instance;

    public MediaPlayerWrapper playerWrapper;
    /**
     * On the main looper, so progressTask and the callback calls it makes run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** The ringtone last given to play; the wrapper clears it on an error. */
    public Ringtone ringtone;
    /** The ringtone being played, null once stopped; the list shows it as playing. */
    public Ringtone playingRingtone;
    public PlaybackCallback callback;
    public State state = State.STOP;

    /**
     * Every 200 ms while playing: keeps the ringtone's position for monitoring and passes it to
     * the callback.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = playerWrapper.getCurrentPosition();
            if (ringtone != null) {
                ringtone.setCurrentPosition(position);
            }
            if (callback != null) {
                callback.onProgress(position);
            }
            // Reposts itself until removeCallbacks, so every path that pauses or stops playback
            // must remove it or it keeps polling the player.
            handler.postDelayed(this, 200);
        }
    };

    public AudioPlayer() {
        playerWrapper = new MediaPlayerWrapper(this);
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Plays the downloaded file when there is one, otherwise streams the ringtone's url from its
     * storage. onPrepared follows through the wrapper.
     */
    public void play(Ringtone ringtone, PlaybackCallback callback) {
        this.ringtone = ringtone;
        this.playingRingtone = ringtone;
        this.callback = callback;
        ringtone.setLoading(true);
        String url = ringtone.getFile();
        // A file path that is set but no longer on disk falls back to streaming. For example,
        // resolveUrl giving "base/" and a url of "a.mp3" streams "base/a.mp3".
        if (TextUtils.isEmpty(url) || !new File(url).exists()) {
            url = RingtoneConfig.getInstance().resolveUrl(ringtone.getUrl()) + ringtone.getUrl();
        }
        playerWrapper.prepare(url);
        // Called right after prepare, before the wrapper reports onPrepared.
        if (callback != null) {
            callback.onStarted();
        }
    }

    /**
     * The play button: pauses the ringtone that is playing, resumes it when paused, and plays any
     * other one (or the same one again once stopped or finished).
     */
    public void togglePlay(Ringtone ringtone, PlaybackCallback callback) {
        // "Same ringtone" means the same object, so an equal copy from another list plays from the
        // start.
        if (ringtone == this.ringtone && state == State.PLAY) {
            this.callback = callback;
            playerWrapper.player.setPlayWhenReady(false);
            handler.removeCallbacks(progressTask);
            state = State.PAUSE;
            if (callback != null) {
                callback.onPaused();
            }
        } else if (ringtone == this.ringtone && state == State.PAUSE) {
            this.callback = callback;
            playerWrapper.player.setPlayWhenReady(true);
            handler.post(progressTask);
            state = State.PLAY;
            if (callback != null) {
                callback.onResumed();
            }
        } else {
            play(ringtone, callback);
        }
    }

    public boolean isPlaying() {
        return playerWrapper.isPlaying();
    }

    public void stop() {
        MonitoringHelper.getInstance().recordRingtonePlay(ringtone);
        playerWrapper.player.stop();
        handler.removeCallbacks(progressTask);
        state = State.STOP;
        playingRingtone = null;
        if (callback != null) {
            callback.onStopped();
        }
    }

    /**
     * Callers pass false, to stop the preview when they leave the list.
     */
    public void setPlaying(boolean playing) {
        if (!playing) {
            stop();
        }
    }

    /**
     * Holds or resumes the output without changing the source; the progress updates follow.
     */
    public void setActive(boolean active) {
        playerWrapper.player.setPlayWhenReady(active);
        // Removed first, so a second call with true doesn't queue the task twice and double its
        // rate.
        handler.removeCallbacks(progressTask);
        if (active) {
            handler.post(progressTask);
        }
    }

    /**
     * Stops playback and forgets the callback; full also releases the player, and the next
     * getInstance() builds a new one.
     */
    public void release(boolean full) {
        // Cleared before stop, so this callback never gets onStopped.
        callback = null;
        stop();
        if (full) {
            playerWrapper.release();
            // Dropped so that getInstance never hands out a player whose wrapper is released.
            instance = null;
        }
    }
}
