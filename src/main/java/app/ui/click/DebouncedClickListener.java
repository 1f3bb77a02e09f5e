package app.ui.click;

import android.view.View;

/**
 * The flag is static, so one accepted click blocks clicks on every view using this class until the
 * reset runs.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /** ON Click 중복 클릭 방지의 ON/OFF Enable */
    public static boolean clickEnabled = true;

    /**
     * View.OnClickListener interface Override function
     * ON Click 중복 클릭 방지를 추가한다.
     *
     * @param v the click view
     */
    @Override
    public final void onClick(View v) {
        // Only the first click before the posted reset runs reaches onDebouncedClick; later ones
        // in the same pass are dropped.
        if (clickEnabled) {
            clickEnabled = false;
            // The reset is posted before the handler runs, so clicks re-enable even if
            // onDebouncedClick throws after this point.
            v.post(ClickResetTask.instance);
            onDebouncedClick(v);
        }
    }

    /**
     * 중복 클릭 부분이 제외된 onClick() 함수로 하위클래스에
     * 클릭 리스너를 구현해 주어야 한다.
     * @param v the click view
     */
    public abstract void onDebouncedClick(View v);
}
