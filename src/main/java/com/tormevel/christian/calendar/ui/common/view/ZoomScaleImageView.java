/*
 * Image view with subsampled zoom that allows a minimum and double-tap zoom of 70 dpi and uses
 * center-crop as its minimum scale, so at minimum zoom the image covers the whole view.
 */
package com.tormevel.christian.calendar.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ZoomScaleImageView extends SubsamplingScaleImageView {

    public ZoomScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);

        this.setMinimumDpi(70);
        this.setDoubleTapZoomDpi(70);
        this.setMinimumScaleType(SCALE_TYPE_CENTER_CROP);
    }
}
