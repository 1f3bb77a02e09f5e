/*
 * Loads ringtones for a category into a HomeRingtoneFragment, either from a bundled asset list or
 * page by page from a background request. loadRingtones chooses the source from
 * SettingsManager.isFullData(): without full data it caches the parsed asset list in
 * AppConfig.ringtones and shows a copy at once; with full data it increments page and fires
 * FETCH_COLLECTION_RINGTONE with this presenter as callback. onCompleted then shows the returned
 * page, or on an empty full-data result runs a DEFAULT_CATEGORY_RING request and shows that list
 * instead. page, hasMore and loadComplete are public state updated on each load and result.
 */
package app.ringtone.home;

import app.calendar.core.AppConfig;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;
import app.ui.rate.DialogController;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.fragment.homeringtone.HomeRingtoneFragment;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RingtonePresenter<V> extends DialogController<HomeRingtoneFragment>
        implements DownloadCallback {
    /**
     * Counts remote requests; it is incremented before each fetch, so the first request asks for
     * page 1.
     */
    public int page = 0;
    public boolean hasMore = true;
    public boolean loadComplete = true;

    public void loadRingtones(String category) {
        // On the asset path hasMore is set false because the bundled list is shown whole and no
        // further pages are requested.
        if (!SettingsManager.getInstance().isFullData()) {
            hasMore = false;
            AppConfig config = AppConfig.getInstance();
            if (CollectionUtils.isEmpty(config.ringtones)) {
                // Without full data, fall back to the ringtone list bundled in the assets
                try {
                    String json = AppUtils.readStream(TPApplication.instance.getAssets().open("infodata.json"));
                    Type listType = Ringtone.getListType();
                    // A parse failure leaves this empty list and an unreadable asset stores an
                    // empty list too, so config.ringtones is never null after this block and the
                    // asset is read only once.
                    List list = new ArrayList<>();
                    if (json != null && !json.isEmpty()) {
                        try {
                            list = new Gson().fromJson(json, listType);
                        } catch (Exception e) {
                            AppLog.logError(e, "stringToItems get Exception");
                        }
                    }
                    config.ringtones = list;
                } catch (IOException e) {
                    AppLog.logError(e, "defaultRingtoneOffline ");
                    config.ringtones = new ArrayList<>();
                }
            }
            // A copy is passed so changes the view makes to its list do not alter the cached
            // config list.
            view.showRingtones(new ArrayList<>(config.ringtones));
            return;
        }
        view.showLoading();
        page++;
        loadComplete = true;
        hasMore = true;
        RequestBuilder builder = new RequestBuilder(RequestType.FETCH_COLLECTION_RINGTONE);
        builder.callback = this;
        // Positional params: an empty first value, then the category, then the page number.
        builder.params.add("");
        builder.params.add(category);
        builder.params.add(page);
        builder.build().execute();
    }

    @Override
    public void onCompleted(RequestType type, Object result) {
        // With no attached view the result is dropped and neither the view nor loadComplete is
        // touched.
        if (view == null) {
            return;
        }
        if (result instanceof List) {
            List<Ringtone> ringtones = (List<Ringtone>) result;
            if (AppUtils.isEmpty(ringtones) && SettingsManager.getInstance().isFullData()) {
                RequestBuilder builder = new RequestBuilder(RequestType.DEFAULT_CATEGORY_RING);
                builder.params.add("288");
                // The fallback request has no callback set and its execute() return value is used
                // directly.
                Object fallbackResult = builder.build().execute();
                if (fallbackResult instanceof List) {
                    List<Ringtone> fallbackRingtones = (List<Ringtone>) fallbackResult;
                    view.showRingtones(fallbackRingtones);
                    hasMore = false;
                    view.hideLoading();
                    loadComplete = true;
                    return;
                }
            }
            if (ringtones.size() == 0) {
                // An empty page after the first marks the end of the list; an empty first page
                // leaves hasMore true and shows nothing.
                if (page > 1) {
                    hasMore = false;
                }
            } else {
                view.showRingtones(ringtones);
            }
        }
        view.hideLoading();
        loadComplete = true;
    }
}
