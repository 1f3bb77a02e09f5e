/*
 * Activity shown as a dialog that asks the user to share the app. onCreate inflates the layout,
 * binds its views with ButterKnife, sizes the window and shows the "don't show" row only after the
 * prompt has been counted more than once. It also builds matching enter and return shared-element
 * morph transitions for the share container. It then registers itself as the ShareAppHost of the
 * ShareAppLayout so that layout's button listeners can reach it. Back press and closeDialog both
 * end in finishAfterTransition, which lets the return morph play.
 */
package com.tormevel.christian.calendar.ui.common.view.shareapp;

import android.os.Bundle;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormevel.christian.calendar.R;
import app.analytics.AppAnalytics;
import com.tormevel.christian.calendar.ui.common.view.shareapp.transition.RectMorphBounds;
import app.ui.shareapp.ShareAppHost;
import app.ui.shareapp.morph.RectMorphTransition;
import app.support.util.SettingsManager;

public class DialogShareApp extends AppCompatActivity implements ShareAppHost {
    @BindView(R.id.container_share)
    public RelativeLayout shareAppLayout;
    @BindView(R.id.check_box_dont_show)
    public CheckBox checkBoxDontShow;
    /**
     * Flipped by the row click in DialogShareApp_ViewBinding and mirrored onto checkBoxDontShow;
     * closeDialog reads the checkbox, not this flag.
     */
    public boolean dontShowAgain = false;

    public void closeDialog() {
        // The preference is written only when the box is ticked; an unticked box leaves the stored
        // value as it was.
        if (checkBoxDontShow.isChecked()) {
            SettingsManager.getInstance().putValue("key_do_not_show_dialog_share", false);
        }
        // Finishing after the transition plays the shared-element return morph set up in onCreate
        // before the activity goes away.
        finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        closeDialog();
        // The "later" event is logged after closeDialog, so a back press both closes the dialog
        // and counts as postponing.
        AppAnalytics.getInstance().logEvent("ShareApp_PopUp_Later", "", "", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_app);
        // Binding against the decor view must come after setContentView, or the bound views would
        // not exist yet.
        ButterKnife.bind(this, getWindow().getDecorView());
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int widthP = 1;
        // widthP is 1, so the window takes the full screen width: on a 1080 px wide display
        // widthPortrait is 1080 * 1 = 1080.
        int widthPortrait = screenWidth * widthP;
        getWindow().setLayout(widthPortrait, WindowManager.LayoutParams.MATCH_PARENT);

        // The counter defaults to 0, so the row stays hidden until the stored count reaches 2.
        if (SettingsManager.getInstance().prefs.getInt("key_count_dialog_share", 0) > 1) {
            findViewById(R.id.layout_dont_show_popup).setVisibility(View.VISIBLE);
        }

        // Setup custom activity transitions
        ArcMotion arcMotion = new ArcMotion();
        arcMotion.setMinimumHorizontalAngle(50f);
        arcMotion.setMinimumVerticalAngle(50f);
        Interpolator easeInOut = AnimationUtils.loadInterpolator(this,
                android.R.interpolator.fast_out_slow_in);

        ChangeBounds sharedElementEnterTransition = new RectMorphBounds();
        // Both transitions share one ArcMotion and one interpolator, so the bounds change follows
        // a curved path in both directions.
        sharedElementEnterTransition.setPathMotion(arcMotion);
        sharedElementEnterTransition.setInterpolator(easeInOut);

        ChangeBounds sharedElementReturnTransition = new RectMorphTransition();
        sharedElementReturnTransition.setPathMotion(arcMotion);
        sharedElementReturnTransition.setInterpolator(easeInOut);
        // Apply custom transitions
        if (shareAppLayout != null) {
            sharedElementEnterTransition.addTarget(shareAppLayout);
            sharedElementReturnTransition.addTarget(shareAppLayout);
        }
        getWindow().setSharedElementEnterTransition(sharedElementEnterTransition);
        getWindow().setSharedElementReturnTransition(sharedElementReturnTransition);
        // This is the same view as shareAppLayout, looked up by the same id, but typed as
        // ShareAppLayout so the host callback can be set.
        ShareAppLayout container = findViewById(R.id.container_share);
        container.setCallback(this);
    }

}
