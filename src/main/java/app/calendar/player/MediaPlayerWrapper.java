/*
 * Builds one ExoPlayer on the calling thread's looper, or on the main looper when that thread has
 * none, plus a data source factory with a version-based user agent. prepare resets
 * preparedDuration to -1, stops the player and detaches the event handler. It then loads the URL
 * as a progressive source with play-when-ready set and reattaches the handler. The handler uses
 * preparedDuration to turn the first READY into a prepared event and a later ENDED into
 * completion, updating the AudioPlayer's state, ringtone, progress task and callback. Errors
 * deactivate that AudioPlayer, clear its ringtone and record a count for online ringtones.
 */
package app.calendar.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import app.monitor.MonitoringHelper;
import app.support.util.AppLog;
import app.util.text.StringHelper;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Wraps SimpleExoPlayer with audio attributes and focus set at construction, and reports prepare,
 * complete and error events to an AudioPlayer.
 */
public class MediaPlayerWrapper {

    public SimpleExoPlayer player;
    public final DataSource.Factory dataSourceFactory;
    /**
     * When non-null this must be an AudioPlayer: every handler branch casts it, so any other
     * implementation throws ClassCastException.
     */
    public PlayerEventListener listener;
    public PlayerEventHandler eventHandler;
    /** prepared 시점의 총 재생 시간, prepared 전에는 -1 */
    public int preparedDuration = -1;

    /**
     * Declares no methods; the handler reaches the AudioPlayer only through the cast.
     */
    public interface PlayerEventListener { }

    /**
     * Every component takes TPApplication.instance as its context, so the application must already
     * be set up before a wrapper is built.
     */
    public MediaPlayerWrapper(PlayerEventListener listener) {
        super();
        this.listener = listener;

        // Player components: track selector, renderers factory, load control, bandwidth meter
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(TPApplication.instance);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(TPApplication.instance);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Shared bandwidth meter, created once
        BandwidthMeter bandwidthMeter;
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(TPApplication.instance);
        // Player events are delivered on the looper chosen here, so the handler's callbacks run on
        // that thread.
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(TPApplication.instance, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setLooper(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()).build();
        this.player = exoPlayer;
        // The handler is only created here. prepare is what registers it, so no events reach it
        // before the first prepare.
        this.eventHandler = new PlayerEventHandler();

        // Settings Player Audio | Focus
        AudioAttributes attributes = AudioAttributes.DEFAULT;
        // Passing true lets the player manage audio focus for these attributes, requesting it on
        // play and giving it up when done.
        exoPlayer.setAudioAttributes(attributes, true);

        // Build the user agent for the data source factory
        Context context = TPApplication.instance;
        String androidRelease = android.os.Build.VERSION.RELEASE;
        String versionName = "?";
        // If the package lookup fails, versionName stays "?" and the user agent is still built.
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }
        String userAgent = "ChristianCalendar/" + versionName + " (Linux;Android " + androidRelease + ") ExoPlayerLib/2.9.6";
        // Every media source built in prepare reads through this factory, so each request carries
        // this user agent.
        this.dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
    }

