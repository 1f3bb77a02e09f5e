/*
 * Runnable whose run asks the shared AudioPlayer to play the fragment's ringtone, passing the same
 * fragment as the second argument to play.
 */
package app.ui.ringtone;

import com.tormevel.christian.calendar.ui.fragment.detailringtone.DetailRingtoneFragment;

import app.calendar.player.AudioPlayer;

public final class DetailRingtoneRunnable implements Runnable {
    public final DetailRingtoneFragment fragment;

    public DetailRingtoneRunnable(DetailRingtoneFragment detailRingtoneFragment) {
        this.fragment = detailRingtoneFragment;
    }

    @Override
    public final void run() {
        AudioPlayer.getInstance().play(fragment.ringtone, fragment);
    }
}
