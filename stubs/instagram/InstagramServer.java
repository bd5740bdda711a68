/*
 * Stand-in for Instagram's servers: a small HTTP server (JDK com.sun.net.httpserver, loopback
 * only) serving the paths InstagramApi (apiUrl()) and InstagramPrivateApi (privateApiUrl()) call,
 * and one placeholder picture for every image URL (under /cdn/; video URLs get it too). Every
 * answer is computed from the JSON data and the request (pages of PAGE entries with a next_max_id
 * cursor); login issues a token, and follow, unfollow, like and unlike change the data. Data file:
 *   users:    [{pk, username, full_name, password?, is_private, biography, external_lynx_url}]
 *   follows:  [[from, to, time?]]   requests: [[from, to]] (pending follows of private accounts)
 *   media:    [{id, owner, taken_at, caption?, location?, video?, likes: [pk], comments: [[pk, text]]}]
 */
package instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramServer {

    /**
     * Pages hold two entries, far fewer than Instagram's own pages, so test lists of only a few
     * accounts or photos already span several pages.
     */
    private static final int PAGE = 2;
    private static final byte[] PNG = png();

    private final JSONObject data;
    private final Map<String, Long> tokens = new HashMap<>();
    private final long startTime = System.currentTimeMillis() / 1000;
    private HttpServer server;
    private Matcher m;

    /** An answer other than 200. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public InstagramServer(InputStream jsonData) {
        try {
            data = new JSONObject(new String(readAll(jsonData), "UTF-8"));
            for (String list : new String[]{"users", "follows", "requests", "media"})
                if (!data.has(list)) data.put(list, new JSONArray());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad Instagram data", e);
        }
    }

    /** Starts the stand-in: java instagram.InstagramServer [data.json] [port] */
    public static void main(String[] args) throws Exception {
        InstagramServer s = new InstagramServer(new FileInputStream(args.length > 0 ? args[0] : "stubs/instagram/demo.json"));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("api " + s.apiUrl() + "\nprivate api " + s.privateApiUrl());
    }

    public void start() {
        start(0);
    }

    private void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String apiUrl() {
        return base() + "v1/";
    }

    public String privateApiUrl() {
        return base() + "api/v1/";
    }

    /** The live data: changes made here show in later answers. */
    public JSONObject data() {
        return data;
    }

    private String base() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    private void answer(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(new String(readAll(ex.getRequestBody()), "UTF-8")));
            if (path.startsWith("/cdn/")) {
                body = PNG;
                type = "image/png";
            } else synchronized (data) {
                body = route(ex.getRequestMethod(), path, q).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            code = e instanceof Fail ? ((Fail) e).code : 500;
            body = ("{\"status\":\"fail\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private boolean is(String route, String pattern) {
        m = Pattern.compile(pattern).matcher(route);
        return m.matches();
    }

    private JSONObject route(String method, String path, Map<String, String> q) throws Exception {
        String p = path.replaceAll("/+$", "");
        String r = (p.startsWith("/api/v1/") ? "P " + p.substring(8) : p.startsWith("/v1/") ? "A " + p.substring(4) : "? " + p);
        r = method + " " + r;
        if (is(r, "POST P accounts/login")) return login(q.get("username"), q.get("password"));
        Long viewer = tokens.get(q.get("access_token"));
        if (viewer == null) throw new Fail(401, "login_required");

        if (is(r, "GET A users/(\\d+)/relationship")) return relationship(viewer, id(1));
        if (is(r, "POST A users/(\\d+)/relationship")) {
            long target = id(1);
            removeEdge("follows", viewer, target);
            removeEdge("requests", viewer, target);
            // Only follow and unfollow are accepted; Instagram's relationship endpoint also took
            // actions such as approve and ignore, which get a 400 here.
            if ("follow".equals(q.get("action")))
                data.getJSONArray(user(target).getBoolean("is_private") ? "requests" : "follows")
                        .put(new JSONArray().put(viewer).put(target).put(System.currentTimeMillis() / 1000));
            else if (!"unfollow".equals(q.get("action"))) throw new Fail(400, "bad action");
            return relationship(viewer, target);
        }
        if (is(r, "GET A media/([^/]+)")) return new JSONObject().put("data", mediaJson(media(m.group(1), viewer), viewer));
        if (is(r, "POST A media/([^/]+)/likes") || is(r, "POST P media/([^/]+)/unlike")) {
            JSONArray likes = media(m.group(1), viewer).getJSONArray("likes");
            int at = indexOf(likes, viewer);
            if (r.startsWith("POST A") && at < 0) likes.put(viewer);
            if (r.startsWith("POST P") && at >= 0) likes.remove(at);
            return new JSONObject().put("status", "ok").put("meta", new JSONObject().put("code", 200));
        }
        if (is(r, "GET A users/(\\d+)/media/recent")) {
            JSONObject page = page(mediaOf(visible(id(1), viewer), viewer), q.get("max_id"), "data");
            JSONObject pagination = new JSONObject();
            if (page.has("next_max_id"))
                pagination.put("next_url", apiUrl() + "users/" + id(1) + "/media/recent?access_token="
                        + URLEncoder.encode(q.get("access_token"), "UTF-8") + "&max_id=" + page.remove("next_max_id"));
            return page.put("pagination", pagination);
        }
        if (is(r, "GET P feed/user/(\\d+)")) return page(mediaOf(visible(id(1), viewer), viewer), q.get("max_id"), "items");
        if (is(r, "GET P friendships/(\\d+)/(followers|following)")) {
            long target = visible(id(1), viewer);
            List<Object> users = new ArrayList<>();
            for (long pk : ends(target, m.group(2).equals("followers"))) users.add(userJson(pk));
            return page(users, q.get("max_id"), "users");
        }
        if (is(r, "GET P users/(\\d+)/info")) return new JSONObject().put("user", userInfo(id(1)));
        if (is(r, "GET P news/inbox")) return news(viewer);
        if (is(r, "GET P media/([^/]+)/likers")) return new JSONObject().put("users", mediaJson(media(m.group(1), viewer), viewer).get("likers"));
        if (is(r, "GET P media/([^/]+)/comments")) return new JSONObject().put("comments", mediaJson(media(m.group(1), viewer), viewer).get("comments"));
        throw new Fail(404, "no such path: " + method + " " + path);
    }

    private long id(int group) {
        return Long.parseLong(m.group(group));
    }

    private JSONObject login(String username, String password) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(username) && u.has("password") && u.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.getLong("pk"));
                return new JSONObject().put("status", "ok").put("logged_in_user", userJson(u.getLong("pk"))).put("token", token);
            }
        }
        throw new Fail(400, "The password you entered is incorrect.");
    }

    private JSONObject relationship(long viewer, long target) throws Exception {
        String status = hasEdge("follows", viewer, target) ? "follows" : hasEdge("requests", viewer, target) ? "requested" : "none";
        return new JSONObject().put("data", new JSONObject().put("outgoing_status", status)
                .put("target_user_is_private", user(target).getBoolean("is_private")));
    }

    /** A private account shows its lists and media only to itself and its followers. */
    private long visible(long owner, long viewer) throws Exception {
        if (owner != viewer && user(owner).getBoolean("is_private") && !hasEdge("follows", viewer, owner))
            throw new Fail(403, "Not authorized to view user");
        return owner;
    }

    private JSONObject news(long viewer) throws Exception {
        List<JSONObject> stories = new ArrayList<>();
        JSONArray follows = data.getJSONArray("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONArray e = follows.getJSONArray(i);
            if (e.getLong(1) == viewer)
                stories.add(story(e.getLong(0), "started following you.", e.optLong(2, startTime)));
        }
        JSONArray media = data.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) {
            JSONObject md = media.getJSONObject(i);
            if (md.getLong("owner") != viewer) continue;
            JSONArray likes = md.getJSONArray("likes");
            for (int j = 0; j < likes.length(); j++)
                if (likes.getLong(j) != viewer) stories.add(story(likes.getLong(j), "liked your post.", md.getLong("taken_at")));
            JSONArray comments = md.getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++)
                if (comments.getJSONArray(j).getLong(0) != viewer)
                    stories.add(story(comments.getJSONArray(j).getLong(0), "commented: " + comments.getJSONArray(j).getString(1), md.getLong("taken_at")));
        }
        Collections.sort(stories, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optJSONObject("args").optLong("timestamp"), a.optJSONObject("args").optLong("timestamp"));
            }
        });
        return new JSONObject().put("old_stories", new JSONArray(stories));
    }

    private JSONObject story(long pk, String text, long time) throws Exception {
        JSONObject u = user(pk);
        return new JSONObject().put("args", new JSONObject().put("text", u.getString("username") + " " + text)
                .put("profile_id", String.valueOf(pk)).put("profile_image", picture(pk)).put("timestamp", time));
    }

    /** One page of list under key; the cursor is the offset of the next page. */
    private JSONObject page(List<?> list, String maxId, String key) throws Exception {
        int from = maxId == null || maxId.isEmpty() ? 0 : Integer.parseInt(maxId);
        int to = Math.min(list.size(), from + PAGE);
        JSONObject page = new JSONObject().put(key, new JSONArray(list.subList(Math.min(from, to), to)));
        if (to < list.size()) page.put("next_max_id", String.valueOf(to));
        return page.put("status", "ok");
    }

    /** The owner's media as JSON, newest first. */
    private List<Object> mediaOf(long owner, long viewer) throws Exception {
        List<JSONObject> own = new ArrayList<>();
        JSONArray media = data.getJSONArray("media");
        for (int i = 0; i < media.length(); i++)
            if (media.getJSONObject(i).getLong("owner") == owner) own.add(media.getJSONObject(i));
        Collections.sort(own, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("taken_at"), a.optLong("taken_at"));
            }
        });
        List<Object> out = new ArrayList<>();
        for (JSONObject md : own) out.add(mediaJson(md, viewer));
        return out;
    }

    private JSONObject media(String id, long viewer) throws Exception {
        JSONArray media = data.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) {
            JSONObject md = media.getJSONObject(i);
            if (md.getString("id").equals(id)) {
                visible(md.getLong("owner"), viewer);
                if (!md.has("likes")) md.put("likes", new JSONArray());
                if (!md.has("comments")) md.put("comments", new JSONArray());
                return md;
            }
        }
        throw new Fail(404, "Media not found");
    }

    private JSONObject mediaJson(JSONObject md, long viewer) throws Exception {
        String id = md.getString("id");
        boolean video = md.optBoolean("video");
        JSONArray candidates = new JSONArray();
        // Every media gets the same three square candidates of fixed sizes whatever its shape,
        // whereas Instagram lists the sizes of the actual image.
        for (int size : new int[]{1080, 640, 320})
            candidates.put(new JSONObject().put("url", base() + "cdn/m" + id + "_" + size + ".png").put("width", size).put("height", size));
        JSONArray likes = md.optJSONArray("likes") == null ? new JSONArray() : md.getJSONArray("likes");
        JSONArray likers = new JSONArray();
        for (int i = 0; i < likes.length(); i++) likers.put(userJson(likes.getLong(i)));
        JSONArray comments = new JSONArray();
        JSONArray given = md.optJSONArray("comments") == null ? new JSONArray() : md.getJSONArray("comments");
        for (int i = 0; i < given.length(); i++)
            comments.put(new JSONObject().put("text", given.getJSONArray(i).getString(1)).put("user", userJson(given.getJSONArray(i).getLong(0))));
        JSONObject o = new JSONObject().put("id", id).put("taken_at", md.getLong("taken_at")).put("media_type", video ? 2 : 1)
                .put("image_versions2", new JSONObject().put("candidates", candidates))
                .put("like_count", likes.length()).put("likers", likers).put("user_has_liked", indexOf(likes, viewer) >= 0)
                .put("comment_count", comments.length()).put("comments", comments)
                .put("caption", md.has("caption") ? new JSONObject().put("text", md.getString("caption")) : JSONObject.NULL)
                .put("user", userJson(md.getLong("owner")));
        if (video) o.put("video_versions", new JSONArray().put(new JSONObject().put("url", base() + "cdn/v" + id + ".mp4")));
        if (md.has("location")) o.put("location", md.getJSONObject("location"));
        return o;
    }

    private JSONObject user(long pk) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getLong("pk") == pk) return users.getJSONObject(i);
        throw new Fail(404, "User not found");
    }

    private String picture(long pk) {
        return base() + "cdn/u" + pk + ".png";
    }

    private JSONObject userJson(long pk) throws Exception {
        JSONObject u = user(pk);
        return new JSONObject().put("pk", pk).put("username", u.getString("username")).put("full_name", u.optString("full_name"))
                .put("profile_pic_url", picture(pk)).put("is_private", u.optBoolean("is_private"));
    }

    private JSONObject userInfo(long pk) throws Exception {
        JSONObject u = user(pk);
        int media = 0;
        JSONArray all = data.getJSONArray("media");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getLong("owner") == pk) media++;
        return userJson(pk).put("biography", u.isNull("biography") ? "" : u.get("biography"))
                .put("external_lynx_url", u.isNull("external_lynx_url") ? JSONObject.NULL : u.get("external_lynx_url"))
                .put("media_count", media).put("follower_count", ends(pk, true).size()).put("following_count", ends(pk, false).size());
    }

    /** Followers of pk (the other ends of the edges into it), or the accounts it follows. */
    private List<Long> ends(long pk, boolean followers) throws Exception {
        List<Long> out = new ArrayList<>();
        JSONArray follows = data.getJSONArray("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONArray e = follows.getJSONArray(i);
            if (e.getLong(followers ? 1 : 0) == pk) out.add(e.getLong(followers ? 0 : 1));
        }
        return out;
    }

    private boolean hasEdge(String list, long from, long to) throws Exception {
        return edge(list, from, to) >= 0;
    }

    private int edge(String list, long from, long to) throws Exception {
        JSONArray edges = data.getJSONArray(list);
        for (int i = 0; i < edges.length(); i++)
            if (edges.getJSONArray(i).getLong(0) == from && edges.getJSONArray(i).getLong(1) == to) return i;
        return -1;
    }

    private void removeEdge(String list, long from, long to) throws Exception {
        int at = edge(list, from, to);
        if (at >= 0) data.getJSONArray(list).remove(at);
    }

    private static int indexOf(JSONArray pks, long pk) throws Exception {
        for (int i = 0; i < pks.length(); i++) if (pks.getLong(i) == pk) return i;
        return -1;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A 4x4 grey PNG: signature, IHDR, IDAT (each row: filter 0 and 4 RGB pixels), IEND. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(pixels);
            for (int row = 0; row < 4; row++) {
                z.write(0);
                for (int i = 0; i < 12; i++) z.write(0xB0);
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] typeAndBody = (type + new String(body, "ISO-8859-1")).getBytes("ISO-8859-1");
        d.write(typeAndBody);
        CRC32 crc = new CRC32();
        crc.update(typeAndBody);
        d.writeInt((int) crc.getValue());
    }
}
