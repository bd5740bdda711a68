/*
 * A Realm-stored record of one media item, with plain getters and setters for its id, creation
 * time and photo_standard_resolution string.
 */
package com.dordadex.whoinsta.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A media item of a favorite, keyed by its Instagram id.
 */
public class Media extends RealmObject {

    /**
     * Realm's primary key: storing a second object with the same idMedia either fails or replaces
     * the first, depending on the Realm call used.
     */
    @PrimaryKey
    private String idMedia;
    private long created_time;
    private String photo_standard_resolution;

    public String getIdMedia() {
        return idMedia;
    }

    public void setIdMedia(String idMedia) {
        this.idMedia = idMedia;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getPhoto_standard_resolution() {
        return photo_standard_resolution;
    }

    public void setPhoto_standard_resolution(String photo_standard_resolution) {
        this.photo_standard_resolution = photo_standard_resolution;
    }
}
