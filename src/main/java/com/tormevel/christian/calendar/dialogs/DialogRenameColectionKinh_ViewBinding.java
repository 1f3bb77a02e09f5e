package com.tormevel.christian.calendar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;

public class DialogRenameColectionKinh_ViewBinding implements Unbinder {
  public DialogRenameColectionKinh target;

  public View btnSave;

  public View btnClose;

  public DialogRenameColectionKinh_ViewBinding(DialogRenameColectionKinh target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks the id, so the layout must hold both the name
    // field and the title_dialog view.
    target.edtNameCol = Utils.castView(Utils.findRequiredView(source, R.id.edt_name_col_new, "field 'edtNameCol'"), R.id.edt_name_col_new, "field 'edtNameCol'", EditText.class);
    target.titleDialog = Utils.castView(Utils.findRequiredView(source, R.id.title_dialog, "field 'titleDialog'"), R.id.title_dialog, "field 'titleDialog'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save_col_new, "method 'onClickBtnDialog'");
    btnSave = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap reaches onClickBtnDialog once.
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
    DialogRenameColectionKinh target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNameCol = null;
    target.titleDialog = null;

    btnSave.setOnClickListener(null);
    btnSave = null;
    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
