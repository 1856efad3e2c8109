/*
 * Checks the orientation setting end to end. It is picked from a dialog on the settings screen,
 * shown in its text, saved to the settings file and applied by the PDF screen, which leaves
 * orientation unspecified until a choice is saved. It also checks that both screens finish on the
 * home button and that a recreated settings screen still works.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsalin.bikhreimoti.model.MySettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    private static void pick(ActivitySettings settings, int item) {
        // A click on the first setting row opens a list dialog, and item 0 is Portrait and 1 is
        // Landscape, as the assertions below show.
        settings.findViewById(R.id.relativeLayoutSetting1).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    @Test
    public void orientationPickIsShownSavedAndRequestedByThePdfScreen() throws Exception {
        ActivityHome home = startHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        TextView shown = settings.findViewById(R.id.textViewOrientation);
        // Before any pick, both choices are shown together.
        assertEquals("Portrait | Landscape", shown.getText().toString());

        pick(settings, 1);
        assertEquals("Landscape", shown.getText().toString());
        assertEquals("Landscape", Common.deserializeSettings(Common.filePathAppSettings).getOrientation());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        PDFActivity pdf = openDownloaded(1, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pdf.getRequestedOrientation());
        shadowOf(pdf).clickMenuItem(android.R.id.home);
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void pdfScreenLeavesOrientationToTheSystemUnlessOneIsChosen() throws Exception {
        // Nothing is saved yet, so the system decides. Saving Portrait straight to the file is
        // enough for the next PDF screen to lock portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, openDownloaded(1, 1).getRequestedOrientation());

        MySettings portrait = new MySettings();
        portrait.setOrientation("Portrait");
        Common.serializeSettings(portrait, Common.filePathAppSettings);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, openDownloaded(1, 1).getRequestedOrientation());
    }

    @Test
    public void recreatedSettingsScreenStillShowsAndSavesThePick() {
        // The home screen runs first, as in the app, before the settings screen is built without
        // an intent and recreated.
        startHome();
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings settings = controller.recreate().get();
        TextView shown = settings.findViewById(R.id.textViewOrientation);
        assertEquals("Portrait | Landscape", shown.getText().toString());

        pick(settings, 0);
        assertEquals("Portrait", shown.getText().toString());
        assertEquals("Portrait", Common.deserializeSettings(Common.filePathAppSettings).getOrientation());
    }
}
