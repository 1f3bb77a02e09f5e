/*
 * Drawable that fills its bounds with a rounded rectangle in one paint color. Color and corner
 * radius are exposed as Property objects so ObjectAnimator can morph them. Each setter calls
 * invalidateSelf, so every animation frame redraws. The outline uses the same bounds and radius,
 * so shadow and clipping follow the drawn shape.
 */
package app.ui.shareapp.morph;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Property;

public class RectMorphDrawable extends Drawable {
    /**
     * Reads and writes the paint color as an ARGB int, suited to ObjectAnimator.ofArgb.
     */
    public static final Property<RectMorphDrawable, Integer> COLOR = new Property<RectMorphDrawable, Integer>(Integer.class, "color") {
        @Override
        public Integer get(RectMorphDrawable rectMorphDrawable) {
            return rectMorphDrawable.paint.getColor();
        }

        @Override
        public void set(RectMorphDrawable rectMorphDrawable, Integer color) {
            rectMorphDrawable.paint.setColor(color);
            rectMorphDrawable.invalidateSelf();
        }
    };
    /**
     * Reads and writes the radius that draw and getOutline both use.
     */
    public static final Property<RectMorphDrawable, Float> CORNER_RADIUS = new Property<RectMorphDrawable, Float>(Float.class, "cornerRadius") {
        @Override
        public Float get(RectMorphDrawable rectMorphDrawable) {
            return rectMorphDrawable.cornerRadius;
        }

        @Override
        public void set(RectMorphDrawable rectMorphDrawable, Float cornerRadius) {
            rectMorphDrawable.cornerRadius = cornerRadius;
            rectMorphDrawable.invalidateSelf();
        }
    };
    public float cornerRadius;
    public Paint paint;

    public RectMorphDrawable(int color, float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The same radius is used on both axes, so corners are circular arcs; a radius of half the
        // height gives fully rounded ends.
        canvas.drawRoundRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, this.cornerRadius, this.cornerRadius, this.paint);
    }

    @Override
    public int getOpacity() {
        return this.paint.getAlpha();
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), this.cornerRadius);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
