// Stand-in for Realm's io.realm.internal.ColumnInfo. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm.internal;

import java.util.Map;

public abstract class ColumnInfo {

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        throw new UnsupportedOperationException();
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException();
    }
}
