/*
 * Shared base for the Robolectric tests. It holds one FreightServer per JVM, made in the static
 * block, along with factories that add users and addresses straight into its lists. It also has
 * helpers that drive activities and wait for replies that arrive later. waitFor is the core: app
 * requests finish on OkHttp threads and post to the main looper, which Robolectric runs only when
 * idled, so tests click and then wait while idling.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.FreightServer;

/**
 * Starts the backend stand-in once, on a free local port, and points PathUri at it before the app
 * reads its address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final FreightServer server;

    static {
        try {
            // Port 0 lets the OS pick a free port, which is read back through server.port().
            server = FreightServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("freight.path", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * Counts the users made in this JVM, so each gets distinct ids, phones and invite codes.
     */
    private static int made;

    /** A user of the server's, with password "secret", that no other test touches. */
    static FreightServer.User user(String name) {
        FreightServer.User user = new FreightServer.User();
        made++;
        user.id = "t" + made;
        // The first user made gets id t1, phone 13700000001 and invite code T1; the second gets
        // t2, 13700000002 and T2.
        user.phone = String.valueOf(13700000000L + made);
        user.password = "secret";
        user.name = name;
        user.inviteCode = "T" + made;
        synchronized (server) {
            server.users.add(user);
        }
        return user;
    }

    static FreightServer.Address address(FreightServer.User user, String people) {
        FreightServer.Address address = new FreightServer.Address();
        // The id joins the user's id and the person, so user t1 with people "A" gives t1A.
        address.id = user.id + people;
        address.userId = user.id;
        address.people = people;
        address.phone = user.phone;
        address.save = "四川省";
        address.city = "成都市";
        address.area = "武侯区";
        address.address = people + "路1号";
        synchronized (server) {
            server.addresses.add(address);
        }
        return address;
    }

    /** Stores the login as LoginActivity does. */
    static void logIn(FreightServer.User user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", user.id).commit();
    }

    /** Starts the screen that from has just asked for, checking that it is of the given type. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // The shadow records a request to start an activity; waiting first covers starts that
        // follow a server reply.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the new screen gets the extras its opener set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A server on a free local port that answers every request with the reply once gate opens. */
    static HttpServer replying(String reply, CountDownLatch gate) throws IOException {
        HttpServer replying = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        replying.createContext("/", exchange -> {
            try {
                // Holding every reply until gate counts down lets a test look at the app while its
                // request is still open.
                gate.await();
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and the reply is still sent.
                Thread.currentThread().interrupt();
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        replying.start();
        return replying;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Logs the user in and opens the me tab. */
    static MainActivity meTab(FreightServer.User user) {
        logIn(user);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.Lin_me);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // Searches depth-first in child order; the first match wins, and null means no view shows
        // the text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the photo that the activity asked for, as a gallery app would. */
    static void pickPhoto(Activity activity, byte[] photo) {
        click(activity, R.id.img_pick);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The URI ends in the photo's length, so photos of different sizes get different URIs.
        Uri uri = Uri.parse("content://media/external/images/media/" + photo.length);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        // receiveResult delivers to onActivityResult with the pick's request code, so the activity
        // sees request 1 and RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the app has logged, under its tag "wh", a line that starts with the text. */
    static boolean logged(String start) {
        return ShadowLog.getLogsForTag("wh").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the replies from the server have made done true. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is ten seconds from the first call; a reply later than that fails the test
        // with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round first runs pending main-looper messages, such as OkHttp replies posted to
            // an activity's handler, and then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives the server and OkHttp threads time to answer between
                // rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
