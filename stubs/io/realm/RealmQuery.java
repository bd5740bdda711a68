// Stand-in for Realm's io.realm.RealmQuery: filters a snapshot of objects by field value. Fields
// are read by name through reflection.
package io.realm;

import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    /** The largest value of the field among the objects, or null when there are none. */
    @SuppressWarnings("unchecked")
    public Number max(String fieldName) {
        Number max = null;
        for (E object : objects) {
            Number value = (Number) Realm.value(object, fieldName);
            if (value != null && (max == null || ((Comparable<Number>) value).compareTo(max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        for (Iterator<E> it = objects.iterator(); it.hasNext(); ) {
            Object fieldValue = Realm.value(it.next(), fieldName);
            if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                it.remove();
            }
        }
        return this;
    }
}
