package com.tormevel.christian.calendar.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Ringtone;

/**
 * Root of a ringtone row: shows the ringtone's name and whether its stored copy is a favourite.
 */
public class RelativeRingtoneRowView extends RelativeLayout {

    /**
     * This is the inflation constructor. bindRingtone looks up ringtone_name and
     * icon_favorite_status by id on every call, so the row layout must contain both.
     */
    public RelativeRingtoneRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ringtone the ringtone shown in the row
     * @param stored   its copy in the database, or the ringtone itself when it has none
     */
    public void bindRingtone(Ringtone ringtone, Ringtone stored) {
        ((TextView) findViewById(R.id.ringtone_name)).setText(ringtone.getName());
        ((ImageView) findViewById(R.id.icon_favorite_status)).setImageResource(stored.isFavorite() ? R.drawable.img_favorited : R.drawable.img_favorite);
    }
}
