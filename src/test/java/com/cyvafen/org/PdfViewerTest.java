/*
 * Checks that PdfViewer loads the PDF at its plink, sending the cookie stored for that address and
 * an Android 13 browser user agent. It also checks that the progress dialog is dismissed whether
 * the fetch works or fails.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.Headers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class PdfViewerTest extends SiteTest {
    @Before
    public void keepYearPdfLink() {
        keepPdfLink();
    }

    private PdfViewer open(String title) {
        return start(PdfViewer.class, "year", "2023", "title", title, "plink", base + "/pdf/" + title, "banner", "b", "inter", "i");
    }

    @Test
    public void fetchesThePdfWithCookieAndShowsIt() {
        // The cookie is set for the exact PDF address; the server records each request's headers
        // by path, and they are read back below.
        CookieManager.getInstance().setCookie(base + "/pdf/kamayut.pdf", "session=42");
        PdfViewer viewer = open("kamayut.pdf");
        assertEquals(1, ((PDFView) viewer.findViewById(R.id.idPDFView)).getPageCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Headers sent = StubServer.requests.get("/pdf/kamayut.pdf");
        assertEquals("session=42", sent.getFirst("Cookie"));
        assertTrue(sent.getFirst("User-Agent").startsWith("Mozilla/5.0 (Linux; Android 13)"));
    }

    @Test
    public void failedFetchStillClosesTheDialog() {
        // This fetch fails, so no page is shown, yet the dialog must still be closed.
        PdfViewer viewer = open("hlaing.pdf");
        assertEquals(0, ((PDFView) viewer.findViewById(R.id.idPDFView)).getPageCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
