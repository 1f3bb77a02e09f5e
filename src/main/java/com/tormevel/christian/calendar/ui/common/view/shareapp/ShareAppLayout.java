/*
 * RelativeLayout that holds the share prompt. Once inflation finishes, it wires its share and
 * later buttons to listeners that are given this layout. The host activity fills the public
 * callback field through setCallback after the layout is inflated.
 */
package com.tormevel.christian.calendar.ui.common.view.shareapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormevel.christian.calendar.R;

import app.ui.shareapp.ShareAppHost;
import app.ui.shareapp.ShareAppLaterListener;
import app.ui.shareapp.ShareAppShareListener;

public class ShareAppLayout extends RelativeLayout {

    public ShareAppHost callback;


    public ShareAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both buttons must be children of this layout, because findViewById returns null for a
        // missing id and the chained setOnClickListener would then throw.
        findViewById(R.id.btn_share).setOnClickListener(new ShareAppShareListener(this));
        findViewById(R.id.btn_share_later).setOnClickListener(new ShareAppLaterListener(this));

    }
    public void setCallback(ShareAppHost callback) {
        this.callback = callback;
    }
}
