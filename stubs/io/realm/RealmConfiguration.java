// Stand-in for Realm's io.realm.RealmConfiguration: names the in-memory data set a Realm opens.
// Its path is the context's files folder plus the name, as Realm's own file would be, so two
// configurations built from the same context reach the same data.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(context.getFilesDir(), "default.realm").getPath());
        }
    }
}
