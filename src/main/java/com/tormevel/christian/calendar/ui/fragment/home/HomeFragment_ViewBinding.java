/*
 * Binds the home screen's views from the inflated layout into the fragment's fields and attaches
 * debounced click handlers; the base binding runs first. The full-calendar toggle flips a flag on
 * the fragment, moves the month view flipper, refreshes the adapter now in view and swaps the
 * icon. The menu icon opens the drawer, the prayer-time label shows a dialog, and the month arrows
 * and the menu rows hand the clicked view to methods on the fragment. Each clickable view is kept
 * in a field so that unbind can detach its listener, and unbind may succeed only once.
 */
package com.tormevel.christian.calendar.ui.fragment.home;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;
import com.tormevel.christian.calendar.ui.common.view.SelectableBottombar;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;

import app.analytics.AppAnalytics;
import app.calendar.adapter.MonthAdapter;
import app.ui.rate.DismissDialogListener;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Fragment whose fields are filled in; it is set to null in unbind, and a null value marks the
     * bindings as already cleared.
     */
    public HomeFragment target;

    /**
     * Each of these view fields holds a view that got a click listener, so unbind can remove that
     * listener; the shown code uses them for nothing else.
     */
    public View viewShowFullCalendar;

    public View viewMenu;

    public View viewPrayerTime;

    public View viewPrevMonth;

    public View viewNextMonth;

    public View viewMenuMass;

    public View viewMenuBook;

    public View viewMenuWallpaper;

    public View viewMenuRingtone;

    public View viewMenuResetRingtone;

    public View viewMenuChurch;

    public View viewMenuEmail;

    public View viewMenuShareApp;

    public View viewMenuPolicy;

    /**
     * findRequiredView throws if the id is not in source, so the layout must contain every id used
     * here, and castView fails if the view found is of another type.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.drawerLayout = Utils.castView(Utils.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // One view lookup serves both as the imgShowFull field and as the click target, so a
        // single listener covers the image.
        view = Utils.findRequiredView(source, R.id.img_show_full_calendar, "field 'imgShowFull' and method 'onClickShowFullCalendar'");
        target.imgShowFull = Utils.castView(view, R.id.img_show_full_calendar, "field 'imgShowFull'", AppCompatImageView.class);
        this.viewShowFullCalendar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Toggle example: with isShowFullCalendar false, a click sets it to true, moves
                // the flipper forward, uses fullAdapter and shows the shrink icon; the next click
                // reverses each step.
                boolean showFull = !target.isShowFullCalendar;
                target.isShowFullCalendar = showFull;
                // The cast requires target.monthFragment to be a MonthCalendarFragment and to
                // exist by the first click, or the handler throws.
                MonthCalendarFragment monthFragment = (MonthCalendarFragment) target.monthFragment;
                AppAnalytics.getInstance().logEvent("Show_Full", "", "", 1);
                monthFragment.showFullView = showFull;
                MonthAdapter adapter;
                // Expanding steps the flipper forward one child and collapsing steps it back one,
                // so the clicks alternate between two adjacent children only while the flag and
                // the flipper stay in step.
                if (showFull) {
                    monthFragment.viewFlipperMonth.showNext();
                    adapter = monthFragment.fullAdapter;
                } else {
                    monthFragment.viewFlipperMonth.showPrevious();
                    adapter = monthFragment.adapter;
                }
                // Only the adapter of the child just shown is refreshed.
                adapter.refresh();
                // The icon is read from the flag already updated above, so it always shows the
                // action the next click will take.
                target.imgShowFull.setImageResource(target.isShowFullCalendar ? R.drawable.img_shrink_full_calendar
                        : R.drawable.img_show_full_calendar);
            }
        });
        target.txtCurrentMonth = Utils.castView(Utils.findRequiredView(source, R.id.txt_current_month, "field 'txtCurrentMonth'"), R.id.txt_current_month, "field 'txtCurrentMonth'", TextView.class);
        target.titleTop = Utils.castView(Utils.findRequiredView(source, R.id.txt_title_top, "field 'titleTop'"), R.id.txt_title_top, "field 'titleTop'", TextView.class);
        // layoutTopMonth is kept as a plain View, so no cast is done.
        target.layoutTopMonth = Utils.findRequiredView(source, R.id.layout_top_month_calendar, "field 'layoutTopMonth'");
        target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.selectableBottombar = Utils.castView(Utils.findRequiredView(source, R.id.bottomBar_navigation, "field 'selectableBottombar'"), R.id.bottomBar_navigation, "field 'selectableBottombar'", SelectableBottombar.class);
        target.radPrayTime = Utils.castView(Utils.findRequiredView(source, R.id.prayer_time, "field 'radPrayTime'"), R.id.prayer_time, "field 'radPrayTime'", RadioButton.class);
        target.txtTodayBottomBar = Utils.castView(Utils.findRequiredView(source, R.id.txt_bottom_today, "field 'txtTodayBottomBar'"), R.id.txt_bottom_today, "field 'txtTodayBottomBar'", TextView.class);
        // The menu icon is bound as a RelativeLayout, not an image view.
        view = Utils.findRequiredView(source, R.id.icon_menu, "field 'imgMenu' and method 'clickOpenMenu'");
        target.imgMenu = Utils.castView(view, R.id.icon_menu, "field 'imgMenu'", RelativeLayout.class);
        this.viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                DrawerLayout drawerLayout = target.drawerLayout;
                // The drawer is opened only while drawerLayout is still set; unbind nulls it.
                if (drawerLayout != null) {
                    // Gravity.START
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // The prayer-time label gets only a click handler and no field on the fragment.
        view = Utils.findRequiredView(source, R.id.txt_prayer_time, "method 'onClickPrayTime'");
        this.viewPrayerTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppAnalytics.getInstance().logEvent("Hour_Pray", "", "", 1);
                // An analytics event is logged first, then a dialog is built from the
                // dialog_developing layout with the fragment's context.
                AlertDialog.Builder builder = new AlertDialog.Builder(target.getContext());
                builder.setView(target.getLayoutInflater().inflate(R.layout.dialog_developing, null));
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                // The window background and size are set after show(), once the dialog is showing.
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(target.getContext().getDrawable(R.drawable.bg_rate));
                // Dialog width is 85% of the screen width, e.g. 1080 px gives 918 px; the height
                // wraps the content.
                int width = (int) (target.getResources().getDisplayMetrics().widthPixels * 0.85);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // btn_yes is looked up after show(), when the dialog's content view exists, and
                // gets a DismissDialogListener built with this dialog.
                dialog.findViewById(R.id.btn_yes).setOnClickListener(new DismissDialogListener(dialog));
            }
        });
        // Both arrows call onClickPrevNextMonth with the clicked view, which is how the fragment
        // can tell previous from next.
        view = Utils.findRequiredView(source, R.id.img_prev_month, "method 'onClickPrevNextMonth'");
        this.viewPrevMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPrevNextMonth(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_next_month, "method 'onClickPrevNextMonth'");
        this.viewNextMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPrevNextMonth(view);
            }
        });
        // All nine menu rows route to clickItemMenu, which branches on the passed view.
        view = Utils.findRequiredView(source, R.id.layout_menu_mass, "method 'clickItemMenu'");
        this.viewMenuMass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_book, "method 'clickItemMenu'");
        this.viewMenuBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_wallpaper, "method 'clickItemMenu'");
        this.viewMenuWallpaper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_ringtone, "method 'clickItemMenu'");
        this.viewMenuRingtone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_reset_ringtone, "method 'clickItemMenu'");
        this.viewMenuResetRingtone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_church, "method 'clickItemMenu'");
        this.viewMenuChurch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_email, "method 'clickItemMenu'");
        this.viewMenuEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_share_app, "method 'clickItemMenu'");
        this.viewMenuShareApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_policy, "method 'clickItemMenu'");
        this.viewMenuPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickItemMenu(view);
            }
        });
    }

    /**
     * Clears the fragment's bound fields, detaches every click listener this class set, and then
     * calls the base unbind; calling it again throws IllegalStateException.
     */
    @Override
    public void unbind() {
        // target is read into a local and the field nulled first, so a second call fails the null
        // check.
        HomeFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.drawerLayout = null;
            target.imgShowFull = null;
            target.txtCurrentMonth = null;
            target.titleTop = null;
            target.layoutTopMonth = null;
            target.viewPager = null;
            target.selectableBottombar = null;
            target.radPrayTime = null;
            target.txtTodayBottomBar = null;
            target.imgMenu = null;
            // Removing the listeners drops the anonymous handlers, and with them the fragment they
            // capture, from the views.
            this.viewShowFullCalendar.setOnClickListener(null);
            this.viewShowFullCalendar = null;
            this.viewMenu.setOnClickListener(null);
            this.viewMenu = null;
            this.viewPrayerTime.setOnClickListener(null);
            this.viewPrayerTime = null;
            this.viewPrevMonth.setOnClickListener(null);
            this.viewPrevMonth = null;
            this.viewNextMonth.setOnClickListener(null);
            this.viewNextMonth = null;
            this.viewMenuMass.setOnClickListener(null);
            this.viewMenuMass = null;
            this.viewMenuBook.setOnClickListener(null);
            this.viewMenuBook = null;
            this.viewMenuWallpaper.setOnClickListener(null);
            this.viewMenuWallpaper = null;
            this.viewMenuRingtone.setOnClickListener(null);
            this.viewMenuRingtone = null;
            this.viewMenuResetRingtone.setOnClickListener(null);
            this.viewMenuResetRingtone = null;
            this.viewMenuChurch.setOnClickListener(null);
            this.viewMenuChurch = null;
            this.viewMenuEmail.setOnClickListener(null);
            this.viewMenuEmail = null;
            this.viewMenuShareApp.setOnClickListener(null);
            this.viewMenuShareApp = null;
            this.viewMenuPolicy.setOnClickListener(null);
            this.viewMenuPolicy = null;
            // The base unbind runs last, after this class's own bindings are cleared.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
