/*
 * Dialog-styled activity that collects a name for a new collection and hands it back to the caller
 * as an activity result. Save and close clicks, the back key, touches outside and any finish()
 * call all lead into finishWithResult, which the finished flag lets run once. Only Save with
 * non-empty text sets RESULT_OK with the name under key_save_name_col; every other path leaves the
 * caller with the default cancelled result.
 */
package com.tormevel.christian.calendar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Dialog tạo bộ sưu tập kinh mới
 */
public class DialogCreateNewColectionKinh extends AppCompatActivity {
    /**
     * Stops the loop between finishWithResult and finish(): finishWithResult calls finish(), which
     * calls finishWithResult again, and the second call returns at once because this is already
     * true.
     */
    public boolean finished;
    @BindView(R.id.edt_name_col_new)
    public EditText edtNameCol;

    @OnClick({R.id.btn_save_col_new, R.id.img_close})
    public void onClickBtnDialog(View view) {
        // Only the Save button counts as confirmation; the close icon passes false.
        finishWithResult(view.getId() == R.id.btn_save_col_new);
    }

    @Override
    public void onBackPressed() {
        // Sets the flag first, so any finish() that super.onBackPressed leads to skips straight to
        // the platform finish and returns no name.
        finishWithResult(false);

        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//hide title bar
        setContentView(R.layout.dialog_create_colection_kinh);
        // A touch outside the window closes it through finish(), which returns no name.
        setFinishOnTouchOutside(true);
        // Binding against the decor view fills edtNameCol and wires both click targets through the
        // matching _ViewBinding class.
        ButterKnife.bind(this, getWindow().getDecorView());

    }

    /**
     * Kết thúc màn hình dialog
     *
     * @param isOK : true thì trả tên bộ sưu tập mới về màn trước
     */
    public void finishWithResult(boolean isOK) {
        if (!finished) {
            finished = true;
            // TextUtils.isEmpty only tests for zero length, so text made of spaces still passes
            // and is returned.
            if (isOK && !TextUtils.isEmpty(edtNameCol.getText().toString())) {
                Intent intent = new Intent();
                // notify previous activity change
                intent.putExtra("key_save_name_col", edtNameCol.getText().toString());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Calls finishWithResult(false) first so the flag is set on every exit path; if the flag was
     * already set, that call returns immediately.
     */
    @Override
    public void finish() {
        finishWithResult(false);

        super.finish();
    }
}
