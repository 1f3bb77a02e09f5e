/*
 * Hosts a two-page pager with the month page at index 0 and the day page at index 1, along with a
 * bottom bar, a drawer menu and arrows that step the month. presenter is built in onCreate and
 * outlives the view; initViews attaches it, registers its receivers and starts location updates,
 * and onDestroyView detaches it and unregisters them. Bottom-bar choices switch pages and the
 * header. Drawer clicks open other screens or start the ringtone, church-search, share and email
 * flows. The month arrows edit MonthCalendarFragment's month, year and calendar directly, then
 * make it reload.
 */
package com.tormevel.christian.calendar.ui.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.dialogs.DialogConfirmResetRingtone;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.common.view.SelectableBottombar;
import com.tormevel.christian.calendar.ui.fragment.eventinyear.EventInYearFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentday.DayCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.homeringtone.HomeRingtoneFragment;
import com.tormevel.christian.calendar.ui.fragment.homewallpaper.HomeWallpaperFragment;
import com.tormevel.christian.calendar.ui.fragment.policy.PolicyFragment;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import app.analytics.AppAnalytics;
import app.calendar.player.AudioPlayer;
import app.calendar.adapter.CalendarPagerAdapter;
import app.ui.rate.BaseRateActivity;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.location.home.LocationCallbackMarker;
import app.location.home.LocationFlagMarker;
import app.location.home.LocationSearchController;
import app.location.home.LocationUpdateCallback;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Home screen hosting the month/day pager, the drawer menu and location updates driven through
 * presenter.
 */
public class HomeFragment extends BaseFragment implements RateCallback, SelectableBottombar.Callback {
    /**
     * Holds the receivers, location client and location request set up here, and is also returned
     * by getPermissionCallback.
     */
    public LocationSearchController<Object> presenter;
    /**
     * Both fields are typed as marker interfaces but are cast back to MonthCalendarFragment and
     * DayCalendarFragment wherever they are used. They are assigned from pager positions 0 and 1.
     */
    public LocationFlagMarker monthFragment;
    public LocationCallbackMarker dayFragment;
    public boolean locationEnabled;
    public boolean isShowFullCalendar;

