// Stand-in for Realm's io.realm.internal.ImplicitTransaction. It exists only so that the
// generated HistoryRealmProxy compiles and is never used at run time.
package io.realm.internal;

public class ImplicitTransaction {

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException();
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException();
    }

    public String getPath() {
        throw new UnsupportedOperationException();
    }
}
