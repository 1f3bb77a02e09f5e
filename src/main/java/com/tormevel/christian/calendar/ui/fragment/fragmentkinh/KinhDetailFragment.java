/*
 * Shows the text of one Scriptures item, which is passed in the arguments under "key_kinh_detail",
 * and lets the reader change its text size. The size lives in the inherited textSize field. The
 * two size buttons step it by one within 18..45 and apply it to the content view at once.
 * handleBackPress stores the size under "key_size_text", the same key KinhFragment writes, so both
 * screens share one saved size.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentkinh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.ui.rate.DialogController;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

public class KinhDetailFragment extends BaseFragment {

    /**
     * Written by the binding's touch listener on ACTION_DOWN and compared with the ACTION_UP
     * position to tell a tap from a drag.
     */
    public float touchStartX;
    public float touchStartY;

    @BindView(R.id.txtInfoKinh)
    public TextView txtInfoKinh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kinh_detail;
    }

    @Override
    public DialogController getPermissionCallback() {
        return null;
    }

    @Override
    public void initViews(View view) {

        Bundle bundle = this.getArguments();
        // Without arguments only the generic book title is set, and the content view keeps
        // whatever the layout gives it.
        if (bundle != null) {
            Scriptures item = (Scriptures) bundle.getSerializable("key_kinh_detail");

            // load text size
            setZoomTextSize(txtInfoKinh, textSize);

            txtInfoKinh.setText(item.getContent());
            // The title is formatted by CollectionUtils.formatTitle before display. txtTitleTop is
            // inherited and checked for null, since it may not be bound in every layout.
            String title = CollectionUtils.formatTitle(item.getName());
            if (txtTitleTop != null) {
                txtTitleTop.setText(title);
            }
        } else {
            String title = this.getString(R.string.catholic_book);
            if (txtTitleTop != null) {
                txtTitleTop.setText(title);
            }
        }

        // The zoom bar is shown here with true; the size buttons pass false after each change.
        showLayoutZoomText(true);
    }

    @Override
    public boolean handleBackPress() {
        // save size text
        SettingsManager.getInstance().putValue("key_size_text", textSize);

        // The size is saved first, then false is returned, unlike KinhFragment, which returns true
        // when it handles the press itself.
        return false;
    }

    @OnClick({R.id.icon_zoom_in_size, R.id.icon_zoom_out_size})
    public void onClickSizeTextDetail(View view) {

        int id = view.getId();
        // The running zoom timer is cancelled before the size changes, and the bar is shown again
        // at the end.
        cancelZoomTimer();

        // icon_zoom_out_size raises the size by one up to 45, and the other button lowers it down
        // to 18. For example, 45 stays 45 and 18 stays 18, so a value inside the range never
        // leaves it.
        if (id == R.id.icon_zoom_out_size) {
            // zoom out
            if (textSize < 45) {
                textSize++;
            }
        } else {
            // zoom in
            if (textSize > 18) {
                textSize--;
            }
        }

        // apply the new text size
        setZoomTextSize(txtInfoKinh, textSize);

        showLayoutZoomText(false);
    }
}
