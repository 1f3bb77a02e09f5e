/*
 * An invitation panel shows the app name in bold inside the invite message and wires a like and a
 * dislike button. Both listeners get this layout and read the callback that setCallback stores in
 * a public field.
 */
package com.tormevel.christian.calendar.dialogs.rate;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;

import app.ui.dialog.listener.DialogActionHandler;
import app.ui.dialog.listener.InviteRateConfirmListener;
import app.ui.dialog.listener.InviteRateDismissListener;
import app.util.text.StringHelper;

public class InviteRateAppLayout extends RelativeLayout {
    public DialogActionHandler callback;

    public InviteRateAppLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Wraps the app name in a bold tag before it is put into the message template.
        String boldAppName = StringHelper.newBuilderWith("<b>")
                                           .append(getResources().getString(R.string.app_name))
                                           .append("</b>").toString();
        // Line breaks become <br/> because HTML parsing treats plain newlines as spaces.
        String message = getResources().getString(R.string.dialog_invite_rate_title, boldAppName)
                            .replace("\n", "<br/>");
        TextView messageText = findViewById(R.id.txt_invite_msg);
        // Html.fromHtml turns the tags into styled text for the TextView.
        messageText.setText(Html.fromHtml(message));
        findViewById(R.id.btn_like_invite).setOnClickListener(new InviteRateConfirmListener(this));
        findViewById(R.id.btn_dislike_invite).setOnClickListener(new InviteRateDismissListener(this));
    }

    public void setCallback(DialogActionHandler callback) {
        this.callback = callback;
    }

}
