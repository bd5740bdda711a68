// Stand-in for Realm's io.realm.internal.UncheckedRow. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm.internal;

public abstract class UncheckedRow implements Row {
}
