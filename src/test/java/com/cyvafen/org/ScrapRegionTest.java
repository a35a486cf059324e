/*
 * Drives the region list of one exam year against the test server's 2023 page. It checks the
 * parsed links, translated names, search, pull-to-refresh, the offline path and what a tap does
 * for each kind of link. The four rows are Yangon with a relative folder link, Mandalay, Naypyitaw
 * with a PDF link, and Ayeyarwady whose link is just .pdf. Most tests pick a row by that position.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.provider.Downloads;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvafen.org.util.ScrapData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScrapRegionTest extends SiteTest {
    private ScrapRegion open() {
        return start(ScrapRegion.class, "title", "2023", "plink", base + "/2023/", "banner", "b", "inter", "i");
    }

    /**
     * The adapter's items are ScrapData, so tests read the parsed fields directly instead of the
     * drawn text.
     */
    private static ScrapData item(GridView grid, int position) {
        return (ScrapData) grid.getAdapter().getItem(position);
    }

    private static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(item(grid, i).name).append(';');
        }
        return names.toString();
    }

    private static String cell(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvItemText)).getText().toString();
    }

    @Test
    public void listsRegionsAndOpensATownshipPage() {
        setLanguage("my");
        ScrapRegion region = open();
        assertEquals("2023", ((TextView) region.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = region.findViewById(R.id.lv);
        // Names keep page order, and with Myanmar chosen they are shown as written.
        assertEquals("Yangon;Mandalay;Naypyitaw;Ayeyarwady;", names(grid));
        assertEquals("Yangon", cell(grid, 0));

        tap(grid, 0);
        Intent township = next(region, ScrapTownship.class);
        assertEquals("2023", township.getStringExtra("year"));
        assertEquals("Yangon", township.getStringExtra("title"));
        // The year travels separately from the title, because the title now carries the region
        // name.
        assertEquals(base + "/2023/yangon/", township.getStringExtra("plink"));
        assertEquals("i", township.getStringExtra("inter"));
    }

    @Test
    public void parseJoinsRelativeLinksAndKeepsPdfLinks() {
        GridView grid = open().findViewById(R.id.lv);
        // The relative href is joined to the page address, giving the folder under /2023/.
        assertEquals(base + "/2023/yangon/", item(grid, 0).link);
        // A row with no download attribute has an empty pdfName, not null.
        assertEquals("", item(grid, 0).pdfName);
        assertEquals(base + "/pdf/naypyitaw.pdf", item(grid, 2).link);
        assertEquals("naypyitaw.pdf", item(grid, 2).pdfName);
        // A link of only .pdf is kept as written, not joined to the base; tapping this row is
        // covered by shortLinkShowsTheNotice.
        assertEquals(".pdf", item(grid, 3).link);
    }

    @Test
    public void namesAreTranslatedUnlessMyanmar() {
        setLanguage("en");
        GridView grid = open().findViewById(R.id.lv);
        // Translations reach the cells through the main looper after the grid is drawn, so the
        // text is read only after idling.
        idle();
        assertEquals("[en] Yangon", cell(grid, 0));
        // With en chosen, the cell shows the translated text, such as [en] Yangon.
        assertRecycledCellShowsItsOwnRow(grid, R.id.tvItemText, "[en] Yangon", "[en] Mandalay");
    }

    @Test
    public void searchFiltersByName() {
        ScrapRegion region = open();
        GridView grid = region.findViewById(R.id.lv);
        SearchView search = searchView(region);
        // Matching ignores case: YAN finds Yangon and nothing else.
        search.setQuery("YAN", false);
        assertEquals("Yangon;", names(grid));
        // An empty query brings back all four rows.
        search.setQuery("", false);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void pullDownReloadsWithoutDoubling() {
        // A refresh builds a new adapter; an equal count shows the old rows were replaced, not
        // added to.
        assertPullDownReloads(open());
    }

    @Test
    public void offlineShowsTheToastAndLoadsNothing() {
        goOffline();
        ScrapRegion region = open();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, no adapter is set at all, and the search below runs with no adapter to filter.
        assertNull(((GridView) region.findViewById(R.id.lv)).getAdapter());
        searchView(region).setQuery("yan", false);
        SwipeRefreshLayout swipe = region.findViewById(R.id.swipeRefreshLayout);
        ShadowToast.reset();
        pullDown(swipe);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // An offline refresh shows the toast again and still turns the spinner off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shortLinkShowsTheNotice() {
        ScrapRegion region = open();
        tap((GridView) region.findViewById(R.id.lv), 3);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("အသိပေးချက်", shadowOf(notice).getTitle().toString());
        // The notice replaces navigation: no screen is started for this row.
        assertNull(shadowOf(region).getNextStartedActivity());
    }

    @Test
    public void pdfRowIsDownloadedAndOpened() {
        keepPdfLink();
        ScrapRegion region = open();
        GridView grid = region.findViewById(R.id.lv);
        tap(grid, 2);

        // One tap on the PDF row both opens the viewer and queues a download of the same file.
        assertOpensViewer(region, "naypyitaw.pdf");
        // The saved file name is the region name followed by the year, in the
        // Download/ExamResults2023 folder.
        DownloadManager.Request request = enqueuedDownload(base + "/pdf/naypyitaw.pdf", "Naypyitaw2023.pdf");
        // The download must not be held back until the device is idle.
        assertEquals(0, (int) ReflectionHelpers.getField(request, "mFlags") & Downloads.Impl.FLAG_REQUIRES_DEVICE_IDLE);
        // A failed download is reported with its own toast.
        assertEquals("Downloading Fail!!", finishDownload(request, DownloadManager.STATUS_FAILED));
        // A second tap followed by a successful finish must give exactly one toast, and destroying
        // the screen must remove its download receiver.
        assertOneToastPerDownloadUntilDestroyed(grid, 2, request);
    }

    @Test
    public void backArrowCloses() {
        ScrapRegion region = open();
        pressBackArrow(region);
        assertTrue(region.isFinishing());
    }
}
