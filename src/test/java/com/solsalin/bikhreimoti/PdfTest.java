/*
 * Opens downloaded books on the PDF screen through AppTest.openDownloaded. It checks the file
 * path, start page, title and banner request, and the jump-to-page dialog that lists a part's
 * printed pages and moves to the one picked.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PdfTest extends AppTest {

    @Test
    public void downloadedRowOpensItsFileAtTheFirstPage() throws Exception {
        PDFActivity pdf = openDownloaded(1, 3);
        assertEquals(Common.filePath + "BikhreMootiPart-1.pdf", pdf.PDF_NAME);
        // The page is zero-based: 0 is the file's first page.
        assertEquals(0, pdf.PDF_PAGENUMBER);
        assertEquals("Part 1", pdf.getTitle().toString());
        assertNotNull(((AdView) pdf.findViewById(R.id.adView)).getAdRequest());
    }

    private static ListView pageList(PDFActivity pdf) {
        shadowOf(pdf).clickMenuItem(R.id.action_jump_to_page);
        // This opens the jump-to-page menu and returns the list of the dialog it shows.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void pageMenuListsThePartsPagesAndOpensThePick() throws Exception {
        PDFActivity pdf = openDownloaded(2, 5);
        ListView pages = pageList(pdf);
        // Part 2 covers printed pages 109 to 234, so there are 234 - 109 + 1 = 126 entries, with
        // the last at position 125.
        assertEquals(234 - 109 + 1, pages.getAdapter().getCount());
        assertEquals("109", ((TextView) pages.getAdapter().getView(0, null, pages)).getText().toString());
        assertEquals("234", ((TextView) pages.getAdapter().getView(125, null, pages)).getText().toString());
        assertEquals(0, pages.getCheckedItemPosition());

        pages.performItemClick(pages.getAdapter().getView(3, null, pages), 3, 3);
        // The position picked becomes the page number directly: picking item 3, labelled 112,
        // opens page 3 of the file.
        assertEquals(3, pdf.PDF_PAGENUMBER);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reopening the dialog checks the current page.
        assertEquals(3, pageList(pdf).getCheckedItemPosition());
    }
}
