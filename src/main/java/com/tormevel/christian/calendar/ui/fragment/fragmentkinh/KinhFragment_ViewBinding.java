/*
 * Binds KinhFragment's views by resource id with ButterKnife's Utils helpers. Each view found is
 * stored either in a fragment field or in a field of this binding. Click and touch handlers are
 * attached that call into the fragment or act on its public state: mode, isZoomTextShowing,
 * isOptionEditShowing and currentCollectionId. Handlers read that state when they fire, so they
 * see the fragment's current mode and flags. All lookups happen in the constructor, so the source
 * view must contain every required id, or findRequiredView throws. unbind reverses this work and
 * throws if it is called a second time.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentkinh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.dialogs.DialogConfirmApplyEditColKinh;
import com.tormevel.christian.calendar.dialogs.DialogCreateNewColectionKinh;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.support.util.Constants;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KinhFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held so unbind can clear the fragment's fields; it is null after unbind, which is how a
     * repeated unbind is detected.
     */
    public KinhFragment target;

    /**
     * Views kept only so unbind can detach the listeners set on them; each is non-null from
     * construction until unbind.
     */
    public View viewBtnColKinh;
    public View viewBtnListKinh;
    public View viewRecColKinh;
    public View viewBtnBottom;
    public View viewLayoutOptionEdit;
    public View viewBtnBack;
    public View viewZoomOutSize;
    public View viewZoomInSize;
    public View viewLayoutIconTop;
    public View viewOptionRename;
    public View viewOptionEdit;
    public View viewOptionDelete;

    @SuppressLint("ClickableViewAccessibility")
    public KinhFragment_ViewBinding(KinhFragment target, View source) {
        // The base binding's work is done before any of this class's own lookups.
        super(target, source);

        this.target = target;

        target.layoutBtnTop = Utils.castView(Utils.findRequiredView(source, R.id.layout_btn_top, "field 'layoutBtnTop'"), R.id.layout_btn_top, "field 'layoutBtnTop'", LinearLayout.class);
        // One view serves as both the field and the click source; the description names both, so a
        // missing id reports which binding failed.
        View view = Utils.findRequiredView(source, R.id.btn_Col_Kinh, "field 'btnColKinh' and method 'onClickBtnTop'");
        target.btnColKinh = Utils.castView(view, R.id.btn_Col_Kinh, "field 'btnColKinh'", TextView.class);
        viewBtnColKinh = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnTop(v);
            }
        });
        // Both top buttons go to the same onClickBtnTop, which is passed the tapped view.
        view = Utils.findRequiredView(source, R.id.btn_list_kinh, "field 'btnListKinh' and method 'onClickBtnTop'");
        target.btnListKinh = Utils.castView(view, R.id.btn_list_kinh, "field 'btnListKinh'", TextView.class);
        viewBtnListKinh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnTop(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.recycle_col_kinh, "field 'reColKinh' and method 'onTouchRecycle'");
        target.reColKinh = Utils.castView(view, R.id.recycle_col_kinh, "field 'reColKinh'", RecyclerView.class);
        viewRecColKinh = view;
        // A tap without moving past the threshold toggles the zoom-text controls; a drag does not.
        view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // Touches are examined only while isZoomTextShowing is
                                        // set; otherwise nothing is recorded and the event goes to
                                        // the list unchanged.
                                        if (target.isZoomTextShowing) {
                                            switch (event.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    // The press point is saved on the fragment so the
                                                    // matching ACTION_UP can measure how far the finger
                                                    // moved.
                                                    target.touchStartX = event.getX();
                                                    target.touchStartY = event.getY();
                                                    return false;

                                                case MotionEvent.ACTION_UP:
                                                    // Example: a press at (100, 200) and a release at
                                                    // (104, 260) give movements of 4 and 60; the tap
                                                    // toggles only if both stay within the threshold.
                                                    float endX = event.getX();
                                                    float endY = event.getY();
                                                    // Constants.SWIPE_DISTANCE is the movement
                                                    // threshold in pixels on either axis; a release
                                                    // beyond it counts as a drag and is passed on to
                                                    // the list without toggling.
                                                    if (Math.abs(target.touchStartX - endX) > Constants.SWIPE_DISTANCE
                                                            || Math.abs(target.touchStartY - endY) > Constants.SWIPE_DISTANCE)
                                                        return false;
                                                    // A short tap hides a visible zoom panel with
                                                    // animation and stops the zoom timer, or shows the
                                                    // panel when it is hidden.
                                                    if (target.layoutZoomText.getVisibility() == View.VISIBLE) {
                                                        target.hideLayoutZoomWithAnim();
                                                        target.cancelZoomTimer();
                                                    } else target.showLayoutZoomText(true);
                                            }
                                        }
                                        // Every path returns false, so this listener never
                                        // consumes an event, and scrolling and item taps on the
                                        // list still work.
                                        return false;

                                    }
                                }

        );

        // These fields have no listeners, so only the lookup and the type check are needed.
        target.imgIconTop = Utils.castView(Utils.findRequiredView(source, R.id.icon_kinh_top, "field 'imgIconTop'"), R.id.icon_kinh_top, "field 'imgIconTop'", AppCompatImageView.class);
        target.txtBtnBottom = Utils.castView(Utils.findRequiredView(source, R.id.txt_btn_bottom_kinh, "field 'txtBtnBottom'"), R.id.txt_btn_bottom_kinh, "field 'txtBtnBottom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_bottom_kinh, "field 'btnBottom' and method 'onClickBtnBottom'");
        target.btnBottom = Utils.castView(view, R.id.btn_bottom_kinh, "field 'btnBottom'", LinearLayout.class);
        viewBtnBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // In mode 3 this opens SearchKinhFragment scoped to the current collection,
                // passing its id under key_search_kinh, which SearchKinhFragment.initViews reads
                // back. Any other mode starts the create-collection dialog activity with request
                // code 571.
                if (target.mode == 3) {
                    Bundle args = new Bundle();
                    args.putInt("key_search_kinh", target.currentCollectionId);
                    target.getMainActivity().showFragment(new SearchKinhFragment(), args);
                } else target.startActivityForResult(new Intent(target.requireContext(), DialogCreateNewColectionKinh.class),
                        571
                );

            }
        });

        view = Utils.findRequiredView(source, R.id.layout_option_edit, "field 'layoutOptionEdit' and method 'onCLickBgOptionEdit'");
        target.layoutOptionEdit = Utils.castView(view, R.id.layout_option_edit, "field 'layoutOptionEdit'", RelativeLayout.class);
        viewLayoutOptionEdit = view;
        // A tap on the option layout itself closes it through hideOptionEdit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideOptionEdit();

            }
        });
        // The back button has no fragment field, so its view is kept only here, for unbind.
        viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
        viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Back is routed through the presenter's view rather than the fragment
                // directly, so the presenter must exist before any click.
                target.presenter.view.onBackPressed();

            }
        });
        // Zoom-out and zoom-in share onClickChangeSizeText, which is passed the tapped view.
        viewZoomOutSize = Utils.findRequiredView(source, R.id.icon_zoom_out_size, "method 'onClickChangeSizeText'");
        viewZoomOutSize.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeSizeText(v);
            }
        });
        viewZoomInSize = Utils.findRequiredView(source, R.id.icon_zoom_in_size, "method 'onClickChangeSizeText'");
        viewZoomInSize.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeSizeText(v);
            }
        });
        viewLayoutIconTop = Utils.findRequiredView(source, R.id.layout_icon_top, "method 'onClickIconTop'");
        viewLayoutIconTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Placing default first does not change matching: modes 3 and 2 take their cases,
                // and every other value opens an unscoped search with null arguments, so
                // SearchKinhFragment keeps collectionId at -1.
                switch (target.mode) {
                    default:
                        target.getMainActivity().showFragment(new SearchKinhFragment(), null);
                        break;
                    case 3:
                        // Request code 573 keeps this result apart from the 571 request started by
                        // the bottom button.
                        target.startActivityForResult(new Intent(target.requireContext(), DialogConfirmApplyEditColKinh.class),
                                573
                        );
                        break;
                    case 2:
                        // The flag flips first; the layout is then shown directly, or hidden
                        // through hideOptionEdit.
                        target.isOptionEditShowing = !target.isOptionEditShowing;
                        if (target.isOptionEditShowing) target.layoutOptionEdit.setVisibility(View.VISIBLE);
                        else target.hideOptionEdit();
                }
                // In every mode the zoom panel is hidden without animation, and its flag and timer
                // are cleared. The list's touch listener then ignores taps until isZoomTextShowing
                // is set again.
                target.layoutZoomText.setVisibility(View.GONE);
                target.isZoomTextShowing = false;
                target.cancelZoomTimer();


            }
        });
        // Rename, edit and delete all call onClickOptionEdit with the tapped view.
        viewOptionRename = Utils.findRequiredView(source, R.id.txt_option_rename, "method 'onClickOptionEdit'");
        viewOptionRename.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOptionEdit(v);
            }
        });
        viewOptionEdit = Utils.findRequiredView(source, R.id.txt_option_edit, "method 'onClickOptionEdit'");
        viewOptionEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOptionEdit(v);
            }
        });
        viewOptionDelete = Utils.findRequiredView(source, R.id.txt_option_delete, "method 'onClickOptionEdit'");
        viewOptionDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOptionEdit(v);
            }
        });
    }


    @Override
    public void unbind() {
        // target is copied to a local so the fragment's fields can still be cleared after
        // this.target is nulled.
        KinhFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes any later unbind throw instead of touching released
            // views.
            this.target = null;
            target.layoutBtnTop = null;
            target.btnColKinh = null;
            target.btnListKinh = null;
            target.reColKinh = null;
            target.imgIconTop = null;
            target.txtBtnBottom = null;
            target.btnBottom = null;
            target.layoutOptionEdit = null;
            // Each listener is removed before its reference is dropped, so views that outlive the
            // binding no longer call into the fragment.
            viewBtnColKinh.setOnClickListener(null);
            viewBtnColKinh = null;
            viewBtnListKinh.setOnClickListener(null);
            viewBtnListKinh = null;
            // The list had a touch listener rather than a click listener, so the touch listener is
            // the one cleared.
            viewRecColKinh.setOnTouchListener(null);
            viewRecColKinh = null;
            viewBtnBottom.setOnClickListener(null);
            viewBtnBottom = null;
            viewLayoutOptionEdit.setOnClickListener(null);
            viewLayoutOptionEdit = null;
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewZoomOutSize.setOnClickListener(null);
            viewZoomOutSize = null;
            viewZoomInSize.setOnClickListener(null);
            viewZoomInSize = null;
            viewLayoutIconTop.setOnClickListener(null);
            viewLayoutIconTop = null;
            viewOptionRename.setOnClickListener(null);
            viewOptionRename = null;
            viewOptionEdit.setOnClickListener(null);
            viewOptionEdit = null;
            viewOptionDelete.setOnClickListener(null);
            viewOptionDelete = null;

            // The base unbind runs last, after this class's own fields are cleared.
            super.unbind();
        }
    }
}
