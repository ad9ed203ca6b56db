// Stand-in for Realm's API (io.realm) as this app uses it: the base of every stored model. An
// object is managed once the store holds it; managed objects are the stored rows themselves.
package io.realm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object; null while unmanaged. */
    RealmStore realmStore;
    /** Set once the object is deleted from its store. */
    volatile boolean realmDeleted;

    /** An unmanaged object is always valid; a managed one until it is deleted. */
    public final boolean isValid() {
        return realmStore == null || !realmDeleted;
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.checkWritable(this);
        realmStore.delete(java.util.Collections.singletonList(this));
    }

    /**
     * Emits this object at once on subscribe, then after each commit that changes it (including
     * its deletion, or a change in an object it links to).
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Observable<E> asObservable() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Cannot create Observables from unmanaged RealmObjects");
        }
        final E self = (E) this;
        final RealmStore store = realmStore;
        return Observable.create(new Observable.OnSubscribe<E>() {
            @Override
            public void call(final Subscriber<? super E> subscriber) {
                final RealmStore.Watcher watcher = store.new Watcher(Realm.currentInstance(), self, subscriber) {
                    @Override
                    Object signature() {
                        return RealmStore.signature(self, new java.util.IdentityHashMap<Object, Boolean>());
                    }

                    @Override
                    void fire() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(self);
                        }
                    }
                };
                store.addWatcher(watcher);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        store.removeWatcher(watcher);
                    }
                }));
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(self);
                }
            }
        });
    }
}
