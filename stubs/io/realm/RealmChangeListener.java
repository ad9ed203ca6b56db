// Stand-in for Realm's API (io.realm) as this app uses it: called after a commit that changed what
// it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
