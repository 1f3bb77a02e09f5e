package app.ui.click;

import androidx.activity.OnBackPressedDispatcher;

import androidx.lifecycle.LifecycleOwner;

/**
 * Requires an OnBackPressedDispatcher on top of what LifecycleOwner declares.
 */
public interface c_2 extends LifecycleOwner {
   OnBackPressedDispatcher e();
}
