/*
 * Shows one day's detail: the day's EventCalendar is parsed from JSON under "key_cal_detail" in
 * the arguments, and a strip of five labels picks which section fills txtInfo. Choosing a label,
 * by click or by the swipe handler in the view binding, restyles all five, scrolls the strip and
 * logs an analytics event. It then either asks the presenter to load content by key or, for the
 * AoLe label, builds the text from the event's dynamic data. onCreate must set up the presenter
 * before initViews, because initViews selects the BaiDoc label and that load goes through the
 * presenter.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentdaydetail;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.analytics.AppAnalytics;
import app.support.core.common.ui.presenter.detail.DetailDayPresenter;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import com.google.gson.Gson;

public class DetailDayCalendarFragment extends BaseFragment implements RateCallback {

    /**
     * The order BaiDoc, DapCa, Aleluia, PhucAm, AoLe in onClickItemLabel's arrays defines
     * selectedLabelIndex 0 to 4; the binding's swipe handler uses the same order.
     */
    @BindView(R.id.label_aole)
    public TextView labelAoLe;
    @BindView(R.id.label_baidoc)
    public TextView labelBaiDoc;
    @BindView(R.id.label_dapca)
    public TextView labelDapCa;
    @BindView(R.id.label_aleluia)
    public TextView labelAleluia;
    @BindView(R.id.label_phucam)
    public TextView labelPhucAm;
    @BindView(R.id.txt_info)
    public TextView txtInfo;
    @BindView(R.id.scroll_view_label)
    public HorizontalScrollView scrollView;

    /**
     * Stays null when there are no arguments or parsing throws; the AoLe label then returns early
     * without changing txtInfo.
     */
    public EventCalendar eventCalendar;

    public DetailDayPresenter<DetailDayCalendarFragment> presenter;

    /**
     * Written on ACTION_DOWN and compared on ACTION_UP by the binding's touch listener to tell a
     * swipe from a tap.
     */
    public float touchDownX, touchDownY;
    /**
     * Index of the highlighted label, 0 to 4, set here on selection and stepped by the swipe
     * handler.
     */
    public int selectedLabelIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_calendar_day;
    }

    @Override
    public void initViews(View view) {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                Gson gson = new Gson();
                String data = bundle.getString("key_cal_detail");
                // Any parse failure thrown here is caught below and only logged, so the view setup
                // that follows still runs.
                eventCalendar = gson.fromJson(data, EventCalendar.class);
                // The text size is applied only when arguments exist; textSize also drives the
                // zoom buttons and is saved on back.
                setZoomTextSize(txtInfo, textSize);
            }
        } catch (Exception e) {
            AppLog.logError(e, DetailDayCalendarFragment.class.getSimpleName() + " convert Event Calendar");
        }
        // BaiDoc is selected by default, which logs its analytics event and asks the presenter for
        // "baidoc" content.
        showLayoutZoomText(true);
        onClickItemLabel(labelBaiDoc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DetailDayPresenter<>();
        presenter.view = this;
    }

    @OnClick
    public void onClickItemLabel(View view) {
        int id = view.getId();
        int sdk = Build.VERSION.SDK_INT;
        // The id array and the view array are parallel, so index i pairs an id with its label; the
        // matching index becomes selectedLabelIndex.
        int[] listIdLabel = {R.id.label_baidoc, R.id.label_dapca, R.id.label_aleluia, R.id.label_phucam, R.id.label_aole};
        TextView[] listLabels = new TextView[]{labelBaiDoc, labelDapCa, labelAleluia, labelPhucAm, labelAoLe};
        for (int i = 0; i < listLabels.length; i++) {
            TextView label = listLabels[i];
            if (id == listIdLabel[i]) {
                selectedLabelIndex = i;
                label.setTypeface(CollectionUtils.getSelectedTypeface(getContext()));
                label.setBackgroundResource(R.drawable.bg_item_label_selected);
                // Below API 23 (M) the one-argument getColorStateList is used, and from M onward
                // the overload that takes a theme, here null.
                label.setTextColor(sdk < Build.VERSION_CODES.M ? getResources().getColorStateList(R.color.color_item_label_selected) : getResources().getColorStateList(R.color.color_item_label_selected, null));
            } else {
                label.setTypeface(CollectionUtils.getNormalTypeface(getContext()));
                label.setBackgroundResource(R.drawable.bg_item_label_selector);
                label.setTextColor(sdk < Build.VERSION_CODES.M ? getResources().getColorStateList(R.color.color_item_label_selector) : getResources().getColorStateList(R.color.color_item_label_selector, null));
            }
        }
        // The strip scrolls so the chosen label's left edge is at the start.
        scrollToLabel(view, true);
        String data = "";
        switch (id) {
            case R.id.label_baidoc:
                AppAnalytics.getInstance().logEvent("Detail_day_baidoc", "", "", 1);
                // The key passed to loadContent is what the presenter receives; the Aleluia label
                // sends "alleluia".
                presenter.loadContent("baidoc");
                break;
            case R.id.label_dapca:
                AppAnalytics.getInstance().logEvent("Detail_day_dapca", "", "", 1);
                presenter.loadContent("dapca");
                break;
            case R.id.label_aleluia:
                AppAnalytics.getInstance().logEvent("Detail_day_aleluia", "", "", 1);
                presenter.loadContent("alleluia");
                break;
            case R.id.label_phucam:
                AppAnalytics.getInstance().logEvent("Detail_day_phucam", "", "", 1);
                presenter.loadContent("phucam");
                break;
            case R.id.label_aole:
                AppAnalytics.getInstance().logEvent("Detail_day_aole", "", "", 1);
                StringBuilder stringBuilder = new StringBuilder();
                // The fragment is read back from the presenter, which onCreate points at this same
                // fragment.
                DetailDayCalendarFragment fragment = presenter.view;
                if (fragment != null) {
                    if (fragment.eventCalendar == null) {
                        // Without event data the labels stay restyled but txtInfo keeps its
                        // previous text.
                        return;
                    }
                    stringBuilder.append(fragment.getString(R.string.note_aole) + " : ");
                    String aole = fragment.eventCalendar.getDynamic() == null ? null
                            : fragment.eventCalendar.getDynamic().getAole();
                    // A colour code outside these five cases, or none at all, leaves data empty, so
                    // only the label prefix is shown.
                    switch (aole == null ? "" : aole) {
                        case "do":
                            data = fragment.getString(R.string.aole_do);
                            break;
                        case "trang":
                            data = fragment.getString(R.string.aole_trang);
                            break;
                        case "tim":
                            data = fragment.getString(R.string.aole_tim);
                            break;
                        case "xanh":
                            data = fragment.getString(R.string.aole_xanh);
                            break;
                        case "hong":
                            data = fragment.getString(R.string.aole_hong);
                            break;
                    }
                    stringBuilder.append(data);
                    // Only the AoLe label writes txtInfo here; the other four leave the text to
                    // the presenter.
                    fragment.txtInfo.setText(stringBuilder);
                }
                break;
        }

    }

    @Override
    public DialogController getPermissionCallback() {
        // The presenter is returned as the DialogController for the rate callback.
        return presenter;
    }

    @Override
    public int getTitleResId() {
        return R.string.label_loi_chua;
    }

    @Override
    public boolean handleBackPress() {
        showShareDialogIfNeeded();
        // The zoom-adjusted text size is persisted under "key_size_text" on each back press.
        SettingsManager.getInstance().putValue("key_size_text", textSize);
        return false;
    }

    public final void scrollToLabel(View view, boolean alignLeft) {
        // With alignLeft false the scroll target is the view's width rather than a position, used
        // by the swipe handler for the last label.
        int scrollX = alignLeft ? view.getLeft() : view.getWidth();
        scrollView.smoothScrollTo(scrollX, 0);
    }

    @OnClick
    public void onClickSizeTextDetail(View view) {
        int id = view.getId();
        cancelZoomTimer();
        // The icon_zoom_out_size button enlarges the text and the other button shrinks it, keeping
        // the size between 18 and 45; at 45 a press leaves it at 45.
        if (id == R.id.icon_zoom_out_size) {
            if (textSize < 45) {
                textSize += 1;
            }
        } else if (textSize > 18) {
            textSize -= 1;
        }
        // The auto-hide timer for the zoom controls is cancelled before the size changes.
        setZoomTextSize(txtInfo, textSize);
        showLayoutZoomText(false);
    }
}
