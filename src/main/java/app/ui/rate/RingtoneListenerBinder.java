package app.ui.rate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.calendar.adapter.RingtoneAdapter;
import app.calendar.paging.ViewHolderBinder;
import app.support.util.AppLog;

/**
 * Attaches a {@link RingtoneClickListener} to the clickable views of a ringtone row.
 */
public final class RingtoneListenerBinder implements ViewHolderBinder {
    public final BaseFragment fragment;

    public RingtoneListenerBinder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets one shared listener on the expand icon, the name text and the favorite icon.
     *
     * @param holder The ViewHolder to attach listeners to; expected to be a ringtone holder
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder) {
        // Any cast or missing-view failure is logged at info level and leaves the row without
        // listeners.
        try {
            RingtoneAdapter.RingtoneHolder ringtoneHolder = (RingtoneAdapter.RingtoneHolder) holder;
            // One listener serves all three views; it branches on the clicked view's id.
            View.OnClickListener listener = new RingtoneClickListener(fragment, ringtoneHolder);
            ringtoneHolder.expandIcon.setOnClickListener(listener);
            ringtoneHolder.nameText.setOnClickListener(listener);
            ringtoneHolder.favoriteIcon.setOnClickListener(listener);
        } catch (Exception ex) {
            AppLog.logInfo("recycleViewLoadListener " + ex);
        }
    }
}
