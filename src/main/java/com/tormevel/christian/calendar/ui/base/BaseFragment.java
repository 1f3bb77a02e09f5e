/*
 * Base class for screens hosted by a BaseRateActivity. It inflates the subclass layout, binds the
 * shared views with ButterKnife and then hands the view to initViews. It runs the
 * runtime-permission chain: requestPermissionByCode starts requests, and
 * onRequestPermissionsResult moves on to the write-settings screen (222) or runs the pending
 * action from getPermissionCallback. It also manages the zoom-text panel, which ZoomHideTimer
 * hides three seconds after showLayoutZoomText, the loading bar, and the analytics screen name on
 * resume.
 */
package com.tormevel.christian.calendar.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.dialogs.DialogContactPermissionConfirm;
import com.tormevel.christian.calendar.dialogs.DialogPermissionConfirm;
import com.tormevel.christian.calendar.ui.fragment.detailringtone.DetailRingtoneFragment;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;
import com.tormevel.christian.calendar.ui.fragment.eventinyear.EventInYearFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail.DetailDayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhDetailFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.homeringtone.HomeRingtoneFragment;
import com.tormevel.christian.calendar.ui.fragment.homewallpaper.HomeWallpaperFragment;

import app.analytics.AppAnalytics;
import app.database.dao.EventCalendarDao;
import app.calendar.player.AudioPlayer;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.paging.ViewHolderBinder;
import app.ui.rate.BaseRateActivity;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.ui.rate.RingtoneListenerBinder;
import app.support.util.AppLog;
import app.support.util.Constants;
import app.support.util.NetworkState;
import app.support.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply getLayoutId, initViews and getPermissionCallback. The rate and download
 * callbacks are answered here.
 */
public abstract class BaseFragment extends Fragment implements RateCallback, DownloadCallback {

    /**
     * Set in onAttach only when the context is a BaseRateActivity and cleared in onDetach, so it
     * is null outside that span or under any other activity.
     */
    public BaseRateActivity host;
    /**
     * These four views are filled by BaseFragment_ViewBinding in onViewCreated and set back to
     * null by unbind in onDestroy; the null checks below treat them as optional.
     */
    @BindView(R.id.txt_title_top)
    public TextView txtTitleTop;
    @BindView(R.id.layout_zoom_text)
    public LinearLayout layoutZoomText;
    @BindView(R.id.progress_bar_loading)
    public View progressBar;
    @BindView(R.id.recycle_data)
    public RecyclerView recyclerView;
    public Unbinder unbinder;
    /**
     * Stays -1 until onViewCreated reads "key_size_text" from preferences, which defaults to 18.
     */
    public int textSize = -1;

    /**
     * Created with this fragment as the listener when the fragment object is constructed.
     */
    public ViewHolderBinder ringtoneBinder = new RingtoneListenerBinder(this);
    /**
     * Null when no countdown is running, so showLayoutZoomText starts at most one timer at a time.
     */
    public ZoomHideTimer zoomTimer;

