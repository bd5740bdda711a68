package com.dordadex.whoinsta.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.loging.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Instagram's public API (base Define.API_URL), with the token from AppPreferences as the
 * access_token parameter. Requests run on a background executor; the listener is called on the
 * main thread: success with the answer, or failure on a non-2xx answer or an IO/JSON error.
 */
public class InstagramApi {

    public interface OnInstaListener {
        void success(JSONObject jsonObject);

        void failure();
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** {"data": {"outgoing_status": "follows"|"requested"|"none", "target_user_is_private"}} */
    public static void requestIsFollow(OnInstaListener listener, Context context, String userId) {
        request(listener, "GET", Define.API_URL + "users/" + userId + "/relationship?" + form("access_token", AppPreferences.getToken(context)), null);
    }

    /** action is "follow" or "unfollow"; answers like requestIsFollow with the new status. */
    public static void requestSetFollow(OnInstaListener listener, Context context, String userId, String action) {
        request(listener, "POST", Define.API_URL + "users/" + userId + "/relationship?" + form("access_token", AppPreferences.getToken(context)), form("action", action));
    }

    /** {"data": media with "user_has_liked"} */
    public static void requestGetMediaInfo(OnInstaListener listener, Context context, String mediaId) {
        request(listener, "GET", Define.API_URL + "media/" + mediaId + "?" + form("access_token", AppPreferences.getToken(context)), null);
    }

    public static void requestSetLike(OnInstaListener listener, Context context, String mediaId) {
        request(listener, "POST", Define.API_URL + "media/" + mediaId + "/likes?" + form("access_token", AppPreferences.getToken(context)), "");
    }

    /** The first page of a user's media: {"data": [media], "pagination": {"next_url"}}; no next_url on the last page. */
    public static void requestGetOtherMedia(OnInstaListener listener, Context context, long userId) {
        request(listener, "GET", Define.API_URL + "users/" + userId + "/media/recent?" + form("access_token", AppPreferences.getToken(context)), null);
    }

    /** A GET of a full URL, such as a next_url (which carries its token). */
    public static void requestByFullURL(OnInstaListener listener, Context context, String url) {
        request(listener, "GET", url, null);
    }

    /** "k1=v1&k2=v2" from key/value pairs, URL-encoded; pairs with a null value are left out. */
    static String form(String... pairs) {
        StringBuilder out = new StringBuilder();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] == null) continue;
                if (out.length() > 0) out.append('&');
                out.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** Sends the request off the main thread (a POST when body is not null) and answers on the main thread. */
    static void request(final OnInstaListener listener, final String method, final String url, final String body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code / 100 == 2) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        in.close();
                        answer = new JSONObject(bytes.toString("UTF-8"));
                    } else {
                        L.d("request " + method + " " + url + " = " + code);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    L.d("request " + method + " " + url + " failed: " + e);
                }
                final JSONObject result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.success(result);
                        else listener.failure();
                    }
                });
            }
        });
    }
}
