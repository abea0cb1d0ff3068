/*
 * Gives every test a fresh MockWebServer and a Robolectric application pointed at it, plus helpers
 * that drive screens and wait for replies. startServer runs before each test, so it is in place
 * before any screen makes a call: it publishes the server's address and clears AppConfig's cached
 * client. Tests fill answers, act through start, type and click, then synchronise with waitFor,
 * request or settled. Replies land on network threads, and their callbacks run only when the main
 * looper is idled.
 */
package com.obratec.ezloading;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import retrofit2.Retrofit;

/**
 * Runs the app under Robolectric against a MockWebServer that answers each path with the body
 * that the test put in {@link #answers} (keyed by the path after ez1/webservice/, or the whole
 * path for the distance service), and records every request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.PlaceGeocoder.class)
public abstract class AppTestBase {
    /**
     * Kept as the full path, because the dispatcher strips only the ez1/webservice/ prefix and
     * leaves any other path whole.
     */
    protected static final String DISTANCE = "/maps/api/distancematrix/json";
    /**
     * Concurrent collections are used because the server's threads read answers and append
     * requests while the test thread writes and scans them.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // For example, /ez1/webservice/login looks up "login". A path with no stubbed body
                // gets a 404 rather than an empty success.
                String body = answers.get(request.getRequestUrl().encodedPath().replace("/ez1/webservice/", ""));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The address is published before the cached retrofit and loadInterface fields are
        // cleared, so a leftover client aimed at an earlier test's server, on another port, is not
        // reused.
        System.setProperty("ezloading.base_url", server.url("/").toString());
        for (String name : new String[]{"retrofit", "loadInterface"}) {
            Field field = AppConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** From now on the server holds every call until the latch is released, then drops it unanswered. */
    protected CountDownLatch failLater() {
        final CountDownLatch release = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request);
                // Each call blocks on the server thread until countDown, then the connection drops
                // with no reply. The app therefore takes its failure path at a moment the test
                // chooses.
                release.await();
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        return release;
    }

    /** Runs the main looper until every call to the server has ended and its callback has run. */
    protected static void settled() throws Exception {
        Field field = AppConfig.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        // Reads the client from AppConfig's retrofit field, so a call must already have built it.
        // The wait ends when the client's dispatcher reports no running calls.
        final OkHttpClient client = (OkHttpClient) ((Retrofit) field.get(null)).callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    protected static String ok(String result) {
        // The result is inserted raw: ok("\"Sent\"") gives a string result, and ok of an object
        // gives an object.
        return "{\"status\":\"1\",\"result\":" + result + "}";
    }

    protected static String refused(String message) {
        // The message is quoted but not escaped, so it must contain no double quote or backslash.
        return "{\"status\":\"0\",\"result\":\"" + message + "\"}";
    }

    protected static void loggedIn() {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "ldata", "{\"id\":\"7\",\"username\":\"Asha\"}");
    }

    /** A GPS fix that the app may read. */
    protected static void locatedAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted first so the app's permission check passes, then the GPS fix is
        // simulated.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible before
        // returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper, but not replies still on the
        // network; those need waitFor.
        idle();
    }

    /**
     * Unlike click, typing does not idle the looper.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds with an AssertionError. Each round idles the looper so posted
        // callbacks run, and a final idle after success flushes whatever they queued.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** The last request to a path, once it has arrived. */
    protected RecordedRequest request(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return last(path) != null;
            }
        });
        return last(path);
    }

    protected RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            // Matching is by suffix, so "login" would also match any path ending in login; the
            // latest match wins.
            if (request.getRequestUrl().encodedPath().endsWith(path)) {
                found = request;
            }
        }
        return found;
    }

    /** The next screen that an activity started. */
    protected static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the screen
        // started after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    protected static boolean shown(Activity activity, int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The platform geocoder, which has no service under Robolectric: it knows two places.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            double[][] points = {{18.5204, 73.8567}, {19.076, 72.8777}};
            // Only the exact names Pune and Mumbai resolve, each to one address. Any other name
            // gets an empty list, and maxResults is ignored.
            int index = name.equals("Pune") ? 0 : name.equals("Mumbai") ? 1 : -1;
            if (index >= 0) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(points[index][0]);
                address.setLongitude(points[index][1]);
                found.add(address);
            }
            return found;
        }
    }
}
