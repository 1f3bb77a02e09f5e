/*
 * Takes a Ringtone, a target directory, a file name and a RingtoneKind. If any of the three typed
 * arguments has the wrong type, the task logs this and returns null. A file already at the target
 * path is returned straight away. Otherwise the source stream comes from the ringtone's local file
 * if one exists, or else from requestStream. The bytes are copied into the target file and the
 * result wraps it. On any exception the partly written target is deleted and null is returned, so
 * a later run starts the copy over.
 */
package app.task.media;

import android.content.Context;
import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.model.WInputStream;

import app.calendar.net.ErrorCounter;
import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.CountryException;
import app.support.util.NetworkState;
import app.support.util.RingtoneKind;
import app.crash.report.CrashReporter;
import app.util.text.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Copies a ringtone into dir/fileName, taking it from a local file when one exists or else
 * downloading it, and returns an Mp3Result.
 */
public class Mp3FileTask extends BaseTask {

    @Override
    public Object doInBackground() {

        Object ringtoneArg = arguments.argumentList.getArgument(0);
        Object dirArg = arguments.argumentList.getArgument(1);
        String fileName = arguments.argumentList.getString(2);
        Object kindArg = arguments.argumentList.getArgument(3);

        // Only the ringtone, directory and kind are type-checked; the file name is used as given.
        if (ringtoneArg instanceof Ringtone && dirArg instanceof File && kindArg instanceof RingtoneKind) {
            Ringtone ringtone = (Ringtone) ringtoneArg;
            File dir = (File) dirArg;
            RingtoneKind kind = (RingtoneKind) kindArg;

            try {
                File out = new File(dir, fileName);
                // Reusing an existing file means repeated calls for the same name do no I/O beyond
                // this check.
                if(out.exists()) {
                    return new Mp3Result(out, kind, ringtone);
                }

                WInputStream is = null;

                // Prefer a local copy of the ringtone when one exists
                String path = ringtone.getFile();
                if(!TextUtils.isEmpty(path)) {
                    File localFile = new File(path);
                    // A local file is wrapped with a null body, since there is no HTTP response to
                    // release.
                    if(localFile.exists()) {
                        is = new WInputStream(new FileInputStream(localFile), null);
                    }
                }

                if(is == null) {
                    RingtoneConfig config = RingtoneConfig.getInstance();
                    String ringtoneUrl = ringtone.getUrl();
                    String url;
                    if (ringtoneUrl != null && !ringtoneUrl.isEmpty()) {
                        // The base from resolveUrl is placed in front of the ringtone's own
                        // relative url.
                        url = config.resolveUrl(ringtoneUrl) + ringtoneUrl;
                    } else {
                        url = null;
                    }
                    // storageFormat is a static field that UrlStreamTask switches when an mp3
                    // request fails, so the base used here can change between calls.
                    if (!url.startsWith("http")) {
                        url = RingtoneConfig.storageFormat + url + "?error=storage";
                    }
                    is = requestStream(url);
                }

                // A null stream from a failed or skipped download falls through to the final null.
                // No target file exists in that case, because the file is only created below.
                if (is != null) {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of stream, which ends the loop.
                        while((read = is.getInputStream().read(buffer)) > 0){
                            os.write(buffer, 0, read);
                        }
                        os.flush();
                    } finally {
                        // Both streams are closed even when the copy throws. The exception then
                        // reaches the catch below, which deletes the file.
                        os.close();
                        is.close();
                    }
                    return new Mp3Result(new File(dir, fileName), kind, ringtone);
                }

            } catch (Exception e) {
                AppLog.logError(e, StringHelper.newBuilderWith("GetMp3FileTask Error save: %s").append(ringtone.toString()).toString());
                // Deleting the target keeps the exists() shortcut above from returning a partial
                // file on the next call.
                File out = new File(dir, fileName);
                if(out.exists()) {
                    out.delete();
                }
            }
        } else {
            AppLog.logInfo("GetMp3FileTask Invalid param input");
        }
        return null;
    }

    /**
     * Returns an open stream that the caller must close, or null. Null comes back for an empty or
     * local url, no network, a non-main process, a non-stream result, or an exception. A
     * SocketException or "Network is unreachable" is only counted in ErrorCounter. Every other
     * error is reported to CrashReporter, and "No address associated" errors are also counted.
     */
    public final WInputStream requestStream(String url) {
        AppLog.logInfo("Request server url: %s", url);
        if (!TextUtils.isEmpty(url) && !url.contains("/localhost") && !url.contains("/127.0.0.1")) {
            Context context = TPApplication.instance.getApplicationContext();
            if (NetworkState.isNetworkAvailable(context)) {
                try {
                    if(!TPApplication.instance.isMainProcess) {
                        return null;
                    }
                    RequestBuilder builder = new RequestBuilder(RequestType.GET_INPUT_STREAM);
                    builder.params.add(url);
                    // The short-timeout flag is false here, where ApiDataTask passes true.
                    Boolean shortTimeout = Boolean.FALSE;
                    builder.params.add(shortTimeout);
                    Object result = builder.build().execute();
                    if (result instanceof WInputStream) {
                        return (WInputStream) result;
                    }
                } catch (Exception e) {
                    AppLog.logError(e, StringHelper.concatStrings("Download mp3 error: ", url));
                    String message = String.valueOf(e.getMessage());
                    if (e instanceof SocketException || message.contains("Network is unreachable")) {
                        ErrorCounter.getInstance().recordFailure();
                    } else {
                        if (message.contains("No address associated")) {
                            ErrorCounter.getInstance().recordFailure();
                        }
                        CrashReporter.report(new CountryException(
                                StringHelper.concatThreeStringsPlain("Download mp3 error: ", url, " | \n"),
                                e));
                    }
                }
            }
        }
        return null;
    }

    /**
     * A plain holder for the result. Being an inner (non-static) class, each instance keeps a
     * reference to the task that created it.
     */
    public class Mp3Result {
        public File file;
        public RingtoneKind kind;
        public Ringtone ringtone;

        public Mp3Result(File file, RingtoneKind kind, Ringtone ringtone) {
            this.file = file;
            this.kind = kind;
            this.ringtone = ringtone;
        }
    }
}