    /**
     * Below Android M this returns true. From M on, it needs both write-settings access and every
     * contacts permission. When one is missing and isShowDialog is set, it starts
     * DialogContactPermissionConfirm with request code 102 and returns false without waiting for
     * the answer.
     */
    public boolean checkContactPermission(boolean isShowDialog) {
        boolean isHasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(canWriteSettings() && hasPermissions(getContext(), Constants.CONTACTS_PERMISSIONS))) {
                isHasPermission = false;
            }
            if (isShowDialog && !isHasPermission) {
                startActivityForResult(new Intent(getContext(), DialogContactPermissionConfirm.class)
                        , 102);
            }
        }
        return isHasPermission;
    }

    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // System write access is a special grant, checked apart from runtime permissions;
            // earlier versions need no grant, hence true below.
            return Settings.System.canWrite(getContext());
        }
        return true;
    }

    /**
     * Plays the hide animation and sets the panel to GONE only when the animation ends. Any
     * exception, such as a missing panel at startAnimation, is logged and swallowed.
     */
    public void hideLayoutZoomWithAnim() {
        try {
            if (getContext() == null) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_layout_zoom_text);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view may have been unbound by the time the animation ends.
                    if (layoutZoomText != null) {
                        layoutZoomText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutZoomText.startAnimation(animation);
        } catch (Exception e) {
            AppLog.logError(e, "hideLayoutZoomWithAnim");
        }
    }

    /**
     * Returns false when there is no host. Otherwise the check, and any dialog it shows, is left
     * to NetworkState with the application context.
     */
    public boolean checkNetworkAvailable(boolean isShowDialog) {
        Activity activity = host;
        if (activity != null) {
            return NetworkState.checkNetwork(activity.getApplicationContext(), isShowDialog);
        }
        return false;
    }

    /**
     * message is a string resource id; nothing is shown while the fragment has no host.
     */
    public void showToast(int message) {
        Activity activity = host;
        if (activity != null) {
            String msg = activity.getString(message);
            if (msg != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the "ShowDialogShareReceiver" broadcast only when all four hold: not the first open,
     * "key_dialog_share" not yet set, "key_do_not_show_dialog_share" true (its default), and the
     * application has not already scheduled the dialog.
     */
    public void showShareDialogIfNeeded() {
        boolean isShown = SettingsManager.getInstance().preferences.getBoolean("key_dialog_share", false);
        boolean isFirstOpen = SettingsManager.getInstance().preferences.getBoolean("FirstOpen", true);
        boolean isDoNotShowShare = SettingsManager.getInstance().preferences.getBoolean("key_do_not_show_dialog_share", true);
        if (!isFirstOpen
                && !isShown
                && isDoNotShowShare
                && !TPApplication.instance.shareDialogScheduled) {
            Intent intent = new Intent("ShowDialogShareReceiver");
            getMainActivity().sendBroadcast(intent);
        }
    }

    /**
     * Returns true when the DialogPermissionConfirm screen was started with request code 100, that
     * is on M or later with write-settings or storage access missing; below M it always returns
     * false.
     */
    public boolean requestSettingsAndStoragePermission() {
        boolean isShowDialog = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(canWriteSettings() && hasDefaultPermissions(getContext())))
                isShowDialog = true;
            if (isShowDialog) {
                startActivityForResult(new Intent(host,
                        DialogPermissionConfirm.class), 100);
            }
        }
        return isShowDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // turn the options menu off
        setHasOptionsMenu(false);
        // Remote config is loaded only while the application is not ready; the result comes back
        // through onCompleted, which does nothing here.
        if (!TPApplication.instance.isReady) {
            RequestBuilder request = new RequestBuilder(RequestType.LOAD_REMOTE_CONFIG);
            request.params.add(Boolean.FALSE);
            request.callback = this;
            request.build()
                    .execute();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared AudioPlayer before unbinding the views; unbinder is null if the view
        // was never created.
        AudioPlayer.getInstance().release(false);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so no call made after detaching reaches the old activity.
        this.host = null;
        super.onDetach();
    }

    /**
     * Continues requests started by requestPermissionByCode. Example: code 102 with grantResults
     * [GRANTED] and write access missing calls requestPermissionByCode(222), which opens the
     * system write-settings screen, and returns without running the pending action. Any other
     * code, 141 included, gets no handling here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 102) {
                // An empty grantResults array skips this denial toast and carries on to the later
                // checks.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    host.showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                    return;
                }
                // If the contacts permissions are still not granted, the write-settings step is
                // skipped and the pending action runs anyway.
                if (hasPermissions(getContext(), Constants.CONTACTS_PERMISSIONS)) {
                    if (!canWriteSettings()) {
                        requestPermissionByCode(222);
                        return;
                    }
                }
                if (getPermissionCallback() != null) {
                    getPermissionCallback().runPendingAction();
                }
            } else if (requestCode == 111) {
                // The results come in the fragment library's order, not the request's (first the
                // always granted MODIFY_AUDIO_SETTINGS), so the storage permissions are checked.
                if (grantResults.length > 0 && !hasDefaultPermissions(getContext())) {
                    host.showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                    return;
                }
                // Write-settings access is required after storage, so the chain goes on to code
                // 222 before the pending action runs.
                if (!canWriteSettings()) {
                    requestPermissionByCode(222);
                    return;
                }
                if (getPermissionCallback() != null) {
                    getPermissionCallback().runPendingAction();
                }
            } else if (requestCode == 145) {
                // Location denial shows its own reject message rather than permission_denied.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    host.showToast(R.string.permission_reject, Toast.LENGTH_LONG);
                    return;
                }
                if (getPermissionCallback() != null) {
                    getPermissionCallback().runPendingAction();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The month and day calendar screens set no screen name here.
        if (this instanceof MonthCalendarFragment || this instanceof DayCalendarFragment) {
            return;
        }
        // Checks run in order and the first matching type wins; any fragment not listed reports
        // "Home_Screen".
        String screen;
        if (this instanceof HomeRingtoneFragment) {
            screen = "Home_Ringtone_Screen";
        } else if (this instanceof HomeWallpaperFragment) {
            screen = "Home_Wallpaper_Screen";
        } else if (this instanceof DetailRingtoneFragment) {
            screen = "Detail_Ringtone_Screen";
        } else if (this instanceof DetailWallpaperFragment) {
            screen = "Detail_Wallpaper_Screen";
        } else if (this instanceof KinhFragment) {
            screen = "Kinh_Screen";
        } else if (this instanceof SearchKinhFragment) {
            screen = "Search_Kinh_Screen";
        } else if (this instanceof KinhDetailFragment) {
            screen = "Kinh_detail_Screen";
        } else if (this instanceof DetailDayCalendarFragment) {
            screen = "Day_detail_Screen";
        } else if (this instanceof EventInYearFragment) {
            screen = "Event_year_Screen";
        } else {
            screen = "Home_Screen";
        }
        AppAnalytics.getInstance().setCurrentScreen(getMainActivity(), screen);
    }

    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getLayoutId();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first so the bound fields are set before the title and initViews use them.
        unbinder = ButterKnife.bind(this, view);
        getListItems();
        if (txtTitleTop != null) {
            txtTitleTop.setText(getTitleResId());
        }
        // Read before initViews so subclasses can size their text from it.
        textSize = SettingsManager.getInstance().preferences.getInt("key_size_text", 18);
        initViews(view);
    }

    /**
     * Default is a new empty list; onViewCreated calls it before the title is set.
     */
    public List<String> getListItems() {
        return new ArrayList<>();
    }

    public abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activities of other types leave host null.
        if (context instanceof BaseRateActivity) {
            BaseRateActivity activity = (BaseRateActivity) context;
            this.host = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onBackPressed() {
        // Goes through getMainActivity, which is null when the host is not a MainActivity.
        getMainActivity().onBackPressed();
    }

    @Override
    public void onCompleted(RequestType taskId, Object result) {

    }

    @Override
    public EventCalendarDao getEventCalendarDao() {
        // Reads the DAO held by the host activity, so it needs an attached host.
        return host.eventCalendarDao;
    }

    @Override
    public void hideLoading() {
        // The progress bar is hidden here and shown again by showLoading.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false once a storage or write-settings request has been started.
     */
    public boolean requestPermissionByCode(int code) {
        // Below Android M every permission counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean isGranted = true;
        // Code 0 asks for storage here and also for write settings further down, so both requests
        // can start from one call. Example: code 0 with storage missing and write access denied
        // requests storage under 111, opens the settings screen under 222, and returns false.
        if (code == 111 || code == 0) {
            if (!hasDefaultPermissions(getContext())) {
                requestPermissions(Constants.STORAGE_PERMISSIONS,
                        111);
                isGranted = false;
            }
        }
        // The contacts, audio and location branches start a request but leave the result true.
        if (code == 102) {
            if (!checkContactPermission(false)) {
                requestPermissions(Constants.CONTACTS_PERMISSIONS, 102);
            }
        }
        if (code == 141) {
            if (!hasPermissions(getContext(),
                    Constants.RECORD_AUDIO_PERMISSIONS)) {
                requestPermissions(Constants.RECORD_AUDIO_PERMISSIONS, 141);
            }
        }
        if (code == 145) {
            if (!hasPermissions(getContext(), Constants.LOCATION_PERMISSIONS)) {
                requestPermissions(Constants.LOCATION_PERMISSIONS,
                        145);
            }
        }
        // Write settings cannot be requested through requestPermissions; the app's own settings
        // page is opened with request code 222, and any failure to start it is logged.
        if ((code == 0 || code == 222) && !canWriteSettings()) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent,
                        222);
            } catch (Exception e) {
                AppLog.logError(e, "requestWriteSetting");
            }
            isGranted = false;
        }
        return isGranted;
    }

    /**
     * Its runPendingAction is run once a permission chain ends in success; null means there is
     * nothing to run.
     */
    public abstract DialogController getPermissionCallback();

    /**
     * Shows the panel, optionally animated, and starts a 3000 ms timer if none is running; the
     * 1000 ms ticks do nothing. A second call 2 seconds after the first does not restart the
     * timer, so the panel still hides 1 second later.
     */
    public void showLayoutZoomText(boolean isAnim) {
        if ((layoutZoomText != null)) {
            layoutZoomText.setVisibility(View.VISIBLE);
        }
        if (isAnim) {
            layoutZoomText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_layout_zoom_text));
        }
        if (zoomTimer == null) {
            zoomTimer = new ZoomHideTimer(3 * 1000, 1000);
            zoomTimer.start();
        }
    }

    /**
     * Removes only this fragment from its parent manager; failures are logged at debug level.
     */
    public void exitFragmentDetail() {
        try {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            AppLog.logDebug("exitFragmentDetail" + e);
        }
    }

    public MainActivity getMainActivity() {
        // Any other host type, or no host, gives null.
        if (host instanceof MainActivity)
            return (MainActivity) host;
        return null;
    }

    /**
     * Default title set on txtTitleTop when the layout has one; subclasses can override it.
     */
    public int getTitleResId() {
        return R.string.app_name;
    }

    /**
     * Default answer is false; subclasses can override it.
     */
    public boolean handleBackPress() {
        return false;
    }

    public boolean hasDefaultPermissions(Context context) {
        // The storage permissions are the set that request code 111 asks for.
        return hasPermissions(context, Constants.STORAGE_PERMISSIONS);
    }

    /**
     * @param context     used for the check
     * @param permissions to check; MODIFY_AUDIO_SETTINGS is ignored
     * @return false if a permission is not granted, else true
     * (also true below Android M or when context is null)
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            // Returns at the first denied permission other than MODIFY_AUDIO_SETTINGS; an empty
            // array gives true.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (permission.equals("android.permission.MODIFY_AUDIO_SETTINGS")) continue;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Cancelling and clearing the field lets the next showLayoutZoomText start a fresh countdown.
     */
    public void cancelZoomTimer() {
        if ((zoomTimer != null)) {
            zoomTimer.cancel();
            zoomTimer = null;
        }
    }

    public void setZoomTextSize(TextView txt, int size) {
        // size is taken in scaled pixels and converted to raw pixels; for example, 18 at a
        // scaledDensity of 2.0 gives 36 px.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * An inner class, so onFinish can reach the enclosing fragment's panel and timer field.
     */
    public class ZoomHideTimer extends CountDownTimer {

        public ZoomHideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            hideLayoutZoomWithAnim();
            // Cancelling an already finished timer is harmless; the point is to null the field.
            cancelZoomTimer();
        }
    }
}
