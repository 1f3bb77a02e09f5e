package app.task.media;

import android.graphics.BitmapFactory;

import com.tormevel.christian.calendar.model.WInputStream;
import com.tormevel.christian.calendar.model.Wallpaper;

import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.config.WallConfig;
import app.support.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Returns the full image of a wallpaper as a Bitmap, downloading it into dir/name first when no
 * copy is saved there. Arguments are the wallpaper, the directory and the file name. Any failure
 * returns null.
 */
public class BitmapFileJob extends BaseTask {

    @Override
    public Object doInBackground() {
        Object wallpaperArg = arguments.argumentList.getArgument(0);
        Object dirArg = arguments.argumentList.getArgument(1);
        String name = arguments.argumentList.getString(2);

        // Arguments of the wrong type return null without any request.
        if (wallpaperArg instanceof Wallpaper && dirArg instanceof File) {
            Wallpaper wallpaper = (Wallpaper) wallpaperArg;
            File out = new File((File) dirArg, name);
            try {
                // An existing file is decoded as is. A saved copy is never downloaded again.
                if (!out.exists()) {
                    RequestBuilder builder = new RequestBuilder(RequestType.GET_INPUT_STREAM);
                    builder.params.add(WallConfig.getInstance().getWallUrl() + wallpaper.url());
                    // Images use the 60 s timeout.
                    builder.params.add(Boolean.FALSE);
                    Object result = builder.build().execute();
                    // A failed request writes no file, so the next call tries again.
                    if (!(result instanceof WInputStream)) {
                        return null;
                    }
                    WInputStream is = (WInputStream) result;
                    try {
                        InputStream in = is.getInputStream();
                        OutputStream os = new FileOutputStream(out);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                        } finally {
                            // Both closes sit in finally blocks, so the streams are released even
                            // when the copy throws. The output closes before the input.
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                }
                // A file that does not decode gives null here without an exception, so it is kept.
                return BitmapFactory.decodeFile(out.getPath());
            } catch (Exception e) {
                AppLog.logError(e, "GetBitmapFileTask Error: %s", out.getPath());
                // A partly written file would be reused next time, so it is removed.
                if (out.exists()) {
                    out.delete();
                }
            }
        }
        return null;
    }
}
