/*
 * Binds the detail fragment's views: each required view is looked up in source and cast into the
 * fragment's fields. Click listeners are attached that forward the label, back and zoom buttons to
 * fragment methods. A touch listener on scroll_view turns horizontal swipes into stepping between
 * the five labels and near-stationary taps into toggling the zoom controls. The views holding
 * listeners are kept in fields so unbind can detach them. unbind clears everything and throws if
 * called a second time.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import app.support.util.Constants;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailDayCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Becomes null in unbind; that null is what makes a repeated unbind throw.
     */
    public DetailDayCalendarFragment fragment;

    /**
     * Each of these keeps a view whose listener unbind must remove.
     */
    public View labelAoLeView;
    public View labelBaiDocView;
    public View labelDapCaView;
    public View labelAleluiaView;
    public View labelPhucAmView;
    public View backButtonView;
    public View zoomOutButtonView;
    public View zoomInButtonView;
    public View scrollViewTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public DetailDayCalendarFragment_ViewBinding(final DetailDayCalendarFragment fragment, View source) {
        // The base binding runs first so inherited fields are bound before this class's views.
        super(fragment, source);
        this.fragment = fragment;
        View view;
        // findRequiredView fails with this description when the id is absent from source, so every
        // view listed here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.label_aole, "field 'labelAoLe' and method 'onClickItemLabel'");
        fragment.labelAoLe = Utils.castView(view, R.id.label_aole, "field 'labelAoLe'", TextView.class);
        labelAoLeView = view;
        // DebouncingOnClickListener drops rapid repeated clicks; every label forwards to the same
        // onClickItemLabel, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickItemLabel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_baidoc, "field 'labelBaiDoc' and method 'onClickItemLabel'");
        fragment.labelBaiDoc = Utils.castView(view, R.id.label_baidoc, "field 'labelBaiDoc'", TextView.class);
        labelBaiDocView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickItemLabel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_dapca, "field 'labelDapCa' and method 'onClickItemLabel'");
        fragment.labelDapCa = Utils.castView(view, R.id.label_dapca, "field 'labelDapCa'", TextView.class);
        labelDapCaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickItemLabel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_aleluia, "field 'labelAleluia' and method 'onClickItemLabel'");
        fragment.labelAleluia = Utils.castView(view, R.id.label_aleluia, "field 'labelAleluia'", TextView.class);
        labelAleluiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickItemLabel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_phucam, "field 'labelPhucAm' and method 'onClickItemLabel'");
        fragment.labelPhucAm = Utils.castView(view, R.id.label_phucam, "field 'labelPhucAm'", TextView.class);
        labelPhucAmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickItemLabel(v);
            }
        });
        // txtInfo and scrollView get fields only, no listeners, so unbind just nulls them.
        view = Utils.findRequiredView(source, R.id.txt_info, "field 'txtInfo'");
        fragment.txtInfo = Utils.castView(view, R.id.txt_info, "field 'txtInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scroll_view_label, "field 'scrollView'");
        fragment.scrollView = Utils.castView(view, R.id.scroll_view_label, "field 'scrollView'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Back routes through the presenter's view to onBackPressed rather than a
                // fragment method, so it depends on view being set in onCreate.
                fragment.presenter.view.onBackPressed();
            }
        });
        // Both zoom buttons share onClickSizeTextDetail, which picks the direction by the button's
        // id.
        view = Utils.findRequiredView(source, R.id.icon_zoom_out_size, "method 'onClickSizeTextDetail'");
        zoomOutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickSizeTextDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_zoom_in_size, "method 'onClickSizeTextDetail'");
        zoomInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickSizeTextDetail(v);
            }
        });
        // The touch listener goes on scroll_view, not on the label strip scroll_view_label.
        view = Utils.findRequiredView(source, R.id.scroll_view, "method 'setOnTouchListener'");
        scrollViewTouchView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            // A horizontal swipe selects the neighbouring label; a tap toggles the zoom controls.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same order as in onClickItemLabel, so selectedLabelIndex indexes this array
                // directly.
                View[] listViewLabel = new View[]{fragment.labelBaiDoc, fragment.labelDapCa, fragment.labelAleluia,
                        fragment.labelPhucAm, fragment.labelAoLe};
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fragment.touchDownX = event.getX();
                        fragment.touchDownY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();
                        // dx is positive when the finger moved left; for example, down at x=300
                        // and up at x=200 gives dx=100.
                        float dx = fragment.touchDownX - x;
                        float dy = fragment.touchDownY - y;
                        // A mostly vertical move is consumed and counts as neither swipe nor tap;
                        // for example, down (100,100) and up (130,200) gives dx=-30 and dy=-100.
                        if (Math.abs(dy) > Math.abs(dx)) {
                            return true;
                        }
                        // Finger moved right by more than SWIPE_DISTANCE pixels: step to the previous
                        // label, stopping at index 0.
                        if (fragment.touchDownX + Constants.SWIPE_DISTANCE < x) {
                            if (fragment.selectedLabelIndex > 0) {
                                fragment.selectedLabelIndex--;
                                // onClickItemLabel recomputes selectedLabelIndex from the view's
                                // id to the same value and already scrolls left-aligned; the next
                                // call scrolls again.
                                fragment.onClickItemLabel(listViewLabel[fragment.selectedLabelIndex]);
                                fragment.scrollToLabel(listViewLabel[fragment.selectedLabelIndex], true);
                            }
                        }

                        // Finger moved left by more than SWIPE_DISTANCE: step to the next label,
                        // stopping at index 4, the last of the five.
                        if (fragment.touchDownX > Constants.SWIPE_DISTANCE + x) {
                            if (fragment.selectedLabelIndex < 4) {
                                fragment.selectedLabelIndex++;
                                fragment.onClickItemLabel(listViewLabel[fragment.selectedLabelIndex]);
                                // At the last label, index 4, the scroll uses alignLeft false,
                                // which replaces the left-aligned scroll onClickItemLabel just
                                // made.
                                fragment.scrollToLabel(listViewLabel[fragment.selectedLabelIndex],
                                        fragment.selectedLabelIndex == 4);
                            }
                        }

                        // Any movement beyond SWIPE_DISTANCE counts as a swipe, so the zoom controls
                        // are toggled only for a near-stationary tap.
                        if (Math.abs(dx) > Constants.SWIPE_DISTANCE
                                || Math.abs(dy) > Constants.SWIPE_DISTANCE) {
                            return true;
                        }

                        // Taps toggle the zoom layout: a visible one is hidden with animation and
                        // its timer cancelled, otherwise it is shown.
                        if (fragment.layoutZoomText.getVisibility() == View.VISIBLE) {
                            fragment.hideLayoutZoomWithAnim();
                            fragment.cancelZoomTimer();
                        } else
                            fragment.showLayoutZoomText(true);
                        break;
                }
                // ACTION_DOWN, taps and other actions return false, so the view's own touch
                // handling, such as scrolling, still runs.
                return false;
            }
        });
    }

    @Override
    public void unbind() {
        DetailDayCalendarFragment fragment = this.fragment;
        // A second unbind finds fragment already null and throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The fragment reference is cleared first, marking the binding as unbound before the
            // fields and listeners are released.
            this.fragment = null;
            fragment.labelAoLe = null;
            fragment.labelBaiDoc = null;
            fragment.labelDapCa = null;
            fragment.labelAleluia = null;
            fragment.labelPhucAm = null;
            fragment.txtInfo = null;
            fragment.scrollView = null;
            // Removing each listener drops the anonymous classes that hold the fragment, so the
            // views no longer reach it.
            labelAoLeView.setOnClickListener(null);
            labelAoLeView = null;
            labelBaiDocView.setOnClickListener(null);
            labelBaiDocView = null;
            labelDapCaView.setOnClickListener(null);
            labelDapCaView = null;
            labelAleluiaView.setOnClickListener(null);
            labelAleluiaView = null;
            labelPhucAmView.setOnClickListener(null);
            labelPhucAmView = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;
            zoomOutButtonView.setOnClickListener(null);
            zoomOutButtonView = null;
            zoomInButtonView.setOnClickListener(null);
            zoomInButtonView = null;
            scrollViewTouchView.setOnTouchListener(null);
            scrollViewTouchView = null;
        }
        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}
