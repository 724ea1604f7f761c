package com.android.gmacs.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map from one key to a list of values, in the order they were put.
 */
public class MultiValueMap<K, V> {
    private final HashMap<K, List<V>> map;

    public MultiValueMap(int capacity) {
        map = new HashMap<K, List<V>>(capacity);
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public List<V> get(K key) {
        // Gives null for a key that was never put, never an empty list. Changes to the returned
        // list go into the map.
        return map.get(key);
    }

    public void put(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            // The list is made on the first put, so each stored key has at least one value.
            values = new ArrayList<V>();
            map.put(key, values);
        }
        values.add(value);
    }
}
