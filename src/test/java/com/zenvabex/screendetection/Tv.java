/*
 * Shared helpers that drive the app as a TV remote would. They set up the menu without touch mode,
 * send key down/up pairs, and advance the paused main looper either by fixed virtual time or by
 * polling while background threads work. They also start HTTP servers and route the JDK's HTTP
 * traffic to them through proxy properties. serve and stop must be paired, because the proxy
 * properties are process-wide system properties.
 */
package com.zenvabex.screendetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;

import standin.ServerStandIn;

/** Drives the app as a TV user does: D-pad keys, no touch mode, each screen opened from the menu. */
final class Tv {

    static MainActivity menu() {
        // Touch mode is turned off before the activity is built, so views take focus and react to
        // D-pad keys the way they do on a TV.
        new Instrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(int item, Class<T> screen) {
        MainActivity menu = menu();
        menu.findViewById(item).performClick();
        // The screen is built from the very intent the menu started, so it gets whatever extras
        // the menu put in it.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Presses each key, then lets the 300 ms moves and page animations finish. */
    static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Each key is followed by 300 ms of looper time, long enough for the moves and
            // animations the screens run after a key.
            wait(300);
        }
    }

    /** Moves with key so many times, then presses the centre key on what is under the pointer. */
    static void pick(Activity activity, int key, int moves) {
        for (int i = 0; i < moves; i++) {
            press(activity, key);
        }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    static void assertInstalls(Activity activity, File apk) {
        // Consumes the next started intent, so any intent started earlier must already have been
        // taken. The action, URI and MIME type checked here are the ones Utils.installAPK sets.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    static void wait(int millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due, so delayed
        // posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the background requests hand to the main thread until done holds, 5 s at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        until(done, 5000);
    }

    static void until(BooleanSupplier done, int millis) throws InterruptedException {
        // The loop polls every 25 ms, so 5000 ms allows 200 rounds. It returns quietly on timeout,
        // which leaves the failure to the caller's asserts. Each idle() runs what background
        // threads have posted to the main thread so far.
        for (int i = 0; i < millis / 25 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the stand-in servers on data and points the app's fixed URLs at them. */
    static HttpServer serve(Path data) throws IOException {
        // Port 0 picks a free port.
        HttpServer server = ServerStandIn.start(0, data.toAbsolutePath());
        // These JDK proxy properties send HTTP requests made through the JDK's URL handling to
        // this server, whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** A copy of the stand-in's data folder that a test may change. */
    static Path data(File folder) throws IOException {
        Path from = Paths.get("stubs/standin/data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists the root and each directory before its contents, so directories are
            // created before the files inside them. REPLACE_EXISTING lets the root map onto the
            // already existing folder.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, folder.toPath().resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return folder.toPath();
    }

    /** Replaces text in a data file. */
    static void edit(Path file, String from, String to) throws IOException {
        // Every occurrence is replaced, and the text is read and written as UTF-8.
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** A server of the test's own on 127.0.0.1 that answers every request with body once released. */
    static HttpServer answering(byte[] body, CountDownLatch requested, CountDownLatch release) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // requested is counted down before the wait, so a test can see that the request
            // arrived while its answer is still held back. A release latch at zero answers at
            // once.
            requested.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored, and the body is still sent.
                Thread.currentThread().interrupt();
            }
            // The content length is set to the exact body length, so the client reads exactly
            // these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Every text that view shows from now on. */
    static List<String> texts(TextView view) {
        List<String> seen = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each new text is added when it is set. The watcher only sees changes made after
                // this call, so the text the view showed before is never included.
                seen.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return seen;
    }

    static void stop(HttpServer server) {
        server.stop(0);
        // Clearing the properties means later tests connect directly unless they call serve again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
