/*
 * Builds and starts a job from a request type: addParam collects positional arguments, build picks
 * the BaseTask subclass for the type and copies the type, the callback and the arguments into it,
 * and execute runs that task and keeps what it returns. Calls chain, as in new
 * RequestBuilder(type).addParam(url).execute(), and callback must be assigned before build reads
 * it.
 */
package app.async.job;

import app.remote.sync.RemoteConfigTask;
import app.remote.sync.SecureTokenTask;
import app.remote.sync.SecurityTokenTask;
import app.remote.sync.ServerConfigTask;
import app.remote.sync.DefaultDataTask;
import app.remote.sync.RingtoneUnzipTask;
import app.remote.tasks.AppListTask;
import app.remote.tasks.NotifyListTask;
import app.remote.tasks.StorageConfigTask;
import app.remote.tasks.RingStorageSelector;
import app.remote.tasks.WallStorageSelector;
import app.remote.tasks.ReportTask;
import app.remote.tasks.SimpleRequestTask;
import app.task.media.UrlStreamTask;
import app.task.media.ApiDataTask;
import app.task.media.Mp3FileTask;
import app.task.media.BitmapFileJob;
import app.task.catalog.CollectionRingtoneJob;
import app.task.catalog.WallpaperListTask;
import app.task.catalog.DefaultRingtoneTask;
import app.calendar.sync.ScriptureSyncTask;
import app.calendar.sync.PeriodCalendarLoader;
import app.calendar.sync.DefaultCalendarLoader;
import app.calendar.sync.ImageDownloadTask;

import java.util.ArrayList;

public class RequestBuilder {

    public RequestType type = null;
    /**
     * Copied in order into the task's ArgumentList, so addParam("a").addParam(true) reads back as
     * getString(0) and getBoolean(1).
     */
    public ArrayList<Object> params = new ArrayList<Object>();
    /**
     * Replaced by each execute; holds null after an ASYNC job.
     */
    public Object result;

    /**
     * Read when build runs, so it must be assigned before execute; a null callback just means no
     * listener call.
     */
    public DownloadCallback callback;

    public RequestBuilder(RequestType type) {
        this.type = type;
    }

    /**
     * A null param is stored; the typed getters then return their defaults.
     */
    public RequestBuilder addParam(Object param) {
        params.add(param);
        return this;
    }

    /**
     * Runs the job; a SYNC job's result is then getResult(), an ASYNC one's is null.
     */
    public RequestBuilder execute() {
        // Each call builds a new task, so calling twice runs the job twice; a null from build
        // makes this throw NullPointerException.
        result = build().execute();
        return this;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Every RequestType has a case, so a new constant needs one here or build returns null. A
     * null type throws NullPointerException at the switch.
     */
    public BaseTask build() {

        BaseTask request = null;

        switch (type) {
            case LOAD_REMOTE_CONFIG: {
                request = new RemoteConfigTask();
            }
            break;

            case GET_TOKEN: {
                request = new SecurityTokenTask();
            }
            break;

            case GET_SECURITY_TOKEN: {
                request = new SecureTokenTask();
            }
            break;

            case INIT_PRIVATE_KEY: {
                request = new ServerConfigTask();
            }
            break;

            case GET_INPUT_STREAM: {
                request = new UrlStreamTask();
            }
            break;

            case GET_SERVER: {
                request = new ApiDataTask();
            }
            break;
            case LOAD_POPULAR: {
                request = new DefaultDataTask();
            }
            break;

            case FETCH_WALLPAPER: {
                request = new WallpaperListTask();
            }
            break;

            case FETCH_COLLECTION_RINGTONE: {
                request = new CollectionRingtoneJob();
            } break;

            case FETCH_NOTIFY: {
                request = new NotifyListTask();
            } break;

            case SEND_FEEDBACK: {
                request = new ReportTask();
            } break;

            case FETCH_ORIGIN_STORAGE: {
                request = new StorageConfigTask();
            } break;

            case FETCH_MORE_APP: {
                request = new AppListTask();
            } break;

            case FIND_BEST_STORAGE: {
                request = new RingStorageSelector();
            }break;

            case GET_MP3_FILE: {
                request = new Mp3FileTask();
            }break;

            case SEND_REQUEST: {
                request = new SimpleRequestTask();
            }break;

            case DEFAULT_CATEGORY_RING: {
                request = new DefaultRingtoneTask();
            }break;

            case INIT_UNZIP_IMAGE_BG_CALENDAR:
            {
                request = new ImageDownloadTask();
            }break;

            case INIT_DEFAULT_DATA_RINGTONE:
            {
                request = new RingtoneUnzipTask();
            }break;

            case FIND_BEST_WALL_STORAGE: {
                request = new WallStorageSelector();
            }break;

            case GET_BITMAP_FILE: {
                request = new BitmapFileJob();
            } break;

            // Both month event types build the same loader; only the type copied below tells them
            // apart.
            case GET_EVENT_IN_MONTH:{
                request = new PeriodCalendarLoader();
            }break;
            case GET_EVENT_PRIMARY_IN_MONTH:{
                request = new PeriodCalendarLoader();
            }break;
            case DEFAULT_CALENDAR:{
                request = new DefaultCalendarLoader();
            }break;

            case INIT_DEFAULT_DATA_OFFLINE: {
                request = new ScriptureSyncTask();
            }break;


        }

        // Skipped when no case matched, so null is returned with nothing set.
        if (request != null) {
            request.type = type;
            // Forces the field to ASYNC, though an override of getMode still decides what execute
            // does.
            request.mode = BaseTask.ExecutionMode.ASYNC;
            request.listener = callback;
            // A new holder per task; the values themselves are shared references, not copies.
            request.arguments = new ArgumentHolder();

            // params is declared as an ArrayList, so the else branch runs only after params is set
            // to null, adding one null argument.
            if (params instanceof ArrayList<?>) {
                for (Object o : (ArrayList<?>) params) {
                    request.arguments.argumentList.values.add(o);
                }
            } else {
                request.arguments.argumentList.values.add(params);
            }
        }

        return request;

    }
}
