package com.tormevel.christian.calendar.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.calendar.paging.Pageable;

/**
 * The prayer search field: an auto-complete text field that keeps a key event listener.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public Pageable<KeyEvent> eventListener;

    /**
     * The two-argument constructor is the one layout inflation calls, so this view can be declared
     * in XML.
     */
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(Pageable<KeyEvent> eventListener) {
        this.eventListener = eventListener;
    }
}
