/*
 * Binds the policy TextView and the back button into PolicyFragment and releases both in unbind. A
 * back-button click is sent to the main activity's back handling. unbind throws if called twice.
 * Otherwise it nulls the fragment's field and the listener before the base class clears its own
 * bindings.
 */
package com.tormevel.christian.calendar.ui.fragment.policy;

import android.view.View;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PolicyFragment_ViewBinding extends BaseFragment_ViewBinding {
    public PolicyFragment target;

    public View backButton;

    public PolicyFragment_ViewBinding(PolicyFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Uses plain findViewById, not findRequiredView, so a missing view is not reported as a
        // required-view error here.
        target.txtPolicy = Utils.castView(source.findViewById(R.id.text_info_policy), R.id.text_info_policy, "field 'txtPolicy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Back navigation is left to the activity instead of being handled in the
                // fragment.
                target.getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local so the fragment's field can still be cleared after this.target is
        // nulled.
        PolicyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Stops the fragment from holding a view from the destroyed layout.
        target.txtPolicy = null;

        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }
}
