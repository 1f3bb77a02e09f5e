/*
 * A star-rating panel wires a rating bar, a submit button and a close button to listeners that
 * each get this layout. The listeners work through the public fields: the rating and state, the
 * views they may update, and the callback set by setCallback.
 */
package com.tormevel.christian.calendar.dialogs.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.listener.DialogActionHandler;
import app.ui.dialog.listener.RateDismissListener;
import app.ui.dialog.listener.RateSubmitListener;
import app.ui.dialog.listener.RatingChangeListener;

public class RateAppLayout extends LinearLayout {
    public RatingBar ratingBar;
    public TextView rateButton;
    public LinearLayout messageLayout;
    public TextView statusText;
    /**
     * Starts at PREPARE with no rating, and RATED is the only other value; the listeners read and
     * change both fields.
     */
    public RateState state = RateState.PREPARE;
    public int rating = 0;
    /**
     * Set with setCallback; it stays null until then.
     */
    public DialogActionHandler callback;

    public enum RateState {
        PREPARE,
        RATED;
    };

    public RateAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        messageLayout = findViewById(R.id.layout_dialog_rate_msg);
        statusText = findViewById(R.id.txt_rate_status);
        rateButton = findViewById(R.id.btn_rate);
        ratingBar = findViewById(R.id.ratingBar);
        // Rating changes go to RatingChangeListener, which gets this layout and so can reach the
        // rating and state fields.
        ratingBar.setOnRatingChangeListener(new RatingChangeListener(this));
        rateButton.setOnClickListener(new RateSubmitListener(this));
        findViewById(R.id.btn_close_rate).setOnClickListener(new RateDismissListener(this));
    }

    public void setCallback(DialogActionHandler callback) {
        this.callback = callback;
    }
}
