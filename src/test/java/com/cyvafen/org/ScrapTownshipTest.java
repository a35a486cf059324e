/*
 * Drives the township list for Yangon in 2023 against the test server. Each row carries a code, a
 * name and a link, and search matches the code only. The refresh, offline, tap and download checks
 * mirror the region list. The rows are Kamayut and Hlaing with PDF links, Thaketa with an empty
 * link and Thanlyin with an html link.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cyvafen.org.util.ScrapData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScrapTownshipTest extends SiteTest {
    @Before
    public void keepYearPdfLink() {
        // Every test here runs with the year's PDF base stored, as it is after HomeActivity.
        keepPdfLink();
    }

    private ScrapTownship open() {
        return start(ScrapTownship.class, "year", "2023", "title", "Yangon", "plink", base + "/2023/yangon/", "banner", "b", "inter", "i");
    }

    private static String rows(GridView grid) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ScrapData data = (ScrapData) grid.getAdapter().getItem(i);
            // Row, name and link are joined per item so one string shows order and all three
            // fields; an empty link leaves a trailing space before the semicolon, as in TKT
            // Thaketa ;.
            rows.append(data.row).append(' ').append(data.name).append(' ').append(data.link).append(';');
        }
        return rows.toString();
    }

    private static String cell(GridView grid, int id) {
        return ((TextView) grid.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTownshipsFromCellsTwoThreeAndFour() {
        setLanguage("my");
        ScrapTownship township = open();
        assertEquals("Yangon", ((TextView) township.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = township.findViewById(R.id.lv);
        // The PDF links come out as full addresses, while the Thanlyin link stays thanlyin.html.
        assertEquals("RKN Kamayut " + base + "/pdf/kamayut.pdf;HLG Hlaing " + base + "/pdf/hlaing.pdf;TKT Thaketa ;THL Thanlyin thanlyin.html;", rows(grid));
        // pdfName is taken from the anchor's download attribute, not from the shown name.
        assertEquals("kamayut.pdf", ((ScrapData) grid.getAdapter().getItem(0)).pdfName);
        assertEquals("RKN", cell(grid, R.id.tvRow));
        assertEquals("Kamayut", cell(grid, R.id.tvName));
    }

    @Test
    public void rowAndNameAreTranslatedUnlessMyanmar() {
        setLanguage("ko");
        GridView grid = open().findViewById(R.id.lv);
        idle();
        // With ko chosen, both the code and the name are translated, so a cell waits on two
        // translations.
        assertEquals("[ko] RKN", cell(grid, R.id.tvRow));
        assertEquals("[ko] Kamayut", cell(grid, R.id.tvName));
        // The recycling check runs on the name view; a reused cell must never show an earlier
        // row's translation.
        assertRecycledCellShowsItsOwnRow(grid, R.id.tvName, "[ko] Kamayut", "[ko] Hlaing");
    }

    @Test
    public void searchFiltersByRowOnly() {
        ScrapTownship township = open();
        GridView grid = township.findViewById(R.id.lv);
        SearchView search = searchView(township);
        // Code matching ignores case: hlg finds HLG, but the name Kamayut matches nothing.
        search.setQuery("hlg", false);
        assertEquals("HLG Hlaing " + base + "/pdf/hlaing.pdf;", rows(grid));
        search.setQuery("Kamayut", false);
        assertEquals(0, grid.getAdapter().getCount());
        search.setQuery("", false);
        // An empty query brings back all four rows.
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void pullDownReloadsWithoutDoubling() {
        assertPullDownReloads(open());
    }

    @Test
    public void offlineShowsTheToast() {
        goOffline();
        ScrapTownship township = open();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the grid is left with no adapter at all.
        assertNull(((GridView) township.findViewById(R.id.lv)).getAdapter());
    }

    @Test
    public void tapsOnShortAndNonPdfLinks() {
        ScrapTownship township = open();
        GridView grid = township.findViewById(R.id.lv);
        // Row 2's empty link shows the notice dialog.
        tap(grid, 2);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Row 3's html link gives a toast instead of a viewer, and neither tap starts a screen.
        tap(grid, 3);
        assertEquals("အောင်စာရင်းစာရွက်မရှိသေးပါ။", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(township).getNextStartedActivity());
    }

    @Test
    public void pdfRowIsDownloadedAndOpened() {
        ScrapTownship township = open();
        GridView grid = township.findViewById(R.id.lv);
        tap(grid, 0);

        assertOpensViewer(township, "kamayut.pdf");
        // The file name here is code, name and year joined: RKN, Kamayut and 2023.
        DownloadManager.Request request = enqueuedDownload(base + "/pdf/kamayut.pdf", "RKNKamayut2023.pdf");
        // Tapping row 0 again and finishing successfully must give one toast; destroying the
        // screen must remove its receiver.
        assertOneToastPerDownloadUntilDestroyed(grid, 0, request);
    }

    @Test
    public void backArrowCloses() {
        ScrapTownship township = open();
        // The toolbar's navigation button closes the screen.
        pressBackArrow(township);
        assertTrue(township.isFinishing());
    }
}
