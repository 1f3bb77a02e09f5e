package app.ui.click;

import androidx.activity.OnBackPressedDispatcher;

import d.q.g_2;

/**
 * Requires an OnBackPressedDispatcher on top of what g_2 declares.
 */
public interface c_2 extends g_2 {
   OnBackPressedDispatcher e();
}
