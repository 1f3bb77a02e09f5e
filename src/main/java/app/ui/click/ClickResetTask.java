package app.ui.click;

/**
 * Runnable shared by every DebouncedClickListener; posting it re-opens clicks once the current
 * message queue pass has run.
 */
public final class ClickResetTask implements Runnable {

    public static final ClickResetTask instance = new ClickResetTask();

    @Override
    public final void run() {
        DebouncedClickListener.clickEnabled = true;
    }
}
