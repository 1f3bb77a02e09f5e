/*
 * ButterKnife binding for the create-collection dialog. The constructor looks up the name field
 * and the Save and close views in the given root view and attaches listeners that forward to
 * onClickBtnDialog; unbind detaches them. ButterKnife.bind finds this class by its name and
 * (target, View) constructor, so both must match the target class.
 */
package com.tormevel.christian.calendar.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;

public class DialogCreateNewColectionKinh_ViewBinding implements Unbinder {
  public DialogCreateNewColectionKinh target;

  public View btnSave;

  public View btnClose;

  public DialogCreateNewColectionKinh_ViewBinding(DialogCreateNewColectionKinh target,
      View source) {
    this.target = target;

    // findRequiredView fails with a message naming the field if the id is missing from the layout,
    // and castView then checks that the view is an EditText.
    target.edtNameCol = Utils.castView(Utils.findRequiredView(source, R.id.edt_name_col_new, "field 'edtNameCol'"), R.id.edt_name_col_new, "field 'edtNameCol'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save_col_new, "method 'onClickBtnDialog'");
    btnSave = view;
    // Save and close share one handler; the debouncing listener drops extra taps until the current
    // click has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClickBtnDialog'");
    btnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogCreateNewColectionKinh target = this.target;
    // A second unbind fails at once instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNameCol = null;

    btnSave.setOnClickListener(null);
    btnSave = null;
    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
