package com.tormevel.christian.calendar.ui.fragment.fragmentkinh;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.support.util.Constants;

/**
 * Binds the detail view's fields and listeners and releases them on unbind.
 */
public class KinhDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  public KinhDetailFragment target;

  public View view4;

  public View view5;

  public View view6;

  public View view7;

  @SuppressLint("ClickableViewAccessibility")
  public KinhDetailFragment_ViewBinding(final KinhDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.txtInfoKinh = Utils.findRequiredViewAsType(source, R.id.txtInfoKinh, "field 'txtInfoKinh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMainActivity().onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zoom_out_size, "method 'onClickSizeTextDetail'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSizeTextDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zoom_in_size, "method 'onClickSizeTextDetail'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSizeTextDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_view, "method 'onTouchContainer'");
    view7 = view;
    // Tapping the scroll view toggles the zoom bar; a drag is told apart from a tap by the
    // distance between down and up.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Only down and up are handled; move events fall through to false so scrolling keeps
        // working.
        int action = p1.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
          target.touchStartX = p1.getX();
          target.touchStartY = p1.getY();
        } else if (action == MotionEvent.ACTION_UP) {
          float touchEndX = p1.getX();
          float touchEndY = p1.getY();
          // a moved finger is a scroll, not a tap
          if (Math.abs(target.touchStartX - touchEndX) > Constants.SWIPE_DISTANCE
                  || Math.abs(target.touchStartY - touchEndY) > Constants.SWIPE_DISTANCE) {
            // A drag does not toggle the zoom bar; the up event still goes on to the scroll view.
            return false;
          }
          if (target.layoutZoomText.getVisibility() == View.VISIBLE) {
            target.hideLayoutZoomWithAnim();
            target.cancelZoomTimer();
          } else {
            target.showLayoutZoomText(true);
          }
        }
        // Returning false lets the scroll view still get every event.
        return false;
      }
    });
  }

  @Override
  public void unbind() {
    KinhDetailFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfoKinh = null;

    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnTouchListener(null);
    view7 = null;

    super.unbind();
  }
}
