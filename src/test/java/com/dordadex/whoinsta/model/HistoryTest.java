/*
 * Checks that a new History takes one more than the highest stored id, or 0 when nothing is
 * stored. It also checks that setting a freshly built default Realm configuration keeps the
 * earlier rows, so ids keep counting up.
 */
package com.dordadex.whoinsta.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void idComesFromMaxIdAndSurvivesANewDefaultConfiguration() {
        // UILApplication.onCreate has set the default configuration; nothing is stored yet.
        assertEquals(0, new History().getId());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        History unmanaged = new History();
        History stored = realm.copyToRealm(unmanaged);
        realm.commitTransaction();
        realm.close();
        // copyToRealm returns a separate managed object, and its newMedia list exists once stored.
        assertNotSame(unmanaged, stored);
        assertNotNull(stored.getNewMedia());
        // The stored row has id 0, so the next id is 1.
        assertEquals(1, new History().getId());

        // Alarm sets the default configuration again on each run; the stored ids stay.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(new History());
        realm.commitTransaction();
        realm.close();
        // Ids 0 and 1 are stored, so the next is 2, and both rows are found.
        assertEquals(2, new History().getId());
        assertEquals(2, Realm.getDefaultInstance().where(History.class).findAll().size());
    }
}
