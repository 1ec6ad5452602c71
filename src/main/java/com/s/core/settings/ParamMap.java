/*
 * Wraps a key-value map and drops puts that have a null key or value. It can hand back the map
 * itself, a key-sorted copy or a query string.
 */
package com.s.core.settings;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ParamMap<K, V> {
    private Map<K, V> params;

    public ParamMap() {
        params = new HashMap<>();
    }

    /**
     * A non-null map is used directly, not copied, so later changes made through either reference
     * are seen by both.
     */
    public ParamMap(Map<K, V> params) {
        if (params == null)
            this.params = new HashMap<>();
        else
            this.params = params;
    }

    public void addAll(Map<K, V> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void put(K key, V value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Map<K, V> getMap() {
        return params;
    }

    public Map<K, V> getSortedMap() {
        // TreeMap sorts by natural key order, so the keys must be mutually comparable.
        return new TreeMap<>(params);
    }

    @Override
    public String toString() {
        return params.toString();
    }

    /**
     * Pairs are joined as key=value in the map's iteration order, with & only between pairs. Each
     * value is cast to String and passed through Uri.decode, and an empty map yields an empty
     * string.
     */
    public String toEncodedQuery() {
        String s = "";
        int i = 0;
        for (K key : params.keySet()) {
            s += key + "=" + Uri.decode((String) params.get(key));
            if (params.size() != ++i) {
                s += "&";
            }
        }
        return s;
    }
}