    @Override
    public DialogController getPermissionCallback() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.radio_pray_time)
    public RadioButton radPrayTime;
    @BindView(R.id.selectable_bottombar)
    public SelectableBottombar selectableBottombar;
    @BindView(R.id.txt_today_bottom_bar)
    public TextView txtTodayBottomBar;
    @BindView(R.id.title_top)
    public TextView titleTop;
    @BindView(R.id.layout_top_month)
    public View layoutTopMonth;
    @BindView(R.id.txt_current_month)
    public TextView txtCurrentMonth;
    @BindView(R.id.img_menu)
    public RelativeLayout imgMenu;

    @BindView(R.id.img_show_full)
    public AppCompatImageView imgShowFull;

    /**
     * Points to the most recently created HomeFragment and is set in onCreate.
     */
    public static HomeFragment instance;

    @Override
    public void initViews(View view) {
        // Set again for each new view, since onDestroyView clears it.
        presenter.view = this;
        final Toolbar toolbar = view.findViewById(R.id.top_toolbar);

        getMainActivity().getDelegate().setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getMainActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // The drawer indicator icon is turned off, so the toggle only keeps its state in sync.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        // getListItems yields two titles, so the pager has two pages: index 0 for the month and
        // index 1 for the day.
        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(getParentFragmentManager(), getListItems());

        if (viewPager != null) {
            viewPager.setAdapter(calendarPagerAdapter);
            // instantiateItem returns the fragment at each position so it can be driven directly
            // from here. A view that is not bound leaves both fields unset.
            dayFragment = (DayCalendarFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
            monthFragment = (MonthCalendarFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        }
        radPrayTime.setChecked(false);

        if (selectableBottombar != null)
            selectableBottombar.setCallback(this);
        // Opens on the day page; onItemChecked uses the same indices.
        if (viewPager != null)
            viewPager.setCurrentItem(1);
        if (titleTop != null)
            titleTop.setText(R.string.app_name);
        // The today item shows today's day of the month, for example 7.
        txtTodayBottomBar.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

        //gps
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Listens under both action strings so that GPS provider changes reach
        // presenter.gpsStateReceiver.
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
        getMainActivity().registerReceiver(presenter.gpsStateReceiver, intentFilter);
        // Both receivers are registered on the activity and are unregistered there in
        // onDestroyView.
        getMainActivity().registerReceiver(presenter.shareDialogReceiver, new IntentFilter("ShowDialogShareReceiver"));


        presenter.fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        presenter.locationRequest = new LocationRequest();
        // Interval and fastest interval are both 6000 ms (6 s), at high-accuracy priority.
        presenter.locationRequest.setInterval(6000L);
        presenter.locationRequest.setFastestInterval(6000L);
        presenter.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(presenter.locationRequest)
                .build();
        // check the location settings and start updates only while the fragment is attached
        if (presenter.view != null && presenter.view.getContext() != null) {
            Context context = presenter.view.getContext();
            SettingsClient settingsClient = new SettingsClient(context);
            settingsClient.checkLocationSettings(settingsRequest);
            // Updates arrive on the calling thread's looper, through a LocationUpdateCallback
            // built around presenter.
            presenter.fusedLocationClient.requestLocationUpdates(presenter.locationRequest,
                    new LocationUpdateCallback(presenter), Looper.myLooper());
        }
    }

    public void selectDay(Calendar calendar) {
        // Switches the bottom bar to the today item, then hands the date to the day fragment.
        if (selectableBottombar != null)
            selectableBottombar.check(R.id.today);
        ((DayCalendarFragment) dayFragment).updateDateDelayed(calendar);
    }

    /**
     * The month item shows the month page under the month bar, the today item the day page under
     * the app name; other items change nothing.
     */
    @Override
    public void onItemChecked(int id) {
        if (id != R.id.month_calendar && id != R.id.today) return;
        // The month id shows page 0 with the month bar and refreshes its title, hiding the app
        // title. The today id shows page 1, shows the app title and hides the month bar.
        boolean isMonth = id == R.id.month_calendar;
        viewPager.setCurrentItem(isMonth ? 0 : 1);
        layoutTopMonth.setVisibility(isMonth ? View.VISIBLE : View.GONE);
        titleTop.setVisibility(isMonth ? View.GONE : View.VISIBLE);
        if (isMonth) ((MonthCalendarFragment) monthFragment).setMonthTitle(txtCurrentMonth);
    }

    @Override
    public void onDestroyView() {
        // Detached first, so the presenter.view null check in initViews' location block fails once
        // the view is gone.
        presenter.view = null;
        if (presenter.gpsStateReceiver != null) {
            getMainActivity().unregisterReceiver(presenter.gpsStateReceiver);
        }
        if (presenter.shareDialogReceiver != null)
            getMainActivity().unregisterReceiver(presenter.shareDialogReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 does nothing; results 222 and 333 may reset the three default ringtones.
        switch (requestCode) {
            case 100:
                break;
            case 222:
                // Below API 23 (M), result 222 is ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                if (!canWriteSettings()) {
                    host.showToast(R.string.permission_denied, Toast.LENGTH_LONG);
                } else
                    presenter.resetRingtones("defaultRingtoneURI", "defaultNotificationURI", "defaultAlarmURI");
                break;
            case 333:
                // Only an OK result from the reset confirmation resets the ringtones.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.resetRingtones("defaultRingtoneURI", "defaultNotificationURI", "defaultAlarmURI");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, before initViews, because initViews sets presenter.view and fills its
        // location fields.
        this.presenter = new LocationSearchController<>();
        this.presenter.view = this;
        instance = this;
    }

    /**
     * Closes the start-side drawer if open and reports the event as consumed.
     */
    @Override
    public boolean handleBackPress() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    @OnClick
    public void clickItemMenu(View v) {
        int id = v.getId();
        // Every menu item first closes the drawer and marks the shared audio player as not
        // playing, then branches on the clicked id.
        drawerLayout.closeDrawer(Gravity.START);
        AudioPlayer.getInstance().setPlaying(false);
        if (id == R.id.layout_menu_mass) {
            AppAnalytics.getInstance().logEvent("Menu_LeTrong", "", "", 1);
            getMainActivity().showFragment(new EventInYearFragment(), null);

        } else if (id == R.id.layout_menu_book) {
            AppAnalytics.getInstance().logEvent("Menu_Catholic_book", "", "", 1);
            getMainActivity().showFragment(new KinhFragment(), null);

        } else if (id == R.id.layout_menu_ringtone) {
            AppAnalytics.getInstance().logEvent("Menu_Ringtone", "", "", 1);
            // The ringtone and wallpaper screens open only when checkNetworkAvailable(true)
            // passes.
            if (checkNetworkAvailable(true)) {
                getMainActivity().showFragment(new HomeRingtoneFragment(), null);
            }
        } else if (id == R.id.layout_menu_reset_ringtone) {
            // confirmed in DialogConfirmResetRingtone, whose result 333 resets the ringtones
            startActivityForResult(new Intent(getContext(), DialogConfirmResetRingtone.class), 333);
        } else if (id == R.id.layout_menu_church) {
            // runPendingAction() runs the pending search: location permission, GPS, then the last location
            presenter.searchPending = true;
            presenter.runPendingAction();
        } else if (id == R.id.layout_menu_share_app) {
            AppAnalytics.getInstance().logEvent("ShareApp_Menu", "", "", 1);
            CollectionUtils.share(presenter.view.getMainActivity());
        } else if (id == R.id.layout_menu_email) {
            AppAnalytics.getInstance().logEvent("Menu_Email", "", "", 1);
            try {
                // Reads the address from the contact text inside the clicked view, trimming it and
                // then removing the "Email:" label.
                TextView txtContactEmail = v.findViewById(R.id.txt_contact_email);
                String prefix = SettingsManager.getInstance().getPrefix();
                // A prefix P gives the subject "[P] Send request via email"; a null or empty
                // prefix gives the plain subject.
                String subject = TextUtils.isEmpty(prefix) ? "Send request via email"
                        : "[".concat(prefix).concat("] Send request via email");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{txtContactEmail.getText().toString().trim().replace("Email:", "")});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "Hello, ");
                presenter.view.startActivity(Intent.createChooser(intent, "Send mail..."), null);
            } catch (Exception e) {
                // Any exception while building or launching the chooser ends in a short toast,
                // shown only if the host activity still exists.
                BaseRateActivity activity = presenter.view.host;
                if (activity != null) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.layout_menu_wallpaper) {
            AppAnalytics.getInstance().logEvent("Menu_Wallpaper", "", "", 1);
            if (checkNetworkAvailable(true)) {
                getMainActivity().showFragment(new HomeWallpaperFragment(), null);
            }
        } else if (id == R.id.layout_menu_policy) {
            AppAnalytics.getInstance().logEvent("Menu_Policy", "", "", 1);
            getMainActivity().showFragment(new PolicyFragment(), null);
        }
    }

    @Override
    public List<String> getListItems() {
        // The order matters: index 0 is the month page and index 1 the day page, matching
        // instantiateItem in initViews.
        String[] strings = new String[]{
                getString(R.string.bottombar_month_text),
                getString(R.string.app_name)
        };
        return new ArrayList<>(Arrays.asList(strings));
    }

    @OnClick
    public void onClickPrevNextMonth(View v) {
        // Any view other than the previous-month arrow counts as next.
        int direction = v.getId() == R.id.img_prev_month ? -1 : 1;
        MonthCalendarFragment fragment = (MonthCalendarFragment) monthFragment;
        AppAnalytics.getInstance().logEvent("Next_prev_month", "", "", 1);
        // step one month back or forward, rolling the year over at the ends
        if (direction == -1) {
            // Going back from month 0 (January) gives 11 in the previous year; going forward from
            // 11 gives 0 in the next year.
            if (fragment.month > 0) {
                fragment.month = fragment.month - 1;
            } else {
                fragment.month = 11;
                fragment.year = fragment.year - 1;
            }
        } else {
            if (fragment.month != 11) {
                fragment.month = fragment.month + 1;
            } else {
                fragment.month = 0;
                fragment.year = fragment.year + 1;
            }
        }
        // Day 1, so that a day past the new month's end (e.g. the 31st) can't roll the calendar
        // into the month after.
        fragment.calendar.set(fragment.year, fragment.month, 1);
        // Reloads with the moved calendar, then refreshes the visible grid and the header title.
        fragment.loadEvents();
        (fragment.showFullView ? fragment.fullAdapter : fragment.adapter).refresh();
        fragment.setMonthTitle(txtCurrentMonth);

    }


}
