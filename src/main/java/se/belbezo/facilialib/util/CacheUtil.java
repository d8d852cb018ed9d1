/*
 * Keeps multimap-style caches inside caller-owned maps, where each key maps to a bucket: a list, a
 * set, or a map from value to ReferenceCounter. The add methods create a bucket lazily when the
 * key has none. The remove methods drop a bucket once it becomes empty, so a present key always
 * has a non-empty bucket unless buckets were created directly. Counter caches record how many
 * times each value was added under a key and forget a value when its count reaches zero. The
 * guaranteeNotNull helpers give callers read-only, never-null views of these collections.
 */
package se.belbezo.facilialib.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.domain.common.IDataObject;

public class CacheUtil {

    /**
     * Replaces any existing bucket for key with a new empty list.
     */
    public static <K, V> void createListCacheForKey(K key, Map<K, List<V>> map) {
        map.put(key, new ArrayList<V>(3));
    }

    public static <K, V> void removeListCacheForKey(K key, Map<K, List<V>> map) {
        map.remove(key);
    }


    public static <K, V> void addToListCache(K key, V value, Map<K, List<V>> map) {
        if (map.get(key) == null) {
            createListCacheForKey(key, map);
        }
        map.get(key).add(value);
    }

    public static <K, V> void addToListCache(K key, List<V> values, Map<K, List<V>> map) {
        if (map.get(key) == null) {
            createListCacheForKey(key, map);
        }
        map.get(key).addAll(values);
    }

    /**
     * The key must already have a bucket. List.remove drops only the first equal element, and the
     * bucket is removed once it becomes empty.
     */
    public static <K, V> void removeFromListCache(K key, V value, Map<K, List<V>> map) {
        List<V> objects = map.get(key);
        objects.remove(value);
        if (map.get(key).size() == 0) {
            removeListCacheForKey(key, map);
        }
    }

    public static <K, V> void createSetCacheForKey(K key, Map<K, Set<V>> map) {
        map.put(key, new HashSet<V>(3));
    }

    public static <K, V> void removeSetCacheForKey(K key, Map<K, Set<V>> map) {
        map.remove(key);
    }


    public static <K, V> void addToSetCache(K key, V value, Map<K, Set<V>> map) {
        if (map.get(key) == null) {
            createSetCacheForKey(key, map);
        }
        map.get(key).add(value);
    }

    public static <K, V> void addToSetCache(K key, Collection<V> values, Map<K, Set<V>> map) {
        if (map.get(key) == null) {
            createSetCacheForKey(key, map);
        }
        map.get(key).addAll(values);
    }

    /**
     * The key must already have a bucket; the key is removed with its set once the set becomes
     * empty.
     */
    public static <K, V> void removeFromSetCache(K key, V value, Map<K, Set<V>> map) {
        Set<V> objects = map.get(key);
        objects.remove(value);
        if (map.get(key).size() == 0) {
            removeSetCacheForKey(key, map);
        }
    }

    // Data object keys get identity-based counter maps
    public static final <K, V> void createCounterCacheForKey(K key, Map<K, Map<V, ReferenceCounter>> map) {
        if (key instanceof IDataObject) {
            map.put(key, new IdentityHashMap<V, ReferenceCounter>());
        } else {
            map.put(key, new HashMap<V, ReferenceCounter>());
        }
    }

    public static final <K, V> void removeCounterCacheForKey(K key, Map<K, Map<V, ReferenceCounter>> map) {
        map.remove(key);
    }


    /**
     * Creates the bucket and the value's counter on first use, then increments, so each add call
     * raises the count by one.
     */
    public static final <K, V> void addToCounterCache(K key, V value, Map<K, Map<V, ReferenceCounter>> map) {
        if (map.get(key) == null) {
            createCounterCacheForKey(key, map);
        }
        Map<V, ReferenceCounter> refCounters = map.get(key);
        ReferenceCounter counter = refCounters.get(value);
        if (counter == null) {
            counter = new ReferenceCounter();
            refCounters.put(value, counter);
        }
        counter.increment();
    }


    /**
     * An unknown user is ignored, but a known user must already hold a counter for used. The value
     * entry goes when its count reaches zero, and the user's bucket goes when no values remain.
     */
    public static <K, V> void removeFromCounterCache(K user, V used,
                                                      Map<K, Map<V, ReferenceCounter>> uses) {

        Map<V, ReferenceCounter> allUsed = uses.get(user);
        if (allUsed != null) {

            ReferenceCounter counter = allUsed.get(used);
            counter.decrement();

            if (counter.getCount() == 0) {
                allUsed.remove(used);
            }

            if (allUsed.size() == 0) {
                removeCounterCacheForKey(user, uses);
            }
        }

    }

    /**
     * A non-null list is wrapped as a read-only view, so later changes to it still show through;
     * null gives the shared immutable empty list.
     */
    public static <T> List<T> guaranteeNotNull(List<T> list) {
        return list != null ? Collections.unmodifiableList(list) : Collections.<T>emptyList();
    }

    public static <T> Set<T> guaranteeNotNull(Set<T> set) {
        return set != null ? Collections.unmodifiableSet(set) : Collections.<T>emptySet();
    }

    public static <K, V> Map<K, V> guaranteeNotNull(Map<K, V> map) {
        return map != null ? Collections.unmodifiableMap(map) : Collections.<K, V>emptyMap();
    }

    public static <K, V> boolean contains(K key, V value, Map<K, List<V>> connectionsByComponent) {
        return connectionsByComponent.containsKey(key) && connectionsByComponent.get(key).contains(value);
    }

    /**
     * Only ArrayList buckets are trimmed to size; other list types are left as they are.
     */
    public static <K, V> void trim(Map<K, List<V>> subSystemBySubSystem) {
        for(List<V> list : subSystemBySubSystem.values()) {
            if(list instanceof ArrayList) {
                ((ArrayList) list).trimToSize();
            }
        }
    }

    /**
     * Works on a single counter map without the per-key bucket level used by addToCounterCache.
     */
    public static <T> void increment(T value, Map<T, ReferenceCounter> analysis) {
        ReferenceCounter counter = analysis.get(value);
        if(counter == null) {
            counter = new ReferenceCounter();
            analysis.put(value, counter);
        }
        counter.increment();
    }

    /**
     * Unlike removeFromCounterCache, this creates a counter when absent and never removes entries.
     */
    public static <T> void decrement(T value, Map<T, ReferenceCounter> analysis) {
        ReferenceCounter counter = analysis.get(value);
        if(counter == null) {
            counter = new ReferenceCounter();
            analysis.put(value, counter);
        }
        counter.decrement();
    }
}
