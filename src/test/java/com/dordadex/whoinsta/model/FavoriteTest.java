/*
 * Checks how Favorite records changes into one History per day. The first follow list is only a
 * baseline, and later lists yield new and removed follows. Parsing a media page must leave no
 * transaction open, and a follower count adds a difference only when it changes. Each test starts
 * from a Favorite with id 2 and 10 followers stored in storeFavorite, and calls the setters on
 * that managed copy.
 */
package com.dordadex.whoinsta.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Holds the managed copy returned by copyToRealm, so changes go to Realm.
     */
    private Favorite favorite;

    @Before
    public void storeFavorite() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The 10 is the stored follower count, which the follower test compares against.
        favorite = realm.copyToRealm(new Favorite(2, "alice", "bio", null, "pic", "Alice",
                new RealmList<Media>(), 10, new RealmList<Follow>()));
        realm.commitTransaction();
    }

    private static JSONObject user(long pk) throws Exception {
        // A minimal user JSON with pk, username, picture URL and full name.
        return new JSONObject().put("pk", pk).put("username", "u" + pk).put("profile_pic_url", "p").put("full_name", "n");
    }

    @Test
    public void firstFollowListRecordsNothingASecondRecordsGoneAndNew() throws Exception {
        favorite.setFollows(Arrays.asList(user(3), user(4)));
        // No History yet, because there was no earlier list to compare with.
        assertTrue(favorite.getHistoryList().isEmpty());
        assertEquals(0, (int) favorite.getNotReadFollows());

        // 4 stays, 3 is gone and 5 is new, which gives one removed follow, one new follow and two
        // unread follows.
        favorite.setFollows(Arrays.asList(user(4), user(5)));
        History today = favorite.getHistoryForUpdate();
        assertEquals(5, today.getNewFollows().get(0).getId());
        assertEquals(3, today.getRemoveFollows().get(0).getId());
        assertEquals(2, (int) favorite.getNotReadFollows());
        // The stored follows are replaced by the new list, 4 and 5, not merged with the old one.
        assertEquals(2, favorite.getFollows().size());
    }

    private static JSONObject media(String id, int versions) throws Exception {
        JSONArray candidates = new JSONArray();
        // versions sets how many image candidates the item carries.
        for (int i = 0; i < versions; i++) candidates.put(new JSONObject().put("url", "u" + i));
        JSONObject item = new JSONObject().put("id", id).put("taken_at", 1500000000L)
                .put("image_versions2", new JSONObject().put("candidates", candidates));
        return new JSONObject().put("items", new JSONArray().put(item));
    }

    @Test
    public void mediaThatFailsToParseLeavesNoTransactionOpen() throws Exception {
        favorite.setMedia(media("1", 2));
        favorite.setMedia(media("2", 3));
        // Media 2 being first shows that the second setMedia call still committed its media.
        assertEquals("2", favorite.getMedia().get(0).getIdMedia());
    }

    @Test
    public void followerDifferenceOnlyOnChangeInOneHistoryADay() {
        favorite.setFollowed_by(10);
        // The count equals the stored 10, so no difference is recorded.
        assertNull(favorite.getHistoryForUpdate().getDifferenceFollowed_by());
        favorite.setFollowed_by(15);
        // 15 − 10 = 5.
        assertEquals(Integer.valueOf(5), favorite.getHistoryForUpdate().getDifferenceFollowed_by());
        // Both calls wrote into today's single History.
        assertEquals(1, favorite.getHistoryList().size());
        // The counter counts both calls, not only the one that changed the count.
        assertEquals(2, (int) favorite.getNotReadFollowers());
    }
}
