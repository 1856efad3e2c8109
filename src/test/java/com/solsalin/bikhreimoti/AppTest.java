package com.solsalin.bikhreimoti;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric with Constants' URL fields pointed at a server on 127.0.0.1:
 * each test puts the bodies it serves into {@link #served}; a path with none answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
    protected final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    protected String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            byte[] body = served.get(path);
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
        server.stop(0);
    }

    protected void serve(String path, String body) {
        served.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the background work of a task has come back, or fails. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
