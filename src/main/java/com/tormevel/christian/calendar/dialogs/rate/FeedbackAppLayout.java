/*
 * A feedback panel shows the feedback_list strings as check boxes plus a free-text box, and on
 * Send turns them into one text report that goes to the callback in a Bundle under
 * FeedbackContentKey. setRateStatus supplies the rate status and star count the report quotes, and
 * setCallback must be called or Send does nothing. The nested adapter keeps the ticked state in a
 * SparseBooleanArray keyed by row position, and getFeedbackForm reads it back. The report is the
 * feedback_form string filled with app and rating details, then device, screen, memory and storage
 * lines, with byte counts rendered by formatSize.
 */
package com.tormevel.christian.calendar.dialogs.rate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;

import app.analytics.AppAnalytics;
import app.ui.dialog.listener.DialogActionHandler;
import app.ui.dialog.listener.FeedbackCheckListener;
import app.ui.dialog.listener.FeedbackClickListener;
import app.util.text.StringHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackAppLayout extends LinearLayout {
    /**
     * Filled from RateStatusKey by setRateStatus; it stays null until then and goes into the
     * report as it is.
     */
    public String rateStatus;
    /**
     * Quoted in the report: 1 gives "1 star", and any other value, 0 or 5 for example, gives the
     * plural form.
     */
    public int starCount;
    /**
     * Created in onFinishInflate; getFeedbackForm checks it for null before reading the ticks.
     */
    public FeedbackAdapter feedbackAdapter;
    public EditText feedbackInput;
    public DialogActionHandler callback;

    /**
     * Binds one check box per option; checkedItems maps a row position to its ticked state, and
     * FeedbackCheckListener gets the adapter and position to update it.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter {
        public List<String> feedbackItems;
        public SparseBooleanArray checkedItems = new SparseBooleanArray();
        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public FeedbackViewHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.selected_feedback);
            }
        }

        public FeedbackAdapter() {
            super();
            // Option texts are read once; Arrays.asList returns a fixed-size list, so items can't
            // be added or removed later.
            feedbackItems = Arrays.asList(getResources().getStringArray(R.array.feedback_list));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_row, parent, false);
            return new FeedbackViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            feedbackHolder.checkBox.setText(feedbackItems.get(position));
            // The old listener is cleared first so that restoring this row's state does not fire
            // the listener left from the row's previous position.
            feedbackHolder.checkBox.setOnCheckedChangeListener(null);
            // A position with no entry reads as false, so untouched rows show unticked.
            feedbackHolder.checkBox.setChecked(checkedItems.get(position));
            feedbackHolder.checkBox.setOnCheckedChangeListener(new FeedbackCheckListener(this, position));
        }

        @Override
        public int getItemCount() {
            return feedbackItems.size();
        }

    }

    /**
     * Constructor used when the layout is inflated from XML; child views are wired later in
     * onFinishInflate.
     */
    public FeedbackAppLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Children exist only from here on, so lookups, button wiring and the adapter are set up
        // here; feedbackInput is read by getFeedbackForm, so this must run before Send.
        super.onFinishInflate();
        RecyclerView recyclerView = findViewById(R.id.list_feedback);
        feedbackInput = findViewById(R.id.edt_others_feedback);
        final View btnSend = findViewById(R.id.btn_send);
        final View btnClose = findViewById(R.id.btn_close_feedback);

        // Send does nothing until setCallback has been called.
        btnSend.setOnClickListener(v -> {
            if (callback != null) {
                Bundle summary = new Bundle();
                // The report is built at click time, so it holds the ticks and text present at
                // that moment.
                summary.putString("FeedbackContentKey", getFeedbackForm());
                callback.handleRateResult(4, summary);
            }
        });
        // The close listener gets this layout, so it can reach the public fields such as callback.
        btnClose.setOnClickListener(new FeedbackClickListener(this));

        // A vertical LinearLayoutManager lists the options top to bottom.
        feedbackAdapter = new FeedbackAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(feedbackAdapter);
    }

    /**
     * Builds the report text from app details, rating, ticked options and typed text, then appends
     * device facts line by line.
     */
    private String getFeedbackForm(){
        // These defaults stay in the report if the package lookup throws.
        String versionName = "Unknown";
        int versionCode = -1;
        String appName = getContext().getString(R.string.app_name);
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, 1 gives "1 star" and 4 gives "4 stars".
        String starString = starCount + (starCount == 1 ? " star" : " stars");
        // Stays empty when the adapter is missing, so the options part of the report is blank.
        String subSection = "";
        if (feedbackAdapter != null) {
            // logs every selected default option and collects its text
            List<String> options = new ArrayList<>();
            // SparseBooleanArray keeps keys in ascending order, so options come out in list order
            // whatever order they were ticked.
            for (int i = 0; i < feedbackAdapter.checkedItems.size(); i++) {
                int key = feedbackAdapter.checkedItems.keyAt(i);
                // One analytics event per stored key, e.g. key 2 logs "FeedbackDefault_2".
                AppAnalytics.getInstance().logEvent("FeedbackDefault_" + key, "", "", 1);
                // Keys past the end of the list are logged but add no text.
                if (key < feedbackAdapter.feedbackItems.size()) {
                    options.add(feedbackAdapter.feedbackItems.get(key));
                }
            }
            // Each option is followed by a newline, so options A and B give "A\nB\n".
            StringBuilder sb = new StringBuilder();
            for (String item : options) {
                sb.append(item).append("\n");
            }
            subSection = sb.toString();
        }
        // Seven arguments fill the feedback_form placeholders in this order; the typed text is
        // read as it stands at Send time.
        String message = getContext().getString(R.string.feedback_form, appName, versionName, versionCode, starString, rateStatus, subSection, feedbackInput.getText().toString() );

        // The window manager is taken from the context cast to Activity, so the layout must be
        // hosted by an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // Scales density by 160 to get dots per inch, e.g. 2.0 gives 320.0.
        float densityDpi = getResources().getDisplayMetrics().density * 160;
        ActivityManager actManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Fills memInfo; totalMem and availMem are byte counts, formatted below.
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        long availableMemory = memInfo.availMem;
        // Each device fact goes on its own line after the filled form.
        StringBuilder details = StringHelper.newBuilderWith(message)
                                                          .append("\n").append("VERSION.RELEASE : ").append(Build.VERSION.RELEASE)
                                                          .append("\n").append("VERSION.SDK.NUMBER : ").append(Build.VERSION.SDK_INT)
                                                          .append("\n").append("CPU : ").append(Build.CPU_ABI)
                                                          .append("\n").append("Hardware : ").append(Build.HARDWARE)
                                                          .append("\n").append("Model : ").append(Build.MODEL)
                                                          .append("\n").append("Screen size : ").append(widthPixels).append("x").append(heightPixels)
                                                          .append("\n").append("Screen density : ").append(densityDpi)
                                                          .append("\n").append("Total memory : ").append(formatSize(totalMemory))
                                                          .append("\n").append("Free memory : ").append(formatSize(availableMemory))
                                                          .append("\n").append("Total external storage : ").append(getTotalExternalMemorySize())
                                                          .append("\n").append("Free external storage : ").append(getAvailableExternalMemorySize())
                                                          .append("\n").append("Total internal storage : ").append(getTotalInternalMemorySize())
                                                          .append("\n").append("Free internal storage : ").append(getAvailableInternalMemorySize());
        return details.toString();
    }

    /**
     * A missing StarCountKey gives 0 and a missing RateStatusKey gives null, as Bundle does for
     * absent keys.
     */
    public void setRateStatus(Bundle summary){
        rateStatus = summary.getString("RateStatusKey");
        starCount = summary.getInt("StarCountKey");
    }

    public void setCallback(DialogActionHandler callback) {
        this.callback = callback;
    }

    private String getTotalExternalMemorySize() {
        // Shared storage is measured only while mounted; any other state reports "Unknown".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File exPath = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(exPath.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            // Size is block count times block size, computed as long.
            return formatSize(totalBlocks * blockSize);
        } else {
            return "Unknown";
        }
    }

    private String getAvailableExternalMemorySize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File exPath = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(exPath.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Counts only blocks free to the app, times block size.
            return formatSize(availableBlocks * blockSize);
        } else {
            return "Unknown";
        }
    }

    private String getTotalInternalMemorySize() {
        // Internal figures come from the data directory's file system, with no mount check.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    private String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free internal space is available blocks times block size.
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints up to two decimals with
     * trailing zeros dropped: 1536 gives "1.5 KB", 3000000000 gives "2.79 GB", but exactly 1024
     * gives "1024 Bytes" because 1.0 is not above 1.
     */
    public String formatSize(long size) {
        String suffix = null;

        DecimalFormat dec = new DecimalFormat("#.##");
        double fileSizeInKB = size / 1024.0;
        double fileSizeInMB = size / (1024.0 * 1024);
        double fileSizeInGB = size / (1024.0 * 1024 * 1024);
        double fileSizeInTB = size / (1024.0 * 1024 * 1024 * 1024);
        String value;

        if (fileSizeInTB > 1) {
            value = dec.format(fileSizeInTB);
            suffix = " TB";
        } else if (fileSizeInGB > 1) {
            value = dec.format(fileSizeInGB);
            suffix = " GB";
        } else if (fileSizeInMB > 1) {
            value = dec.format(fileSizeInMB);
            suffix = " MB";
        } else if (fileSizeInKB > 1) {
            value = dec.format(fileSizeInKB);
            suffix = " KB";
        } else {
            value = dec.format(size);
            suffix = " Bytes";
        }

        return value + suffix;
    }

}
