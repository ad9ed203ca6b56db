package io.intrepid.febrezehome.interfaces;

import io.realm.RealmObject;

/**
 * Maps a position in a cached copy back to its stored Realm object.
 */
public interface RealmCache {
    /** Fetch the original object at the given cache position */
    RealmObject fetchOriginalAtIndex(int cachePosition);
}
