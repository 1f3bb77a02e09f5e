package app.ui.dialog.listener;

/**
 * Marker type for dialog callbacks; listeners cast it to BaseRateActivity before calling it.
 */
public interface DialogActionHandler {
}