    /**
     * Only state changes and errors do work; the other overrides are empty.
     */
    public class PlayerEventHandler implements Player.EventListener {

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // STATE_READY with preparedDuration at -1 is the first ready after prepare; setting the
            // duration here blocks repeat prepared callbacks.
            if (playbackState == Player.STATE_READY && preparedDuration == -1) {
                // An unknown duration stores 1 here, which still blocks repeats and lets a later
                // ENDED count. A zero duration stores 0, and then ENDED is never reported.
                preparedDuration = getDuration();
                if(listener != null){
                    AudioPlayer audioPlayer = (AudioPlayer) listener;
                    AppLog.logDebug(">>>>>>>>>>>>> OnPrepared");
                    // Starts the progress task on the AudioPlayer's handler; the ENDED branch
                    // removes it again.
                    audioPlayer.handler.post(audioPlayer.progressTask);
                    Ringtone ringtone = audioPlayer.ringtone;
                    if (ringtone != null) {
                        ringtone.setLoading(false).setDuration(audioPlayer.playerWrapper.getDuration());
                    }
                    // State becomes PLAY before onPrepared, so the callback already sees it.
                    audioPlayer.state = AudioPlayer.State.PLAY;
                    PlaybackCallback callback = audioPlayer.callback;
                    if (callback != null) {
                        callback.onPrepared();
                    }
                }
            }
            else if (playbackState == Player.STATE_ENDED && preparedDuration > 0){
                // Requiring preparedDuration above 0 means an ENDED before the first READY of this
                // prepare reports nothing.
                if(null != listener){
                    AudioPlayer audioPlayer = (AudioPlayer) listener;
                    AppLog.logDebug(">>>>>>>>>>>>> onCompletion");
                    audioPlayer.state = AudioPlayer.State.COMPLETE;
                    PlaybackCallback callback = audioPlayer.callback;
                    if (callback != null) {
                        callback.onComplete();
                    }
                    // Progress updates stop only after onComplete has run.
                    audioPlayer.handler.removeCallbacks(audioPlayer.progressTask);
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // preparedDuration is not checked here, so errors before or after prepare are both
            // reported.
            if(null != listener) {
                AudioPlayer audioPlayer = (AudioPlayer) listener;
                // The player is marked inactive before any cleanup or callback.
                audioPlayer.setActive(false);
                Ringtone ringtone = audioPlayer.ringtone;
                if (ringtone != null) {
                    ringtone.setLoading(false).setLoadingTime(-1L);
                    MonitoringHelper monitor = MonitoringHelper.getInstance();
                    Ringtone current = audioPlayer.ringtone;
                    if (current != null && current.isOnline()) {
                        // Only online ringtones are counted. The three tags carry the ring id, the
                        // hash code and the storage host, e.g. "ringid=" followed by the id.
                        monitor.recordCount("playError", 1, StringHelper.newBuilderWith("ringid=").append(current.getId()).toString(),
                                StringHelper.newBuilderWith("hashcode=").append(current.hashCode()).toString(),
                                StringHelper.newBuilderWith("storage=").append(monitor.getStorageHost(current)).toString());
                    }
                }
                // The ringtone is cleared before onError, so the callback sees no current
                // ringtone.
                audioPlayer.ringtone = null;
                AppLog.logError(error, ">>>> Player get error");
                PlaybackCallback callback = audioPlayer.callback;
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }
    }

    /**
     * 현재 재생 위치
     */
    public int getCurrentPosition(){
        // Narrowed to int like getDuration, so positions beyond Integer.MAX_VALUE milliseconds
        // wrap.
        return (int) this.player.getCurrentPosition();
    }

    /**
     * 총 재생 시간
     */
    public int getDuration(){
        long durationMs;
        durationMs = this.player.getDuration();
        // An unknown duration (C.TIME_UNSET, Long.MIN_VALUE + 1) becomes 1 after the int cast.
        // Narrowing to int wraps values beyond about 24.8 days of milliseconds.
        return (int) durationMs;
    }

    public boolean isPlaying(){
        // True only when ready and set to play; buffering, idle or paused all report false.
        return this.player.getPlaybackState() == Player.STATE_READY && this.player.getPlayWhenReady();
    }

    public void prepare(String url){
        // Reset first, so the next READY is treated as the prepare of this new URL.
        preparedDuration = -1;
        // Stops the current media without a full reset; setMediaSource below replaces what is
        // loaded.
        this.player.stop(false);
        // Detached while the media is swapped, so state changes from the old media do not reach
        // the handler.
        this.player.removeListener(this.eventHandler);
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri uri = Uri.parse(url);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Streams the file progressively through dataSourceFactory, using the default error policy
        // and loading check interval.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri));

        // prepare media source
        this.player.setPlayWhenReady(true);
        this.player.setMediaSource(mediaSource);
        this.player.prepare();

        // set up our player event handler again
        this.player.addListener(this.eventHandler);
    }

    /**
     * Release the player
     */
    public void release(){
        // A released player cannot be used again; prepare after this call would act on a dead
        // player.
        this.player.release();
    }
}
