package app.ui.rate;

/**
 * Holds a {@link RateCallback}; {@link #reset()} does nothing.
 */
public class DialogController {
    /**
     * Never read or set here.
     */
    public RateCallback callback;

    /**
     * Does nothing; callers can rely on it having no effect.
     */
    public void reset() {
    }
}
