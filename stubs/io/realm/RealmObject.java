// Stand-in for Realm's io.realm.RealmObject: the base class of the stored models. A stored object
// remembers the Realm that stored it, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The Realm that stored this object; null while the object is not stored. */
    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        realm.delete(this);
    }

    /** Only the generated HistoryRealmProxy calls this, and that class is never used at run time. */
    public static <E extends RealmModel> boolean isValid(E object) {
        throw new UnsupportedOperationException();
    }
}
