// Stand-in for Realm's io.realm.RealmResults: the objects a query found, as a plain list taken
// when the query ran.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
