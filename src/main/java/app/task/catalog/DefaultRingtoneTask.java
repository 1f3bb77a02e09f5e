/*
 * Loads a catalogue file named caterings.d from the app's "ringtone" files directory and returns
 * the ringtones listed for one category, which is given as the first string argument. On API 26
 * (O) and later the lines are read with Files.readAllLines; on older devices they are read through
 * readLines. A failed read is logged and handled as an empty file. A missing file or a category
 * with no matching line gives an empty list.
 */
package app.task.catalog;

import android.content.Context;
import android.os.Build;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;

import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DefaultRingtoneTask extends BaseTask {
    @Override
    public Object doInBackground() {
        List<String> data;
        try {
            Context context = TPApplication.instance;
            File ringtoneDir = AppUtils.getFilesDir(context, "ringtone");
            File target = new File(ringtoneDir, "caterings.d");
            // Files and Path exist only from API 26, so older devices read through a plain stream
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                data = Files.readAllLines(target.toPath(), Charset.defaultCharset());
            } else {
                data = readLines(new FileInputStream(target));
            }
        } catch (Exception e) {
            // A missing or unreadable file falls back to an empty list, so the loop below matches
            // nothing and an empty list is returned.
            AppLog.logError(e, "loadDefaultData Error: %s", "caterings.d");
            data = new ArrayList<>();
        }
        // Each line reads "category:name|id|url;name|id|url;..."
        String category = arguments.argumentList.getString(0);
        for (String line : data) {
            // The line must start with the category and its colon. Only the first matching line
            // is used.
            if (line.startsWith(category + ":")) {
                // replace removes every occurrence of "category:", not just the prefix; for
                // example "pop:a|1|u" becomes "a|1|u".
                String content = line.replace(category + ":", "");
                List<Ringtone> ringtones = new ArrayList<>();
                String[] entries = content.split(";");
                for (String entry : entries) {
                    // Pipes become semicolons and the text is split again, so "a|1|u" gives the
                    // three fields a, 1 and u.
                    String entryText = entry.replace("|", ";");
                    String[] fields = entryText.split(";");
                    // Entries without exactly three fields are skipped. For example "a|1|" splits
                    // into only two fields because split drops trailing empty strings.
                    if (fields.length == 3) {
                        ringtones.add(Ringtone.newRingtone(fields[0], fields[1], fields[2]));
                    }
                }
                return ringtones;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.SYNC;
    }

    /**
     * Reads every line using the platform default charset. The finally block closes the stream
     * whether or not reading failed, and after an IOException the lines read so far are returned.
     */
    public final List<String> readLines(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        List<String> result = new ArrayList<>();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (IOException e) {
            AppLog.logError(e, "GetDefaultDataTask error when read lines");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                AppLog.logError(e, "GetDefaultDataTask error when close stream");
            }
        }
        return result;
    }
}
