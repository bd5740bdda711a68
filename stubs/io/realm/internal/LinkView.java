// Stand-in for Realm's io.realm.internal.LinkView. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm.internal;

public class LinkView {

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public void add(long rowIndex) {
        throw new UnsupportedOperationException();
    }
}
