/*
 * Binds BaseFragment's four shared views: the constructor looks each id up in the inflated view
 * and assigns it to the target's field. unbind sets those fields back to null and drops the
 * target, and a second unbind throws IllegalStateException.
 */
package com.tormevel.christian.calendar.ui.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;

public class BaseFragment_ViewBinding implements Unbinder {

    public BaseFragment target;

    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;

        target.txtTitleTop = Utils.castView(source.findViewById(R.id.txt_title_top),
                R.id.txt_title_top, "field 'txtTitleTop'", TextView.class);
        // progressBar is declared as a plain View, so no cast is needed.
        target.progressBar = source.findViewById(R.id.progress_bar_loading);
        target.recyclerView = Utils.castView(source.findViewById(R.id.recycle_data),
                R.id.recycle_data, "field 'recyclerView'",
                RecyclerView.class);
        target.layoutZoomText = Utils.castView(source.findViewById(R.id.layout_zoom_text),
                R.id.layout_zoom_text, "field 'layoutZoomText'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseFragment target = this.target;
        // A cleared target marks the bindings as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitleTop = null;
        target.progressBar = null;
        target.recyclerView = null;
        target.layoutZoomText = null;
    }
}
