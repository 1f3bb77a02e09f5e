package rating.store.util;

import android.app.Activity;

/**
 * What the rater works on: the activity it shows its dialog on.
 */
public class RaterConfig {
    /**
     * Must be set before StoreLauncher.show, which reads it for the dialog and both its actions.
     */
    public Activity activity;
}
