// Stand-in for the accessor interface Realm's annotation processor generates for History. It
// exists only so that the generated HistoryRealmProxy compiles and is never used at run time.
package io.realm;

import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.Media;

public interface HistoryRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$createDate();
    void realmSet$createDate(String value);
    RealmList<Follow> realmGet$newFollows();
    void realmSet$newFollows(RealmList<Follow> value);
    RealmList<Follow> realmGet$removeFollows();
    void realmSet$removeFollows(RealmList<Follow> value);
    RealmList<Media> realmGet$newMedia();
    void realmSet$newMedia(RealmList<Media> value);
    Integer realmGet$differenceFollowed_by();
    void realmSet$differenceFollowed_by(Integer value);
    Integer realmGet$newFollowed_by();
    void realmSet$newFollowed_by(Integer value);
    String realmGet$newUsername();
    void realmSet$newUsername(String value);
    String realmGet$newBio();
    void realmSet$newBio(String value);
    String realmGet$newWebsite();
    void realmSet$newWebsite(String value);
    String realmGet$newProfile_picture();
    void realmSet$newProfile_picture(String value);
    String realmGet$newFull_name();
    void realmSet$newFull_name(String value);
}
