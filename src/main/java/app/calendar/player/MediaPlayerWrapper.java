package app.calendar.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import app.monitor.MonitoringHelper;
import app.support.util.AppLog;
import app.util.text.StringHelper;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;

import f.d.b.b.c0;
import f.d.b.b.d0;
import f.d.b.b.d_2;
import f.d.b.b.e_2;
import f.d.b.b.f0.h_2;
import f.d.b.b.f0.j_2;
import f.d.b.b.g_2;
import f.d.b.b.l0.y;
import f.d.b.b.l_2;
import f.d.b.b.o0.f_2;
import f.d.b.b.o0.k_2;
import f.d.b.b.o0.o_2;
import f.d.b.b.o0.q;
import f.d.b.b.p0.z;
import f.d.b.b.u;
import f.d.b.b.v;
import f.d.b.b.w;
import f.d.b.b.x;

import java.util.Collections;
import java.util.Objects;

/**
 * Wraps c0 with audio attributes and focus set at construction, and reports prepare, complete and
 * error events to an AudioPlayer.
 */
public class MediaPlayerWrapper {

    public c0 player;
    public final k_2.a dataSourceFactory;
    public PlayerEventListener listener;
    public PlayerEventHandler sessionListener;
    /** prepared 시점의 총 재생 시간, prepared 전에는 -1 */
    public int preparedPosition = -1;

    public interface PlayerEventListener { }

    public MediaPlayerWrapper(PlayerEventListener listener) {
        super();
        this.listener = listener;

        // Player components: track selector, renderers factory, load control, bandwidth meter
        f.d.b.b.n0.c_2 trackSelector = new f.d.b.b.n0.c_2();
        g_2 renderersFactory = new g_2(TPApplication.instance);
        e_2 loadControl = new e_2();
        // Shared bandwidth meter, created once
        f_2 bandwidthMeter;
        // Lock on the class so only one bandwidth meter is created and shared by all instances.
        synchronized (d.i.b.b.class) {
            if (d.i.b.b.k == null) {
                d.i.b.b.k = new o_2.b().a();
            }
            bandwidthMeter = d.i.b.b.k;
        }
        // Falls back to the main looper when the current thread has none, so events always have a
        // looper to run on.
        c0 exoPlayer = new c0(TPApplication.instance, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, new f.d.b.b.e0.a.a_2(), Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper() );
        this.player = exoPlayer;
        this.sessionListener = new PlayerEventHandler();

        // Settings Player Audio | Focus
        h_2 attributes = h_2.e;
        exoPlayer.o();
        // Attributes are pushed to audio renderers and listeners only when they differ from the
        // current ones.
        if (!z.a(exoPlayer.t, attributes) ) {
            exoPlayer.t = attributes;
            for (f.d.b.b.z renderer : exoPlayer.b_3) {
                // Only renderers whose d() returns 1 receive the attributes message.
                if (renderer.d() == 1) {
                    x message = exoPlayer.c.h(renderer);
                    message.d(3);
                    d.i.b.b.m(!message.h);
                    message.e = attributes;
                    message.b();
                }
            }
            for (f.d.b.b.f0.k_2 audioListener : exoPlayer.g) {
                audioListener.h(attributes);
            }
        }
        j_2 audio_focus_manager = exoPlayer.n;
        boolean playWhenReady = exoPlayer.j();
        int playbackState = exoPlayer.k();
        int focus_settings = -1;
        h_2 hena = audio_focus_manager.d;
        // Focus handling needs a context; the player is built with TPApplication.instance.
        Objects.requireNonNull(audio_focus_manager.a_4, "SimpleExoPlayer must be created with a context to handle audio focus.");
        focus:
        {
            if (!z.a(hena, attributes)) {
                audio_focus_manager.d = attributes;
                audio_focus_manager.f_4 = 1;
                d.i.b.b.h(true, "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
                // When the player is already set to play and is buffering or ready, focus is
                // requested right away instead of by the state checks below.
                if (playWhenReady && (playbackState == 2 || playbackState == 3)) {
                    focus_settings = audio_focus_manager.b();
                    break focus;
                }
            }
            if (playbackState == 1) {
                if (playWhenReady) {
                    focus_settings = 1;
                }
            } else if (audio_focus_manager.a_4 != null) {
                if (playWhenReady) focus_settings = audio_focus_manager.b();
            } else {
                focus_settings = 1;
            }
        }
        // Apply audio attributes update.
        exoPlayer.n(exoPlayer.j(), focus_settings);

        // Build the user agent for the data source factory
        Context context = TPApplication.instance;
        String codename = android.os.Build.VERSION.RELEASE;
        String versionName = "?";
        // If the package is not found, the version stays "?" and the user agent is still built.
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
        }
        String expected = "ChristianCalendar/" + versionName + " (Linux;Android " + codename + ") ExoPlayerLib/2.9.6";
        this.dataSourceFactory = new q(context, expected);
    }

