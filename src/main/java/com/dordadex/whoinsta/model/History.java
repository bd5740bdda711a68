/*
 * Realm entity holding one day's recorded changes for a profile: added and removed follows, new
 * media, the follower count and its difference, and new profile strings. Favorite finds it through
 * createDate. Its primary key is assigned at construction from getNextKey, which reads the largest
 * stored id.
 */
package com.dordadex.whoinsta.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class History extends RealmObject {

    @PrimaryKey
    private long id = getNextKey();
    /**
     * Favorite matches this against DateHandler.getOnlyDate() to find the record for the current
     * day.
     */
    private String createDate;
    private RealmList<Follow> newFollows;
    private RealmList<Follow> removeFollows;
    private RealmList<Media> newMedia;
    /**
     * These are boxed, so null means the day has no recorded follower change.
     */
    private Integer differenceFollowed_by;
    private Integer newFollowed_by;
    private String newUsername;
    private String newBio;
    private String newWebsite;
    private String newProfile_picture;
    private String newFull_name;

    public History() {
    }

    /**
     * newFollowed_by is not among the parameters and stays null until its setter runs.
     */
    public History(String createDate, RealmList<Follow> newFollows, RealmList<Follow> removeFollows,
                   RealmList<Media> newMedia, Integer differenceFollowed_by, String newUsername,
                   String newBio, String newWebsite, String newProfile_picture, String newFull_name
                   ) {
        this.createDate = createDate;
        this.newFollows = newFollows;
        this.removeFollows = removeFollows;
        this.newMedia = newMedia;
        this.differenceFollowed_by = differenceFollowed_by;
        this.newUsername = newUsername;
        this.newBio = newBio;
        this.newWebsite = newWebsite;
        this.newProfile_picture = newProfile_picture;
        this.newFull_name = newFull_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public RealmList<Follow> getNewFollows() {
        return newFollows;
    }

    public void setNewFollows(RealmList<Follow> newFollows) {
        this.newFollows = newFollows;
    }

    public RealmList<Follow> getRemoveFollows() {
        return removeFollows;
    }

    public void setRemoveFollows(RealmList<Follow> removeFollows) {
        this.removeFollows = removeFollows;
    }

    public RealmList<Media> getNewMedia() {
        return newMedia;
    }

    public void setNewMedia(RealmList<Media> newMedia) {
        this.newMedia = newMedia;
    }

    public Integer getDifferenceFollowed_by() {
        return differenceFollowed_by;
    }

    public void setDifferenceFollowed_by(Integer differenceFollowed_by) {
        this.differenceFollowed_by = differenceFollowed_by;
    }

    public Integer getNewFollowed_by() {
        return newFollowed_by;
    }

    public void setNewFollowed_by(Integer newFollowed_by) {
        this.newFollowed_by = newFollowed_by;
    }

    public String getNewUsername() {
        return newUsername;
    }

    public void setNewUsername(String newUsername) {
        this.newUsername = newUsername;
    }

    public String getNewBio() {
        return newBio;
    }

    public void setNewBio(String newBio) {
        this.newBio = newBio;
    }

    public String getNewWebsite() {
        return newWebsite;
    }

    public void setNewWebsite(String newWebsite) {
        this.newWebsite = newWebsite;
    }

    public String getNewProfile_picture() {
        return newProfile_picture;
    }

    public void setNewProfile_picture(String newProfile_picture) {
        this.newProfile_picture = newProfile_picture;
    }

    public String getNewFull_name() {
        return newFull_name;
    }

    public void setNewFull_name(String newFull_name) {
        this.newFull_name = newFull_name;
    }

    /**
     * Returns one past the largest stored id, or 0 when the table is empty. For example, a maximum
     * of 7 gives 8. intValue narrows the long maximum to int before adding 1.
     */
    public int getNextKey() {
        Realm realm = Realm.getDefaultInstance();
        int key = realm.where(History.class).max("id") == null ? 0 : (realm.where(History.class).max("id")).intValue() + 1;
        realm.close();
        return key;
    }
}
