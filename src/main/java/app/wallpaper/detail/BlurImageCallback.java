/*
 * Callback for a thumbnail load into a detached ImageView. On success it hides zoomImage and puts
 * the thumbnail into imgPrev, blurred with RenderScript when possible. A later Bitmap result in
 * mode 3 is handled by WallpaperPresenter, which makes zoomImage visible again and hides imgPrev.
 * Errors are only logged.
 */
package app.wallpaper.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;

import app.support.util.AppLog;
import com.squareup.picasso.Callback;

// Blurs the loaded thumbnail and shows it as a preview behind the full image.
public class BlurImageCallback extends Callback.EmptyCallback {
	public final ImageView imageView;

	public final DetailWallpaperFragment fragment;

	public BlurImageCallback(DetailWallpaperFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public void onError(Exception e) {
		AppLog.logError(e, "showFullImage");
	}

	@Override
	public void onSuccess() {
		if (this.fragment.zoomImage != null) {
			this.fragment.zoomImage.setVisibility(View.GONE);
		}
		// Picasso places its result in a BitmapDrawable, so the cast reaches the loaded bitmap.
		Bitmap bitmap = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
		Context context = this.fragment.getContext();
		try {
			// Hardware bitmaps, available from Android O, keep their pixels out of RenderScript's
			// reach. Those bitmaps and recycled ones are therefore shown unblurred.
			if (!bitmap.isRecycled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || bitmap.getConfig() != Bitmap.Config.HARDWARE)) {
				Bitmap blurBitmap = bitmap.copy(bitmap.getConfig(), true);
				// With scale 1.0, the scaled bitmap keeps the thumbnail's exact width and height.
				float scale = 1.0f;
				int width = Math.round(bitmap.getWidth() * scale);
				int height = Math.round(bitmap.getHeight() * scale);
				Bitmap smallBitmap = Bitmap.createScaledBitmap(blurBitmap, width, height, false);
				Bitmap output = Bitmap.createBitmap(smallBitmap);
				// Blurs smallBitmap into output with radius 5, then frees every RenderScript
				// object before the result is used.
				RenderScript rs = RenderScript.create(context);
				ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
				Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
				Allocation tmpOut = Allocation.createFromBitmap(rs, output);
				script.setRadius(5.0f);
				script.setInput(tmpIn);
				script.forEach(tmpOut);
				tmpOut.copyTo(output);
				tmpIn.destroy();
				tmpOut.destroy();
				script.destroy();
				rs.destroy();
				bitmap = output;
			}
		} catch (OutOfMemoryError e) {
			AppLog.logError(e, "error: OutOfMemoryError: ");
		} catch (Exception e) {
		}
		// When blurring is skipped or throws, the original thumbnail is shown instead.
		if (bitmap != null && !bitmap.isRecycled()) {
			this.fragment.imgPrev.setImageBitmap(bitmap);
			this.fragment.imgPrev.setVisibility(View.VISIBLE);
		}
		this.imageView.invalidate();
	}

}
