/*
 * Dialog-styled activity for renaming a collection. It reuses the create-collection layout, loads
 * the collection whose id arrives in key_id_col_rename, and shows that collection's current name
 * as both the title and the editable text. Closing follows the same single-pass finishWithResult
 * path as the create dialog: only Save with non-empty text returns RESULT_OK with the new name
 * under key_save_name_col.
 */
package com.tormevel.christian.calendar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Collections;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppDatabase;
import app.support.util.AppLog;

/**
 * Dialog đổi tên bộ sưu tập kinh
 */
public class DialogRenameColectionKinh extends AppCompatActivity {
    /**
     * Ends the recursion between finishWithResult and finish(), so the result is decided only on
     * the first pass.
     */
    public boolean finished;
    @BindView(R.id.edt_name_col_new)
    public EditText edtNameCol;
    @BindView(R.id.title_dialog)
    public TextView titleDialog;

    @OnClick({R.id.btn_save_col_new, R.id.img_close})
    public void onClickBtnDialog(View view) {
        finishWithResult(view.getId() == R.id.btn_save_col_new);
    }

    @Override
    public void onBackPressed() {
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
        setFinishOnTouchOutside(true);
        // The views must be bound before the lookup below writes into titleDialog and edtNameCol.
        ButterKnife.bind(this, getWindow().getDecorView());

        try {
            // A missing extra gives -1, and the DAO takes the id as a string, so an id of 7 is
            // looked up as "7".
            int collectionId = getIntent().getIntExtra("key_id_col_rename", -1);
            Collections collection = AppDatabase.collectionDao.getById(String.valueOf(collectionId));
            titleDialog.setText(collection.getNameCollection());
            edtNameCol.setText(collection.getNameCollection());
        } catch (Exception e) {
            AppLog.logError(e,"Get CollectionDAO Error :");
        }
    }

    /**
     * Kết thúc màn hình dialog
     *
     * @param isRename : true thì trả tên mới của bộ sưu tập về màn trước
     */
    public void finishWithResult(boolean isRename) {
        if (!finished) {
            finished = true;
            // Text left unchanged still counts as a rename, since it is never compared with the
            // old name.
            if (isRename && !TextUtils.isEmpty(edtNameCol.getText().toString())) {
                Intent intent = new Intent();
                // notify previous activity change
                intent.putExtra("key_save_name_col", edtNameCol.getText().toString());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Sets the flag through finishWithResult(false) on every exit; the finish() called from inside
     * finishWithResult re-enters here and returns from that call at once.
     */
    @Override
    public void finish() {
        finishWithResult(false);

        super.finish();
    }
}
