// Stand-in for Realm's io.realm.internal.Row. It exists only so that the generated
// HistoryRealmProxy compiles and is never used at run time.
package io.realm.internal;

public interface Row {
    long getIndex();
    Table getTable();
    long getLong(long columnIndex);
    void setLong(long columnIndex, long value);
    String getString(long columnIndex);
    void setString(long columnIndex, String value);
    boolean isNull(long columnIndex);
    void setNull(long columnIndex);
    LinkView getLinkList(long columnIndex);
}
