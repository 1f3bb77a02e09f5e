package app.support.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.calendar.core.AppConfig;
import app.calendar.paging.Refreshable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * File, stream and device helpers shared by the jobs and screens.
 */
public class AppUtils {

    public static String getToken() {
        return AppConfig.getInstance().token;
    }

    /**
     * The hosts listed for the country in a spec of the form "CC:host,host;CC:host"; none when
     * the spec is empty or names no host for it.
     */
    public static List<String> parseRegionList(String country, String spec) {
        List<String> urls = new ArrayList<>();
        if (spec == null || spec.isEmpty()) {
            return urls;
        }
        for (String entry : spec.split(";")) {
            int colon = entry.indexOf(':');
            // colon > 0 skips entries with no code or no colon, and the code matches in any case.
            // For example, country "vn" with "VN:a, b;US:c;VN:d" gives [a, b, d].
            if (colon > 0 && entry.substring(0, colon).equalsIgnoreCase(country)) {
                for (String url : entry.substring(colon + 1).split(",")) {
                    if (!url.trim().isEmpty()) {
                        urls.add(url.trim());
                    }
                }
            }
        }
        return urls;
    }

    /**
     * The device's country code, or "OT" when it has none.
     */
    public static String detectCountry() {
        String country = Locale.getDefault().getCountry();
        // Locale gives an empty country for a language-only locale, hence the fallback.
        return country == null || country.isEmpty() ? "OT" : country;
    }

    public static File getFilesDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The mkdirs result is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder under the cache's "files" folder, the one ensureDirs(cacheDir, "files", name, file)
     * gives a file in.
     */
    public static File getCacheFilesDir(Context context, String name) {
        File dir = new File(new File(context.getCacheDir(), "files"), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The file at base/parts..., its parent folders created.
     */
    public static File ensureDirs(File base, String... parts) {
        File file = base;
        for (String part : parts) {
            file = new File(file, part);
        }
        // Only the parent folders are created; the file itself is not.
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * The file of an image of that name in the images folder.
     */
    public static File getImageFile(Context context, String name) {
        return new File(getFilesDir(context, "images"), name);
    }

    /**
     * Copies the raw resource to data.json in the folder of that name, then refreshes.
     */
    public static void copyRawResource(Context context, String dir, int rawId, Refreshable done) {
        // Always data.json, so each copy overwrites the last one in that folder.
        File file = new File(getCacheFilesDir(context, dir), "data.json");
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            AppLog.logError(e, "copyRawResource %s", dir);
            // A failed copy leaves no partial data.json and never calls done.
            file.delete();
            return;
        }
        done.refresh();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[Constants.BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        // Closed in finally, so the caller's stream is closed even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The bytes are gathered first and decoded at once, so a character split across
            // buffers decodes whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static int getColorCompat(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
