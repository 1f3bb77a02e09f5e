/*
 * Connects KinhDetailFragment to its inflated layout. It binds txtInfoKinh and routes the back and
 * size buttons through debouncing click listeners. It also puts a touch listener on the scroll
 * view that toggles the zoom bar on a tap. Each view that gets a listener is kept in a field, so
 * unbind can remove the listener and drop the reference. The target field doubles as a flag:
 * unbind clears it and throws if it is already cleared, so unbind may run only once per binding.
 */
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

public class KinhDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  public KinhDetailFragment target;

  public View backButtonView;

  public View zoomOutButtonView;

  public View zoomInButtonView;

  public View scrollViewTouchView;

  @SuppressLint("ClickableViewAccessibility")
  public KinhDetailFragment_ViewBinding(final KinhDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Utils.findRequiredView and findRequiredViewAsType throw if the id is missing from the
    // layout, and the quoted text names the field or method in the error.
    target.txtInfoKinh = Utils.findRequiredViewAsType(source, R.id.txtInfoKinh, "field 'txtInfoKinh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackFragment'");
    backButtonView = view;
    // Back goes through the host activity's onBackPressed instead of calling a fragment method
    // directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMainActivity().onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zoom_out_size, "method 'onClickSizeTextDetail'");
    zoomOutButtonView = view;
    // Both size buttons call the same method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSizeTextDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zoom_in_size, "method 'onClickSizeTextDetail'");
    zoomInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSizeTextDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_view, "method 'onTouchContainer'");
    scrollViewTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are acted on; every other action falls through to return
        // false.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
          // The down position is stored on the fragment so the matching up event can measure how
          // far the finger moved.
          target.touchStartX = event.getX();
          target.touchStartY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
          float touchEndX = event.getX();
          float touchEndY = event.getY();
          // a moved finger is a scroll, not a tap
          if (Math.abs(target.touchStartX - touchEndX) > Constants.SWIPE_DISTANCE
                  || Math.abs(target.touchStartY - touchEndY) > Constants.SWIPE_DISTANCE) {
            // A drag does not toggle the zoom bar; the up event still goes on to the scroll view.
            return false;
          }
          // A tap hides a visible zoom bar with its animation and cancels its timer; otherwise it
          // shows the bar.
          if (target.layoutZoomText.getVisibility() == View.VISIBLE) {
            target.hideLayoutZoomWithAnim();
            target.cancelZoomTimer();
          } else {
            target.showLayoutZoomText(true);
          }
        }
        // Returning false lets the scroll view still receive every event, so scrolling keeps
        // working.
        return false;
      }
    });
  }

  @Override
  public void unbind() {
    KinhDetailFragment target = this.target;
    // A second unbind fails here rather than calling methods on already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfoKinh = null;

    // Listeners are removed before the fields are nulled, so the views stop calling into the
    // fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    zoomOutButtonView.setOnClickListener(null);
    zoomOutButtonView = null;
    zoomInButtonView.setOnClickListener(null);
    zoomInButtonView = null;
    scrollViewTouchView.setOnTouchListener(null);
    scrollViewTouchView = null;

    // The base binding is cleared last, after this subclass's own views.
    super.unbind();
  }
}
