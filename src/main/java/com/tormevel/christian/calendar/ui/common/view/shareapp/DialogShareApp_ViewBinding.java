/*
 * Binds DialogShareApp's views and the click on its "don't show" row, and undoes that binding on
 * unbind. ButterKnife.bind locates this class by the target's class name. The constructor fills
 * the target's fields from the given root view. unbind clears the fields and the listener and may
 * be called only once.
 */
package com.tormevel.christian.calendar.ui.common.view.shareapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;

public class DialogShareApp_ViewBinding implements Unbinder {
    public DialogShareApp target;
    public View dontShowView;

    public DialogShareApp_ViewBinding(final DialogShareApp target, View view) {
        this.target = target;
        // findRequiredView throws if the id is missing, and castView throws if the view is not the
        // expected type; the quoted names only label the error message.
        target.shareAppLayout = Utils.castView(Utils.findRequiredView(view, R.id.container_share, "field 'shareAppLayout'"), R.id.container_share, "field 'shareAppLayout'", RelativeLayout.class);
        target.checkBoxDontShow = Utils.castView(Utils.findRequiredView(view, R.id.check_box_dont_show, "field 'checkBoxDontShow'"), R.id.check_box_dont_show, "field 'checkBoxDontShow'", CheckBox.class);
        View dontShowRow = Utils.findRequiredView(view, R.id.layout_dont_show_popup, "method 'onClickDontShow'");
        this.dontShowView = dontShowRow;
        // The debouncing listener drops rapid repeat clicks. Each accepted click inverts
        // dontShowAgain and copies it onto the checkbox, so the flag and the box stay in step.
        dontShowRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dontShowAgain = !target.dontShowAgain;
                target.checkBoxDontShow.setChecked(target.dontShowAgain);
            }
        });
    }

    @Override
    public void unbind() {
        DialogShareApp target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.shareAppLayout = null;
            target.checkBoxDontShow = null;
            // Removing the listener drops the anonymous class's hold on target, which can then be
            // collected.
            this.dontShowView.setOnClickListener(null);
            this.dontShowView = null;
        }
    }
}
