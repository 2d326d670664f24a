/*
 * Tests SplashActivity's start-up paths under Robolectric: the bundled list on a first launch,
 * server updates on later launches, failed and error replies, an unrecognized status, and the
 * offline dialog. A test picks the server through the api.base.url system property and seeds a
 * stored video to make a launch count as a later one. It then steps the main looper until the
 * splash starts a screen.
 */
package com.lorvelor.hindivideorhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvelor.hindivideorhymes.adapter.DB.Video;
import com.lorvelor.hindivideorhymes.adapter.room.VideoViewModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // server stays null in tests that never call serve.
        if (server != null) {
            server.stop(0);
        }
        // Clearing the property sends the next test's requests back to APIClient's default base
        // URL.
        System.clearProperty("api.base.url");
    }

    /** Serves body with status at the update path on this machine. */
    private void serve(int status, String body) throws IOException {
        // Port 0 lets the system choose a free port, which pointAt then reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/videos.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For an empty body the length is 0, which HttpServer treats as a chunked reply that
            // carries no data.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        pointAt(server.getAddress().getPort());
    }

    private static void pointAt(int port) {
        System.setProperty("api.base.url", "http://localhost:" + port + "/");
    }

    private SplashActivity launch(boolean stored) {
        if (stored) {
            // A stored row makes the splash fetch server updates rather than store the bundled
            // list; its "Old title" shows whether the server's row replaced it.
            new VideoViewModel(app).insert(new Video("a", "Old title", "1", "1:00"));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.lottie.setRepeatCount(1000); // Robolectric cuts the layout's endless repeat to one
        return splash;
    }

    /** Gives a request a second to be answered, then runs the clock until the splash opens a screen. */
    private Intent runSplash(SplashActivity splash, boolean network) throws InterruptedException {
        if (network) {
            // The request runs on a real background thread, so it gets real time before the looper
            // clock is stepped.
            Thread.sleep(1000);
        }
        // At most 300 steps of 50 ms, 15 s of looper time; null means the splash started no
        // screen.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(5); // Lottie loads its animation on a thread of its own
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private Map<String, String> storedTitles() {
        Map<String, String> titles = new TreeMap<>();
        for (Video video : new VideoViewModel(app).getAllVideos()) {
            titles.put(video.ID, video.TITLE);
        }
        return titles;
    }

    private static void assertOpensWelcome(Intent next) {
        assertNotNull(next);
        assertEquals(WelcomActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchStoresTheBundledVideosAndOpensWelcome() throws Exception {
        SplashActivity splash = launch(false);
        assertOpensWelcome(runSplash(splash, false));
        assertEquals(3, storedTitles().size());
        assertEquals("Machli Jal Ki Rani Hai", storedTitles().get("9yJgWcy9K5U"));
        assertEquals(View.GONE, splash.lottie.getVisibility()); // no wait for the loading animation
    }

    @Test
    public void laterLaunchStoresTheServersUpdatesAndMovesOn() throws Exception {
        serve(200, "{\"status\":\"TRUE\",\"data\":[{\"ID\":\"a\",\"TITLE\":\"New title\",\"CAT\":\"1\",\"TIME\":\"1:00\"},"
                + "{\"ID\":\"b\",\"TITLE\":\"Second\",\"CAT\":\"2\",\"TIME\":\"2:00\"}]}");
        SplashActivity splash = launch(true);
        assertOpensWelcome(runSplash(splash, true));
        // Row a is overwritten through the REPLACE insert and b is added; the TreeMap keeps the
        // text sorted by ID.
        assertEquals("{a=New title, b=Second}", storedTitles().toString());
        assertEquals(View.GONE, splash.lottie.getVisibility());
    }

    @Test
    public void aFailedRequestOrAnErrorStatusStillMovesOn() throws Exception {
        // Binding and then closing a ServerSocket leaves a port where nothing listens, so the
        // request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt(closed.getLocalPort());
        }
        SplashActivity splash = launch(true);
        assertOpensWelcome(runSplash(splash, true));
        assertEquals(View.GONE, splash.lottie.getVisibility());
        // A 500 reply with an empty body is the error-status case, and the splash must still open
        // WelcomActivity.
        serve(500, "");
        assertOpensWelcome(runSplash(launch(true), true));
    }

    @Test
    public void anotherStatusStoresNothingAndWaitsForTheLoadingAnimation() throws Exception {
        // The status "false" is not "TRUE", so the data is not stored, a line starting "Added
        // else:" is logged, and the splash waits for the animation, leaving lottie visible.
        serve(200, "{\"status\":\"false\",\"data\":[{\"ID\":\"b\",\"TITLE\":\"Second\",\"CAT\":\"2\",\"TIME\":\"2:00\"}]}");
        SplashActivity splash = launch(true);
        assertOpensWelcome(runSplash(splash, true));
        assertEquals("{a=Old title}", storedTitles().toString());
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").get(0).msg.startsWith("Added else:"));
        assertEquals(View.VISIBLE, splash.lottie.getVisibility());
    }

    @Test
    public void offlineShowsTheDialogAndMovesOnAfterTheLoadingAnimation() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtil.isConnectedToNetwork return false, so the splash
        // takes the offline path.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(true);
        List<Boolean> leftAtRepeat = new ArrayList<>();
        splash.lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Records, at each repeat of the loading animation, whether the splash had started
                // a screen by then.
                leftAtRepeat.add(shadowOf(splash).peekNextStartedActivity() != null);
            }
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please check your internet connection", message.getText().toString());
        assertOpensWelcome(runSplash(splash, false));
        // No screen is started during the first three repeats and one exists at the fourth, so the
        // splash leaves on a repeat of the animation.
        assertEquals(List.of(false, false, false, true), leftAtRepeat.subList(0, 4));
    }
}
