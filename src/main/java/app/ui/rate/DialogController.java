package app.ui.rate;

/**
 * Holds the screen it presents for, and a {@link RateCallback}; {@link #runPendingAction()} does nothing.
 */
public class DialogController<V> {
    public V view;

    /**
     * Never read or set here.
     */
    public RateCallback callback;

    /**
     * Does nothing; callers can rely on it having no effect.
     */
    public void runPendingAction() {
    }
}