    public class PlayerEventHandler implements w.a {

        @Override
        public void m() {
            v.d(this);
        }

        @Override
        public void d(boolean playWhenReady, int playbackState) {
            // State 3 with preparedPosition at -1 is the first ready after prepare; setting the
            // duration here blocks repeat prepared callbacks.
            if (playbackState == 3 && preparedPosition == -1) {
                preparedPosition = getDuration();
                if(listener != null){
                    // The listener is assumed to be an AudioPlayer; any other type throws
                    // ClassCastException.
                    AudioPlayer audioPlayer = (AudioPlayer) listener;
                    AppLog.d(">>>>>>>>>>>>> OnPrepared");
                    audioPlayer.handler.post(audioPlayer.progressTask);
                    Ringtone ringtone = audioPlayer.ringtone;
                    if (ringtone != null) {
                        ringtone.setLoading(false).setDuration(audioPlayer.player.getDuration());
                    }
                    audioPlayer.state = AudioPlayer.State.PLAY;
                    PlaybackCallback callback = audioPlayer.callback;
                    if (callback != null) {
                        callback.onPrepared();
                    }
                }
            }
            else if (playbackState == 4 && preparedPosition > 0){
                if(null != listener){
                    AudioPlayer audioPlayer = (AudioPlayer) listener;
                    AppLog.d(">>>>>>>>>>>>> onCompletion");
                    audioPlayer.state = AudioPlayer.State.COMPLETE;
                    PlaybackCallback callback = audioPlayer.callback;
                    if (callback != null) {
                        callback.onComplete();
                    }
                    // Progress updates stop after the callback so that the last progress stays
                    // visible to it.
                    audioPlayer.handler.removeCallbacks(audioPlayer.progressTask);
                }
            }
        }

