package com.wellevel.appengine.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to provide functionality similar to MultiMap(java doesn't support multi map)
 *
 * @param <K> represents key
 * @param <V> represents value
 */
public class MultiMap<K, V> {
    /**
     * Each put adds its own single-entry TreeMap, so a repeated key keeps every value in insertion
     * order and size() counts pairs, not distinct keys.
     */
    private ArrayList<TreeMap<K, V>> mDuplicateList = new ArrayList<TreeMap<K, V>>();

    public boolean isEmpty() {
        return mDuplicateList.isEmpty();
    }

    public int size() {
        return mDuplicateList.size();
    }

    /**
     * Putting data in multimap
     *
     * @param key   representing key
     * @param value representing value
     */
    public void put(K key, V value) {
        // Creates the TreeMap and puts the key value pair to the map.
        TreeMap<K, V> dataHolder = new TreeMap<K, V>();
        dataHolder.put(key, value);
        // Add the map to the list
        mDuplicateList.add(dataHolder);
    }

    /**
     * Removing data from multimap depending on key
     *
     * @param key
     */
    public void remove(K key) {
        Iterator<TreeMap<K, V>> iterator = mDuplicateList.iterator();
        while (iterator.hasNext()) {
            // Removes every pair for the key. A pair stored with a null value is kept, because get
            // returns null for it.
            if (iterator.next().get(key) != null) {
                iterator.remove();
            }
        }
    }

    /**
     * Functionality similar to MAP.entryset()
     *
     * @return arrayList of key-value pair("entry")
     */
    public ArrayList<Map.Entry<K, V>> entrySet() {
        final ArrayList<Map.Entry<K, V>> mEntryArray = new ArrayList<Map.Entry<K, V>>();
        for (TreeMap<K, V> map : mDuplicateList) {
            for (final Map.Entry<K, V> entry : map.entrySet()) {
                // The wrapper passes setValue through to the stored TreeMap entry, so changing a
                // returned entry changes the value held here.
                mEntryArray.add(new Map.Entry<K, V>() {
                    public K getKey() {
                        return entry.getKey();
                    }

                    public V getValue() {
                        return entry.getValue();
                    }

                    public V setValue(V value) {
                        return entry.setValue(value);
                    }

                });
            }
        }
        return mEntryArray;
    }

    /**
     * return first occurrence of  the value depending on its key
     *
     * @param key
     * @return the value from map
     */
    public V getFirstValue(K key) {
        for (TreeMap<K, V> map : mDuplicateList) {
            V value = map.get(key);
            // Null values are treated as absent, so the first non-null value for the key wins.
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * For given key return list of all  occurrence of the value.
     *
     * @param key
     * @return ArrayList of Values
     */
    public ArrayList<V> getValues(K key) {
        ArrayList<V> valuesList = new ArrayList<V>();
        for (TreeMap<K, V> map : mDuplicateList) {
            V value = map.get(key);
            if (value != null) {
                valuesList.add(value);
            }
        }
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (valuesList.size() > 0)
            return valuesList;
        else
            return null;
    }
}
