/*
 * Keeps the one AlertDialog given at construction and dismisses it on each click of any view this
 * listener is set on.
 */
package app.ui.rate;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that dismisses the given dialog.
 */
public final class DismissDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
