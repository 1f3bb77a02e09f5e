package app.remote.sync;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;

import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * INIT_DEFAULT_DATA_RINGTONE: unpacks the bundled ringtone data (res/raw/ringtone, a zip holding
 * caterings.d and its files) into the "ringtone" files folder, which DefaultRingtoneTask reads.
 * Files already there are kept.
 */
public class RingtoneUnzipTask extends BaseTask {

    @Override
    public Object doInBackground() {
        TPApplication context = TPApplication.instance;
        File dir = AppUtils.getFilesDir(context, "ringtone");
        try (ZipInputStream zip = new ZipInputStream(context.getResources().openRawResource(R.raw.ringtone))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Only the last name part is kept, so every entry is written straight into dir,
                // whatever folders its name holds. Of two entries with one file name, the first
                // wins.
                File file = new File(dir, new File(entry.getName()).getName());
                if (entry.isDirectory() || file.exists()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // The folder is returned even when every file was already there; null means the zip
            // could not be read.
            return dir;
        } catch (IOException e) {
            AppLog.logError(e, "RingtoneUnzipTask");
            return null;
        }
    }
}
