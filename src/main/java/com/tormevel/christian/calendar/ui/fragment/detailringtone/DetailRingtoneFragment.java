/*
 * Fragment that shows one ringtone's detail page and reacts to its playback. It reads the ringtone
 * from a JSON argument and hands it to a RingtonePresenter created in onCreate. The presenter owns
 * the setting choices and the downloads, and this fragment renders the views and relays activity
 * results to it. As PlaybackCallback it switches the play icon and drives a repeating TimeUpdater
 * through a weakly held handler to show the elapsed time and the seek bar. Back presses first
 * close the fake incoming screen, then the default-settings panel, and closing the fake screen may
 * schedule a rate prompt and leave the page.
 */
package com.tormevel.christian.calendar.ui.fragment.detailringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import app.analytics.AppAnalytics;
import com.tormevel.christian.calendar.model.Ringtone;
import app.calendar.player.AudioPlayer;
import app.calendar.player.PlaybackCallback;
import app.ui.ringtone.DetailRingtoneRunnable;
import app.ui.ringtone.RingtonePresenter;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.support.util.Constants;
import app.support.util.RingtoneKind;
import app.support.util.SettingsManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class DetailRingtoneFragment extends BaseFragment implements RateCallback, PlaybackCallback {


    /**
     * Not bound by ButterKnife; initViews looks it up by id, so updatePlayIcon needs initViews to
     * have run first.
     */
    public AppCompatImageView playStatusIcon;
    @BindView(R.id.nameRingtone)
    public TextView nameRingtone;
    @BindView(R.id.txtCurrentTime)
    public TextView txtCurrentTime;
    @BindView(R.id.txtMaxTime)
    public TextView txtMaxTime;

    @BindView(R.id.txtWaitMessage)
    public TextView txtWaitMessage;

    @BindView(R.id.containerFakeCall)
    public View containerFakeCall;
    @BindView(R.id.fake_call)
    public View fakeCall;
    @BindView(R.id.fake_alarm)
    public View fakeAlarm;
    @BindView(R.id.fake_sms)
    public View fakeSMS;
    @BindView(R.id.layout_setting_default)
    public View layoutSettingDefault;
    @BindView(R.id.view_hide_top)
    public View viewHideTop;
    @BindView(R.id.icon_fake_alarm)
    public ImageView iconFakeAlarm;
    @BindView(R.id.icon_fake_call)
    public ImageView iconAcceptCall;
    @BindView(R.id.seekArc)
    public SeekBar seekArc;

    public Ringtone ringtone;
    /**
     * Shared player instance from AudioPlayer.getInstance; TimeUpdater reads its position and
     * duration through playerWrapper.
     */
    public AudioPlayer ringtonePlayer;
    public RingtonePresenter<Object> presenter;
    /**
     * Both are set in initViews and set to null in onDestroyView; playback callbacks test
     * progressHandler for null before posting.
     */
    public TimeUpdater timeUpdater;
    public Handler progressHandler;
    /**
     * True while the fake call, alarm or SMS screen covers the page; handleBackPress checks it
     * before isSettingVisible.
     */
    public boolean isFakeCallShowing;
    public boolean isSettingVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_ringtone;
    }

    @Override
    public void initViews(View view) {
        if (getArguments() != null) {
            String json = getArguments().getString("key_ringtone_detail");
            // Without arguments ringtone stays null, and the name lookup below calls getName on
            // it.
            ringtone = new Gson().fromJson(json, Ringtone.class);
        }
        // presenter is created in onCreate, which runs before the views are set up, so it is
        // non-null here.
        presenter.ringtone = ringtone;
        ringtonePlayer = AudioPlayer.getInstance();
        playStatusIcon = view.findViewById(R.id.icon_play_status);
        nameRingtone.setText(ringtone.getName());

        RelativeLayout layoutSetting = view.findViewById(R.id.layout_setting_default);
        // Each setting view carries its ringtone type as tag and shares the presenter's click listener
        for (int i = 0; i < presenter.settingTypes.size(); i++) {
            int viewId = presenter.settingTypes.keyAt(i);
            RingtoneKind type = presenter.settingTypes.valueAt(i);
            View settingView = layoutSetting.findViewById(viewId);
            // The presenter's single listener can tell which kind was picked from this tag instead
            // of from the view id.
            settingView.setTag(type);
            settingView.setOnClickListener(presenter.settingClickListener);
        }

        iconAcceptCall.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fake_call));
        iconFakeAlarm.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fake_alarm));
        timeUpdater = new TimeUpdater();
        progressHandler = new FragmentHandler(this);
        Handler handler = new Handler();
        // The deferred work runs 200 ms later on the main thread with a reference to this
        // fragment.
        Runnable pendingLoad = new DetailRingtoneRunnable(this);
        handler.postDelayed(pendingLoad, 200);
    }

    /**
     * Holds the fragment weakly, so pending messages do not keep it alive after it is destroyed.
     */
    public static class FragmentHandler extends Handler {
        public WeakReference<DetailRingtoneFragment> fragmentRef;

        public FragmentHandler(DetailRingtoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DetailRingtoneFragment fragment = fragmentRef.get();
            // A collected fragment, or one with no context because it is detached, drops the
            // message.
            if (fragment == null || fragment.getContext() == null) {
                return;
            }

            // Runnables sent with post or postDelayed, such as TimeUpdater, run as the message
            // callback and never reach handleMessage.
            super.handleMessage(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_ringtone, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RingtonePresenter<>();
        presenter.view = this;
    }

    @Override
    public void onDestroyView() {
        if (progressHandler != null) {
            // Pending TimeUpdater runs are removed before both references are cleared; after this,
            // onPrepared and onResumed skip the progress loop.
            if (timeUpdater != null) {
                progressHandler.removeCallbacks(timeUpdater);
                progressHandler = null;
                timeUpdater = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Code 100: on OK, first ask for the default permissions (111), then, if they are already
        // granted, for write-settings access (222); a cancel shows the rejection toast.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (!hasDefaultPermissions(getContext())) {
                    requestPermissionByCode(111);
                    return;
                }
                if (!canWriteSettings()) {
                    requestPermissionByCode(222);
                }
                return;
            }
            host.showToast(R.string.permission_reject, Toast.LENGTH_LONG);
            return;
        }
        if (requestCode == 222) {
            // Below API 23 there is no separate write-settings grant to check, so the result is
            // ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;
            boolean canWrite = canWriteSettings();
            if (!canWrite) {
                host.showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                return;
            }
            // With write access granted, the selection the presenter was waiting on goes ahead.
            presenter.onSelectClicked();
            return;
        }
        if (requestCode == 444) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onSelectClicked();
            }
            return;
        }
        if (requestCode == 555) {
            if (resultCode == Activity.RESULT_OK) {
                AppAnalytics.getInstance().logEvent("TryNewRingtone", "", "", 1);
                isFakeCallShowing = true;
                containerFakeCall.setVisibility(View.VISIBLE);
                fakeCall.setVisibility(View.GONE);
                fakeAlarm.setVisibility(View.GONE);
                fakeSMS.setVisibility(View.GONE);
                RingtoneKind ringtoneType = presenter.pendingType;
                View fakeScreen;
                // ALARM shows the fake alarm, NOTIFICATION shows the fake SMS, and every other
                // kind, including null, shows the fake call. All three were hidden just above, so
                // only one ends up visible.
                if (ringtoneType == RingtoneKind.ALARM) {
                    fakeScreen = fakeAlarm;
                } else {
                    if (ringtoneType == RingtoneKind.NOTIFICATION) {
                        fakeScreen = fakeSMS;
                    } else {
                        fakeScreen = fakeCall;
                    }
                }
                fakeScreen.setVisibility(View.VISIBLE);
                presenter.playOrStopPreview(true);
            } else {
                // A cancelled result skips the preview and goes straight to the rate check.
                showRateAppIfNeeded();
            }
            return;
        }
        if (requestCode != 102) {
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                boolean hasContactPermission = checkContactPermission(false);

                if (!hasContactPermission) {
                    host.showToast(R.string.permission_reject, Toast.LENGTH_LONG);
                    return;
                }

                try {
                    // The picked contact URI is saved on the presenter before the download, which
                    // needs it and the pending ringtone kind.
                    if ((presenter.contactUri = data.getData()) != null) {
                        RingtoneKind contactType = presenter.ringtoneType;
                        if (contactType != null) {
                            presenter.downloadRingtone(presenter.ringtone, contactType);
                        }
                    }
                } catch (Exception e) {
                    Timber.tag("calendar").e(e, "Set Ringtone for Contact error");
                }
            }
            return;
        }
        // Code 102 on OK: if contact permission is already held nothing more happens. Otherwise
        // the contacts permissions are requested again (102) or, when those are present,
        // write-settings access (222).
        if (resultCode == Activity.RESULT_OK) {
            boolean hasContactPermission = checkContactPermission(false);
            if (hasContactPermission) {
                return;
            }
            if (!hasPermissions(getContext(), Constants.CONTACTS_PERMISSIONS)) {
                requestPermissionByCode(102);
                return;
            }
            if (!canWriteSettings()) {
                requestPermissionByCode(222);
            }
            return;
        }
        host.showToast(R.string.permission_reject, Toast.LENGTH_LONG);
    }

    @Override
    public void onStarted() {
        // presenter.view is this fragment, set in onCreate.
        presenter.view.showLoading();
    }

    @Override
    public void onPrepared() {
        // The presenter hears about prepared, complete and error, but not about pause, resume or
        // stop.
        presenter.onPlaybackEvent();
        updatePlayIcon(true);
        if (progressHandler != null) {
            // Posting now and again in 200 ms refreshes the time at once and starts the repeating
            // cycle; durationMs at 0 makes the first run reload the duration.
            try {
                // The try blocks guard the case where timeUpdater is null while progressHandler is
                // not.
                timeUpdater.durationMs = 0;
                progressHandler.post(timeUpdater);
                progressHandler.postDelayed(timeUpdater, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPaused() {
        updatePlayIcon(false);
    }

    @Override
    public void onResumed() {
        updatePlayIcon(true);
        if (progressHandler != null) {
            try {
                timeUpdater.durationMs = 0;
                progressHandler.post(timeUpdater);
                progressHandler.postDelayed(timeUpdater, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        presenter.onPlaybackEvent();
        updatePlayIcon(false);
        if (seekArc != null) {
            // Resets the bar to the start when the track ends; the range was set to the duration
            // in milliseconds by TimeUpdater.
            seekArc.setProgress(0);
        }
    }

    @Override
    public void onStopped() {
        updatePlayIcon(false);
    }

    @Override
    public void onProgress(int currentMs) {
        if (seekArc != null) {
            // Progress is in milliseconds and matches the seek bar maximum, which TimeUpdater sets
            // from the player duration.
            seekArc.setProgress(currentMs);
        }
    }

    @Override
    public void onError() {
        presenter.onPlaybackEvent();
        updatePlayIcon(false);
    }

    @Override
    public DialogController getPermissionCallback() {
        return presenter;
    }

    @Override
    public boolean handleBackPress() {
        // Returns true when a layer was closed, so the caller treats the back press as consumed.
        // Returns false when nothing was open.
        if (isFakeCallShowing) {
            isFakeCallShowing = false;
            stopFakeCall();
            return true;
        } else if (isSettingVisible) {
            isSettingVisible = false;
            toggleSettingDefault(false);
            return true;
        }
        return false;
    }

    public final void stopFakeCall() {
        // The preview stops before the screens are hidden, so the sound does not outlast the fake
        // screen.
        presenter.playOrStopPreview(false);
        isFakeCallShowing = false;
        containerFakeCall.setVisibility(View.GONE);
        fakeCall.setVisibility(View.GONE);
        fakeAlarm.setVisibility(View.GONE);
        fakeSMS.setVisibility(View.GONE);
        // Closing the fake screen, by back press or otherwise, can lead to the rate prompt and out
        // of this page.
        showRateAppIfNeeded();
    }

    public final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playStatusIcon.setImageResource(R.drawable.img_pause_detail);
        } else {
            playStatusIcon.setImageResource(R.drawable.img_play_running);
        }
    }

    public final void showRateAppIfNeeded() {
        boolean isRated = SettingsManager.getInstance().prefs.getBoolean("rate_app_key", false);
        // Runs only when the app is not rated and no prompt has been scheduled app-wide, so a
        // prompt is scheduled at most once until that flag changes.
        if (!isRated && !TPApplication.instance.ratePromptScheduled) {
            // Fallback id used when no ringtone was parsed, so the tag still has two parts.
            String id = "1000000";
            if (ringtone != null) {
                id = ringtone.getId();
            }
            // Tag shape is "<onlineAction of pendingType>_<id>"; for a ringtone whose id is "42"
            // it ends in "_42".
            String rateTag = presenter.pendingType.onlineAction + "_" + id;
            host.scheduleRatePrompt(rateTag);
            exitFragmentDetail();
        }
    }

    public void toggleSettingDefault(boolean openLayoutSetting) {
        // Opening shows the views at once and animates them in.
        if (openLayoutSetting) {
            viewHideTop.setVisibility(View.VISIBLE);
            layoutSettingDefault.setVisibility(View.VISIBLE);
            layoutSettingDefault.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_layout_setting_default));
        } else {
            // Closing keeps the views visible until the slide-out animation ends and only then
            // sets them GONE, so the animation can be seen.
            Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_layout_setting_default);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHideTop.setVisibility(View.GONE);
                    layoutSettingDefault.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutSettingDefault.startAnimation(hideAnimation);

        }
    }


    /**
     * Inner class, so it reads the fragment's views, player and handler directly; each run that
     * finds playback under way posts itself again after 200 ms.
     */
    public class TimeUpdater implements Runnable {
        public int durationMs;

        private TimeUpdater() {
            durationMs = 0;
        }

        @Override
        public void run() {
            // The placeholder is set first; it stays in place when the position is 0, because no
            // formatted time is written then.
            txtCurrentTime.setText(R.string.empty_time);
            // durationMs at 0 means the total is not cached yet; it then holds the duration for the
            // cap below.
            if (durationMs == 0) {
                durationMs = ringtonePlayer.playerWrapper.getDuration();
                seekArc.setMax(durationMs);
                txtMaxTime.setText(presenter.formatDuration(durationMs));
            }

            int currentTime = ringtonePlayer.playerWrapper.getCurrentPosition();
            // Position 0 writes no time and does not repost, which ends the loop until onPrepared
            // or onResumed posts it again.
            if (currentTime > 0) {
                // One second is added so the shown time counts up ahead: position 4500 ms shows
                // 5500 ms. Near the end, 29500 ms on a 30000 ms track gives 30500, which is over
                // the duration, so the duration is shown instead.
                currentTime += 1000;
                if (currentTime <= ringtonePlayer.playerWrapper.getDuration()) {
                    txtCurrentTime.setText(presenter.formatDuration(currentTime));
                } else {
                    txtCurrentTime.setText(presenter.formatDuration(durationMs));
                }
                progressHandler.postDelayed(this, 200);
            }
        }
    }

    @OnClick
    public void onClickHideDefault() {
        isSettingVisible = false;
        toggleSettingDefault(false);
    }


}
