package com.dordadex.whoinsta.core;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.UILApplication;
import com.dordadex.whoinsta.preferences.AppPreferences;

/**
 * Instagram's private API (base Define.PRIVATE_API_URL), in the form of InstagramApi: the token
 * from AppPreferences, requests off the main thread, the listener called on the main thread.
 * Paged answers carry next_max_id, the maxId of the next page; a missing next_max_id means the
 * last page, and a null maxId asks for the first.
 */
public class InstagramPrivateApi {

    /** {"items": [media], "next_max_id"} */
    public static void getMedia(InstagramApi.OnInstaListener listener, String userId, String maxId) {
        get(listener, "feed/user/" + userId + "/", maxId);
    }

    /** {"users": [user], "next_max_id"} */
    public static void getFollowers(InstagramApi.OnInstaListener listener, String userId, String maxId) {
        get(listener, "friendships/" + userId + "/followers/", maxId);
    }

    /** {"users": [user], "next_max_id"} */
    public static void getFollowing(InstagramApi.OnInstaListener listener, String userId, String maxId) {
        get(listener, "friendships/" + userId + "/following/", maxId);
    }

    /** {"user": {pk, username, full_name, profile_pic_url, is_private, biography, external_lynx_url, media_count, follower_count, following_count}} */
    public static void getUserInfo(InstagramApi.OnInstaListener listener, String userId) {
        get(listener, "users/" + userId + "/info/", null);
    }

    /** {"old_stories": [{"args": {"text", "profile_id", "profile_image", "timestamp"}}]}, newest first */
    public static void getNews(InstagramApi.OnInstaListener listener) {
        get(listener, "news/inbox/", null);
    }

    /** {"users": [user]} who liked the media */
    public static void getLikers(InstagramApi.OnInstaListener listener, String mediaId) {
        get(listener, "media/" + mediaId + "/likers/", null);
    }

    /** {"comments": [{"text", "user"}]} */
    public static void getComments(InstagramApi.OnInstaListener listener, String mediaId) {
        get(listener, "media/" + mediaId + "/comments/", null);
    }

    public static void delLike(InstagramApi.OnInstaListener listener, String mediaId) {
        InstagramApi.request(listener, "POST", Define.PRIVATE_API_URL + "media/" + mediaId + "/unlike/?" + InstagramApi.form("access_token", token()), "");
    }

    /** {"logged_in_user": {pk, username, full_name, profile_pic_url}, "token"}; failure on a wrong password. */
    public static void login(InstagramApi.OnInstaListener listener, String username, String password) {
        InstagramApi.request(listener, "POST", Define.PRIVATE_API_URL + "accounts/login/", InstagramApi.form("username", username, "password", password));
    }

    private static void get(InstagramApi.OnInstaListener listener, String path, String maxId) {
        InstagramApi.request(listener, "GET", Define.PRIVATE_API_URL + path + "?" + InstagramApi.form("access_token", token(), "max_id", maxId), null);
    }

    private static String token() {
        return AppPreferences.getToken(UILApplication.context);
    }
}
