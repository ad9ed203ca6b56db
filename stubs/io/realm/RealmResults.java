// Stand-in for Realm's API (io.realm) as this app uses it: a live query result. It re-runs its
// query on first use after each commit, and tells listeners and subscribers after each commit
// that changed it (objects added or removed, or a stored value in them or in what they link to).
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private volatile List<E> items;
    private volatile long version;

    RealmResults(RealmQuery<E> query, String sortField) {
        this.query = query;
        this.sortField = sortField;
        refresh();
    }

    private void refresh() {
        long current = query.store == null ? 0 : query.store.version();
        items = Collections.unmodifiableList(query.evaluate(sortField));
        version = current;
    }

    private List<E> current() {
        if (query.store != null && query.store.version() != version) {
            refresh();
        }
        return items;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    /** Iterates the results as they are when the iteration starts. */
    @Override
    public Iterator<E> iterator() {
        return current().iterator();
    }

    public boolean deleteAllFromRealm() {
        query.store.checkInTransaction();
        List<E> elements = current();
        query.store.delete(elements);
        return !elements.isEmpty();
    }

    private RealmStore.Watcher newWatcher(Object listener, final Runnable onChange) {
        return query.store.new Watcher(query.realm != null ? query.realm : Realm.currentInstance(), this, listener) {
            @Override
            Object signature() {
                return RealmStore.signature(current(), new IdentityHashMap<Object, Boolean>());
            }

            @Override
            void fire() {
                onChange.run();
            }
        };
    }

    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        query.store.addWatcher(newWatcher(listener, new Runnable() {
            @Override
            public void run() {
                listener.onChange(RealmResults.this);
            }
        }));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store.removeWatcher(this, listener);
    }

    /** Emits these results at once on subscribe, then after each commit that changes them. */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.create(new Observable.OnSubscribe<RealmResults<E>>() {
            @Override
            public void call(final Subscriber<? super RealmResults<E>> subscriber) {
                final RealmStore.Watcher watcher = newWatcher(subscriber, new Runnable() {
                    @Override
                    public void run() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(RealmResults.this);
                        }
                    }
                });
                query.store.addWatcher(watcher);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        query.store.removeWatcher(watcher);
                    }
                }));
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(RealmResults.this);
                }
            }
        });
    }
}
