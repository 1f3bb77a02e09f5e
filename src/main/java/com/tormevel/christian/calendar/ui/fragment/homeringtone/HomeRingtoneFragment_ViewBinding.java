/*
 * Binds the ringtone fragment's back button so that a debounced click sends a back press to the
 * host activity; unbind detaches that listener and clears the binding, and a second unbind throws.
 */
package com.tormevel.christian.calendar.ui.fragment.homeringtone;

import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeRingtoneFragment_ViewBinding extends BaseFragment_ViewBinding {
    public HomeRingtoneFragment target;

    public View viewBackButton;

    public HomeRingtoneFragment_ViewBinding(final HomeRingtoneFragment target, View source) {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
        this.viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The back press goes through the fragment's host activity, not this fragment.
                target.host.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled first, so a repeated call reaches the IllegalStateException.
        if (this.target != null) {
            this.target = null;
            this.viewBackButton.setOnClickListener(null);
            this.viewBackButton = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
