package app.calendar.sync;

import com.tormevel.christian.calendar.TPApplication;

import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled day backgrounds assets/bg/BG_1.jpg to BG_10.jpg into the images dir the day
 * screen reads them from; files already there are kept. Returns the number of files copied.
 */
public class ImageDownloadTask extends BaseTask {

    @Override
    public Object doInBackground() {
        TPApplication context = TPApplication.instance;
        int copied = 0;
        for (int i = 1; i <= 10; i++) {
            String name = "BG_" + i + ".jpg";
            File dest = AppUtils.getImageFile(context, name);
            // An existing file is never overwritten, so a background already there stays and isn't
            // counted in copied.
            if (dest.exists()) {
                continue;
            }
            // The asset is opened first, so when it is missing no destination file is created.
            try (InputStream in = context.getAssets().open("bg/" + name);
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                copied++;
            } catch (Exception e) {
                // A partly written file would be taken as present next time.
                dest.delete();
                AppLog.logError(e, "copy background %s", name);
            }
        }
        return copied;
    }
}
