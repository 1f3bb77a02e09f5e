/*
 * The ringtone comes from a tag on the row's favorite icon, and both branches act on it. A click
 * on the name or the expand icon serializes it to JSON and opens a detail fragment through the
 * fragment's main activity. It also marks the shared audio player as not playing. A click on the
 * favorite icon looks up the stored row by id, then inserts, deletes or updates it and sets the
 * icon and toast to match. Clicks on other views do nothing.
 */
package app.ui.rate;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.fragment.detailringtone.DetailRingtoneFragment;

import app.calendar.player.AudioPlayer;
import app.calendar.adapter.RingtoneAdapter;

import com.google.gson.Gson;

/**
 * Click listener for a ringtone row: opens the ringtone detail screen, or toggles
 * the ringtone's favorite state in the ringtone table.
 */
public final class RingtoneClickListener implements View.OnClickListener {
    public final BaseFragment fragment;
    public final RingtoneAdapter.RingtoneHolder holder;

    public RingtoneClickListener(BaseFragment fragment, RingtoneAdapter.RingtoneHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Ringtone ringtone = (Ringtone) holder.favoriteIcon.getTag(R.id.id_set_tag_ringtone);
        if (id == R.id.ringtone_name || id == R.id.img_icon_expanding) {
            Bundle bundle = new Bundle();
            bundle.putString("key_ringtone_detail", new Gson().toJson(ringtone));
            bundle.putInt("key_type_detail", 1);
            DetailRingtoneFragment detailRingtoneFragment = new DetailRingtoneFragment();
            fragment.getMainActivity().showFragment(detailRingtoneFragment, bundle);
            AudioPlayer.getInstance().setPlaying(false);
            return;
        }
        if (id != R.id.icon_favorite_status) {
            return;
        }

        AppCompatImageView iconFavorite = holder.favoriteIcon;
        Ringtone storedRingtone = fragment.host.ringtoneDao.getById(ringtone.getId());
        // With no stored row, the ringtone is inserted as a favorite, and the toast and icon
        // change only when insert reports success.
        if (storedRingtone == null) {
            ringtone.setFavorite(1);
            if (fragment.host.ringtoneDao.insert(ringtone)) {
                fragment.showToast(R.string.favorite_success);
                iconFavorite.setImageResource(R.drawable.img_favorited);
            }
            return;
        }

        boolean isOnline = storedRingtone.isOnline();
        boolean isFavorite = storedRingtone.isFavorite();
        // An online row that is already a favorite is deleted rather than updated, so the next
        // click finds no row and inserts it again.
        if (isOnline) {
            if (isFavorite) {
                String[] whereArgs = {String.valueOf(ringtone.getId())};
                fragment.host.ringtoneDao.database.delete("ringtone", "id = ?", whereArgs);
                fragment.showToast(R.string.unfavorite_success);
                iconFavorite.setImageResource(R.drawable.img_favorite);
                return;
            }

            // For an online row that is not a favorite, the clicked ringtone's online flag is left
            // as it was and is saved by the update below.
            ringtone.setFavorite(1);
            fragment.showToast(R.string.favorite_success);
            iconFavorite.setImageResource(R.drawable.img_favorited);
        } else {
            if (isFavorite) {
                ringtone.setFavorite(0);
                fragment.showToast(R.string.unfavorite_success);
                iconFavorite.setImageResource(R.drawable.img_favorite);
            } else {
                ringtone.setFavorite(1);
                fragment.showToast(R.string.favorite_success);
                iconFavorite.setImageResource(R.drawable.img_favorited);
            }
            // For a row that is not online, the favorite flag is flipped and online is written as
            // 0 before the update.
            ringtone.setOnline(0);
        }

        // The stored row's flags only choose the branch; the update writes the clicked ringtone's
        // own fields.
        fragment.host.ringtoneDao.update(ringtone);
    }
}
