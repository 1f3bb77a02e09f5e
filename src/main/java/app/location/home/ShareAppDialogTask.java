/*
 * Opens the share-app dialog activity with a shared-element transition from the fragment's menu
 * image. Before that, it logs an analytics event and raises a persisted display counter.
 * LocationSearchController's share receiver posts it on the handler, and it reads the fragment
 * from controller.view only when it runs.
 */
package app.location.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.common.view.shareapp.DialogShareApp;

import app.analytics.AppAnalytics;
import app.support.util.SettingsManager;

import java.util.Objects;

public final class ShareAppDialogTask implements Runnable {
    public final LocationSearchController<?> controller;

    public ShareAppDialogTask(LocationSearchController<?> controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // controller is final and set once in the constructor; this check fails fast if null was
        // passed in.
        Objects.requireNonNull(controller);
        AppAnalytics.getInstance().logEvent("ShareApp_PopUp", "", "", 1);
        // The share dialog counter is only increased while it is below 2
        if (SettingsManager.getInstance().prefs.getInt("key_count_dialog_share", 0) < 2) {
            SettingsManager settingsManager = SettingsManager.getInstance();
            // The stored value comes from the in-memory shareDialogCount, not from the preference
            // that was just read.
            settingsManager.shareDialogCount++;
            settingsManager.putValue("key_count_dialog_share", settingsManager.shareDialogCount);
        }

        // The dialog is an activity that the fragment starts with the transition bundle built
        // below.
        Intent intent = new Intent(controller.view.getContext(), DialogShareApp.class);
        RelativeLayout menuImage = controller.view.imgMenu;
        String transitionName = controller.view.getString(R.string.transition_dialog_share);
        // The menu image is paired with the transition name from resources. The started activity's
        // view must use the same name for the shared-element animation to link the two.
        androidx.core.util.Pair<View, String> sharedElement = new androidx.core.util.Pair<>(menuImage, transitionName);

        MainActivity mainActivity = controller.view.getMainActivity();
        androidx.core.util.Pair[] sharedElements = {sharedElement};
        // makeSceneTransitionAnimation takes the platform android.util.Pair type. The one androidx
        // pair is therefore copied into an array of that type, and the loop runs exactly once.
        Pair[] transitionPairs = new Pair[1];
        for (int i = 0; i < 1; i++) {
            transitionPairs[i] = Pair.create(sharedElements[i].first, sharedElements[i].second);
        }
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(mainActivity, transitionPairs);
        Bundle bundle = activityOptions.toBundle();
        controller.view.startActivity(intent, bundle);
    }
    
}