        @Override
        public void l(f.d.b.b.h_2 error) {
            if(null != listener) {
                AudioPlayer audioPlayer = (AudioPlayer) listener;
                // On error the player is deactivated and the ringtone is cleared, so a retry has
                // to set it again.
                audioPlayer.setActive(false);
                Ringtone ringtone = audioPlayer.ringtone;
                if (ringtone != null) {
                    ringtone.setLoading(false).setLoadingTime(-1L);
                    MonitoringHelper monitor = MonitoringHelper.getInstance();
                    Ringtone current = audioPlayer.ringtone;
                    // Only online ringtones are reported, with their id, hash code and storage.
                    if (current != null && current.isOnline()) {
                        monitor.report("playError", 1, StringHelper.newBuilderWith("ringid=").append(current.getId()).toString(),
                                StringHelper.newBuilderWith("hashcode=").append(current.hashCode()).toString(),
                                StringHelper.newBuilderWith("storage=").append(monitor.getStorage(current)).toString());
                    }
                }
                // Cleared after reporting, because the report reads the current ringtone.
                audioPlayer.ringtone = null;
                AppLog.e(error, ">>>> Player get error");
                PlaybackCallback callback = audioPlayer.callback;
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        public void s(y trackGroups, f.d.b.b.n0.g_2 trackSelections) {

        }

        @Override
        public void e(boolean isLoading) {
            v.a(this, isLoading);
        }

        @Override
        public void w(u playbackParameters) {
            v.b(this, playbackParameters);
        }

        @Override
        public void k(d0 timeline, Object manifest, int reason) {
            v.e(this, timeline, manifest, reason);
        }

        @Override
        public void f(int repeatMode) {
            v.c(this, repeatMode);
        }
    }

    /**
     * 현재 재생 위치
     */
    public int getCurrentPosition(){
        return (int) this.player.g();
    }

    /**
     * 총 재생 시간
     */
    public int getDuration(){
        // When c0.j() is true, the duration comes from the current period's entry; otherwise it
        // comes from the current timeline window.
        long positionMs;
        c0 exo = this.player;
        exo.o();
        f.d.b.b.j_2 playerImpl = exo.c;
        if (playerImpl.j()) {
            f.d.b.b.t t = playerImpl.p;
            f.d.b.b.l0.q.a mediaPeriodId = t.c;
            t.a.f(mediaPeriodId.a, playerImpl.i);
            positionMs = d_2.b(playerImpl.i.a(mediaPeriodId.b, mediaPeriodId.c));
        } else {
            f.d.b.b.d0 timeline = playerImpl.e();
            // An empty timeline gives Long.MIN_VALUE + 1, which the int cast turns into 1.
            positionMs = timeline.m() ? -9223372036854775807L : d_2.b(timeline.j(playerImpl.f(), playerImpl.a_4).f);
        }
        // Narrowing to int wraps values beyond about 24.8 days of milliseconds.
        return (int) positionMs;
    }

    public boolean isPlaying(){
        return this.player.k() == 3 && this.player.j();
    }

    public void prepare(String url){
        // Resetting to -1 lets the next ready state fire onPrepared again for the new source.
        preparedPosition = -1;
        this.player.m(false);
        c0 exoPlayer = this.player;
        PlayerEventHandler sessionListener = this.sessionListener;
        exoPlayer.o();
        // The handler is detached while the source is swapped so the stop and reset states are not
        // reported as completion, and attached again at the end.
        exoPlayer.c.h.remove(sessionListener);
        k_2.a dataSourceFactory = this.dataSourceFactory;
        f.d.b.b.o0.t loadErrorHandlingPolicy = new f.d.b.b.o0.t();
        Uri uri = Uri.parse(url);
        f.d.b.b.i0.e_2 extractorsFactory = new f.d.b.b.i0.e_2();
        f.d.b.b.l0.k_2 mediaSource = new f.d.b.b.l0.o_2(uri, dataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1048576, null, null);

        // prepare media source
        this.player.l(true);
        c0 exo = this.player;
        exo.o();
        f.d.b.b.l0.q previousSource = exo.v;
        if (previousSource != null) {
            // The previous source is released before the new one is attached.
            previousSource.e(exo.m);
            exo.m.H();
        }
        exo.v = mediaSource;
        mediaSource.g(exo.d_5, exo.m);
        j_2 audio_focus_manager = exo.n;
        boolean playWhenReady = exo.j();
        int which = -1;
        if (audio_focus_manager.a_4 == null) {
            which = 1;
        } else if (playWhenReady) {
            which = audio_focus_manager.b();
        }
        exo.n(exo.j(), which);
        f.d.b.b.j_2 exo2 = exo.c;
        Objects.requireNonNull(exo2);
        // Resets the player state and position to a state of 2 while the new source loads.
        f.d.b.b.t copyWithPlaybackState = exo2.i(true, true, 2);
        exo2.n = true;
        // Counts pending operations so the internal state stays in step with the message sent
        // next.
        exo2.m++;
        exo2.f_4.h.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        boolean setTargetPlaybackState = false;
        int positionDiscontinuityReason = 1;
        int timelineChangeReason = 4;
        boolean seekProcessed = false;
        // The state update is sent with a timeline reason of 4 and a discontinuity reason of 1.
        exo2.m(copyWithPlaybackState, false, timelineChangeReason, positionDiscontinuityReason, setTargetPlaybackState, seekProcessed);

        // set up our player event handler again
        c0 exoPlayer2 = this.player;
        PlayerEventHandler sessionListener2 = this.sessionListener;
        exoPlayer2.o();
        exoPlayer2.c.h.add(sessionListener2);
    }

    /**
     * Release the player
     */
    public void release(){
        c0 exoPlayer = this.player;
        j_2 audio_focus_manager = exoPlayer.n;
        if (audio_focus_manager.a_4 != null) {
            audio_focus_manager.a(true);
        }
        f.d.b.b.j_2 exoPlayerImpl = exoPlayer.c;
        int start = System.identityHashCode(exoPlayerImpl);
        Objects.requireNonNull(exoPlayerImpl);
        String registeredModules;
        synchronized (l_2.class) {
            registeredModules = l_2.a;
        }
        String s = "Release " + Integer.toHexString(start) + " [ExoPlayerLib/2.9.6] [" + z.e + "] [" + registeredModules + "]";
        String str = "ExoPlayerImpl";
        Log.i(str, s);
        f.d.b.b.k_2 exoPlayerImplInternal = exoPlayerImpl.f_4;
        // Blocks until the internal player thread confirms release; an interrupt is remembered and
        // restored after the wait.
        synchronized (exoPlayerImplInternal) {
            if (!exoPlayerImplInternal.x) {
                exoPlayerImplInternal.h.b(7);
                boolean interrupted = false;
                while (!exoPlayerImplInternal.x) {
                    try {
                        exoPlayerImplInternal.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) Thread.currentThread().interrupt();
            }
        }
        // Pending messages are dropped so no events arrive after release.
        exoPlayerImpl.e.removeCallbacksAndMessages(null);
        Surface surfaceTemp = exoPlayer.o;
        if (surfaceTemp != null) {
            // The surface is released only when c0.p is true.
            if (exoPlayer.p) surfaceTemp.release();
            exoPlayer.o = null;
        }
        f.d.b.b.l0.q mediaSource = exoPlayer.v;
        if (mediaSource != null) {
            mediaSource.e(exoPlayer.m);
            exoPlayer.v = null;
        }
        exoPlayer.l.b(exoPlayer.m);
        // The player must not be used after this point; a new wrapper is needed.
        exoPlayer.w = Collections.emptyList();
    }
}
