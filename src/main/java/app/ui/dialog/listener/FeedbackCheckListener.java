/*
 * Keeps the feedback adapter's set of checked positions in sync with the checkbox at one list
 * position.
 */
package app.ui.dialog.listener;

import android.util.SparseBooleanArray;
import android.widget.CompoundButton;

import com.tormevel.christian.calendar.dialogs.rate.FeedbackAppLayout;

public final class FeedbackCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FeedbackAppLayout.FeedbackAdapter adapter;

    public final int position;

    public FeedbackCheckListener(FeedbackAppLayout.FeedbackAdapter feedbackAdapter, int position) {
        this.adapter = feedbackAdapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SparseBooleanArray checked = adapter.checkedItems;
        if (isChecked) {
            checked.put(position, true);
        } else {
            // Unchecking removes the key instead of storing false, so checkedItems holds only the
            // positions that are currently checked.
            checked.delete(position);
        }
    }
}
