/*
 * Loads wallpapers page by page into a HomeWallpaperFragment's RecyclerView. loadWallpapers shows
 * the loading state, increments page and sends a FETCH_WALLPAPER request with this presenter as
 * callback; onCompleted receives the list, shuffles it and hands it to the adapter. With no
 * adapter yet it wraps the list in a PagedList and builds a WallpaperAdapter; on the first page it
 * replaces the adapter's items and resets the fragment's EndlessScrollListener; later pages are
 * appended to the adapter's PagedList. Loading is hidden after every result while a view is
 * attached.
 */
package app.wallpaper.home;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.WallpaperAdapter;
import app.calendar.paging.EndlessScrollListener;
import app.calendar.paging.PagedList;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.ui.rate.DialogController;

import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.homewallpaper.HomeWallpaperFragment;

import java.util.Collections;
import java.util.List;

public class WallpaperPresenter<V> extends DialogController<HomeWallpaperFragment>
        implements DownloadCallback {
    public boolean canLoadMore = true;
    /**
     * Incremented before each request, so the first request asks for page 1 and higher pages are
     * appended.
     */
    public int page = 0;

    public void loadWallpapers() {
        view.showLoading();
        page++;
        RequestBuilder builder = new RequestBuilder(RequestType.FETCH_WALLPAPER);
        builder.params.add(page);
        builder.callback = this;
        builder.build().execute();
    }

    @Override
    public void onCompleted(RequestType type, Object result) {
        if (view == null) {
            return;
        }
        // canLoadMore is set true on every result, whether or not it holds any wallpapers.
        canLoadMore = true;
        List<Wallpaper> wallpapers = (List<Wallpaper>) result;
        if (!CollectionUtils.isEmpty(wallpapers)) {
            // The shuffle reorders the received list in place, and that same list object is what
            // the adapter receives.
            Collections.shuffle(wallpapers);
            HomeWallpaperFragment fragment = view;
            RecyclerView recyclerView = fragment.recyclerView;
            if (recyclerView != null) {
                WallpaperAdapter adapter = (WallpaperAdapter) recyclerView.getAdapter();
                if (adapter == null) {
                    // The new adapter starts with the items returned by loadNextPage() and keeps
                    // the PagedList for later appends.
                    PagedList pagedList = new PagedList<>(wallpapers);
                    WallpaperAdapter newAdapter = new WallpaperAdapter(fragment.getMainActivity(), pagedList.loadNextPage());
                    newAdapter.pagedList = pagedList;
                    fragment.recyclerView.setAdapter(newAdapter);
                } else if (fragment.presenter.page <= 1) {
                    // First page: replace the current items and reset paging
                    List<Wallpaper> current = adapter.wallpapers;
                    // A non-empty existing list is refilled in place, keeping the same list
                    // object; an empty or null one is replaced by the new list.
                    if (current != null && !current.isEmpty()) {
                        adapter.wallpapers.clear();
                        adapter.wallpapers.addAll(wallpapers);
                    } else {
                        adapter.wallpapers = wallpapers;
                    }
                    adapter.updateList(wallpapers);
                    // A failure while notifying is logged and the scroll listener reset below
                    // still runs.
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLog.logError(e, "ringNotifyDataSetChanged");
                    }
                    EndlessScrollListener scrollListener = fragment.scrollListener;
                    if (scrollListener != null) {
                        // Zeroing the counters lets scrolling request pages from the start again
                        // after a first-page reload.
                        scrollListener.currentPage = 0;
                        scrollListener.previousTotal = 0;
                        scrollListener.canLoadMore = true;
                    }
                } else {
                    // Later pages are added to the adapter's PagedList, then refresh() updates the
                    // display.
                    adapter.pagedList.addAll(wallpapers);
                    adapter.refresh();
                }
            }
        }
        view.hideLoading();
    }

}
