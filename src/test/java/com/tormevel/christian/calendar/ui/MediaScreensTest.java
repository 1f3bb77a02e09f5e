package com.tormevel.christian.calendar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.calendar.paging.PagedList;
import app.calendar.player.AudioPlayer;
import app.database.AppDatabase;
import app.support.util.Constants;
import app.support.util.SettingsManager;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.StandIn;
import com.tormevel.christian.calendar.dialogs.DialogConfirmResetRingtone;
import com.tormevel.christian.calendar.dialogs.DialogConfirmSetting;
import com.tormevel.christian.calendar.dialogs.DialogContactPermissionConfirm;
import com.tormevel.christian.calendar.dialogs.DialogPermissionConfirm;
import com.tormevel.christian.calendar.dialogs.DialogSettingRingtoneSuccess;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.fragment.detailwallpaper.DetailWallpaperFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ContentServer;

/**
 * Ringtone and wallpaper screens from the drawer, against the stand-in server. Robolectric's fake
 * MediaStore applies Android 10+ rules and refuses the {@code _data} the app (targetSdk 28) writes:
 * it is left out, so inserts are recorded as on the legacy storage the app targets.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * Set to "false" so Robolectric does not install its own MediaProvider; ringtone inserts are
     * then recorded by the content resolver shadow with their _data column.
     */
    private static final String MEDIA_FAKE = "robolectric.installFakeMediaProvider";
    private static ContentServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() {
        // Must be set before any test in the class starts, since the property is read when each
        // test's environment is built.
        System.setProperty(MEDIA_FAKE, "false");
        // One server serves the whole class, so its request log grows across tests; tests count
        // from a "before" size rather than from zero.
        server = StandIn.start(new File("target/stand-in/media"));
    }

    @AfterClass
    public static void stopServer() {
        // Stopped and the property cleared so later test classes get Robolectric's default media
        // provider.
        server.stop();
        System.clearProperty(MEDIA_FAKE);
    }

    @After
    public void finishJobs() throws InterruptedException {
        // Lets the app's pending jobs finish before the player is released, so none of them runs
        // on into the next test.
        StandIn.awaitJobs();
        // The player is a static instance and would otherwise carry its state into the next test.
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.release(true);
        }
        // Picasso keeps its first instance, whose threads Robolectric ends with the test
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    private void boot() throws InterruptedException {
        // Robolectric creates manifest providers only on use; a device starts Picasso's at launch
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.awaitJobs();
    }

    private <T extends View> T view(int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the screen on show; requireView throws if
        // it has no view yet.
        return fragments.get(fragments.size() - 1).requireView().findViewById(id);
    }

    private void tap(View view) throws InterruptedException {
        // performClick returns false when no click listener is set, so a tap on an inert view
        // fails the test.
        assertTrue(view.performClick());
        StandIn.awaitJobs();
    }

    private void tap(int id) throws InterruptedException {
        tap(view(id));
    }

    private void menu(int id) throws InterruptedException {
        // Drawer entries belong to the activity layout, not to the shown fragment.
        tap(activity.findViewById(id));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void allowWriteSettings(boolean allowed) {
        // MODE_ERRORED makes the app see the write-settings permission as missing.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Answers the screen's last request for a result, a system screen started by its action. */
    private void answer(String action, int result, Intent data) throws InterruptedException {
        // Started requests are taken one at a time in start order, so answer and confirm must
        // follow the order the screen starts them in.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, result, data);
        StandIn.awaitJobs();
    }

    /** Opens the dialog activity the screen started, taps yes in it and hands its result back. */
    private Activity confirm(Class<? extends Activity> dialog) throws InterruptedException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), request.intent.getComponent().getClassName());
        // Built from the started intent so the dialog gets the same extras the screen sent.
        Activity shown = Robolectric.buildActivity(dialog, request.intent).setup().get();
        shown.findViewById(R.id.btn_yes).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(shown).getResultCode(), null);
        StandIn.awaitJobs();
        return shown;
    }

    private static String text(Activity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user grants what the screen asked for. */
    private void grantAsked() throws InterruptedException {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission
        // reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        StandIn.awaitJobs();
    }

    private List<String> ringtoneNames() {
        RecyclerView list = view(R.id.recycle_data);
        List<String> names = new ArrayList<>();
        // Counts laid-out rows only, not the adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ringtone_name)).getText().toString());
        }
        return names;
    }

    private View ringtoneRow(int position, int id) {
        // Position is a child index, which matches the list position only while the list is
        // unscrolled.
        return ((RecyclerView) view(R.id.recycle_data)).getChildAt(position).findViewById(id);
    }

    /** Runs the player's clock until it reaches the state (ExoPlayer needs the looper clock to move). */
    private static void playUntil(AudioPlayer.State state) throws InterruptedException {
        // At most 20000 steps of 10 ms, about 200 s of looper time; the 1 ms sleep gives the
        // player's own threads real time to run.
        for (int i = 0; i < 20000 && AudioPlayer.getInstance().state != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        assertEquals(state, AudioPlayer.getInstance().state);
    }

    /** Waits for work outside the app's job pool (Picasso's downloads, batched on its clock) to show. */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        // At most 500 steps of 50 ms, about 25 s on the StandIn clock.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            later(50);
        }
        assertTrue(shown.getAsBoolean());
    }

    /** The requests of a kind the server received from the given count on. */
    private static List<String> received(String kind, int from) {
        List<String> all = server.received(kind);
        // from must not exceed the number of requests logged so far, or subList throws.
        return all.subList(from, all.size());
    }

    private static int drawn(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void later(long ms) throws InterruptedException {
        StandIn.advance(Duration.ofMillis(ms));
        StandIn.awaitJobs();
    }

    private byte[] standInFile(String path) throws Exception {
        // Resolved against the working directory, so tests must run from the project root where
        // stubs/data is found.
        return Files.readAllBytes(new File("stubs/data/" + path).toPath());
    }

    @Test
    public void ringtonesArePagedFromTheServer() throws Exception {
        boot();
        SettingsManager settings = SettingsManager.getInstance();
        // Clearing fullData keeps the screen from using a value held from before the setting was
        // changed.
        settings.putValue("getfulldata", true);
        settings.fullData = null;
        int before = server.received("ringtones").size();

        menu(R.id.layout_menu_ringtone);
        assertEquals(Arrays.asList("Church Bell A4", "Low Bell C4", "Soft Chime E5"), ringtoneNames());
        // Gives the list time to ask for its next page; that page adds no rows, so three remain.
        later(1000);

        List<String> asked = received("ringtones", before);
        assertEquals(2, asked.size());
        // Parameters are logged tab-separated; pages are asked for 40 at a time from offset 0.
        assertTrue(asked.get(0), asked.get(0).contains("cat=288") && asked.get(0).contains("offset=0\tlimit=40"));
        assertTrue(asked.get(1), asked.get(1).contains("offset=40\tlimit=40"));
        assertEquals(3, ringtoneNames().size());
    }

    @Test
    public void withoutFullDataTheBundledRingtonesAreListed() throws Exception {
        boot();
        int before = server.received("ringtones").size();
        menu(R.id.layout_menu_ringtone);
        later(1000);

        // The bundled order differs from the server's; later tests pick rows by index in this
        // order.
        assertEquals(Arrays.asList("Church Bell A4", "Soft Chime E5", "Morning Alarm A5"), ringtoneNames());
        assertTrue(received("ringtones", before).isEmpty());
    }

    @Test
    public void previewPlaysToPreparedAndComplete() throws Exception {
        boot();
        int before = server.received("file").size();
        menu(R.id.layout_menu_ringtone);
        tap(ringtoneRow(0, R.id.ringtone_name));
        assertEquals("Church Bell A4", ((TextView) view(R.id.txt_name_ringtone)).getText().toString());

        StandIn.advance(Duration.ofMillis(200));
        playUntil(AudioPlayer.State.PLAY);
        assertEquals(View.GONE, view(R.id.progress_bar_loading).getVisibility());
        assertEquals(R.drawable.img_pause_detail, drawn(view(R.id.icon_play_status)));
        assertEquals("00:01", ((TextView) view(R.id.txt_max_time)).getText().toString());
        SeekBar seekBar = view(R.id.seek_bar_time_play);
        assertEquals(AudioPlayer.getInstance().playerWrapper.getDuration(), seekBar.getMax());
        assertTrue(received("file", before).get(0).contains("/ringstorage/288/church-bell-a4.mp3"));

        tap(R.id.icon_play_status);
        assertEquals(R.drawable.img_play_running, drawn(view(R.id.icon_play_status)));
        assertFalse(AudioPlayer.getInstance().isPlaying());
        tap(R.id.icon_play_status);
        assertEquals(R.drawable.img_pause_detail, drawn(view(R.id.icon_play_status)));

        playUntil(AudioPlayer.State.COMPLETE);
        assertEquals(R.drawable.img_play_running, drawn(view(R.id.icon_play_status)));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void setAsRingtoneNotificationAndAlarm() throws Exception {
        boot();
        shadowOf(activity.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
        SettingsManager.getInstance().putValue("rate_app_key", true);
        allowWriteSettings(false);
        menu(R.id.layout_menu_ringtone);
        tap(ringtoneRow(0, R.id.ringtone_name));
        // -1 means the file count is not yet taken; it is taken after the first kind, whose
        // download it includes.
        int downloads = -1;

        // Per kind: button, RingtoneManager type, MediaStore flag column, saved path under files
        // dir, success title, preview container. Only the first kind finds write-settings missing,
        // so keep it first.
        Object[][] kinds = {
                {R.id.icon_set_call, RingtoneManager.TYPE_RINGTONE, "is_ringtone", "Ringtones/ring_church-bell-a4.mp3",
                        R.string.title_popup_set_ringtone_succes, R.id.container_fake_call},
                {R.id.txt_set_notify, RingtoneManager.TYPE_NOTIFICATION, "is_notification", "Notifications/ring_church-bell-a4.mp3",
                        R.string.title_popup_set_notifi_succes, R.id.container_fake_sms},
                {R.id.icon_set_alarm, RingtoneManager.TYPE_ALARM, "is_alarm", "Alarms/ring_church-bell-a4.mp3",
                        R.string.title_popup_set_alarm_succes, R.id.container_fake_alarm}};
        for (Object[] kind : kinds) {
            tap(R.id.icon_setting);
            tap((int) kind[0]);
            assertEquals(activity.getString(R.string.setting_confirm_ring), text(confirm(DialogConfirmSetting.class), R.id.second_message));
            if (kind == kinds[0]) {
                // the write-settings permission is missing: explained, then the system screen
                confirm(DialogPermissionConfirm.class);
                // Allowed before the system screen answers: the flow must go on with
                // RESULT_CANCELED once the permission is there.
                allowWriteSettings(true);
                answer(Settings.ACTION_MANAGE_WRITE_SETTINGS, Activity.RESULT_CANCELED, null);
            }

            File file = new File(activity.getFilesDir(), (String) kind[3]);
            assertArrayEquals(standInFile("ringstorage/288/church-bell-a4.mp3"), Files.readAllBytes(file.toPath()));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
            // The newest insert belongs to the kind just set.
            ContentValues inserted = inserts.get(inserts.size() - 1).getContentValues();
            assertEquals(file.getAbsolutePath(), inserted.getAsString("_data"));
            assertTrue((String) kind[2], inserted.getAsBoolean((String) kind[2]));
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, (int) kind[1]);
            assertTrue(String.valueOf(uri), uri.toString().startsWith("content://media/"));
            // The id joins the category and file name seen in the download path; a saved ringtone
            // is no longer marked online.
            assertFalse(AppDatabase.ringtoneDao.getById("288-church-bell-a4").isOnline());

            Activity done = confirm(DialogSettingRingtoneSuccess.class);
            assertEquals(activity.getString((int) kind[4]), text(done, R.id.first_message));
            assertEquals(View.VISIBLE, view((int) kind[5]).getVisibility());
            tap(R.id.icon_decline_call);
            assertEquals(View.GONE, view(R.id.container_fake_ringtone).getVisibility());
            // Only the first kind downloads; each later kind must leave the file count unchanged.
            if (downloads < 0) {
                downloads = server.received("file").size();
            }
        }
        // downloaded once; the later kinds copy the saved file
        assertEquals(downloads, server.received("file").size());
    }

    @Test
    public void setAsContactRingtone() throws Exception {
        boot();
        shadowOf(activity.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
        menu(R.id.layout_menu_ringtone);
        // Row 1 is Soft Chime E5 in the bundled order.
        tap(ringtoneRow(1, R.id.ringtone_name));
        tap(R.id.icon_setting);
        tap(R.id.txt_set_contact);
        confirm(DialogConfirmSetting.class);

        // Contact access is first explained in a dialog, then asked at runtime, and only then is
        // the contact picker started.
        confirm(DialogContactPermissionConfirm.class);
        grantAsked();
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(contact));

        File file = new File(activity.getFilesDir(), "Ringtones/ring_soft-chime-e5.mp3");
        assertArrayEquals(standInFile("ringstorage/288/soft-chime-e5.mp3"), Files.readAllBytes(file.toPath()));
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertTrue(update.getContentValues().getAsString("custom_ringtone").startsWith("content://media/"));
        assertEquals(activity.getString(R.string.msg_set_contact_success), toast());
        // Setting a contact ringtone must leave the system default untouched.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        confirm(DialogSettingRingtoneSuccess.class);
        assertEquals(View.VISIBLE, view(R.id.container_fake_call).getVisibility());
    }

    @Test
    public void favouriteIsToggled() throws Exception {
        boot();
        menu(R.id.layout_menu_ringtone);
        tap(ringtoneRow(2, R.id.icon_favorite_status));
        assertEquals(activity.getString(R.string.favorite_success), toast());
        // Row 2 is Morning Alarm A5; favouriting stores it in the database.
        assertTrue(AppDatabase.ringtoneDao.getById("290-morning-alarm-a5").isFavorite());
        assertEquals(R.drawable.img_favorited, drawn(ringtoneRow(2, R.id.icon_favorite_status)));

        tap(ringtoneRow(2, R.id.icon_favorite_status));
        assertEquals(activity.getString(R.string.unfavorite_success), toast());
        // Unfavouriting deletes the row rather than clearing a flag.
        assertNull(AppDatabase.ringtoneDao.getById("290-morning-alarm-a5"));
        assertEquals(R.drawable.img_favorite, drawn(ringtoneRow(2, R.id.icon_favorite_status)));
    }

    @Test
    public void resetRestoresTheDefaultRingtones() throws Exception {
        // Written before launch so the app takes them as the defaults; each differs by name length
        // (8, 18 and 11 characters), so a swapped restore fails.
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        for (String setting : settings) {
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    setting, "content://media/internal/audio/media/" + setting.length());
        }
        boot();
        shadowOf(activity.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
        for (String setting : settings) {
            // Overwritten after launch so the reset has something to undo.
            Settings.System.putString(activity.getContentResolver(), setting, "content://media/external/audio/media/99");
        }
        allowWriteSettings(false);

        menu(R.id.layout_menu_reset_ringtone);
        assertEquals(activity.getString(R.string.msg_confirm_reset_ringtone),
                text(confirm(DialogConfirmResetRingtone.class), R.id.second_message));
        allowWriteSettings(true);
        answer(Settings.ACTION_MANAGE_WRITE_SETTINGS, Activity.RESULT_CANCELED, null);

        for (String setting : settings) {
            assertEquals("content://media/internal/audio/media/" + setting.length(),
                    Settings.System.getString(activity.getContentResolver(), setting));
        }
        assertEquals(activity.getString(R.string.reset_ringtone_success), toast());
    }

    private Wallpaper openFirstWallpaper() throws InterruptedException {
        menu(R.id.layout_menu_wallpaper);
        View cell = ((RecyclerView) view(R.id.recycle_data)).getChildAt(0).findViewById(R.id.image_show);
        // Each grid cell carries its Wallpaper model under this tag.
        Wallpaper wallpaper = (Wallpaper) cell.getTag(R.id.id_wallpaper);
        tap(cell);
        return wallpaper;
    }

    @Test
    public void wallpapersAreListedInPages() throws Exception {
        boot();
        int before = server.received("wallpapers").size();
        menu(R.id.layout_menu_wallpaper);
        later(1000);

        RecyclerView grid = view(R.id.recycle_data);
        // Two page requests give four wallpapers in all.
        assertEquals(4, grid.getAdapter().getItemCount());
        List<String> asked = received("wallpapers", before);
        assertEquals(2, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("offset=0\tlimit=40"));
        assertTrue(asked.get(1), asked.get(1).contains("offset=40\tlimit=40"));
        // Thumbnails load through Picasso, outside the app's job pool, so they are polled for.
        waitFor(() -> String.join("\n", server.received("file")).contains("/wallstorage/minthumbnails/lichconggiao/"));
    }

    @Test
    public void wallpaperIsSet() throws Exception {
        boot();
        Wallpaper wallpaper = openFirstWallpaper();
        assertEquals(wallpaper.name(), ((TextView) view(R.id.name_detail)).getText().toString());

        tap(R.id.setting_wall);
        assertEquals(activity.getString(R.string.setting_confirm_wallpaper), text(confirm(DialogConfirmSetting.class), R.id.second_message));

        assertEquals(activity.getString(R.string.setting_wallpaper_success), toast());
        assertEquals(360, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The downloaded wallpaper is kept as tp_ followed by the file name from its url.
        assertTrue(new File(activity.getFilesDir(), "wallpaper/tp_" + new File(wallpaper.url()).getName()).isFile());
    }

    @Test
    public void fullImageIsDownloadedAndPreviewed() throws Exception {
        boot();
        Wallpaper wallpaper = openFirstWallpaper();
        ViewPager pager = view(R.id.viewpager);
        ImageView page = null;
        // The pager also holds neighbouring pages as children, so the page is found by its tag,
        // not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (wallpaper.equals(pager.getChildAt(i).getTag(R.id.id_wallpaper))) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        // A final copy for use in the lambda.
        ImageView shown = page;
        waitFor(() -> shown.getDrawable() != null);
        tap(page);

        File saved = new File(activity.getFilesDir(), "wallpaper/tp_" + new File(wallpaper.url()).getName());
        assertArrayEquals(standInFile("wallstorage/" + wallpaper.url()), Files.readAllBytes(saved.toPath()));
        assertEquals(View.VISIBLE, view(R.id.container_view_full_image).getVisibility());
        assertNotNull(((ImageView) view(R.id.prev_img)).getDrawable());
        assertEquals(View.VISIBLE, view(R.id.imageshowfull).getVisibility());
        assertTrue(((DetailWallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_content)).zoomImage.hasImage());

        // The preview must reuse the saved image and ask the server for nothing more.
        int files = server.received("file").size();
        tap(R.id.imageshowfull);
        tap(R.id.full_image_preview_action);
        assertEquals(View.VISIBLE, view(R.id.container_preview).getVisibility());
        assertNotNull(((ImageView) view(R.id.previewImage)).getDrawable());
        assertEquals(files, server.received("file").size());
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.container_preview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_container_detail).getVisibility());
    }

    @Test
    public void aFailedRingtoneDownloadIsTriedAgainInFull() throws Exception {
        boot();
        shadowOf(activity.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
        menu(R.id.layout_menu_ringtone);
        tap(ringtoneRow(0, R.id.ringtone_name));
        // Stopped only after the list is shown, so just the download fails.
        server.stop();
        try {
            tap(R.id.icon_setting);
            tap(R.id.icon_set_call);
            confirm(DialogConfirmSetting.class);
            assertEquals(activity.getString(R.string.download_error), toast());
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        } finally {
            // Restarted even if an assertion fails, and stored back so stopServer stops the
            // running instance.
            server = StandIn.start(new File("target/stand-in/media"));
        }
        tap(R.id.icon_setting);
        tap(R.id.icon_set_call);
        confirm(DialogConfirmSetting.class);
        // The second try must leave the whole file, with nothing left from the failed attempt.
        assertArrayEquals(standInFile("ringstorage/288/church-bell-a4.mp3"),
                Files.readAllBytes(new File(activity.getFilesDir(), "Ringtones/ring_church-bell-a4.mp3").toPath()));
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void pagedListHandsOutPagesOfTwenty() {
        List<Integer> items = IntStream.range(0, 45).boxed().collect(Collectors.toList());
        PagedList<Integer> pages = new PagedList<>(items);
        // Pages hold 20 items: 45 items give 20, 20 and 5, then an empty page.
        assertEquals(items.subList(0, 20), pages.loadNextPage());
        assertEquals(items.subList(20, 40), pages.loadNextPage());
        assertEquals(items.subList(40, 45), pages.loadNextPage());
        assertTrue(pages.loadNextPage().isEmpty());

        PagedList<Integer> added = new PagedList<>(new ArrayList<>());
        // Items added after construction are paged too.
        items.subList(0, 25).forEach(added::add);
        assertEquals(items.subList(0, 20), added.loadNextPage());
        assertEquals(items.subList(20, 25), added.loadNextPage());
    }
}
