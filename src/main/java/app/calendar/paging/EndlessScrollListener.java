/*
 * Watches a RecyclerView's scrolling and asks a subclass for the next page once the last visible
 * item comes within three of the item count. Each scroll event, unless a check is already pending,
 * schedules a check 500 ms later. That check reads the layout manager's positions and compares the
 * item count with the count recorded at the last growth. It then calls onLoadMore at most once per
 * recorded growth. The counters are public mutable fields shared by these two steps.
 */
package app.calendar.paging;

import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * currentPage counts onLoadMore calls since the last reset, and previousTotal is the item
     * count at the last recorded growth.
     */
    public int currentPage = 0, previousTotal = 0, lastVisibleItem = 0;
    public boolean canLoadMore = true, isLoading = false;
    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
        this.layoutManager= gridLayoutManager;
    }

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager= linearLayoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView view, int dx, int dy) {
        // update the last visible item after a delay,
        // ignoring scroll events while an update is pending
        if (isLoading) return;
        // This stays true until the delayed check clears it, so at most one check is queued and a
        // burst of scroll events causes a single check.
        isLoading = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLastVisibleItem(view);
            }
        }, 500);
    }

    public final void updateLastVisibleItem(RecyclerView view) {

        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // last visible position of each span
            int[] lastVisibleItemPositions = staggeredManager.findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // decide whether old data has been removed
        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) { this.canLoadMore = true; }
        }

        // decide whether new data is still being loaded
        if (canLoadMore && (totalItemCount > previousTotal)) {
            previousTotal = totalItemCount;
            canLoadMore = false;
        }

        // load more items while this is less than real count
        if (!canLoadMore && (lastVisibleItem + 3) > totalItemCount) {
            onLoadMore(++currentPage, totalItemCount, view);
            canLoadMore = true;
        }

        isLoading = false;
    }

    /**
     * Returns the largest per-span position, or -1 for an empty array.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxPosition = -1;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxPosition = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxPosition) {
                maxPosition = lastVisibleItemPositions[i];
            }
        }
        return maxPosition;
    }

    // abstract for loading more data when the end has been reached
    public abstract void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view);
}
