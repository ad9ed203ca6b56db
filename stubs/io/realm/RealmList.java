// Stand-in for Realm's API (io.realm) as this app uses it: a plain list while unmanaged; once it
// belongs to a stored object, changes need a write transaction and added objects are stored
// (upserted by primary key) first.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    /** The stored object holding this list; null while unmanaged. */
    RealmObject owner;

    public RealmList() {
    }

    private RealmStore store() {
        return owner == null ? null : owner.realmStore;
    }

    /** Checks the write and stores the element; unmanaged lists take it as it is. */
    private E toManaged(E element) {
        RealmStore store = store();
        if (store == null) {
            return element;
        }
        if (element == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        store.checkWritable(owner);
        return store.copyOrUpdate(element, new IdentityHashMap<Object, RealmObject>());
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E element) {
        E stored = toManaged(element);
        RealmStore store = store();
        if (store == null) {
            return items.set(location, stored);
        }
        synchronized (store) {
            return items.set(location, stored);
        }
    }

    @Override
    public void add(int location, E element) {
        E stored = toManaged(element);
        RealmStore store = store();
        if (store == null) {
            items.add(location, stored);
        } else {
            synchronized (store) {
                items.add(location, stored);
            }
        }
        modCount++;
    }

    @Override
    public E remove(int location) {
        RealmStore store = store();
        E removed;
        if (store == null) {
            removed = items.remove(location);
        } else {
            store.checkWritable(owner);
            synchronized (store) {
                removed = items.remove(location);
            }
        }
        modCount++;
        return removed;
    }

    /** An unmanaged list is always valid; a managed one while its owner is. */
    public boolean isValid() {
        return owner == null || owner.isValid();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    /** Deletes every listed object from the Realm, which also empties this list. */
    public boolean deleteAllFromRealm() {
        RealmStore store = store();
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        store.checkWritable(owner);
        List<E> elements = snapshot();
        store.delete(elements);
        return !elements.isEmpty();
    }

    // ---- used by the store

    List<E> snapshot() {
        RealmStore store = store();
        if (store == null) {
            return new ArrayList<>(items);
        }
        synchronized (store) {
            return new ArrayList<>(items);
        }
    }

    @SuppressWarnings("unchecked")
    void setAll(List<Object> elements) {
        synchronized (store()) {
            items.clear();
            for (Object element : elements) {
                items.add((E) element);
            }
        }
        modCount++;
    }

    void removeDeleted() {
        for (Iterator<E> iterator = items.iterator(); iterator.hasNext(); ) {
            if (((RealmObject) iterator.next()).realmDeleted) {
                iterator.remove();
                modCount++;
            }
        }
    }
}
