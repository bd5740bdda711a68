// Stand-in for Realm's io.realm.RealmList: a plain list of model objects, used both for
// unmanaged lists and for the list fields of stored objects.
package io.realm;

import io.realm.internal.LinkView;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {

    public RealmList() {
    }

    /** Only the generated HistoryRealmProxy calls this, and that class is never used at run time. */
    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        throw new UnsupportedOperationException();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(new ArrayList<>(this));
    }

    /** Deletes every element from the Realm that stored it, then empties this list. */
    public void deleteAllFromRealm() {
        for (E object : this) {
            ((RealmObject) object).deleteFromRealm();
        }
        clear();
    }
}
