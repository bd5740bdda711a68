/*
 * Backs History objects with rows of the class_History Realm table: each accessor checks the
 * Realm, then reads or writes one column of the bound row through column indices resolved once
 * into HistoryColumnInfo. Static helpers create that table (initTable) or check an existing one
 * against the twelve expected columns (validateTable, which returns the indices the proxies need).
 * Other helpers build managed objects from a JSONObject or a JSON stream, copy or update from a
 * History object (copyOrUpdate, copy, update), or make depth-limited unmanaged copies. Three
 * columns are link lists to Follow and Media rows, and these helpers recurse into FollowRealmProxy
 * and MediaRealmProxy for their elements, sharing one cache map. A proxy works only after its
 * ProxyState has both a Realm and a row set, which the lookup paths do right after construction.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.History;
import com.dordadex.whoinsta.model.Media;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed History whose values live in a Realm row, not in Java fields: every realmGet$/realmSet$
 * pair goes through proxyState on each call, so reads see the stored value and writes go straight
 * to storage, with only the three link-list wrappers kept on the object.
 */
@SuppressWarnings("all")
public class HistoryRealmProxy extends History
    implements RealmObjectProxy, HistoryRealmProxyInterface {

    /**
     * Holds the twelve History column indices so accessors use a stored index instead of a name
     * lookup on every call; validateTable builds it after checking the table, and the proxy
     * constructor receives it.
     */
    static final class HistoryColumnInfo extends ColumnInfo {

        /**
         * Column positions within the History table, one per persisted field; they are final and
         * are only meaningful for the table they were read from.
         */
        public final long idIndex;
        public final long createDateIndex;
        public final long newFollowsIndex;
        public final long removeFollowsIndex;
        public final long newMediaIndex;
        public final long differenceFollowed_byIndex;
        public final long newFollowed_byIndex;
        public final long newUsernameIndex;
        public final long newBioIndex;
        public final long newWebsiteIndex;
        public final long newProfile_pictureIndex;
        public final long newFull_nameIndex;

        /**
         * Each index is fetched by column name, with the Realm path and the class name passed
         * along, and recorded under that same name; the name-to-index map handed to setIndicesMap
         * at the end lets base-class code find columns by field name. The names must match those
         * used in initTable and FIELD_NAMES.
         */
        HistoryColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            this.idIndex = getValidColumnIndex(path, table, "History", "id");
            indicesMap.put("id", this.idIndex);

            this.createDateIndex = getValidColumnIndex(path, table, "History", "createDate");
            indicesMap.put("createDate", this.createDateIndex);

            this.newFollowsIndex = getValidColumnIndex(path, table, "History", "newFollows");
            indicesMap.put("newFollows", this.newFollowsIndex);

            this.removeFollowsIndex = getValidColumnIndex(path, table, "History", "removeFollows");
            indicesMap.put("removeFollows", this.removeFollowsIndex);

            this.newMediaIndex = getValidColumnIndex(path, table, "History", "newMedia");
            indicesMap.put("newMedia", this.newMediaIndex);

            this.differenceFollowed_byIndex = getValidColumnIndex(path, table, "History", "differenceFollowed_by");
            indicesMap.put("differenceFollowed_by", this.differenceFollowed_byIndex);

            this.newFollowed_byIndex = getValidColumnIndex(path, table, "History", "newFollowed_by");
            indicesMap.put("newFollowed_by", this.newFollowed_byIndex);

            this.newUsernameIndex = getValidColumnIndex(path, table, "History", "newUsername");
            indicesMap.put("newUsername", this.newUsernameIndex);

            this.newBioIndex = getValidColumnIndex(path, table, "History", "newBio");
            indicesMap.put("newBio", this.newBioIndex);

            this.newWebsiteIndex = getValidColumnIndex(path, table, "History", "newWebsite");
            indicesMap.put("newWebsite", this.newWebsiteIndex);

            this.newProfile_pictureIndex = getValidColumnIndex(path, table, "History", "newProfile_picture");
            indicesMap.put("newProfile_picture", this.newProfile_pictureIndex);

            this.newFull_nameIndex = getValidColumnIndex(path, table, "History", "newFull_name");
            indicesMap.put("newFull_name", this.newFull_nameIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices given to the constructor; every accessor picks its column index from here.
     */
    private final HistoryColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy is bound to; both are set after construction through
     * realmGet$proxyState(), and every accessor as well as toString, hashCode and equals reads
     * them.
     */
    private final ProxyState proxyState;
    /**
     * Persisted field names in the same column order that initTable creates.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled once when the class loads and then wrapped read-only, so getFieldNames hands out
        // this one list and any attempt to change it throws UnsupportedOperationException.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("createDate");
        fieldNames.add("newFollows");
        fieldNames.add("removeFollows");
        fieldNames.add("newMedia");
        fieldNames.add("differenceFollowed_by");
        fieldNames.add("newFollowed_by");
        fieldNames.add("newUsername");
        fieldNames.add("newBio");
        fieldNames.add("newWebsite");
        fieldNames.add("newProfile_picture");
        fieldNames.add("newFull_name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds an unbound proxy; the cast throws ClassCastException if a ColumnInfo of another class
     * is passed. The Realm and row are attached afterwards through the ProxyState, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do, and no accessor can run until both are
     * set.
     */
    HistoryRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HistoryColumnInfo) columnInfo;
        this.proxyState = new ProxyState<History>(History.class, this);
    }

    /**
     * checkIfValid runs before each read or write in this class, so a Realm that is no longer
     * usable is reported before the row is touched. id is the one non-nullable INTEGER column, so
     * getLong is read without an isNull check.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Writes the primary-key column directly; copy and the JSON paths call it with the same id the
     * row was created or found with.
     */
    public void realmSet$id(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * createDate is a nullable STRING column (initTable adds it with nullable true), so a null
     * cell comes back as null, which toString guards against.
     */
    public String realmGet$createDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createDateIndex);
    }

    /**
     * A null value clears the cell with setNull and returns early; any other string is stored as
     * given. Every nullable String and Integer setter below has this same shape.
     */
    public void realmSet$createDate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.createDateIndex, (String) value);
    }

    /**
     * Wraps the newFollows link column in a RealmList on the first call and keeps it in
     * newFollowsRealmList, so later calls return the same list object. Adding to or clearing that
     * list changes the stored links directly, which the JSON, copy and update helpers rely on when
     * they append through this getter.
     */
    public RealmList<Follow> realmGet$newFollows() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (newFollowsRealmList != null) {
            return newFollowsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.newFollowsIndex);
            newFollowsRealmList = new RealmList<Follow>(Follow.class, linkView, proxyState.getRealm$realm());
            return newFollowsRealmList;
        }
    }

    /**
     * Replaces the whole link list: the stored links are cleared first, then each element is
     * appended by its row index, so a null value leaves the list empty. An element that fails
     * RealmObject.isValid, or whose Realm instance is not this proxy's (compared by identity),
     * raises IllegalArgumentException; since clearing came first, the list then holds only the
     * elements appended before it. Example: setting [a, b, x] where x belongs to another Realm
     * leaves [a, b] stored and throws.
     */
    public void realmSet$newFollows(RealmList<Follow> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.newFollowsIndex);
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                // Links are stored as row indices into the target table, which is why each element
                // must already be a row of this same Realm.
                links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapping as realmGet$newFollows, cached in removeFollowsRealmList.
     */
    public RealmList<Follow> realmGet$removeFollows() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (removeFollowsRealmList != null) {
            return removeFollowsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.removeFollowsIndex);
            removeFollowsRealmList = new RealmList<Follow>(Follow.class, linkView, proxyState.getRealm$realm());
            return removeFollowsRealmList;
        }
    }

    /**
     * Same replace-all rules as realmSet$newFollows: clear, then check and append each element,
     * stopping at the first invalid or foreign one.
     */
    public void realmSet$removeFollows(RealmList<Follow> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.removeFollowsIndex);
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapping for the Media links, cached in newMediaRealmList.
     */
    public RealmList<Media> realmGet$newMedia() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (newMediaRealmList != null) {
            return newMediaRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.newMediaIndex);
            newMediaRealmList = new RealmList<Media>(Media.class, linkView, proxyState.getRealm$realm());
            return newMediaRealmList;
        }
    }

    /**
     * Same replace-all rules as the Follow list setters, applied to Media rows.
     */
    public void realmSet$newMedia(RealmList<Media> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.newMediaIndex);
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * The Integer columns are nullable, so isNull is checked first, since getLong alone cannot
     * signal null. The stored long is then narrowed to int; values written through
     * realmSet$differenceFollowed_by come from an Integer and so always fit, e.g. -3 reads back as
     * -3.
     */
    public Integer realmGet$differenceFollowed_by() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.differenceFollowed_byIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.differenceFollowed_byIndex);
    }

    /**
     * Null clears the cell; otherwise the Integer is unboxed and widened to long, e.g. 42 is
     * stored as the long 42.
     */
    public void realmSet$differenceFollowed_by(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.differenceFollowed_byIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.differenceFollowed_byIndex, (long) value);
    }

    /**
     * Same null-then-narrow read as differenceFollowed_by, for the newFollowed_by column.
     */
    public Integer realmGet$newFollowed_by() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.newFollowed_byIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.newFollowed_byIndex);
    }

    /**
     * Same null-or-widen write as realmSet$differenceFollowed_by.
     */
    public void realmSet$newFollowed_by(Integer value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newFollowed_byIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.newFollowed_byIndex, (long) value);
    }

    /**
     * Nullable String read like createDate; a null cell is returned as null.
     */
    public String realmGet$newUsername() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.newUsernameIndex);
    }

    public void realmSet$newUsername(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newUsernameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newUsernameIndex, (String) value);
    }

    /**
     * Nullable String read; callers such as toString and copy pass a null through unchanged.
     */
    public String realmGet$newBio() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.newBioIndex);
    }

    public void realmSet$newBio(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newBioIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newBioIndex, (String) value);
    }

    /**
     * Nullable String read; the column's nullability is enforced by validateTable.
     */
    public String realmGet$newWebsite() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.newWebsiteIndex);
    }

    public void realmSet$newWebsite(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newWebsiteIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newWebsiteIndex, (String) value);
    }

    /**
     * Nullable String read, same as the other String getters.
     */
    public String realmGet$newProfile_picture() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.newProfile_pictureIndex);
    }

    public void realmSet$newProfile_picture(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newProfile_pictureIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newProfile_pictureIndex, (String) value);
    }

    /**
     * Nullable String read, the last of the twelve columns in FIELD_NAMES order.
     */
    public String realmGet$newFull_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.newFull_nameIndex);
    }

    public void realmSet$newFull_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newFull_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.newFull_nameIndex, (String) value);
    }

    /**
     * Creates class_History with its twelve columns when it does not exist yet; when it does, the
     * existing table is returned unchanged and its columns are not checked here, which is
     * validateTable's job. Linked tables are created first when missing, because addColumnLink
     * needs its target table; FollowRealmProxy.initTable and MediaRealmProxy.initTable handle
     * that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_History")) {
            Table table = transaction.getTable("class_History");
            // id is the only column added as non-nullable; every other scalar column accepts null,
            // which validateTable later requires.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "createDate", true);
            if (!transaction.hasTable("class_Follow")) {
                FollowRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "newFollows", transaction.getTable("class_Follow"));
            // The first Follow check above has already created class_Follow if it was absent, so
            // this check finds it present and only the table lookup below runs.
            if (!transaction.hasTable("class_Follow")) {
                FollowRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "removeFollows", transaction.getTable("class_Follow"));
            if (!transaction.hasTable("class_Media")) {
                MediaRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "newMedia", transaction.getTable("class_Media"));
            table.addColumn(RealmFieldType.INTEGER, "differenceFollowed_by", true);
            table.addColumn(RealmFieldType.INTEGER, "newFollowed_by", true);
            table.addColumn(RealmFieldType.STRING, "newUsername", true);
            table.addColumn(RealmFieldType.STRING, "newBio", true);
            table.addColumn(RealmFieldType.STRING, "newWebsite", true);
            table.addColumn(RealmFieldType.STRING, "newProfile_picture", true);
            table.addColumn(RealmFieldType.STRING, "newFull_name", true);
            // The id column gets a search index and becomes the primary key; copyOrUpdate and
            // createOrUpdateUsingJsonObject find rows through table.getPrimaryKey() and
            // findFirstLong on this column.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_History");
    }

    /**
     * Checks an existing class_History table against what this proxy expects and returns the
     * resolved column indices for the accessors. Checks run in a fixed order and the first
     * mismatch throws, mostly RealmMigrationNeededException carrying the Realm path, so later
     * checks are not reached. The table needs exactly twelve columns with the right types, id must
     * be the indexed primary key, each list must link to a table whose schema matches class_Follow
     * or class_Media, and every other scalar column must be nullable.
     */
    public static HistoryColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_History")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The History class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_History");
        // The count is checked before any names, so an extra column fails here even if every
        // expected name exists: a table with 13 columns reports "expected 12 but was 13".
        if (table.getColumnCount() != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + table.getColumnCount());
        }
        // Maps each existing column name to its type so the per-field checks below are plain
        // lookups; the loop reads indices 0 to 11, which the count check has just guaranteed.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability, primary-key and link-target
        // checks below need the indices it resolves.
        final HistoryColumnInfo columnInfo = new HistoryColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // A nullable id column passes only if no row holds null in it; findFirstNull returns -1
        // when none is found. A null found raises IllegalStateException rather than a migration
        // exception, as the message asks for those rows to be removed first.
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The primary key must be exactly the id column, compared by column index.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("createDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'createDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'createDate' in existing Realm file.");
        }
        // createDate must be nullable here, matching the nullable column initTable creates.
        if (!table.isColumnNullable(columnInfo.createDateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'createDate' is required. Either set @Required to field 'createDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newFollows")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newFollows'");
        }
        if (columnTypes.get("newFollows") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Follow' for field 'newFollows'");
        }
        if (!transaction.hasTable("class_Follow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Follow' for field 'newFollows'");
        }
        Table table_3 = transaction.getTable("class_Follow");
        // The link target is compared against class_Follow by schema rather than by name; when
        // they differ the message names both tables.
        if (!table.getLinkTarget(columnInfo.newFollowsIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'newFollows': '" + table.getLinkTarget(columnInfo.newFollowsIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("removeFollows")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'removeFollows'");
        }
        if (columnTypes.get("removeFollows") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Follow' for field 'removeFollows'");
        }
        if (!transaction.hasTable("class_Follow")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Follow' for field 'removeFollows'");
        }
        Table table_4 = transaction.getTable("class_Follow");
        // Same target-schema check for removeFollows against class_Follow.
        if (!table.getLinkTarget(columnInfo.removeFollowsIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'removeFollows': '" + table.getLinkTarget(columnInfo.removeFollowsIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("newMedia")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newMedia'");
        }
        if (columnTypes.get("newMedia") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Media' for field 'newMedia'");
        }
        if (!transaction.hasTable("class_Media")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Media' for field 'newMedia'");
        }
        Table table_5 = transaction.getTable("class_Media");
        // Same target-schema check for newMedia against class_Media.
        if (!table.getLinkTarget(columnInfo.newMediaIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'newMedia': '" + table.getLinkTarget(columnInfo.newMediaIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("differenceFollowed_by")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'differenceFollowed_by' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("differenceFollowed_by") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'differenceFollowed_by' in existing Realm file.");
        }
        // The Integer columns must be nullable, matching getters that return null for null cells.
        if (!table.isColumnNullable(columnInfo.differenceFollowed_byIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'differenceFollowed_by' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'differenceFollowed_by' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newFollowed_by")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newFollowed_by' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newFollowed_by") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Integer' for field 'newFollowed_by' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newFollowed_byIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newFollowed_by' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'newFollowed_by' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newUsername")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newUsername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newUsername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newUsername' in existing Realm file.");
        }
        // Each String column from here on must be nullable too, matching the setters that write
        // null through setNull.
        if (!table.isColumnNullable(columnInfo.newUsernameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newUsername' is required. Either set @Required to field 'newUsername' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newBio")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newBio' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newBio") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newBio' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newBioIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newBio' is required. Either set @Required to field 'newBio' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newWebsite")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newWebsite' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newWebsite") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newWebsite' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newWebsiteIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newWebsite' is required. Either set @Required to field 'newWebsite' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newProfile_picture")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newProfile_picture' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newProfile_picture") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newProfile_picture' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newProfile_pictureIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newProfile_picture' is required. Either set @Required to field 'newProfile_picture' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newFull_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'newFull_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newFull_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'newFull_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.newFull_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'newFull_name' is required. Either set @Required to field 'newFull_name' or migrate using RealmObjectSchema.setNullable().");
        }
        // Only reached when every check passed, so each index in columnInfo refers to a column of
        // the expected type.
        return columnInfo;
    }

    /**
     * Name of the backing table, the same name initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_History";
    }

    /**
     * Returns the shared read-only list built in the static block, not a new copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed History from a JSONObject. With update true and a non-null id
     * matching a row, that row is reused; otherwise a new row is created. Only keys present in the
     * JSON are then written, so absent keys keep the row's current values while JSON nulls clear
     * them. Example: with update true, {"id":7,"newBio":null} against an existing row 7 rewrites
     * id 7, clears newBio and leaves every other column as it was.
     */
    @SuppressWarnings("cast")
    public static History createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        History obj = null;
        if (update) {
            Table table = realm.getTable(History.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means no matching row; isNull is true for both a missing and a null id, so in
            // those cases it stays -1 and the code falls through to creating a row.
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, (long) json.getLong("id"));
            }
            if (rowIndex != -1L) {
                // A fresh proxy is bound to the found row by setting the Realm and then the row on
                // its ProxyState; its accessors cannot be used before both are set.
                obj = new io.realm.HistoryRealmProxy(realm.schema.getColumnInfo(History.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }

        // Reached when update is false or no row matched. A non-null id creates the row with that
        // primary-key value and an absent id uses createObject without a key; a JSON null id is
        // passed to createObject as null, and the id check below then throws.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.HistoryRealmProxy) realm.createObject(History.class, null);
                } else {
                    obj = (io.realm.HistoryRealmProxy) realm.createObject(History.class, (long) json.getLong("id"));
                }
            } else {
                obj = (io.realm.HistoryRealmProxy) realm.createObject(History.class);
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                // A JSON null id is refused with IllegalArgumentException because the id column is
                // non-nullable; this check runs after the row was obtained above.
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
            }
        }
        // Every scalar field follows the same three cases: key absent leaves the column untouched,
        // JSON null writes null, and any other value is read with getString or getInt and written.
        if (json.has("createDate")) {
            if (json.isNull("createDate")) {
                ((HistoryRealmProxyInterface) obj).realmSet$createDate(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$createDate((String) json.getString("createDate"));
            }
        }
        // A JSON null empties the link list through realmSet$newFollows(null). An array replaces
        // the list: it is cleared, then each element becomes a managed Follow through
        // FollowRealmProxy.createOrUpdateUsingJsonObject with the same update flag and is appended
        // in array order, so an empty array leaves the list empty.
        if (json.has("newFollows")) {
            if (json.isNull("newFollows")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newFollows(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmGet$newFollows().clear();
                JSONArray array = json.getJSONArray("newFollows");
                for (int i = 0; i < array.length(); i++) {
                    Follow item = FollowRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((HistoryRealmProxyInterface) obj).realmGet$newFollows().add((Follow) item);
                }
            }
        }
        // Same clear-and-rebuild handling for removeFollows, using the same update flag for each
        // element.
        if (json.has("removeFollows")) {
            if (json.isNull("removeFollows")) {
                ((HistoryRealmProxyInterface) obj).realmSet$removeFollows(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmGet$removeFollows().clear();
                JSONArray array = json.getJSONArray("removeFollows");
                for (int i = 0; i < array.length(); i++) {
                    Follow item = FollowRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((HistoryRealmProxyInterface) obj).realmGet$removeFollows().add((Follow) item);
                }
            }
        }
        // Same handling for newMedia, with elements built by
        // MediaRealmProxy.createOrUpdateUsingJsonObject.
        if (json.has("newMedia")) {
            if (json.isNull("newMedia")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newMedia(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmGet$newMedia().clear();
                JSONArray array = json.getJSONArray("newMedia");
                for (int i = 0; i < array.length(); i++) {
                    Media item = MediaRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((HistoryRealmProxyInterface) obj).realmGet$newMedia().add((Media) item);
                }
            }
        }
        // getInt yields an int to match the Integer setter; a JSON null clears the column instead.
        if (json.has("differenceFollowed_by")) {
            if (json.isNull("differenceFollowed_by")) {
                ((HistoryRealmProxyInterface) obj).realmSet$differenceFollowed_by(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$differenceFollowed_by((int) json.getInt("differenceFollowed_by"));
            }
        }
        if (json.has("newFollowed_by")) {
            if (json.isNull("newFollowed_by")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newFollowed_by(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newFollowed_by((int) json.getInt("newFollowed_by"));
            }
        }
        if (json.has("newUsername")) {
            if (json.isNull("newUsername")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newUsername(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newUsername((String) json.getString("newUsername"));
            }
        }
        if (json.has("newBio")) {
            if (json.isNull("newBio")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newBio(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newBio((String) json.getString("newBio"));
            }
        }
        if (json.has("newWebsite")) {
            if (json.isNull("newWebsite")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newWebsite(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newWebsite((String) json.getString("newWebsite"));
            }
        }
        if (json.has("newProfile_picture")) {
            if (json.isNull("newProfile_picture")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newProfile_picture(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newProfile_picture((String) json.getString("newProfile_picture"));
            }
        }
        if (json.has("newFull_name")) {
            if (json.isNull("newFull_name")) {
                ((HistoryRealmProxyInterface) obj).realmSet$newFull_name(null);
            } else {
                ((HistoryRealmProxyInterface) obj).realmSet$newFull_name((String) json.getString("newFull_name"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a newly created History. Unlike createOrUpdateUsingJsonObject
     * it never looks up an existing row, and createObject gets no primary-key value, so id is
     * written only when its key is read. The reader must sit at the start of an object and is left
     * just past its end; keys may come in any order.
     */
    @SuppressWarnings("cast")
    public static History createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        History obj = realm.createObject(History.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token must still be consumed with skipValue to keep the reader in step;
                // for id it is consumed and then refused, because the column is non-nullable.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("createDate")) {
                // Nullable fields take the same path: skip the NULL token, then store null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$createDate(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$createDate((String) reader.nextString());
                }
            } else if (name.equals("newFollows")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newFollows(null);
                } else {
                    // Each array element is read by FollowRealmProxy.createUsingJsonStream and
                    // appended in order. The list is not cleared first, since the object was just
                    // created.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Follow item = FollowRealmProxy.createUsingJsonStream(realm, reader);
                        ((HistoryRealmProxyInterface) obj).realmGet$newFollows().add((Follow) item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("removeFollows")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$removeFollows(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Follow item = FollowRealmProxy.createUsingJsonStream(realm, reader);
                        ((HistoryRealmProxyInterface) obj).realmGet$removeFollows().add((Follow) item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("newMedia")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newMedia(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Media item = MediaRealmProxy.createUsingJsonStream(realm, reader);
                        ((HistoryRealmProxyInterface) obj).realmGet$newMedia().add((Media) item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("differenceFollowed_by")) {
                // nextInt reads the number as int for the Integer setter.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$differenceFollowed_by(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$differenceFollowed_by((int) reader.nextInt());
                }
            } else if (name.equals("newFollowed_by")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newFollowed_by(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newFollowed_by((int) reader.nextInt());
                }
            } else if (name.equals("newUsername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newUsername(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newUsername((String) reader.nextString());
                }
            } else if (name.equals("newBio")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newBio(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newBio((String) reader.nextString());
                }
            } else if (name.equals("newWebsite")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newWebsite(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newWebsite((String) reader.nextString());
                }
            } else if (name.equals("newProfile_picture")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newProfile_picture(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newProfile_picture((String) reader.nextString());
                }
            } else if (name.equals("newFull_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((HistoryRealmProxyInterface) obj).realmSet$newFull_name(null);
                } else {
                    ((HistoryRealmProxyInterface) obj).realmSet$newFull_name((String) reader.nextString());
                }
            } else {
                // A key this class does not know is skipped together with its whole value, so
                // extra JSON members do not stop the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed History for object in realm. An object managed by a Realm on another
     * thread is refused, and one already managed by a Realm with the same path is returned as is.
     * Otherwise, with update true, the row with the same id is looked up: if found, the values are
     * written over it by update; if not found, or when update is false, copy inserts a new row.
     * Objects that are not RealmObjectProxy instances, or whose ProxyState has no Realm, skip the
     * first two checks.
     */
    public static History copyOrUpdate(Realm realm, History object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        History realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(History.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, ((HistoryRealmProxyInterface) object).realmGet$id());
            if (rowIndex != -1L) {
                realmObject = new HistoryRealmProxy(realm.schema.getColumnInfo(History.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // The source-to-row mapping is cached before update runs, so any later lookup of
                // this same source object in cache, here or in the nested Follow and Media copies
                // that share the map, finds this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this id, so the object is inserted as a new one instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Inserts newObject as a new row keyed by its id and copies every field into it, returning the
     * managed object. The mapping is cached right after creation, before the lists are walked.
     * Each list element is taken from cache when already present, or else passed to
     * FollowRealmProxy or MediaRealmProxy copyOrUpdate with the same update flag and appended. A
     * null source list is skipped, leaving the new row's list empty.
     */
    public static History copy(Realm realm, History newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        History realmObject = realm.createObject(History.class, ((HistoryRealmProxyInterface) newObject).realmGet$id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((HistoryRealmProxyInterface) realmObject).realmSet$id(((HistoryRealmProxyInterface) newObject).realmGet$id());
        ((HistoryRealmProxyInterface) realmObject).realmSet$createDate(((HistoryRealmProxyInterface) newObject).realmGet$createDate());

        RealmList<Follow> newFollowsList = ((HistoryRealmProxyInterface) newObject).realmGet$newFollows();
        if (newFollowsList != null) {
            RealmList<Follow> newFollowsRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$newFollows();
            for (int i = 0; i < newFollowsList.size(); i++) {
                Follow newFollowsItem = newFollowsList.get(i);
                // An item already in cache, for instance placed there earlier by a copy sharing
                // the same map, is linked directly rather than copied again.
                Follow cachenewFollows = (Follow) cache.get(newFollowsItem);
                if (cachenewFollows != null) {
                    newFollowsRealmList.add(cachenewFollows);
                } else {
                    newFollowsRealmList.add(FollowRealmProxy.copyOrUpdate(realm, newFollowsList.get(i), update, cache));
                }
            }
        }

        RealmList<Follow> removeFollowsList = ((HistoryRealmProxyInterface) newObject).realmGet$removeFollows();
        if (removeFollowsList != null) {
            RealmList<Follow> removeFollowsRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$removeFollows();
            for (int i = 0; i < removeFollowsList.size(); i++) {
                Follow removeFollowsItem = removeFollowsList.get(i);
                Follow cacheremoveFollows = (Follow) cache.get(removeFollowsItem);
                if (cacheremoveFollows != null) {
                    removeFollowsRealmList.add(cacheremoveFollows);
                } else {
                    removeFollowsRealmList.add(FollowRealmProxy.copyOrUpdate(realm, removeFollowsList.get(i), update, cache));
                }
            }
        }

        RealmList<Media> newMediaList = ((HistoryRealmProxyInterface) newObject).realmGet$newMedia();
        if (newMediaList != null) {
            RealmList<Media> newMediaRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$newMedia();
            for (int i = 0; i < newMediaList.size(); i++) {
                Media newMediaItem = newMediaList.get(i);
                Media cachenewMedia = (Media) cache.get(newMediaItem);
                if (cachenewMedia != null) {
                    newMediaRealmList.add(cachenewMedia);
                } else {
                    newMediaRealmList.add(MediaRealmProxy.copyOrUpdate(realm, newMediaList.get(i), update, cache));
                }
            }
        }

        ((HistoryRealmProxyInterface) realmObject).realmSet$differenceFollowed_by(((HistoryRealmProxyInterface) newObject).realmGet$differenceFollowed_by());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newFollowed_by(((HistoryRealmProxyInterface) newObject).realmGet$newFollowed_by());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newUsername(((HistoryRealmProxyInterface) newObject).realmGet$newUsername());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newBio(((HistoryRealmProxyInterface) newObject).realmGet$newBio());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newWebsite(((HistoryRealmProxyInterface) newObject).realmGet$newWebsite());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newProfile_picture(((HistoryRealmProxyInterface) newObject).realmGet$newProfile_picture());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newFull_name(((HistoryRealmProxyInterface) newObject).realmGet$newFull_name());
        return realmObject;
    }

    /**
     * Builds an unmanaged History copy of a managed one, following links down to maxDepth. Returns
     * null when realmObject is null or currentDepth is already past maxDepth. The cache maps each
     * managed object to its copy and the shallowest depth it was copied at, so an object reached
     * several times gives one copy.
     */
    public static History createDetachedCopy(History realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        History unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (History)cachedObject.object;
            }
            unmanagedObject = (History)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // New copies are registered before their lists are walked, so a later visit to the
            // same object in this walk reuses this copy.
            unmanagedObject = new History();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$id(((HistoryRealmProxyInterface) realmObject).realmGet$id());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$createDate(((HistoryRealmProxyInterface) realmObject).realmGet$createDate());

        // Deep copy of newFollows
        if (currentDepth == maxDepth) {
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newFollows(null);
        } else {
            // Below maxDepth a fresh unmanaged list is attached first and then filled with
            // detached copies of each linked Follow at nextDepth; at maxDepth the branch above
            // sets the list to null instead of an empty list.
            RealmList<Follow> managednewFollowsList = ((HistoryRealmProxyInterface) realmObject).realmGet$newFollows();
            RealmList<Follow> unmanagednewFollowsList = new RealmList<Follow>();
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newFollows(unmanagednewFollowsList);
            int nextDepth = currentDepth + 1;
            int size = managednewFollowsList.size();
            for (int i = 0; i < size; i++) {
                Follow item = FollowRealmProxy.createDetachedCopy(managednewFollowsList.get(i), nextDepth, maxDepth, cache);
                unmanagednewFollowsList.add(item);
            }
        }

        // Deep copy of removeFollows
        if (currentDepth == maxDepth) {
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$removeFollows(null);
        } else {
            // Same depth-limited copy for removeFollows.
            RealmList<Follow> managedremoveFollowsList = ((HistoryRealmProxyInterface) realmObject).realmGet$removeFollows();
            RealmList<Follow> unmanagedremoveFollowsList = new RealmList<Follow>();
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$removeFollows(unmanagedremoveFollowsList);
            int nextDepth = currentDepth + 1;
            int size = managedremoveFollowsList.size();
            for (int i = 0; i < size; i++) {
                Follow item = FollowRealmProxy.createDetachedCopy(managedremoveFollowsList.get(i), nextDepth, maxDepth, cache);
                unmanagedremoveFollowsList.add(item);
            }
        }

        // Deep copy of newMedia
        if (currentDepth == maxDepth) {
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newMedia(null);
        } else {
            // Same depth-limited copy for newMedia, using MediaRealmProxy.createDetachedCopy.
            RealmList<Media> managednewMediaList = ((HistoryRealmProxyInterface) realmObject).realmGet$newMedia();
            RealmList<Media> unmanagednewMediaList = new RealmList<Media>();
            ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newMedia(unmanagednewMediaList);
            int nextDepth = currentDepth + 1;
            int size = managednewMediaList.size();
            for (int i = 0; i < size; i++) {
                Media item = MediaRealmProxy.createDetachedCopy(managednewMediaList.get(i), nextDepth, maxDepth, cache);
                unmanagednewMediaList.add(item);
            }
        }
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$differenceFollowed_by(((HistoryRealmProxyInterface) realmObject).realmGet$differenceFollowed_by());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newFollowed_by(((HistoryRealmProxyInterface) realmObject).realmGet$newFollowed_by());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newUsername(((HistoryRealmProxyInterface) realmObject).realmGet$newUsername());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newBio(((HistoryRealmProxyInterface) realmObject).realmGet$newBio());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newWebsite(((HistoryRealmProxyInterface) realmObject).realmGet$newWebsite());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newProfile_picture(((HistoryRealmProxyInterface) realmObject).realmGet$newProfile_picture());
        ((HistoryRealmProxyInterface) unmanagedObject).realmSet$newFull_name(((HistoryRealmProxyInterface) realmObject).realmGet$newFull_name());
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject onto the managed realmObject except id, which copyOrUpdate
     * already used to find realmObject. Each list is cleared and rebuilt: cached items are linked
     * directly, and the others go through copyOrUpdate with update forced to true, so nested
     * objects are also handled in update mode. Scalar values, nulls included, overwrite the stored
     * ones.
     */
    static History update(Realm realm, History realmObject, History newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((HistoryRealmProxyInterface) realmObject).realmSet$createDate(((HistoryRealmProxyInterface) newObject).realmGet$createDate());
        RealmList<Follow> newFollowsList = ((HistoryRealmProxyInterface) newObject).realmGet$newFollows();
        RealmList<Follow> newFollowsRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$newFollows();
        // Clearing happens even when the source list is null, so a null list leaves the stored one
        // empty.
        newFollowsRealmList.clear();
        if (newFollowsList != null) {
            for (int i = 0; i < newFollowsList.size(); i++) {
                Follow newFollowsItem = newFollowsList.get(i);
                Follow cachenewFollows = (Follow) cache.get(newFollowsItem);
                if (cachenewFollows != null) {
                    newFollowsRealmList.add(cachenewFollows);
                } else {
                    newFollowsRealmList.add(FollowRealmProxy.copyOrUpdate(realm, newFollowsList.get(i), true, cache));
                }
            }
        }
        RealmList<Follow> removeFollowsList = ((HistoryRealmProxyInterface) newObject).realmGet$removeFollows();
        RealmList<Follow> removeFollowsRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$removeFollows();
        removeFollowsRealmList.clear();
        if (removeFollowsList != null) {
            for (int i = 0; i < removeFollowsList.size(); i++) {
                Follow removeFollowsItem = removeFollowsList.get(i);
                Follow cacheremoveFollows = (Follow) cache.get(removeFollowsItem);
                if (cacheremoveFollows != null) {
                    removeFollowsRealmList.add(cacheremoveFollows);
                } else {
                    removeFollowsRealmList.add(FollowRealmProxy.copyOrUpdate(realm, removeFollowsList.get(i), true, cache));
                }
            }
        }
        RealmList<Media> newMediaList = ((HistoryRealmProxyInterface) newObject).realmGet$newMedia();
        RealmList<Media> newMediaRealmList = ((HistoryRealmProxyInterface) realmObject).realmGet$newMedia();
        newMediaRealmList.clear();
        if (newMediaList != null) {
            for (int i = 0; i < newMediaList.size(); i++) {
                Media newMediaItem = newMediaList.get(i);
                Media cachenewMedia = (Media) cache.get(newMediaItem);
                if (cachenewMedia != null) {
                    newMediaRealmList.add(cachenewMedia);
                } else {
                    newMediaRealmList.add(MediaRealmProxy.copyOrUpdate(realm, newMediaList.get(i), true, cache));
                }
            }
        }
        ((HistoryRealmProxyInterface) realmObject).realmSet$differenceFollowed_by(((HistoryRealmProxyInterface) newObject).realmGet$differenceFollowed_by());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newFollowed_by(((HistoryRealmProxyInterface) newObject).realmGet$newFollowed_by());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newUsername(((HistoryRealmProxyInterface) newObject).realmGet$newUsername());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newBio(((HistoryRealmProxyInterface) newObject).realmGet$newBio());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newWebsite(((HistoryRealmProxyInterface) newObject).realmGet$newWebsite());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newProfile_picture(((HistoryRealmProxyInterface) newObject).realmGet$newProfile_picture());
        ((HistoryRealmProxyInterface) realmObject).realmSet$newFull_name(((HistoryRealmProxyInterface) newObject).realmGet$newFull_name());
        return realmObject;
    }

    /**
     * An object that fails RealmObject.isValid prints only "Invalid object". Otherwise lists
     * appear as their sizes and nulls as "null", e.g. "History =
     * [{id:5},{createDate:null},{newFollows:RealmList<Follow>[2]},...]".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("History = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createDate:");
        stringBuilder.append(realmGet$createDate() != null ? realmGet$createDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newFollows:");
        // Only the size of each list is printed; the linked rows themselves are not read.
        stringBuilder.append("RealmList<Follow>[").append(realmGet$newFollows().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{removeFollows:");
        stringBuilder.append("RealmList<Follow>[").append(realmGet$removeFollows().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newMedia:");
        stringBuilder.append("RealmList<Media>[").append(realmGet$newMedia().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{differenceFollowed_by:");
        stringBuilder.append(realmGet$differenceFollowed_by() != null ? realmGet$differenceFollowed_by() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newFollowed_by:");
        stringBuilder.append(realmGet$newFollowed_by() != null ? realmGet$newFollowed_by() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newUsername:");
        stringBuilder.append(realmGet$newUsername() != null ? realmGet$newUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newBio:");
        stringBuilder.append(realmGet$newBio() != null ? realmGet$newBio() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newWebsite:");
        stringBuilder.append(realmGet$newWebsite() != null ? realmGet$newWebsite() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newProfile_picture:");
        stringBuilder.append(realmGet$newProfile_picture() != null ? realmGet$newProfile_picture() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newFull_name:");
        stringBuilder.append(realmGet$newFull_name() != null ? realmGet$newFull_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers and the list setters access to this object's Realm and row, for
     * instance to compare Realms and read row indices.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Lazily built wrappers for the three link columns, null until the matching realmGet$ method
     * is first called, then returned by every later call.
     */
    private RealmList<Follow> newFollowsRealmList;
    private RealmList<Follow> removeFollowsRealmList;
    private RealmList<Media> newMediaRealmList;

    /**
     * The hash depends on where the row is stored, not on its contents: Realm path, table name and
     * row index are folded in with the 17/31 scheme. The 64-bit index is folded by xor of its
     * halves, e.g. index 5 gives 5 and index 4294967296 gives 1. Two proxies on the same row hash
     * alike, in line with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only to another HistoryRealmProxy bound to the same Realm path, table name and row
     * index. Field values are never compared, so two rows with identical contents are unequal. A
     * null path or table name matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryRealmProxy aHistory = (HistoryRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHistory.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHistory.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aHistory.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
