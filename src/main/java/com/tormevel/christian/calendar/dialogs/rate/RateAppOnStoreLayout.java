/*
 * A store-rating panel wires a rate button and a close button to listeners that get this layout,
 * and through it the callback that setCallback stores.
 */
package com.tormevel.christian.calendar.dialogs.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.listener.DialogActionHandler;
import app.ui.dialog.listener.StoreDismissListener;
import app.ui.dialog.listener.StoreRateListener;

public class RateAppOnStoreLayout extends LinearLayout {
    /**
     * Public so the two listeners can reach it; it stays null until setCallback runs.
     */
    public DialogActionHandler callback;
    public RateAppOnStoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.btn_rate).setOnClickListener(new StoreRateListener(this));
        findViewById(R.id.btn_close_rate).setOnClickListener(new StoreDismissListener(this));
    }

    public void setCallback(DialogActionHandler callback) {
        this.callback = callback;
    }
}
