// Stand-in for Realm's API (io.realm) as this app uses it: equality conditions over a class's
// stored objects or over a list. A field name may be a dotted path through links and lists
// ("nestStructure.structureId", "paths.path"); through a list it matches when any element does.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects equality conditions as split field paths with values, then scans a snapshot of the
 * class's stored objects or of the list, keeping candidates that meet every condition and sorting
 * by one field on demand.
 */
public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    final RealmStore store;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<String[]> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.store = realm.store;
        this.clazz = clazz;
        this.list = null;
    }

    /**
     * An unmanaged list is queried here as it is, while Realm's RealmList.where() throws for an
     * unmanaged list.
     */
    RealmQuery(RealmList<E> list) {
        this.realm = null;
        this.store = list.owner == null ? null : list.owner.realmStore;
        this.clazz = null;
        this.list = list;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    /**
     * The field name is checked only when the query runs, unlike Realm, which throws in equalTo
     * for an unknown field.
     */
    private RealmQuery<E> addCondition(String fieldName, Object value) {
        paths.add(fieldName.split("\\."));
        values.add(value);
        return this;
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        for (E candidate : candidates()) {
            if (matches(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    /** Ascending by the field; nulls first. */
    public RealmResults<E> findAllSorted(String fieldName) {
        return new RealmResults<>(this, fieldName);
    }

    public long count() {
        return evaluate(null).size();
    }

    private List<E> candidates() {
        return list != null ? list.snapshot() : store.all(clazz);
    }

    private boolean matches(E candidate) {
        if (candidate == null) {
            return false;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (!RealmStore.matches(candidate, paths.get(i), 0, values.get(i))) {
                return false;
            }
        }
        return true;
    }

    List<E> evaluate(final String sortField) {
        List<E> matched = new ArrayList<>();
        for (E candidate : candidates()) {
            if (matches(candidate)) {
                matched.add(candidate);
            }
        }
        if (sortField != null) {
            Collections.sort(matched, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E first, E second) {
                    Comparable<Object> a = (Comparable<Object>) valueOf(first, sortField);
                    Comparable<Object> b = (Comparable<Object>) valueOf(second, sortField);
                    if (a == null || b == null) {
                        return a == null ? (b == null ? 0 : -1) : 1;
                    }
                    return a.compareTo(b);
                }
            });
        }
        return matched;
    }

    private static Object valueOf(Object object, String fieldName) {
        return RealmStore.get(RealmStore.field(RealmStore.modelClass(object.getClass()), fieldName), object);
    }
}
