// Stand-in for Realm's io.realm.RealmSchema. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }
}
