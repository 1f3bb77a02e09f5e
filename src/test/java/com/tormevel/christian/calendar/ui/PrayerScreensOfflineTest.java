package com.tormevel.christian.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.database.AppDatabase;
import app.support.util.CollectionUtils;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The prayer screens on the bundled prayers (assets/kinhdata.json), server down; and the rules they rest on. */
public class PrayerScreensOfflineTest extends PrayerScreens {

    public PrayerScreensOfflineTest() {
        collection = "Kinh Hằng Ngày";
        collectionPrayers = List.of("Dấu Thánh Giá", "Kinh Lạy Cha", "Kinh Sáng Danh");
        book = "Sách Kinh";
        bookPrayers = List.of("Kinh Đức Chúa Thánh Thần", "Lời nguyện trước bữa ăn");
        bookFirstText = "Chúng con lạy ơn Đức Chúa Thánh Thần";
        plainQuery = "lay cha";
        suggestions = List.of("Kinh Lạy Cha", "Lời nguyện trước bữa ăn");
        suggestion = "Kinh Lạy Cha";
        accentedQuery = "Đức Chúa Thánh";
        accentedResults = List.of("Kinh Sáng Danh", "Kinh Đức Chúa Thánh Thần");
        openedText = "Chúng con lạy ơn";
        addQuery = "kinh duc";
        added = "Kinh Đức Chúa Thánh Thần";
    }

    /** Empty text is valid: back clears a typed text first, then leaves the search screen. */
    @Test
    public void backOnSearchClearsTheTextThenLeaves() throws Exception {
        click(kinh.getView().findViewById(R.id.layout_icon_top));
        SearchKinhFragment search = (SearchKinhFragment) top();
        search.edtSearchInput.setText("xin");
        back();
        assertEquals(search, top());
        assertEquals("", search.edtSearchInput.getText().toString());
        back();
        assertEquals(kinh, top());
    }

    /** Accents are dropped on both sides, đ and Đ included, and case is ignored. */
    @Test
    public void accentsAreFoldedIncludingDWithStroke() {
        assertEquals("Duc Me dong trinh, On", CollectionUtils.stripDiacritics("Đức Mẹ đồng trinh, Ơn"));
        assertNull(CollectionUtils.stripDiacritics(null));
        assertEquals(List.of("Kinh Đức Chúa Thánh Thần"), names("KINH DUC CHUA"));
        assertEquals(List.of("Kinh Đức Chúa Thánh Thần"), names("kính đức"));
    }

    private static List<String> names(String query) {
        List<String> names = new ArrayList<>();
        for (Scriptures prayer : AppDatabase.scriptureDao.search(query)) {
            names.add(prayer.getName());
        }
        return names;
    }
}
