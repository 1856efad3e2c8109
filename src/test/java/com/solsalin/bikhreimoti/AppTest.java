/*
 * Base for the app tests. Before each test it starts a local HTTP server and points every download
 * URL and the ads URL in Constants at it. It serves whatever the test put into served and records
 * each requested path. It also offers helpers to start the home screen, read and tap rows, find
 * the visible ad, open a downloaded PDF and pump the main looper until background work has
 * finished.
 */
package com.solsalin.bikhreimoti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solsalin.bikhreimoti.model.Book;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric with Constants' URL fields pointed at a server on 127.0.0.1:
 * each test puts the bodies it serves into {@link #served}; a path with none answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Concurrent maps are used because the server's handler threads read these maps while the test
     * thread writes to them.
     */
    protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Paths are recorded even when they answer 404, so tests can wait for a request that fails.
     */
    protected final Set<String> requested = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    protected String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port on the loopback address, and a backlog of 0 leaves the queue
        // size to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = served.get(path);
            if (path.endsWith(".json")) {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
            }
            // For a 404 the length -1 sends no body; otherwise the exact byte count is declared
            // before writing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These are static fields, so every test reassigns them with its own port before any
        // activity starts.
        Constants.URL_INDEX = base + "/index.pdf";
        Constants.URL_PART1 = base + "/part1.pdf";
        Constants.URL_PART2 = base + "/part2.pdf";
        Constants.URL_PART3 = base + "/part3.pdf";
        Constants.URL_PART4 = base + "/part4.pdf";
        Constants.URL_PART5 = base + "/part5.pdf";
        Constants.URL_PART6 = base + "/part6.pdf";
        Constants.URL_PART7 = base + "/part7.pdf";
        Constants.URL_PART8 = base + "/part8.pdf";
        Constants.URL_ADS = base + "/ads.json";
    }

    @After
    public void stopServer() {
        // Stopping with a delay of 0 closes the server at once, so the next test can bind a new
        // port.
        server.stop(0);
    }

    protected void serve(String path, String body) {
        served.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    protected ActivityHome startHome() {
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    protected static View row(Activity home, int position) {
        ListView list = home.findViewById(R.id.listViewSection);
        // The row is built fresh from the adapter rather than taken from the screen, so it
        // reflects the current book data even before layout.
        return list.getAdapter().getView(position, null, list);
    }

    /** The drawable resource that a row's icon was made from. */
    protected static int icon(Activity home, int position) {
        ImageView image = row(home, position).findViewById(R.id.imageViewDownloaded);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    protected static void tap(ActivityHome home, int position) {
        ListView list = home.findViewById(R.id.listViewSection);
        // The position is passed as the item id as well, as the adapter's ids are assumed to match
        // positions.
        list.performItemClick(row(home, position), position, position);
    }

    /** Which of the home screen's ad views shows, or null while none does. */
    protected static View visibleAd(Activity home) {
        // The banner is checked first, so if several views are visible it is the one returned.
        for (int id : new int[] {R.id.adView, R.id.iv_custom_ad, R.id.animationView}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                return home.findViewById(id);
            }
        }
        return null;
    }

    /** The PDF screen that a tap on a downloaded row opens, on a file of the given pages. */
    protected PDFActivity openDownloaded(int position, int pages) throws IOException {
        // The home screen starts first so the book list exists. The file is then written under the
        // book's name and the in-memory flag is set, so the tap opens the PDF screen instead of
        // offering a download.
        ActivityHome home = startHome();
        Book book = home.bookIndex.get(position);
        Files.write(Paths.get(Common.filePath + book.getFileName()), pdf(pages));
        book.setBookDownloaded(true);
        tap(home, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the background work of a task has come back, or fails. */
    protected static void await(BooleanSupplier done) {
        // The deadline is 10 s of wall time. Each pass runs 20 ms of looper time, then sleeps 20
        // ms so the server and background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Builds a PDF of blank pages, with the requested page count, entirely in memory.
     */
    protected static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            return out.toByteArray();
        }
    }
}
