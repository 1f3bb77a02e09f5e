package com.tormevel.christian.calendar.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The home screen's bottom bar: a group of radio items that reports the item checked to its
 * callback.
 */
public class SelectableBottombar extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    public Callback callback;

    public SelectableBottombar(Context context) {
        super(context);
        // The group is its own listener, so any later setOnCheckedChangeListener call would
        // replace it and stop callback hearing of checks.
        setOnCheckedChangeListener(this);
    }

    public SelectableBottombar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks made before setCallback, or after it is given null, are never reported.
        if (callback != null) {
            callback.onItemChecked(checkedId);
        }
    }

    /**
     * Told the id of the item just checked.
     */
    public interface Callback {
        void onItemChecked(int id);
    }
}
