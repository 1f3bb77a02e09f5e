/*
 * Handles clicks on the set buttons. It reads the kind from the view's tag, defaulting to
 * RINGTONE, and requires a ringtone and, for online ones, a network. It then stops any playback,
 * stores the kind on the presenter, hides the default view and opens the confirmation dialog with
 * request code 444.
 */
package app.ui.ringtone;

import android.content.Intent;
import android.view.View;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.dialogs.DialogConfirmSetting;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.fragment.detailringtone.DetailRingtoneFragment;

import app.analytics.AppAnalytics;
import app.calendar.player.AudioPlayer;
import app.support.util.NetworkState;
import app.support.util.RingtoneKind;

public final class RingtoneSetClickListener implements View.OnClickListener {
    public final RingtonePresenter presenter;

    public RingtoneSetClickListener(RingtonePresenter ringtonePresenter) {
        this.presenter = ringtonePresenter;
    }

    @Override
    public final void onClick(View view) {
        RingtoneKind ringtoneKind = (RingtoneKind) view.getTag();
        if (ringtoneKind == null) {
            ringtoneKind = RingtoneKind.RINGTONE;
        }
        Ringtone ringtone = presenter.ringtone;
        // With no ringtone loaded, the click only logs an error event.
        if (ringtone == null) {
            AppAnalytics.getInstance().logEvent("SetRingtoneError", "", "", 1);
        } else if (!ringtone.isOnline() || NetworkState.isNetworkAvailable(((DetailRingtoneFragment) presenter.view).getContext())) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stop();
            }
            presenter.ringtoneType = ringtoneKind;
            ((DetailRingtoneFragment) presenter.view).onClickHideDefault();
            Intent intent = new Intent(((DetailRingtoneFragment) presenter.view).getContext(), DialogConfirmSetting.class);
            ((DetailRingtoneFragment) presenter.view).startActivityForResult(intent, 444);
        } else {
            ((DetailRingtoneFragment) presenter.view).showToast(R.string.internet_disconnected);
        }
    }
}
