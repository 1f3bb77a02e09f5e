/*
 * Handles the share dialog's share button: when the layout has a callback, it closes that
 * DialogShareApp, logs a share event, stores the key_dialog_share flag and starts sharing through
 * CollectionUtils.
 */
package app.ui.shareapp;

import android.view.View;

import com.tormevel.christian.calendar.ui.common.view.shareapp.DialogShareApp;
import com.tormevel.christian.calendar.ui.common.view.shareapp.ShareAppLayout;

import app.analytics.AppAnalytics;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

public final class ShareAppShareListener implements View.OnClickListener {
    public final ShareAppLayout layout;

    public ShareAppShareListener(ShareAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.layout.callback != null) {
            DialogShareApp dialogShareApp = (DialogShareApp) this.layout.callback;
            dialogShareApp.closeDialog();
            AppAnalytics.getInstance().logEvent("ShareApp_PopUp_Share", "", "", 1);
            // The flag is saved before share is called, so it is stored even if sharing then
            // fails.
            SettingsManager.getInstance().putValue("key_dialog_share", Boolean.TRUE);
            CollectionUtils.share(dialogShareApp);
        }
    }
}
