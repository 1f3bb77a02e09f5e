/*
 * Shows wallpapers in a three-column grid and loads more as the user scrolls. onCreate creates the
 * presenter and points it at this fragment. initViews then sets up the RecyclerView, attaches an
 * endless-scroll listener and asks the presenter for the first load. On each load-more callback,
 * the listener first reveals items the adapter's paged list already holds. Only after that does it
 * ask the presenter for more, using presenter.canLoadMore so that one request runs at a time. The
 * presenter also serves as the dialog controller.
 */
package com.tormevel.christian.calendar.ui.fragment.homewallpaper;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.support.util.Constants;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.calendar.adapter.WallpaperAdapter;
import app.calendar.paging.EndlessScrollListener;
import app.calendar.paging.PagedList;
import app.wallpaper.home.WallpaperPresenter;
import app.main.shared.core.ui.list.decoration.ItemSpacingDecoration;

public class HomeWallpaperFragment extends BaseFragment implements RateCallback {

    /**
     * Set in onCreate; initViews and the scroll listener dereference it, so onCreate must have run
     * before either.
     */
    public WallpaperPresenter<Object> presenter;
    public EndlessScrollListener scrollListener;

    @Override
    public boolean handleBackPress() {
        // Queried for its return value, but every call also runs the share-dialog check; always
        // leaves the back press to the activity.
        showShareDialogIfNeeded();
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list_data;
    }

    @Override
    public void initViews(View rootView) {


        recyclerView.setHasFixedSize(false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(Constants.ITEM_SPACING);
        recyclerView.setPadding(Constants.ITEM_SPACING, 0, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
        // Three items per row; the layout manager is also handed to the scroll listener, which
        // uses it to track scroll position.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(host, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                WallpaperAdapter adapter = (WallpaperAdapter) HomeWallpaperFragment.this.recyclerView.getAdapter();
                if (adapter != null) {
                    PagedList pagedList = adapter.pagedList;
                    // Show the rest of the loaded items before requesting another page.
                    if (pagedList.currentPage * pagedList.pageSize < pagedList.size()) {
                        // Example: currentPage 2 and pageSize 30 cover 60 items; with 90 in the
                        // list, 60 < 90, so the adapter is refreshed and no request is made.
                        adapter.refresh();
                    } else {
                        if (presenter.canLoadMore) {
                            // Cleared before the request, so further scroll callbacks skip loading
                            // until canLoadMore is true again.
                            presenter.canLoadMore = false;
                            presenter.loadWallpapers();
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // The first page is requested directly, without the canLoadMore check; the listener
        // handles later pages.
        presenter.loadWallpapers();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WallpaperPresenter<>();
        presenter.view = this;


    }

    @Override
    public int getTitleResId() {
        return R.string.catholic_wallpaper;
    }

    @Override
    public DialogController getPermissionCallback() {
        // The presenter is returned here, so WallpaperPresenter must be usable as a
        // DialogController.
        return presenter;
    }

}
