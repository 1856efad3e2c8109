/*
 * Runs the launch path headless and prints what the user would see. It points the ads config at a
 * dead port, starts the launcher and advances the looper past the splash delay. It then starts the
 * screen the splash asked for, waits for an ad view and prints each book with its icon and the ad
 * view's resource name.
 */
package com.solsalin.bikhreimoti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * The app's start (not a test): does the host's part under Robolectric, as the README says. It
 * starts the manifest's launcher, lets the splash's 2 s pass, and prints the home screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // No ads config answers: the address is a port on this machine that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.URL_ADS = "http://127.0.0.1:" + closed.getLocalPort() + "/ads.json";
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash only records the intent it starts, so the next screen is built here from that
        // intent.
        Activity screen = start(shadowOf(splash).getNextStartedActivity());

        // Waiting for a visible ad view ensures the failed config request has been handled before
        // anything is printed.
        AppTest.await(() -> AppTest.visibleAd(screen) != null);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
        ListView list = screen.findViewById(R.id.listViewSection);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = AppTest.row(screen, i).findViewById(R.id.textViewIndex);
            System.out.println("  " + name.getText()
                    + (AppTest.icon(screen, i) == R.drawable.img_correct ? "  [tick]" : "  [download icon]"));
        }
        System.out.println("Visible ad view: " + screen.getResources().getResourceEntryName(AppTest.visibleAd(screen).getId()));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
