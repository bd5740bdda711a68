// Stand-in for the proxy class Realm's annotation processor generates for Follow, with only the
// static members the generated HistoryRealmProxy calls. It exists only so that file compiles and
// is never used at run time.
package io.realm;

import android.util.JsonReader;

import com.dordadex.whoinsta.model.Follow;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowRealmProxy {

    public static Table initTable(ImplicitTransaction transaction) {
        throw new UnsupportedOperationException();
    }

    public static Follow createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        throw new UnsupportedOperationException();
    }

    public static Follow createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        throw new UnsupportedOperationException();
    }

    public static Follow copyOrUpdate(Realm realm, Follow object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException();
    }

    public static Follow createDetachedCopy(Follow realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
