package app.ui.dialog.listener;

import android.os.Bundle;

/**
 * Dialog callbacks; listeners cast it to BaseRateActivity before calling it.
 */
public interface DialogActionHandler {
    void handleRateResult(int code, Bundle result);

    void dismissRateDialog(int code);
}
