/*
 * Persists a tracked profile as a Realm object and turns each refreshed value into a per-day
 * change record. The setters for bio, website, full name, follower count, media and follows
 * compare incoming data with the stored fields. They write differences into today's History
 * through getHistoryForUpdate and raise the matching unread counters. setMedia and setFollows also
 * parse JSON and run their own transactions on the default Realm, which getHistoryForUpdate joins
 * instead of opening another. The unread counters only grow until the matching clear method sets
 * them back to zero.
 */
package com.dordadex.whoinsta.model;

import com.dordadex.whoinsta.UILApplication;
import com.dordadex.whoinsta.utils.DateHandler;
import com.dordadex.whoinsta.utils.NotificationManager;
import com.dordadex.whoinsta.utils.loging.L;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plain fields hold the last synced state; the setters read the old value before overwriting
 * it, and that comparison is how changes are detected.
 */
public class Favorite extends RealmObject {

    @PrimaryKey
    private long id;
    private String username;
    private String bio;

    private String website;
    private String profile_picture;
    private String full_name;

    /**
     * setMedia only appends to this list, so it accumulates every media item seen.
     */
    private RealmList<Media> media;

    private int followed_by;

    /**
     * setFollows replaces the whole contents on each sync.
     */
    private RealmList<Follow> follows;
    /**
     * getHistoryForUpdate adds one History here for each date string it has not seen before.
     */
    private RealmList<History> historyList;
    /**
     * These counters are boxed, so a stored row may hold null; the getters below report that as 0.
     */
    private Integer notReadMedia=0;
    private Integer notReadFollows=0;
    private Integer notReadFollowers=0;
    private Integer notReadPage=0;

    /**
     * Realm needs this public no-arg constructor; all unread counters start at zero.
     */
    public Favorite() {
        notReadMedia=0;
        notReadFollows=0;
        notReadFollowers=0;
        notReadPage=0;
    }

