/*
 * Drives the home screen's book list against the local server. It covers the first start,
 * reloading the saved list, and a download through its confirm, progress and result dialogs,
 * including failure and a tap made mid-download. It also checks the analytics events for taps and
 * menus, and the more-apps hand-off. saved() reads the list file from disk, so checks see what was
 * persisted, not the in-memory list.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.bikhreimoti.model.Book;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HomeTest extends AppTest {

    private static ArrayList<Book> saved() {
        return Common.deserializeSelectionManager(Common.filePath + Common.fileName);
    }

    /** Taps the row and answers YES; returns the progress dialog of the download it starts. */
    private static AlertDialog startDownload(ActivityHome home, int position) {
        tap(home, position);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to download this file?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once YES is pressed, the newest dialog is the download's progress dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog confirmDownload(ActivityHome home, int position) {
        AlertDialog progress = startDownload(home, position);
        // The download has ended when a dialog newer than the progress dialog appears; that new
        // dialog is the result, and the progress dialog must be dismissed by then.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertFalse(progress.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstStartListsNineBooksAndSavesThem() {
        ActivityHome home = startHome();
        ListView list = home.findViewById(R.id.listViewSection);
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            TextView name = row(home, i).findViewById(R.id.textViewIndex);
            // Row 0 is the index; every other row is named by its position, so row 3 reads "Part
            // 3".
            assertEquals(i == 0 ? "Index" : "Part " + i, name.getText().toString());
            assertEquals(R.drawable.img_download, icon(home, i));
        }
        assertEquals(9, saved().size());
    }

    @Test
    public void savedListIsReadBackWithFlagsKeptAndPagesReset() {
        // The first start writes the list file, which is edited below and then reloaded.
        startHome();
        ArrayList<Book> books = saved();
        books.get(3).setBookDownloaded(true);
        books.get(3).setFromPage(1);
        books.get(8).setToPage(5);
        Common.serializeSelectionManager(books, Common.filePath + Common.fileName);

        ActivityHome home = startHome();
        assertEquals(R.drawable.img_correct, icon(home, 3));
        assertEquals(R.drawable.img_download, icon(home, 4));
        // The downloaded flag survives, but the page numbers are reset: fromPage 1 becomes 235 and
        // toPage 5 becomes 984.
        assertEquals(235, home.bookIndex.get(3).getFromPage());
        assertEquals(984, home.bookIndex.get(8).getToPage());
    }

    @Test
    public void downloadMarksTheRowAndSavesTheList() throws Exception {
        byte[] body = pdf(2);
        served.put("/part2.pdf", body);
        ActivityHome home = startHome();

        AlertDialog result = confirmDownload(home, 2);
        assertEquals("Success!", shadowOf(result).getTitle().toString());
        // The file is stored under Common.filePath as BikhreMootiPart-2.pdf, byte for byte as
        // served.
        assertArrayEquals(body, Files.readAllBytes(new File(Common.filePath, "BikhreMootiPart-2.pdf").toPath()));
        assertEquals(R.drawable.img_correct, icon(home, 2));
        assertTrue(saved().get(2).isBookDownloaded());
        assertFalse(saved().get(1).isBookDownloaded());
    }

    @Test
    public void aTapDuringADownloadLeavesTheResultOnTheDownloadedRow() throws Exception {
        served.put("/part2.pdf", pdf(1));
        ActivityHome home = startHome();
        AlertDialog progress = startDownload(home, 2);
        // Row 5 is tapped while row 2 is still downloading; the result must still mark row 2 and
        // leave row 5 alone.
        tap(home, 5);

        await(() -> !progress.isShowing());
        assertTrue(saved().get(2).isBookDownloaded());
        assertFalse(saved().get(5).isBookDownloaded());
    }

    @Test
    public void failedDownloadShowsErrorAndKeepsTheRow() {
        ActivityHome home = startHome();

        // Nothing is served at /part4.pdf, so the download gets a 404.
        AlertDialog result = confirmDownload(home, 4);
        assertEquals("Error!", shadowOf(result).getTitle().toString());
        assertEquals(R.drawable.img_download, icon(home, 4));
        assertFalse(saved().get(4).isBookDownloaded());
    }

    @Test
    public void tapsLogTheirEvents() {
        ActivityHome home = startHome();
        tap(home, 2);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        shadowOf(home).clickMenuItem(R.id.action_more_apps);

        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Exactly three events are expected: the tap on a book not yet downloaded logs once, and
        // each menu choice logs once.
        assertEquals(3, events.size());
        assertTrue(events.get(0).startsWith("event: part 2 "));
        assertTrue(events.get(1).startsWith("event: setting_click "));
        assertTrue(events.get(2).startsWith("event: more_app_click "));
    }

    @Test
    public void moreAppsOpensTheStoreAndCloses() {
        ActivityHome home = startHome();
        shadowOf(home).clickMenuItem(R.id.action_more_apps);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMoreApps.class.getName(), started.getComponent().getClassName());

        ActivityMoreApps moreApps = Robolectric.buildActivity(ActivityMoreApps.class, started).setup().get();
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Solsalin"), store.getData());
        assertTrue(moreApps.isFinishing());
    }
}
