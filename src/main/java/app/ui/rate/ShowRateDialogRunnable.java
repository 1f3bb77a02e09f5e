package app.ui.rate;

/**
 * Runnable that shows the invite-to-rate dialog; posted with a delay from
 * {@link BaseRateActivity#scheduleRatePrompt(String)}.
 */
public final class ShowRateDialogRunnable implements Runnable {
    /**
     * Held strongly until run; onDestroy removes the pending post so it does not run after the
     * activity is gone.
     */
    public final BaseRateActivity activity;

    public ShowRateDialogRunnable(BaseRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Type 1 is the invite-to-rate dialog; no data bundle is needed for it.
        activity.showRateDialog(1, null);
    }
}
