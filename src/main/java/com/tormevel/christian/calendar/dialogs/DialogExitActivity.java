/*
 * Rating dialog shown on exit. It is sized to 92% of the screen width and offers Yes, Later and
 * No; choosing No turns it into a feedback form with Send and Cancel. Each button gets a
 * RateButtonListener carrying its label, and the listener branches on that label to update the
 * dontshowagain setting, show a thanks toast and close with finishAffinity, except No, which keeps
 * the dialog open. onDestroy sets AppConfig's exitPromptOnBack back to true on every teardown.
 */
package com.tormevel.christian.calendar.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevel.christian.calendar.R;

import androidx.appcompat.app.AppCompatActivity;

import app.calendar.core.AppConfig;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.analytics.AppAnalytics;
import app.support.util.SettingsManager;
import rating.store.util.StoreLauncher;

/**
 * Dialog đánh giá ứng dụng khi thoát
 */
public class DialogExitActivity extends AppCompatActivity {
    public EditText feedbackInput;
    public TextView btnRateNo, btnRateYes, btnRateSend, btnRateCancel, btnRateLater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the saved bundle means a recreated dialog restores no earlier view state, such
        // as feedback text already typed.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_exit);
        double percent = 0.92;
        // For example, a screen 1080 px wide gives 1080 × 0.92 = 993.6, which the cast cuts down
        // to 993 px; the height wraps the content.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * percent);

        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        feedbackInput = (EditText) findViewById(R.id.feedbackForm);

        btnRateNo = (TextView) findViewById(R.id.btn_rate_no);
        btnRateNo.setOnClickListener(new RateButtonListener("No"));
        btnRateYes = (TextView) findViewById(R.id.btn_rate_yes);
        btnRateYes.setOnClickListener(new RateButtonListener("Yes"));
        btnRateLater = (TextView) findViewById(R.id.btn_rate_later);
        btnRateLater.setOnClickListener(new RateButtonListener("Later"));
        btnRateSend = (TextView) findViewById(R.id.btn_rate_send);
        btnRateSend.setOnClickListener(new RateButtonListener("Send"));
        btnRateCancel = (TextView) findViewById(R.id.btn_rate_cancel);
        btnRateCancel.setOnClickListener(new RateButtonListener("Cancel"));

    }


    @Override
    public void onDestroy() {
        // This runs however the dialog closes, including the back key and the finishAffinity paths
        // in the listener.
        AppConfig.getInstance().exitPromptOnBack = true;
        super.onDestroy();
    }

    public class RateButtonListener implements View.OnClickListener {
        /**
         * Compared with equals in onClick; it must match one of the five labels passed in
         * onCreate, or the click does nothing.
         */
        public String label = "";

        public RateButtonListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View view) {
            Toast toast = null;
            Activity activity = DialogExitActivity.this;
            // Later stores false under dontshowagain, while Yes and No store true.
            if (label.equals("Later")) {
                SettingsManager.getInstance().putValue("dontshowagain", false);
                toast = Toast.makeText(activity, R.string.thanks_for_use, Toast.LENGTH_LONG);
                toast.show();
            } else if (label.equals("Yes")) {
                SettingsManager.getInstance().putValue("dontshowagain", true);
                toast = Toast.makeText(activity, R.string.thanks_for_use, Toast.LENGTH_LONG);
                toast.show();
                // Opens the store page for this app's own package name, then logs a ClickRateApp
                // event with value 1.
                StoreLauncher.openAppPage(activity, activity.getPackageName());
                AppAnalytics.getInstance().logEvent("ClickRateApp", "", "", 1);
            } else if (label.equals("No")) {
                // No hides the three rating buttons, shows the feedback field with Send and Cancel
                // and changes the first message to the rate title. The early return skips
                // finishAffinity, so the dialog stays open for the feedback step.
                btnRateLater.setVisibility(View.GONE);
                btnRateYes.setVisibility(View.GONE);
                btnRateNo.setVisibility(View.GONE);
                btnRateSend.setVisibility(View.VISIBLE);
                btnRateCancel.setVisibility(View.VISIBLE);
                feedbackInput.setVisibility(View.VISIBLE);
                TextView firstMessage = (TextView) findViewById(R.id.first_message);
                firstMessage.setText(getString(R.string.rate_title));
                SettingsManager.getInstance().putValue("dontshowagain", true);
                return;
            } else if (label.equals("Send")) {
                String feedback = feedbackInput.getText().toString();
                // The trim check skips feedback made only of spaces; the thanks toast and the
                // closing still happen when nothing is sent.
                if (!TextUtils.isEmpty(feedback) && feedback.trim().length() > 0) {
                    SettingsManager settingsManager = SettingsManager.getInstance();
                    String email = settingsManager.getUserEmail();
                    // Parameters are added in order: the feedback text first, then the user email
                    // stored in settings.
                    new RequestBuilder(RequestType.SEND_FEEDBACK)
                            .addParam(feedback)
                            .addParam(email)
                            .build().execute();
                }
                toast = Toast.makeText(activity, R.string.thanks_for_use, Toast.LENGTH_LONG);
                toast.show();
            } else if (label.equals("Cancel")) {
                toast = Toast.makeText(activity, R.string.thanks_for_use, Toast.LENGTH_LONG);
                toast.show();
            } else {
                // An unknown label returns before finishAffinity and leaves the dialog open.
                return;
            }
            // Finishes this activity along with the activities below it in the task that share its
            // affinity, so each closing choice ends more than just the dialog.
            finishAffinity();
        }
    }

}