    public Favorite(long id, String username, String bio, String website, String profile_picture, String full_name, RealmList<Media> media, int followed_by, RealmList<Follow> follows) {
        this.id = id;
        this.username = username;
        this.bio = bio;
        this.website = website;
        this.profile_picture = profile_picture;
        this.full_name = full_name;
        this.media = media;
        this.followed_by = followed_by;
        this.follows = follows;
        notReadMedia=0;
        notReadFollows=0;
        notReadFollowers=0;
        notReadPage=0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    /**
     * bio must not be null because equals is called on it. When the stored bio is still null,
     * "x".equals(null) is false, so the first value set is also recorded as a change and adds 1 to
     * the page counter.
     */
    public void setBio(String bio) {
        if(!bio.equals(this.bio)){
            L.d("getHistoryForUpdate setBio");
            this.getHistoryForUpdate().setNewBio(bio);
            addNotReadPage(1);
        }
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * A change is recorded only when both the old and the new website are non-null and differ;
     * switching to or from null stores the value silently.
     */
    public void setWebsite(String website) {
        if(website!=null && this.website!=null) {
            if (!website.equals(this.website)) {
                L.d("getHistoryForUpdate setWebsite");
                this.getHistoryForUpdate().setNewWebsite(website);
                addNotReadPage(1);
            }
            this.website = website;
        }else{
            this.website = website;
        }
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    /**
     * A differing picture is only logged: no History entry and no counter change, though the new
     * value is stored either way.
     */
    public void setProfile_picture(String profile_picture) {
        if(!profile_picture.equals(this.profile_picture)) {
            L.d("getHistoryForUpdate setProfile_picture");

        }
        this.profile_picture = profile_picture;
    }

    public String getFull_name() {
        return full_name;
    }

    /**
     * Works like setBio: a differing, non-null name goes into today's History and adds 1 to the
     * page counter.
     */
    public void setFull_name(String full_name) {
        if(!full_name.equals(this.full_name)) {
            L.d("getHistoryForUpdate setFull_name");
            this.getHistoryForUpdate().setNewFull_name(full_name);
            addNotReadPage(1);
        }
        this.full_name = full_name;
    }

    public RealmList<Media> getMedia() {
        return media;
    }

    /**
     * Reads the "items" array and stores each item whose "id" is not yet in the media list. Each
     * new Media is saved in its own transaction. History, the unread counter and the notification
     * are then handled in one further transaction.
     */
    public void setMedia(JSONObject mediaJSON) {
        Realm realm = Realm.getDefaultInstance();
        try {
            JSONArray data = mediaJSON.getJSONArray("items");
            List<Media> nMedia = new RealmList<>();
            List<Media> inList = new ArrayList<>();
            // This snapshot is taken before any additions, so getNewMedia compares against the
            // state as it was before this sync.
            for(Media item : this.getMedia()) inList.add(item);
            L.d("getMedia() = " + this.getMedia());
            for (int i = 0; i < data.length(); i++) {
                // The lookup matches on the idMedia field of the existing list, so an item already
                // stored is skipped and never duplicated.
                if (this.getMedia()==null || this.getMedia().isEmpty() ||
                        this.getMedia().where().equalTo("idMedia", data.getJSONObject(i).getString("id")).findAll().isEmpty()) {
                    realm.beginTransaction();
                    Media newMedia = new Media();
                    newMedia.setIdMedia(data.getJSONObject(i).getString("id"));
                    newMedia.setCreated_time(data.getJSONObject(i).getLong("taken_at"));
                    // The URL comes from the third entry of candidates; getJSONObject throws
                    // JSONException when fewer than three exist, which aborts the rest of the
                    // loop.
                    newMedia.setPhoto_standard_resolution(data.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(2).getString("url"));
                    Media m = realm.copyToRealmOrUpdate(newMedia);
                    nMedia.add(m);
                    realm.commitTransaction();
                    L.d("setMedia media text = " + m.getIdMedia());
                }
            }
            // getNewMedia returns null when the snapshot is empty, so the first sync fills the
            // list without any History entry or notification.
            List<Media> newMedias = this.getNewMedia(nMedia, inList);
            L.d("setMedia newMedia = " + newMedias);
            // Managed Realm objects may only change inside a transaction; getHistoryForUpdate sees
            // this one open and does not begin its own.
            realm.beginTransaction();
            if (newMedias != null && !newMedias.isEmpty()) {
                newMedias = realm.copyToRealmOrUpdate(newMedias);
                History history = this.getHistoryForUpdate();
                history.getNewMedia().addAll(newMedias);
                this.addNotReadMedia(newMedias.size());
                NotificationManager.sendNotif(UILApplication.context, this);
            }
            if(!nMedia.isEmpty()) this.getMedia().addAll(nMedia);

            for(Media m : nMedia) L.d("setMedia media.getIdMedia() = " + m.getIdMedia());

            realm.commitTransaction();
            realm.close();
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure can occur between begin and commit inside the loop, hence the check before
            // cancelling.
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
    }

    public int getFollowed_by() {
        return followed_by;
    }

    /**
     * Today's History always gets the new count. The difference is written only on change: stored
     * 100 and new 103 give 3, and new 97 gives -3.
     */
    public void setFollowed_by(int followed_by) {
        History history = this.getHistoryForUpdate();
        if(followed_by!=this.followed_by){
            L.d("getHistoryForUpdate setNewFollowed_by");
            history.setDifferenceFollowed_by(followed_by-this.followed_by);
        }
        history.setNewFollowed_by(followed_by);
        // The follower counter rises by 1 on every call, even when the count did not change.
        addNotReadFollowers(1);
        this.followed_by = followed_by;
    }

    public RealmList<Follow> getFollows() {
        return follows;
    }

    public void setFollows(RealmList<Follow> follows) {
        this.follows = follows;
    }

    /**
     * Builds unmanaged Follows from the JSON, compares them with the stored list by id, and
     * records gone and new follows in today's History. It then replaces the stored list with the
     * fetched one. Example: stored {1,2,3} and fetched {2,3,4} give gone {1}, new {4}, and
     * notReadFollows rises by 2.
     */
    public void setFollows(List<JSONObject> jFollows) {
        Realm realm = Realm.getDefaultInstance();
        List<Follow> listFollow = new RealmList<>();
        try{
            for(JSONObject js : jFollows){
                // A missing "pk", "username", "profile_pic_url" or "full_name" throws; the catch
                // below then cancels the transaction and leaves the stored follows unchanged.
                Follow f = new Follow(js.getLong("pk"), js.getString("username"), js.getString("profile_pic_url"), js.getString("full_name"));
                listFollow.add(f);
            }
            // Both lists must be computed before the stored follows are cleared further down, or
            // every follow would look new.
            List<Follow> goneFollows = this.getGoneFollows(listFollow);
            List<Follow> newFollows = this.getNewFollows(listFollow);
            History history;

            realm.beginTransaction();
            if(goneFollows!=null && !goneFollows.isEmpty()) {
                goneFollows = realm.copyToRealmOrUpdate(goneFollows);
                L.d("getHistoryForUpdate goneFollows");
                history = this.getHistoryForUpdate();
                // Clearing before addAll means a later sync on the same day overwrites that day's
                // lists, while the unread counter keeps accumulating.
                history.getRemoveFollows().clear();
                history.getRemoveFollows().addAll(goneFollows);
                this.addNotReadFollows(goneFollows.size());
            }
            if(newFollows!=null && !newFollows.isEmpty()){
                newFollows = realm.copyToRealmOrUpdate(newFollows);
                L.d("getHistoryForUpdate newFollows");
                history = this.getHistoryForUpdate();
                history.getNewFollows().clear();
                history.getNewFollows().addAll(newFollows);
                this.addNotReadFollows(newFollows.size());
            }
            // The fetched list becomes the new stored state, so the next sync diffs against it.
            listFollow = realm.copyToRealmOrUpdate(listFollow);
            this.getFollows().clear();
            this.getFollows().addAll(listFollow);
            realm.commitTransaction();
            realm.close();
        }catch (Exception e){
            e.printStackTrace();
            if(realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
    }

    /**
     * Returns the stored follows whose id is absent from the fetched list, or null when nothing is
     * stored yet, so the first sync reports no departures. It uses a nested scan costing stored
     * times fetched comparisons.
     */
    private List<Follow> getGoneFollows(List<Follow> listFollow){
        boolean isHave;
        List<Follow> goneFollows = null;
        if(this.getFollows()!=null && !this.getFollows().isEmpty()) {
            goneFollows = new RealmList<>();
            for (Follow stored : this.getFollows()) {
                isHave = true;
                for (Follow fetched : listFollow) {
                    if (fetched.equals(stored)) {
                        isHave = false;
                        break;
                    }
                }
                if (isHave) {
                    goneFollows.add(stored);
                }
            }
        }
        return goneFollows;
    }
    /**
     * Mirror of getGoneFollows: returns the fetched follows whose id is not stored, or null when
     * the stored list is empty.
     */
    private List<Follow> getNewFollows(List<Follow> listFollow){
        boolean isHave;
        List<Follow> newFollows = null;
        if(this.getFollows()!=null && !this.getFollows().isEmpty()) {
            newFollows = new RealmList<>();
            for (Follow fetched : listFollow) {
                isHave = true;
                for (Follow stored : this.getFollows()) {
                    if (fetched.equals(stored)) {
                        isHave = false;
                        break;
                    }
                }
                if (isHave) {
                    newFollows.add(fetched);
                }
            }
        }
        return newFollows;
    }



    /**
     * Returns null for an empty old list. Otherwise it returns a list of candidates dated strictly
     * later than the first old element.
     */
    private List<Media> getNewMedia(List<Media> listMedia, List<Media> oldList){
        boolean isHave;
        List<Media> newMedias = null;
        if(oldList!=null && !oldList.isEmpty()) {
            // Example: first is 1000, so a candidate taken at 1200 qualifies and one taken at 900
            // does not.
            Long first = oldList.get(0).getCreated_time();
            newMedias = new RealmList<>();
            int i =0;
            for (Media item : listMedia) {
                isHave = true;
                L.d("test 1 newMedia = " + item.getIdMedia() + " i = " + i);
                for (Media m : oldList) {
                    L.d("test 2 newMedia = " + item.getIdMedia() + " currentMedia = " + m);
                    if (item.equals(m.getIdMedia())) {
                        isHave = false;
                        break;
                    }
                }


                if (isHave && item.getCreated_time()>first) {
                    newMedias.add(item);
                }
                i++;
            }
        }
        return newMedias;
    }

    public RealmList<History> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(RealmList<History> historyList) {
        this.historyList = historyList;
    }
    /**
     * One History per date string from DateHandler.getOnlyDate(). It is created and attached to
     * historyList on the first call of that date. A transaction is opened only in that case, and
     * only when the caller holds none, since Realm does not nest them.
     */
    public History getHistoryForUpdate() {
        Realm realm = Realm.getDefaultInstance();
        String date = DateHandler.getOnlyDate();
        History history = getHistoryList().where().equalTo("createDate", date).findFirst();
        if(history == null) {
            L.d("getHistoryForUpdate new");
            boolean inTransaction = realm.isInTransaction();
            if(!inTransaction) realm.beginTransaction();
            history = new History();
            history = realm.copyToRealm(history);
            history.setCreateDate(date);
            getHistoryList().add(history);
            if(!inTransaction) realm.commitTransaction();
        }
        L.d("getHistoryForUpdate");
        // Closing releases only this method's own reference to the thread's default Realm
        // instance.
        realm.close();
        return history;
    }

    public Integer getNotReadMedia() {
        // A stored null counts as zero here; the add and clear methods write the field directly.
        if(notReadMedia==null){
            return 0;
        }else {
            return notReadMedia;
        }
    }

    public void addNotReadMedia(Integer count) {
        this.notReadMedia += count;
    }

    public Integer getNotReadFollows() {
        if(notReadFollows==null){
            return 0;
        }else {
            return notReadFollows;
        }
    }

    public void addNotReadFollows(Integer count) {
        this.notReadFollows += count;
    }

    public Integer getNotReadFollowers() {
        if(notReadFollowers==null){
            return 0;
        }else {
            return notReadFollowers;
        }
    }

    public void addNotReadFollowers(Integer count) {
        this.notReadFollowers += count;
    }


    public Integer getNotReadPage() {
        if(notReadPage==null){
            return 0;
        }else {
            return notReadPage;
        }
    }

    public void addNotReadPage(Integer count) {
        this.notReadPage += count;
    }
    /**
     * The clear methods only reset counters; the History records they summarise stay in
     * historyList.
     */
    public void clearNotReadPage() {
        this.notReadPage = 0;
    }
    public void clearNotReadFollowers() { this.notReadFollowers = 0; }
    public void clearNotReadFollows() {
        this.notReadFollows = 0;
    }
    public void clearNotReadMedia() {
        this.notReadMedia = 0;
    }
}
