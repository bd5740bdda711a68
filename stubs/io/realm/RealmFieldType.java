// Stand-in for Realm's io.realm.RealmFieldType, with the column types the generated
// HistoryRealmProxy names. It exists only so that file compiles and is never used at run time.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING,
    LIST
}
