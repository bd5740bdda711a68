/*
 * Robolectric base class for tests that talk to InstagramServer over HTTP. Before each test it
 * builds a new server from the instagram-test.json resource, points the static Define base URLs at
 * it and logs the viewer in, storing the name, password, token and id in AppPreferences. After
 * each test it stops the server and any proxy. failLaterPages can reroute those URLs through a
 * local proxy, waitFor drives the main looper while background calls finish, and Recorder captures
 * listener callbacks for assertions.
 */
package com.dordadex.whoinsta;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.preferences.AppPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import instagram.InstagramServer;

/**
 * Base of tests against the Instagram stand-in: a fresh server on /instagram-test.json (its
 * "_about" lists the expected results), the app's base URLs pointed at it, the viewer logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstagramTestCase {

    protected static final String VIEWER = "1", ALICE = "2", BOB = "3", CAROL = "4", DAVE = "5",
            ERIN = "6", FRANK = "7", GINA = "8", HANK = "9";

    protected InstagramServer server;
    protected Context context;
    private HttpServer proxy;

    @Before
    public void startInstagram() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new InstagramServer(getClass().getResourceAsStream("/instagram-test.json"));
        server.start();
        // Define's URLs are static, so each test overwrites what the previous one set. They must
        // be set before login so its request reaches this server.
        Define.API_URL = server.apiUrl();
        Define.PRIVATE_API_URL = server.privateApiUrl();
        final Recorder login = new Recorder();
        InstagramPrivateApi.login(login, "viewer", "secret");
        // The login answer comes through the Recorder's success callback; waitFor spins until it
        // arrives or the 20 s limit fails the test.
        waitFor(() -> login.answer != null);
        AppPreferences.setUserName(context, "viewer");
        AppPreferences.setPassword(context, "secret");
        AppPreferences.setToken(context, login.answer.getString("token"));
        AppPreferences.setMyId(context, login.answer.getJSONObject("logged_in_user").getString("pk"));
    }

    @After
    public void stopInstagram() {
        server.stop();
        if (proxy != null) proxy.stop(0);
    }

    /**
     * Points the app at a proxy of the stand-in that answers 500 to every later-page request (one
     * with a max_id) on a path that holds path, as a broken connection would; other GETs pass
     * through, its own address in place of the stand-in's.
     */
    protected void failLaterPages(final String path) throws Exception {
        final String base = server.apiUrl().substring(0, server.apiUrl().length() - "v1/".length());
        // Port 0 lets the system pick a free loopback port.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String own = "http://" + proxy.getAddress().getAddress().getHostAddress() + ":" + proxy.getAddress().getPort() + "/";
        proxy.createContext("/", ex -> {
            int code = 500;
            byte[] body = new byte[0];
            String uri = ex.getRequestURI().toString().substring(1);
            // A request is blocked only when its URI holds both max_id= and path; a blocked
            // request gets 500 with an empty body.
            if (!uri.contains("max_id=") || !uri.contains(path)) {
                // Forwarded to the server as a new GET with the same path and query.
                HttpURLConnection c = (HttpURLConnection) new URL(base + uri).openConnection();
                code = c.getResponseCode();
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    // Server URLs in the body, both plain and in the JSON-escaped form with \/,
                    // are rewritten to the proxy's address, so follow-up requests also come back
                    // through it.
                    body = new String(in.readAllBytes(), "UTF-8").replace(base, own).replace(base.replace("/", "\\/"), own.replace("/", "\\/"))
                            .getBytes("UTF-8");
                }
            }
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        // This rewrites the URLs that startInstagram set, so it must run after it.
        Define.API_URL = Define.API_URL.replace(base, own);
        Define.PRIVATE_API_URL = Define.PRIVATE_API_URL.replace(base, own);
    }

    /** Runs the main looper until cond holds; fails after 20 s. */
    protected void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs the callbacks the code under test posted to the main thread; the 10 ms
            // sleep gives worker threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** Clicks the button of the latest dialog that shows text. */
    public static void dialogButton(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static boolean clickText(View v, String text) {
        // performClick reports whether a listener ran. A match that reports false lets the search
        // go on to later views, and no match leaves the dialog untouched.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Keys of all maps, or pks of all users, sorted. */
    @SuppressWarnings("unchecked")
    protected static TreeSet<String> pks(List<?> mapsOrUserLists) throws Exception {
        TreeSet<String> out = new TreeSet<>();
        for (Object o : mapsOrUserLists) {
            // Anything that is neither a Map nor a List of JSONObjects throws ClassCastException.
            // Example: a map with keys 2 and 3 plus a list of users 3 and 4 give [2, 3, 4]. The
            // TreeSet drops duplicates and sorts as strings, so "10" comes before "2".
            if (o instanceof Map) out.addAll(((Map<String, ?>) o).keySet());
            else for (JSONObject user : (List<JSONObject>) o) out.add(user.getString("pk"));
        }
        return out;
    }

    /** Records what a client or an analysis hands to its listener. */
    public static class Recorder implements InstagramApi.OnInstaListener, OnAnalyticListener {
        public JSONObject answer;
        public int failures, successes, errors;
        /**
         * Each onStepMap call appends the map itself, not a copy.
         */
        public final List<Map<String, JSONObject>> maps = new ArrayList<>();
        /**
         * onStep and onStepJson both append here, each as a copy of the list at call time.
         */
        public final List<List<JSONObject>> steps = new ArrayList<>();
        /**
         * Only indexUser is kept; lengthUser is dropped.
         */
        public final List<Double> progress = new ArrayList<>();
        /**
         * Holds only the last onStepPhotos map.
         */
        public Map<String, ArrayList<JSONObject>> photos;

        @Override
        public void success(JSONObject jsonObject) {
            answer = jsonObject;
        }

        @Override
        public void failure() {
            failures++;
        }

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onStep(ArrayList<JSONObject> dataList) {
            steps.add(new ArrayList<>(dataList));
        }

        @Override
        public void onStepMap(Map<String, JSONObject> dataMap) {
            maps.add(dataMap);
        }

        @Override
        public void onStepJson(ArrayList<JSONObject> dataList) {
            steps.add(new ArrayList<>(dataList));
        }

        @Override
        public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {
            photos = dataList;
        }

        @Override
        public void onProgress(double indexUser, double lengthUser) {
            progress.add(indexUser);
        }

        @Override
        public void onError() {
            errors++;
        }
    }
}
