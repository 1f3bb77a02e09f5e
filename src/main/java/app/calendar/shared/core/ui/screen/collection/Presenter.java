package app.calendar.shared.core.ui.screen.collection;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;

import app.calendar.shared.core.ui.screen.collection.adapter.CollectionListAdapter;
import app.ui.rate.DialogController;

/**
 * Presenter of the prayer screen: the two tabs and the list of the user's collections.
 */
public class Presenter<V> extends DialogController<KinhFragment> {

    /**
     * Marks a tab as chosen or not; its colours come from the tab's state lists.
     */
    public void setTabState(TextView tab, boolean selected) {
        tab.setSelected(selected);
        // A null typeface keeps the default family in the chosen style.
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Shows the collections list (type 1) with the tabs, and hides the text zoom of an open
     * collection or book.
     */
    public void refresh() {
        view.layoutBtnTop.setVisibility(View.VISIBLE);
        view.isZoomTextShowing = false;
        view.layoutZoomText.setVisibility(View.GONE);
        // The zoom is hidden here, so its timer is cancelled along with it.
        view.cancelZoomTimer();
        view.setTitleText(view.getString(R.string.catholic_book));
        // A new adapter each time, so the collections are read from the database again.
        view.reColKinh.setAdapter(new CollectionListAdapter(view, view.host.collectionDao.getByType("1")));
    }
}
