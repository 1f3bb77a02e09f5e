/*
 * Runs a scripture search through the host's DAO and shows the results in the fragment's list with
 * a new adapter.
 */
package app.ui.searchkinh.listener;

import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.support.util.AppLog;
import app.ui.rate.DialogController;
import app.ui.searchkinh.adapter.SearchKinhAdapter;

import java.util.List;

public class SearchKinhPresenter<V extends Object> extends DialogController<SearchKinhFragment> {
    public void searchKinh(String query) {
        // Any failure, from the query or from the view calls, is only logged, and the list keeps
        // its previous adapter.
        try {
            List<Scriptures> kinhList = this.view.host.scriptureDao.search(query);
            final SearchKinhFragment searchFragment = this.view;
            searchFragment.hideKeyboard();
            SearchKinhAdapter adapter = new SearchKinhAdapter(kinhList, searchFragment.hasSearchArgs);
            // The fragment's binder gives each result row its click listener.
            adapter.binder = searchFragment.binder;
            searchFragment.recSearchKinh.setAdapter(adapter);
        } catch (Exception e) {
            AppLog.logError(e, " --->SearchKinh: ");
        }
    }
}
