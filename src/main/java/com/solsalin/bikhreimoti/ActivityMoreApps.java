/*
 * Opens the app store's list of the publisher's apps with a view intent and finishes at once, so
 * this screen never shows a layout and only passes on the home menu's more-apps choice.
 */
package com.solsalin.bikhreimoti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ActivityMoreApps extends Activity {

    /**
     * The store's list of this publisher's apps.
     */
    private static final String MORE_APPS_URL = "market://search?q=pub:Solsalin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands the user to the store and leaves, so back returns to the home screen.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
        finish();
    }
}
