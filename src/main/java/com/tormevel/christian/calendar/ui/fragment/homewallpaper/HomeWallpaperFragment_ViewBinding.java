package com.tormevel.christian.calendar.ui.fragment.homewallpaper;

import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import app.ui.click.b;
import app.ui.click.c_2;

public class HomeWallpaperFragment_ViewBinding extends BaseFragment_ViewBinding {
    public HomeWallpaperFragment target;

    public View backButton;

    public HomeWallpaperFragment_ViewBinding(HomeWallpaperFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = c_2.b(source, R.id.btn_back, "method 'onCLickBack'");
        backButton = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                // Relies on paramStore having been set to the fragment in Q.
                target.presenter.paramStore.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            // A second unbind fails instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Removes the listener so the view no longer holds the fragment through the closure.
        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }
}
