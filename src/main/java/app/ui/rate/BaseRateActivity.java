package app.ui.rate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.dialogs.rate.FeedbackAppLayout;
import com.tormevel.christian.calendar.dialogs.rate.InviteRateAppLayout;
import com.tormevel.christian.calendar.dialogs.rate.RateAppLayout;
import com.tormevel.christian.calendar.dialogs.rate.RateAppOnStoreLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AppAnalytics;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.database.AppDatabase;
import app.database.dao.CollectionDao;
import app.database.dao.CollectionScriptureDao;
import app.database.dao.EventCalendarDao;
import app.database.dao.RingtoneDao;
import app.database.dao.ScriptureDao;
import app.ui.dialog.listener.DialogActionHandler;
import app.support.util.AppLog;
import app.support.util.SettingsManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import rating.store.util.StoreLauncher;

/**
 * Base activity: locks portrait orientation, binds views with ButterKnife and drives
 * the rate-app, feedback and update dialogs.
 *
 * <p>Subclasses set up their screen in {@link #setupViews(Bundle)}, which runs after
 * the views are bound.</p>
 */
public abstract class BaseRateActivity extends AppCompatActivity
        implements RateCallback, DialogActionHandler {

    /** Unbinder returned by ButterKnife; released in {@link #onDestroy()}. */
    public Unbinder unbinder;

    public ScriptureDao scriptureDao;
    public EventCalendarDao eventCalendarDao;
    public CollectionDao collectionDao;
    public CollectionScriptureDao collectionScriptureDao;
    public RingtoneDao ringtoneDao;

    /** Whether the update dialog has already been shown by this activity. */
    public boolean updateShown;

    /** Feedback type sent together with the user's feedback. */
    public String feedbackType = "";

    public Handler handler = new Handler();

    /**
     * One runnable instance so onDestroy can remove exactly the posted callback.
     */
    public Runnable showRateRunnable = new ShowRateDialogRunnable(this);

    /** The currently shown rating dialog (invite prompt, star picker, store invite or feedback form). */
    public AlertDialog dialog;

    /**
     * Shows the invite-to-rate dialog after 500 ms, unless the user already rated,
     * a prompt is already scheduled, or the type is empty.
     *
     * @param typeFeedback The type later sent together with the feedback
     */
    public void scheduleRatePrompt(String typeFeedback) {
        // Once rate_app_key is true the prompt is never scheduled again.
        boolean isRated = SettingsManager.getInstance().prefs.getBoolean("rate_app_key", false);
        AppLog.logInfo(">>>typeFeedback//: " + typeFeedback);
        // ratePromptScheduled lives on the application, so at most one prompt is scheduled across all
        // activities until it is cleared elsewhere.
        if (!isRated && !TPApplication.instance.ratePromptScheduled && !TextUtils.isEmpty(typeFeedback)) {
            feedbackType = typeFeedback;
            TPApplication.instance.ratePromptScheduled = true;
            handler.postDelayed(showRateRunnable, 500);
        }
    }

    /**
     * Callback from the rate dialogs:
     * <ol>
     *   <li>invite accepted → show the star picker</li>
     *   <li>stars chosen → show the store invite or the feedback form</li>
     *   <li>store invite accepted → open the store page</li>
     *   <li>feedback written → send it</li>
     * </ol>
     *
     * @param code Dialog result code
     * @param result Bundle with the rate context ("RateStarKey", "FeedbackContentKey", "RateStatusKey")
     */
    @Override
    public void handleRateResult(int code, Bundle result) {
        // Stored as a Boolean object for putValue.
        Boolean isRate = true;
        // Each step dismisses the previous dialog before the next one is shown.
        if (dialog != null) {
            dialog.dismiss();
        }

        switch (code) {
            case 1:
                showRateDialog(2, null);
                break;

            case 3: {
                AppAnalytics.getInstance().logEvent("JumpToRateStore", "", "", 1);
                // Going to the store marks the app as rated so the prompt stops.
                SettingsManager.getInstance().putValue("rate_app_key", isRate);
                StoreLauncher.openAppPage(this, getPackageName());
                break;
            }

            case 2: {
                // RateStarKey true means the stars call for the store invite; otherwise the
                // feedback form gets the rate status and star count.
                boolean isInviteRateStore = result.getBoolean("RateStarKey", false);
                Bundle bundle = new Bundle();
                if (isInviteRateStore) {
                    AppAnalytics.getInstance().logEvent("ShowDialogInviteRateStore", "", "", 1);
                } else {
                    bundle.putString("RateStatusKey", result.getString("RateStatusKey"));
                    bundle.putInt("StarCountKey", result.getInt("StarCountKey"));
                    // Choosing the feedback path also counts as rated.
                    SettingsManager.getInstance().putValue("rate_app_key", isRate);
                    AppAnalytics.getInstance().logEvent("ShowDialogFeedback", "", "", 1);
                }

                showRateDialog(isInviteRateStore ? 3 : 4, bundle);
                break;
            }

            case 4: {
                String feedBackContent = result.getString("FeedbackContentKey");
                // Falls back to "RateApp" when no type was set, including after a previous send
                // cleared it.
                if (TextUtils.isEmpty(feedbackType)) {
                    feedbackType = "RateApp";
                }
                AppLog.logInfo(">>>>> Feedback: " + feedBackContent);
                AppLog.logInfo(">>>>> Type: " + feedbackType);
                Toast.makeText(getApplicationContext(), R.string.msg_feedback_thank_you, Toast.LENGTH_LONG).show();
                // Sent on the thread pool so the network call stays off the main thread.
                new SendFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedBackContent, feedbackType);
                // Cleared so the next feedback without a type uses the fallback.
                feedbackType = null;
                break;
            }
        }
    }

    /**
     * Sends the feedback text and its type in the background.
     */
    public static class SendFeedbackTask extends AsyncTask<String, Void, Void> {
        /**
         * Package-private constructor: only code in this package can start the task.
         */
        SendFeedbackTask() {
        }

        @Override
        public Void doInBackground(String... args) {
            // Arguments must be (content, type) in that order; fewer than two throws.
            String content = args[0];
            String type = args[1];
            RequestBuilder requestBuilder = new RequestBuilder(RequestType.SEND_FEEDBACK);
            requestBuilder.params.add(content);
            // The middle parameter is always sent empty; the request expects three parameters in
            // this order.
            requestBuilder.params.add("");
            requestBuilder.params.add(type);
            requestBuilder.build().execute();
            return null;
        }
    }

    /**
     * The activity shows no loading indicator of its own.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public EventCalendarDao getEventCalendarDao() {
        return eventCalendarDao;
    }

    // ==================== Lifecycle ====================

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Bind views; unbound in onDestroy().
        unbinder = ButterKnife.bind(this, getWindow().getDecorView());
        // Runs after ButterKnife binding so subclasses can use bound views; the DAOs below are not
        // yet assigned here.
        setupViews(savedInstanceState); // Let subclasses set up their views

        TPApplication.instance.scheduleLoad();

        // DAOs are copied from static AppDatabase fields after setupViews, so setupViews must not
        // use these fields.
        scriptureDao = AppDatabase.scriptureDao;
        eventCalendarDao = AppDatabase.calendarDao;
        collectionDao = AppDatabase.collectionDao;
        collectionScriptureDao = AppDatabase.collectionScriptureDao;
        ringtoneDao = AppDatabase.ringtoneDao;
    }

    /**
     * Unbinds the views, cancels the application's retry work, removes the
     * pending rate prompt and dismisses the rating dialog.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels application-wide retry work whenever any activity using this base is destroyed.
        TPApplication.instance.cancelRetry();
        // Removes a pending rate prompt so it cannot show a dialog on a destroyed activity.
        handler.removeCallbacks(showRateRunnable);
        // Closes a rating dialog still on screen so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Subclass hook for setting up views; called in {@link #onCreate(Bundle)} after
     * the views are bound.
     *
     * @param savedInstanceState May be null
     */
    public abstract void setupViews(Bundle savedInstanceState);

    /**
     * Dismisses the currently shown dialog.
     *
     * @param code Ignored by this implementation
     */
    @Override
    public void dismissRateDialog(int code) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a {@link Toast} message with the given resource string.
     *
     * @param stringResId Resource string ID
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public void showToast(int stringResId, int duration) {
        String message = getString(stringResId);
        // A null message shows no toast.
        if (message != null) {
            Toast.makeText(this, message, duration).show();
        }
    }

    /**
     * Shows the update dialog that opens the store page of the update package
     * (or of this app when none is set).
     *
     * @param required Whether the update is required; hides the "no" button
     */
    public void showUpdateDialog(boolean required) {
        try {
            // A non-empty remote value is saved locally; otherwise the last saved value is used.
            String updatePackageName = FirebaseRemoteConfig.getInstance().getString("update_pkg_name_key");
            if (!TextUtils.isEmpty(updatePackageName)) {
                SettingsManager.getInstance().putValue("update_pkg_name_key", updatePackageName);
            } else {
                updatePackageName = SettingsManager.getInstance().prefs.getString("update_pkg_name_key", "");
            }
            final Dialog updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setCancelable(false);
            updateDialog.setContentView(R.layout.warning_dialog_layout);
            if (updateDialog.findViewById(R.id.btn_yes) != null) {
                final String packageName = updatePackageName;
                updateDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context;
                        String targetPackage;
                        // With no update package stored, the store page of this app opens instead.
                        if (TextUtils.isEmpty(packageName)) {
                            context = updateDialog.getContext();
                            targetPackage = BaseRateActivity.this.getPackageName();
                        } else {
                            context = updateDialog.getContext();
                            targetPackage = packageName;
                        }
                        StoreLauncher.openAppPage(context, targetPackage);
                    }
                });
            }
            if (updateDialog.findViewById(R.id.btn_no) != null) {
                updateDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDialog.dismiss();
                    }
                });
            }
            // Assumes btn_no exists; if missing this throws and is caught below, so the dialog is
            // not shown.
            if (required) {
                updateDialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }
            updateDialog.show();
        } catch (Exception ex) {
            AppLog.logError(ex, "showPopupWarningUpdateApp");
        }
    }

    /**
     * Shows a rating dialog of the given type.
     *
     * <ul>
     *   <li>1 — invite to rate</li>
     *   <li>2 — star picker</li>
     *   <li>3 — invite to rate on the store</li>
     *   <li>4 — feedback form; receives {@code data} for its rate status</li>
     * </ul>
     *
     * @param code Dialog type
     * @param data Bundle with the rate context, used by the feedback layout
     */
    public final void showRateDialog(int code, Bundle data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = null;
        if (code == 1) {
            inflatedView = inflater.inflate(R.layout.dialog_invite_rate_app, null);
            InviteRateAppLayout inviteRateAppLayout = (InviteRateAppLayout) inflatedView;
            inviteRateAppLayout.setCallback(this);
        } else if (code == 2) {
            inflatedView = inflater.inflate(R.layout.dialog_rate_app, null);
            RateAppLayout rateAppLayout = (RateAppLayout) inflatedView;
            rateAppLayout.setCallback(this);
        } else if (code == 3) {
            inflatedView = inflater.inflate(R.layout.dialog_invite_rate_store, null);
            RateAppOnStoreLayout rateAppOnStoreLayout = (RateAppOnStoreLayout) inflatedView;
            rateAppOnStoreLayout.setCallback(this);
        } else if (code == 4) {
            inflatedView = inflater.inflate(R.layout.dialog_feedback_app, null);
            FeedbackAppLayout feedbackAppLayout = (FeedbackAppLayout) inflatedView;
            feedbackAppLayout.setCallback(this);
            feedbackAppLayout.setRateStatus(data);
        }

        // The new dialog replaces the field, so only the latest dialog can be dismissed through
        // it.
        builder.setView(inflatedView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        if (code == 1) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        // Window background and size are set after show, once the window is laid out; earlier
        // changes would be overridden.
        dialog.show();

        if (code == 1) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 85% of the screen width, e.g. 1080 px gives 918 px.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
