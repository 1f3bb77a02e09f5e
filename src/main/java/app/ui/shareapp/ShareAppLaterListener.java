/*
 * Handles the share dialog's later button: when the layout has a callback, it is cast to
 * DialogShareApp and closed, and a later event is logged; with no callback the click does nothing.
 */
package app.ui.shareapp;

import android.view.View;

import com.tormevel.christian.calendar.ui.common.view.shareapp.DialogShareApp;
import com.tormevel.christian.calendar.ui.common.view.shareapp.ShareAppLayout;

import app.analytics.AppAnalytics;

public final class ShareAppLaterListener implements View.OnClickListener {
    public final ShareAppLayout layout;

    public ShareAppLaterListener(ShareAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.layout.callback != null) {
            ((DialogShareApp) this.layout.callback).closeDialog();
            AppAnalytics.getInstance().logEvent("ShareApp_PopUp_Later", "", "", 1);
        }
    }
}
