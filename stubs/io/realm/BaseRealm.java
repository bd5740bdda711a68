// Stand-in for Realm's io.realm.BaseRealm, the base class of Realm. It declares only the members
// the generated HistoryRealmProxy uses, so that file compiles; they are never used at run time.
package io.realm;

import io.realm.internal.Table;

abstract class BaseRealm {

    long threadId;
    RealmSchema schema;

    public String getPath() {
        throw new UnsupportedOperationException();
    }

    void checkIfValid() {
        throw new UnsupportedOperationException();
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }

    <E extends RealmModel> E createObject(Class<E> clazz) {
        throw new UnsupportedOperationException();
    }

    <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        throw new UnsupportedOperationException();
    }
}
