/*
 * Realm entity for one followed account, keyed by id, whose equality depends on that id alone.
 */
package com.dordadex.whoinsta.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Follow extends RealmObject {

    @PrimaryKey
    private long id;
    private String username;
    private String profile_picture;
    private String full_name;

    public Follow() {

    }

    public Follow(long id, String username, String profile_picture, String full_name) {
        this.id = id;
        this.username = username;
        this.profile_picture = profile_picture;
        this.full_name = full_name;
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

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
    /**
     * Only ids are compared, so a changed username or picture does not make a Follow count as new
     * or gone in Favorite's diffs. Anything that is not a Follow, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Follow){
            Follow other = (Follow) obj;
            if(other.getId() == this.getId()){
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }
}
