package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.RingtoneKind;
import app.task.media.Mp3FileTask;

import com.tormevel.christian.calendar.StandIn;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.model.Wallpaper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** The jobs the screens start, run through RequestBuilder against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JobLayerTest {
    private static ContentServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/jobs"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs both before and after, so jobs left by app start-up or the previous test cannot call
     * into this one.
     */
    @Before
    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    /** Starts the job as a screen does and returns what its callback gets. */
    private static Object run(RequestType type, Object... params) throws InterruptedException {
        // An array so the anonymous callback can write into it.
        Object[] result = new Object[1];
        RequestBuilder builder = new RequestBuilder(type);
        builder.callback = new DownloadCallback() {
            @Override
            public void onCompleted(RequestType taskType, Object value) {
                result[0] = value;
            }
        };
        for (Object param : params) {
            builder.params.add(param);
        }
        builder.build().execute();
        // Waits for the job to finish before its result is read.
        StandIn.awaitJobs();
        return result[0];
    }

    @Test
    public void ringtoneListIsPaged() throws Exception {
        List<Ringtone> first = (List<Ringtone>) run(RequestType.FETCH_COLLECTION_RINGTONE, "", "288", 1);
        assertEquals(3, first.size());
        assertEquals("288/church-bell-a4.mp3", first.get(0).getUrl());
        assertTrue(first.get(0).isOnline());
        // Page 2 is empty because all 3 ringtones fit in page 1's 40.
        assertTrue(((List<?>) run(RequestType.FETCH_COLLECTION_RINGTONE, "", "288", 2)).isEmpty());
        List<String> asked = server.received("ringtones");
        // The request fields are tab-separated.
        assertTrue(asked.get(0).contains("cat=288\tlang="));
        // Pages hold 40, so page 1 asks from offset 0 and page 2 from offset 40.
        assertTrue(asked.get(0).contains("offset=0\tlimit=40"));
        assertTrue(asked.get(1).contains("offset=40\tlimit=40"));
    }

    @Test
    public void mp3IsDownloadedToAFile() throws Exception {
        Ringtone ringtone = Ringtone.newRingtone("Low Bell C4", "288-low-bell-c4", "288/low-bell-c4.mp3");
        File dir = folder.newFolder();

        Mp3FileTask.Mp3Result result = (Mp3FileTask.Mp3Result) run(RequestType.GET_MP3_FILE,
                ringtone, dir, "low-bell.mp3", RingtoneKind.ALARM);

        assertEquals(new File(dir, "low-bell.mp3"), result.file);
        assertEquals(RingtoneKind.ALARM, result.kind);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/ringstorage/288/low-bell-c4.mp3").toPath()),
                Files.readAllBytes(result.file.toPath()));
    }

    @Test
    public void wallpaperBitmapIsCached() throws Exception {
        List<Wallpaper> wallpapers = (List<Wallpaper>) run(RequestType.FETCH_WALLPAPER, 1);
        assertEquals(4, wallpapers.size());
        File dir = folder.newFolder();

        Bitmap bitmap = (Bitmap) run(RequestType.GET_BITMAP_FILE, wallpapers.get(0), dir, "tp_blue.jpg");
        assertEquals(360, bitmap.getWidth());
        assertTrue(new File(dir, "tp_blue.jpg").isFile());
        // Counts the server's file requests so far; the second call must add none.
        int files = server.received("file").size();

        // Same directory and name, so this call is served from the cached file without asking the
        // server.
        assertNotNull(run(RequestType.GET_BITMAP_FILE, wallpapers.get(0), dir, "tp_blue.jpg"));
        assertEquals(files, server.received("file").size());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        run(RequestType.SEND_FEEDBACK, "Ứng dụng rất hay", "", "rate");

        List<String> feedback = server.received("feedback");
        assertEquals(1, feedback.size());
        // The message argument shows what was sent on failure. The Vietnamese text must arrive
        // intact.
        assertTrue(feedback.get(0), feedback.get(0).contains("content=Ứng dụng rất hay\temail=\ttype=rate"));
    }
}
