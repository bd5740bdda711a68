// Stand-in for Realm's io.realm.ProxyState. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm;

import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {

    public ProxyState(Class<E> clazz, E model) {
        throw new UnsupportedOperationException();
    }

    public BaseRealm getRealm$realm() {
        throw new UnsupportedOperationException();
    }

    public void setRealm$realm(BaseRealm realm) {
        throw new UnsupportedOperationException();
    }

    public Row getRow$realm() {
        throw new UnsupportedOperationException();
    }

    public void setRow$realm(Row row) {
        throw new UnsupportedOperationException();
    }
}
