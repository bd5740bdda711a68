// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException. It exists only so that
// the generated HistoryRealmProxy compiles and is never used at run time.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
    }
}
