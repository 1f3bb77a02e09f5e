package com.tormevel.christian.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabase;
import app.support.util.SettingsManager;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.StandIn;
import com.tormevel.christian.calendar.dialogs.DialogConfirmApplyEditColKinh;
import com.tormevel.christian.calendar.dialogs.DialogConfirmDeleteColKinh;
import com.tormevel.christian.calendar.dialogs.DialogCreateNewColectionKinh;
import com.tormevel.christian.calendar.dialogs.DialogRenameColectionKinh;
import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.ui.common.view.CustomAutoCompleteTextView;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhDetailFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * The prayer screens' jobs, opened from the drawer as the user does; run on the stand-in's data
 * (PrayerScreensTest) and on the bundled data (PrayerScreensOfflineTest), which set the fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class PrayerScreens {
    /** The first collection (type 1) and the book (type 2), with their prayers in order. */
    protected String collection, book;
    protected List<String> collectionPrayers, bookPrayers;
    /** The start of the book's first prayer. */
    protected String bookFirstText;
    /** A query without accents, its suggestions and the one tapped. */
    protected String plainQuery, suggestion;
    protected List<String> suggestions;
    /** A query with accents, its results, the last of them opened, and the start of its text. */
    protected String accentedQuery, openedText;
    protected List<String> accentedResults;
    /** A query that finds the prayer added to the collection, not in it yet. */
    protected String addQuery, added;

    protected MainActivity activity;
    protected KinhFragment kinh;

    @Before
    public void openPrayersFromTheDrawer() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.awaitJobs();
        openPrayers();
    }

    protected void openPrayers() throws InterruptedException {
        click(activity.findViewById(R.id.icon_menu));
        // Robolectric keeps the window hidden (ViewRootImpl.mAppVisible false), so it draws no frame:
        // the drawer slides in when drawn.
        StandIn.advance(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        click(activity.findViewById(R.id.layout_menu_book));
        kinh = (KinhFragment) top();
    }

    @After
    public void finishJobs() throws InterruptedException {
        StandIn.awaitJobs();
    }

    @Test
    public void bookOpensWithEveryPrayerReadableAndTheZoomIsSaved() throws Exception {
        assertEquals(List.of(collection), rows(kinh.reColKinh, R.id.txt_name_collection));
        click(kinh.btnListKinh);
        assertEquals(List.of(book), rows(kinh.reColKinh, R.id.txt_name_collection));
        tap(kinh.reColKinh, R.id.txt_name_collection, book);
        assertEquals(book, kinh.txtTitleTop.getText().toString());
        assertEquals(bookPrayers, rows(kinh.reColKinh, R.id.title_kinh));
        TextView text = row(kinh.reColKinh, 0).findViewById(R.id.info_kinh);
        assertTrue(text.isShown() && text.getText().toString().startsWith(bookFirstText));

        float size = text.getTextSize();
        assertTrue(kinh.layoutZoomText.isShown());
        click(kinh.getView().findViewById(R.id.icon_zoom_out_size));
        click(kinh.getView().findViewById(R.id.icon_zoom_out_size));
        float zoomed = text.getTextSize();
        assertTrue(zoomed > size);

        back();
        assertEquals(List.of(collection), rows(kinh.reColKinh, R.id.txt_name_collection));
        back();
        assertFalse(top() instanceof KinhFragment);
        assertEquals(20, SettingsManager.getInstance().getInt("key_size_text", 0));
        openPrayers();
        click(kinh.btnListKinh);
        tap(kinh.reColKinh, R.id.txt_name_collection, book);
        assertEquals(zoomed, ((TextView) row(kinh.reColKinh, 0).findViewById(R.id.info_kinh)).getTextSize(), 0);
    }

    @Test
    public void searchWithAndWithoutAccentsOpensThePrayer() throws Exception {
        click(kinh.getView().findViewById(R.id.layout_icon_top));
        SearchKinhFragment search = (SearchKinhFragment) top();
        CustomAutoCompleteTextView field = search.edtSearchInput;
        field.requestFocus();
        field.setText(plainQuery);
        StandIn.awaitJobs();
        // The window is hidden (see openPrayers), so the field doesn't show its list by itself.
        field.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(suggestions, offered);
        int position = suggestions.indexOf(suggestion);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StandIn.awaitJobs();
        assertEquals(suggestion, field.getText().toString());
        assertEquals(List.of(suggestion), rows(search.recSearchKinh, R.id.txt_name_kinh));

        field.setText(accentedQuery);
        click(search.getView().findViewById(R.id.icon_search_top));
        assertEquals(accentedResults, rows(search.recSearchKinh, R.id.txt_name_kinh));
        String opened = accentedResults.get(accentedResults.size() - 1);
        tap(search.recSearchKinh, R.id.txt_name_kinh, opened);
        KinhDetailFragment detail = (KinhDetailFragment) top();
        assertEquals(opened, detail.txtTitleTop.getText().toString());
        assertTrue(detail.txtInfoKinh.getText().toString().startsWith(openedText));
        click(detail.getView().findViewById(R.id.icon_zoom_out_size));
        back();
        assertEquals(19, SettingsManager.getInstance().getInt("key_size_text", 0));
        assertEquals(search, top());
    }

    @Test
    public void createCollection() throws Exception {
        assertEquals("Tạo bộ sưu tập", kinh.txtBtnBottom.getText().toString());
        click(kinh.btnBottom);
        finishDialog(startedDialog(DialogCreateNewColectionKinh.class), R.id.img_close);
        assertEquals(List.of(collection), rows(kinh.reColKinh, R.id.txt_name_collection));

        click(kinh.btnBottom);
        Activity dialog = startedDialog(DialogCreateNewColectionKinh.class);
        ((TextView) dialog.findViewById(R.id.edt_name_col_new)).setText("Của tôi");
        finishDialog(dialog, R.id.btn_save_col_new);
        assertEquals("Của tôi", kinh.txtTitleTop.getText().toString());
        assertEquals(List.of(), rows(kinh.reColKinh, R.id.title_kinh));
        assertEquals("Thêm kinh", kinh.txtBtnBottom.getText().toString());
        assertTrue(kinh.btnBottom.isShown());

        back();
        back();
        assertEquals(List.of(collection, "Của tôi"), rows(kinh.reColKinh, R.id.txt_name_collection));
        Collections created = AppDatabase.collectionDao.getByType("1").get(1);
        assertTrue(created.isUserCreated());
    }

    @Test
    public void renameCollection() throws Exception {
        openCollectionOption(R.id.txt_option_rename);
        Activity dialog = startedDialog(DialogRenameColectionKinh.class);
        TextView name = dialog.findViewById(R.id.edt_name_col_new);
        assertEquals(collection, name.getText().toString());
        assertEquals(collection, ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        name.setText("Kinh tối");
        finishDialog(dialog, R.id.btn_save_col_new);
        assertEquals("Kinh tối", kinh.txtTitleTop.getText().toString());
        back();
        assertEquals(List.of("Kinh tối"), rows(kinh.reColKinh, R.id.txt_name_collection));
    }

    @Test
    public void deleteCollection() throws Exception {
        openCollectionOption(R.id.txt_option_delete);
        Activity dialog = startedDialog(DialogConfirmDeleteColKinh.class);
        assertEquals("Xóa bộ sưu tập này?", ((TextView) dialog.findViewById(R.id.second_message)).getText().toString());
        finishDialog(dialog, R.id.btn_yes);
        assertEquals(List.of(), rows(kinh.reColKinh, R.id.txt_name_collection));
        assertTrue(kinh.layoutBtnTop.isShown());
        assertEquals(List.of(), AppDatabase.collectionScriptureDao.getByCollection("1"));
    }

    /** Removes the last prayer, adds one through search, drags the first to the end and applies: the order is kept. */
    @Test
    public void editCollectionApplied() throws Exception {
        openCollectionOption(R.id.txt_option_edit);
        int touchHelpers = kinh.reColKinh.getItemDecorationCount();
        List<String> prayers = new ArrayList<>(collectionPrayers);
        click(row(kinh.reColKinh, 2).findViewById(R.id.img_delete_kinh));
        prayers.remove(2);
        assertEquals(prayers, rows(kinh.reColKinh, R.id.title_kinh));

        click(kinh.btnBottom);
        SearchKinhFragment search = (SearchKinhFragment) top();
        search.edtSearchInput.setText(addQuery);
        click(search.getView().findViewById(R.id.icon_search_top));
        tap(search.recSearchKinh, R.id.txt_name_kinh, added);
        assertEquals(kinh, top());
        prayers.add(added);
        assertEquals(prayers, rows(kinh.reColKinh, R.id.title_kinh));

        drag(kinh.reColKinh, 0, 2);
        prayers.add(prayers.remove(0));
        assertEquals(prayers, rows(kinh.reColKinh, R.id.title_kinh));

        click(kinh.getView().findViewById(R.id.layout_icon_top));
        finishDialog(startedDialog(DialogConfirmApplyEditColKinh.class), R.id.btn_yes);
        assertEquals(prayers, rows(kinh.reColKinh, R.id.title_kinh));
        assertTrue(((TextView) row(kinh.reColKinh, 0).findViewById(R.id.info_kinh)).isShown());
        back();
        tap(kinh.reColKinh, R.id.txt_name_collection, collection);
        assertEquals(prayers, rows(kinh.reColKinh, R.id.title_kinh));
        // one list, one drag helper, however often the mode changed
        assertEquals(touchHelpers, kinh.reColKinh.getItemDecorationCount());
    }

    @Test
    public void editCollectionDiscardedByBack() throws Exception {
        openCollectionOption(R.id.txt_option_edit);
        click(row(kinh.reColKinh, 0).findViewById(R.id.img_delete_kinh));
        drag(kinh.reColKinh, 0, 1);
        assertEquals(List.of(collectionPrayers.get(2), collectionPrayers.get(1)), rows(kinh.reColKinh, R.id.title_kinh));

        back();
        assertEquals(collection, kinh.txtTitleTop.getText().toString());
        assertEquals(collectionPrayers, rows(kinh.reColKinh, R.id.title_kinh));
        assertFalse(kinh.btnBottom.isShown());
        back();
        tap(kinh.reColKinh, R.id.txt_name_collection, collection);
        assertEquals(collectionPrayers, rows(kinh.reColKinh, R.id.title_kinh));
    }

    protected Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    protected static void click(View view) throws InterruptedException {
        assertTrue(view.isShown());
        view.performClick();
        StandIn.awaitJobs();
    }

    protected void back() throws InterruptedException {
        activity.onBackPressed();
        StandIn.awaitJobs();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of one view of every row of a list, in list order. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static void tap(RecyclerView list, int textId, String text) throws InterruptedException {
        click(row(list, rows(list, textId).indexOf(text)));
    }

    private void openCollectionOption(int option) throws InterruptedException {
        tap(kinh.reColKinh, R.id.txt_name_collection, collection);
        assertEquals(collectionPrayers, rows(kinh.reColKinh, R.id.title_kinh));
        click(kinh.getView().findViewById(R.id.layout_icon_top));
        click(kinh.getView().findViewById(option));
    }

    private Intent dialogIntent;

    /** The dialog activity the screen started for a result, created from the screen's intent. */
    private Activity startedDialog(Class<? extends Activity> type) {
        dialogIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), dialogIntent.getComponent().getClassName());
        return Robolectric.buildActivity(type, dialogIntent).setup().get();
    }

    /** Taps a dialog button and hands the dialog's result back to the screen. */
    private void finishDialog(Activity dialog, int button) throws InterruptedException {
        click(dialog.findViewById(button));
        assertTrue(dialog.isFinishing());
        shadowOf(activity).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        StandIn.awaitJobs();
    }

    /**
     * Drags a row down by its handle, a third of a row at a time, and drops it. (Up to the top, the row
     * leaves the list and ItemTouchHelper scrolls on every frame until the drop: awaitJobs wouldn't end.)
     */
    private static void drag(RecyclerView list, int from, int to) throws InterruptedException {
        View row = row(list, from);
        View handle = row.findViewById(R.id.img_drag_kinh);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 3 * (to - from) + 1; step++) {
            y += row.getHeight() / 3f;
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, x, y);
        StandIn.advance(Duration.ofSeconds(1));
    }

    private static void touch(RecyclerView list, int action, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        StandIn.awaitJobs();
    }
}
