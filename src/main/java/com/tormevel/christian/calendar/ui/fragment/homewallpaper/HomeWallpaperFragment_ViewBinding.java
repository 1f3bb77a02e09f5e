/*
 * Adds the back button's binding on top of those made by the base binding class, and removes it
 * again in unbind. The constructor looks up btn_back and gives it a debounced click listener.
 * unbind clears the target, detaches that listener, and then lets the base class release its own
 * bindings.
 */
package com.tormevel.christian.calendar.ui.fragment.homewallpaper;

import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeWallpaperFragment_ViewBinding extends BaseFragment_ViewBinding {
    public HomeWallpaperFragment target;

    public View backButton;

    public HomeWallpaperFragment_ViewBinding(HomeWallpaperFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails at once if the layout has no btn_back.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onCLickBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Relies on view having been set to the fragment in onCreate.
                target.presenter.view.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }
}
