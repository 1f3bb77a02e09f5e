/*
 * Shows a paged list of ringtones in a RecyclerView fed by a RingtonePresenter. onCreate creates
 * the presenter and sets this fragment as its view; initViews sets a linear layout manager and
 * asks for the first load. showRingtones takes each loaded batch: on the first page it builds a
 * new adapter over a PagedList and adds a scroll listener that asks for more when the presenter
 * allows it, and on later pages it appends to the PagedList and inserts only the next page's
 * items. The presenter also serves as the dialog controller for the rate callback.
 */
package com.tormevel.christian.calendar.ui.fragment.homeringtone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.calendar.adapter.RingtoneAdapter;
import app.calendar.paging.EndlessScrollListener;
import app.calendar.paging.PagedList;
import app.ringtone.home.RingtonePresenter;
import app.support.util.AppLog;
import app.support.util.Constants;
import app.support.util.NetworkState;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;

import java.util.List;

public class HomeRingtoneFragment extends BaseFragment implements RateCallback {

    /**
     * Created in onCreate, so it exists before initViews uses it; its page, hasMore and
     * loadComplete fields decide how showRingtones and the scroll listener act.
     */
    public RingtonePresenter<Object> presenter;
    /**
     * Loaded in initViews and applied to the list each time a fresh adapter is installed.
     */
    public LayoutAnimationController layoutAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list_data;
    }

    @Override
    public int getTitleResId() {
        return R.string.catholic_ringtones;
    }

    @Override
    public boolean handleBackPress() {
        // Called on back press; it also triggers the share dialog as a side effect and always
        // leaves the back press to the activity.
        showShareDialogIfNeeded();
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as getLayoutId without attaching it to the container.
        return inflater.inflate(R.layout.fragment_base_list_data, container, false);
    }

    @Override
    public void initViews(View view) {
        // recyclerView comes from the base class; if it is null, neither the layout manager nor
        // the first load happens.
        if (recyclerView == null) return;
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Later page requests from the scroll listener pass the same argument.
        presenter.loadRingtones("288");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RingtonePresenter<>();
        // The view must be set here, before initViews starts a load that reports back to it.
        presenter.view = this;
    }


    /**
     * Fresh adapter on the first page, appended page otherwise; data is first cut down to the list
     * limit.
     */
    public void showRingtones(List<Ringtone> data) {
        if (recyclerView == null) return;
        // The list is capped at Constants.RINGTONE_LIST_LIMIT items, whatever the server returns.
        if (data.size() > Constants.RINGTONE_LIST_LIMIT) {
            data = data.subList(0, Constants.RINGTONE_LIST_LIMIT);
        }


        RingtoneAdapter ringtoneAdapter = (RingtoneAdapter) recyclerView.getAdapter();
        // A new adapter is built when none exists yet or the presenter is at page 1 or below, so a
        // reload from the start replaces the old list.
        if (ringtoneAdapter == null || presenter.page <= 1) {
            PagedList<Ringtone> pagedList = new PagedList<Ringtone>(data);
            // The adapter starts with only the first page taken from the PagedList; the rest stays
            // in the PagedList.
            ringtoneAdapter = new RingtoneAdapter(this, pagedList.loadNextPage());
            ringtoneAdapter.binder = ringtoneBinder;
            ringtoneAdapter.pagedList = pagedList;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (presenter.hasMore && presenter.loadComplete) {
                        // loadComplete is cleared before the request, so more scroll events cannot
                        // start a second request until it is set again.
                        presenter.loadComplete = false;
                        presenter.loadRingtones("288");
                    }
                }
            });
            recyclerView.setAdapter(ringtoneAdapter);
            recyclerView.setLayoutAnimation(layoutAnimation);
            // The layout animation is scheduled after the adapter and animation are set, so the
            // first page animates in.
            recyclerView.getAdapter().notifyDataSetChanged();

            recyclerView.scheduleLayoutAnimation();
        } else {
            PagedList<Ringtone> pagedList = ringtoneAdapter.pagedList;
            if (pagedList != null) {
                pagedList.addAll(data);
                // A page is revealed only while items lie beyond those shown; e.g. pageSize 10,
                // currentPage 2 and 25 items gives 20 < 25, so the next page loads.
                if (pagedList.currentPage * pagedList.pageSize < pagedList.size()) {
                    data = pagedList.loadNextPage();
                    if (data.isEmpty()) return;
                    // The range from the old count to the new one is notified as inserted, e.g. 20
                    // items plus 10 gives range (20, 10).
                    int last = ringtoneAdapter.getItemCount();
                    ringtoneAdapter.addRingtones(data);
                    int count = ringtoneAdapter.getItemCount();
                    count -= last;
                    // A failure to notify the insert is logged, not thrown.
                    try {
                        ringtoneAdapter.notifyItemRangeInserted(last, count);
                    } catch (Exception ex) {
                        AppLog.logError(ex, "ringNotifyItemRangeChanged");
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = host;
        // toastShowCount is set to 1 when the network is available or the count is below 1; e.g. a
        // count of 0 becomes 1 even when offline, and otherwise it stays as it was.
        if ((activity != null && NetworkState.isNetworkAvailable(activity.getApplicationContext())) || NetworkState.toastShowCount < 1)
            NetworkState.toastShowCount = 1;

    }

    @Override
    public DialogController getPermissionCallback() {
        // The presenter, as a DialogController, handles the permission callback.
        return presenter;
    }
}
