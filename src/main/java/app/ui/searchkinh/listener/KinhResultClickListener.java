/*
 * Handles a tap on a search result row whose tag holds a Scriptures item. With search arguments
 * set, the item is added to the collection being edited in the host KinhFragment. The search input
 * is then cleared and the screen goes back. Without them, a KinhDetailFragment opens with the item
 * in its bundle.
 */
package app.ui.searchkinh.listener;

import android.os.Bundle;
import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.CollectionScripture;
import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhDetailFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.support.util.AppLog;
import app.calendar.shared.core.ui.screen.collection.CollectionView;
import app.ui.searchkinh.adapter.SearchKinhAdapter;

import java.util.Objects;

public final class KinhResultClickListener implements View.OnClickListener {
    public final SearchKinhFragment searchFragment;
    public final SearchKinhAdapter.ResultHolder holder;

    public KinhResultClickListener(SearchKinhFragment searchFragment, SearchKinhAdapter.ResultHolder holder) {
        this.searchFragment = searchFragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(searchFragment);
        Scriptures kinh = (Scriptures) holder.itemView.getTag();
        if (searchFragment.hasSearchArgs) {
            // Call back used to add kinh to the collection being edited
            CollectionView searchHost = searchFragment.collectionView;
            int collectionId = searchFragment.collectionId;
            // The collection view must be a KinhFragment. Any other type throws ClassCastException
            // here, outside the try block.
            KinhFragment fragment = (KinhFragment) searchHost;
            Objects.requireNonNull(fragment);
            try {
                // The new entry's position is the current item count plus one. With three items it
                // gets 4, so positions count from 1 when items are added in order.
                CollectionScripture scripture = CollectionScripture.newCollectionScripture(collectionId, kinh.getIdKinh(),
                        fragment.collectionAdapter.getItems().size() + 1);
                fragment.collectionAdapter.getItems().add(scripture);
                // The same list, now holding the new entry, goes back to the fragment. The bottom
                // button is then shown with the add label.
                fragment.setCollectionAdapter(fragment.collectionAdapter.getItems(), true);
                fragment.btnBottom.setVisibility(View.VISIBLE);
                fragment.txtBtnBottom.setText(R.string.add_kinh);
            } catch (Exception e) {
                AppLog.logError(e, "addKinhToColelction Call back");
            }
            // The input is cleared and the search screen goes back even when adding the scripture
            // failed, because the catch block only logs the error.
            searchFragment.edtSearchInput.setText("");
            searchFragment.presenter.view.onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            // The whole Scriptures object is passed as a Serializable under key_kinh_detail.
            bundle.putSerializable("key_kinh_detail", kinh);
            KinhDetailFragment kinhdetail = new KinhDetailFragment();
            searchFragment.getMainActivity().showFragment(kinhdetail, bundle);
        }
    }
    
}
