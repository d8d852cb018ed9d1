package se.belbezo.facilialib.util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Different utils for dealing with collections.
 */
public class CollectionUtil {

	/**
	 * Convert a map to a a list of keys and values.
	 * 
	 * @param values
	 * @return
	 */
	public static List<List<Double>> toDoubleList(Map<Double, Double> values) {
		// Returns two parallel lists: index 0 holds the keys and index 1 the values, so entry i of
		// each belongs to the same map entry.
		List<List<Double>> result = new ArrayList<List<Double>>();
		result.add(new ArrayList<Double>(values.keySet()));
		List<Double> valueList = new ArrayList<Double>();
		// Walks keySet a second time; the pairing with the key list relies on the map giving the
		// same iteration order both times, so it must not change in between.
		for (Double key : values.keySet()) {
			valueList.add(values.get(key));
		}
		result.add(valueList);

		return result;
	}

	/**
	 * Add an array of elements to a collection.
	 * 
	 * @param values
	 *            The elements to add
	 * @param target
	 *            The collection to add to
	 */
	public static <T> void addArray(T[] values, Collection<T> target) {
		// A null array adds nothing. Null elements are still passed to target.add.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				target.add(values[i]);
			}
		}
	}

	/**
	 * Removes an array of elements from a collection.
	 * 
	 * @param values
	 *            The elements to remove
	 * @param target
	 *            The collection to remove from
	 */
	public static <T> void removeArray(T[] values, Collection<T> target) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				// Each array element removes at most one matching occurrence from the target.
				target.remove(values[i]);
			}
		}
	}

	/**
	 * Preforms a topological sort of a grahp given a set of nodes and a map of node dependencies. The order of the return list works so that nodes with no dependencies comes first whilst nodes
	 * with most dependencies comes last.
	 * 
	 * @param <T>
	 *            The node type
	 * @param set
	 *            The nodes to sort
	 * @param dependencies
	 *            A map from node to a Set of nodes which it depends on (in other words all of which must come before it)
	 * @return a list of ordered elemnts.
	 */
	public static <T> List<T> topologicalSort(Collection<T> set, Map<T, Set<T>> dependencies) {
		// Map.get returns null for a node without an entry, and explore treats null as no
		// dependencies.
		return topologicalSort(set, dependencies::get);
	}

	/**
	 * Preforms a topological sort of a grahp given a set of nodes and a function to get dependent nodes for a node.
	 * <p>
	 * The order of the return list works so that nodes with no dependencies comes first whilst nodes with most dependencies comes last.
	 * 
	 * @param <T>
	 *            The node type
	 * @param set
	 *            The nodes to sort
	 * @param dependencies
	 *            A function from a node to a set of nodes, all of which must come before it
	 * @return a list of ordered elemnts.
	 */
	public static <T> List<T> topologicalSort(Collection<T> set, Function<T, Set<T>> dependencies) {
		// Depth-first search. For example, with a depending on b and b on c, sorting [a] gives [c,
		// b, a]. Dependencies missing from set still appear in the result.
		List<T> result = new ArrayList<T>();
		Set<T> visited = new HashSet<T>();
		Set<T> expanded = new HashSet<T>();

		for (T node : set) {
			explore(node, dependencies, result, visited, expanded);
		}

		return result;
	}

	/**
	 * visited marks nodes entered and expanded marks nodes finished. A node that is visited but
	 * not expanded is on the current path, so reaching it again means a cycle.
	 */
	private static <T> void explore(T node, Function<T, Set<T>> dependencies, List<T> result, Set<T> visited, Set<T> expanded) {
		if (visited.contains(node)) {
			if (expanded.contains(node)) {
				return;
			}
			throw new IllegalArgumentException("Graph contains a cycle.");
		}

		visited.add(node);
		Set<T> dep = dependencies.apply(node);
		if (dep != null) {
			for (T predecessor : dep) {
				explore(predecessor, dependencies, result, visited, expanded);
			}
		}

		// Appended only after all its dependencies, so each node follows everything it depends on.
		// A node shared by several others is added once.
		result.add(node);
		expanded.add(node);
	}

	public static void addArray(double[] values, Collection<Double> target) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				target.add(values[i]);
			}
		}
	}

	/**
	 * A null element throws NullPointerException when unboxed.
	 */
	public static double[] toArray(List<Double> values) {
		double[] d = new double[values.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = values.get(i);
		}
		return d;
	}

	public static double[] toArray(Collection<Double> values) {
		double[] d = new double[values.size()];
		Iterator<Double> it = values.iterator();
		// The array is sized from size(), so the collection must not change during the copy.
		for (int i = 0; it.hasNext(); i++) {
			d[i] = it.next();
		}
		return d;
	}

	/**
	 * Convert an double array to a list of Doubles.
	 */
	public static List<Double> asList(double[] value) {
		if (value == null) {
			return null;
		}

		List<Double> list = new ArrayList<Double>(value.length);

		for (double l : value) {
			list.add(l);
		}
		return list;
	}

	/**
	 * Convert an long array to a list of Longs.
	 */
	public static List<Long> asList(long[] value) {
		if (value == null) {
			return null;
		}

		List<Long> list = new ArrayList<Long>(value.length);

		for (long l : value) {
			list.add(l);
		}
		return list;
	}

	/**
	 * Convert a list of Longs to a long array.
	 * 
	 * @param values
	 *            The values to convert
	 * @return The array of longs.
	 */
	public static long[] toLongArray(List<Long> values) {
		long[] d = new long[values.size()];
		for (int i = 0; i < values.size(); i++) {
			d[i] = values.get(i);
		}
		return d;
	}

	/**
	 * Orders elements by the proxy entry at the same index in toSort. indexOf is a linear search,
	 * and an element missing from toSort gives index -1, which the proxy list rejects.
	 */
	public static class ProxyComparator<I extends Comparable<I>, D extends Comparable<D>> implements Comparator<I> {
		private final List<D> proxy;
		private final List<I> toSort;

		public ProxyComparator(List<I> toSort, List<D> proxy) {
			this.proxy = proxy;
			this.toSort = toSort;
		}

		@Override
		public int compare(I o1, I o2) {
			D p1 = proxy.get(toSort.indexOf(o1));
			D p2 = proxy.get(toSort.indexOf(o2));
			return p1.compareTo(p2);
		}
	}

	/**
	 * Same lookup as ProxyComparator, but the proxies are ordered by the given comparator instead
	 * of their natural order.
	 */
	public static class ProxyExternalComparator<Proxy, ToSort> implements Comparator<ToSort> {
		private final Comparator<Proxy> comparator;
		private final List<Proxy> proxy;
		private final List<ToSort> toSort;

		public ProxyExternalComparator(List<ToSort> toSort, List<Proxy> proxy, Comparator<Proxy> comparator) {
			this.proxy = proxy;
			this.toSort = toSort;
			this.comparator = comparator;
		}

		@Override
		public int compare(ToSort o1, ToSort o2) {
			int i1 = toSort.indexOf(o1);
			int i2 = toSort.indexOf(o2);

			Proxy p1 = proxy.get(i1);
			Proxy p2 = proxy.get(i2);

			int i = comparator.compare(p1, p2);

			return i;
		}
	}

	/**
	 * Converts the list to an array of strings. Null elements stay null.
	 * 
	 * @param list
	 * @return
	 */
	public static String[] toStringArray(List list) {
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o != null) {
				array[i] = o.toString();
			}
		}
		return array;
	}

	/**
	 * Sorts the first list of elements according to the natural order of the corresponding elements in the second list.
	 * 
	 * @param <D>
	 * @param values
	 * @param proxy
	 */
	public static <D extends Comparable<D>> void sortByProxy(List<D> values, List<D> proxy) {
		// Only the first proxy.size() entries of values are reordered and kept, so values must
		// hold at least that many.
		int n = proxy.size();
		List<Integer> indices = new ArrayList<Integer>(n);
		for (int i = 0; i < n; i++) {
			indices.add(i);
		}

		Collections.sort(indices, new ProxyComparator<Integer, D>(new ArrayList<Integer>(indices), proxy));

		List<D> sortedValues = new ArrayList<D>(n);
		for (int i = 0; i < n; i++) {
			sortedValues.add(values.get(indices.get(i)));
		}
		values.clear();
		values.addAll(sortedValues);
	}

	/**
	 * Sorts the primary list with the comparator and reorders the secondary list the same way.
	 * 
	 * @param <Primary>
	 * @param <Secondary>
	 * @param primary
	 * @param secondary
	 * @param comparator
	 */
	public static <Primary, Secondary> void sort(List<Primary> primary, List<Secondary> secondary, Comparator<Primary> comparator) {

		// Entries are paired by index, so unequal lengths are rejected before either list is
		// changed.
		if (primary.size() != secondary.size()) {
			throw new IllegalArgumentException("The primary and the secondary lists must have the same lengths");
		}

		List<Tuple<Primary, Secondary>> entries = new ArrayList<Tuple<Primary, Secondary>>();
		for (int i = 0; i < primary.size(); i++) {
			entries.add(new Tuple<Primary, Secondary>(primary.get(i), secondary.get(i)));
		}

		// Collections.sort is stable, so entries with equal primaries keep their original relative
		// order.
		Collections.sort(entries, (e1, e2) -> {
			return comparator.compare(e1.primary, e2.primary);
		});

		// Both lists are refilled in place, so both must be modifiable.
		primary.clear();
		secondary.clear();
		for (Tuple<Primary, Secondary> t : entries) {
			primary.add(t.primary);
			secondary.add(t.secondary);
		}
	}

	private static class Tuple<P, S> {
		P primary;
		S secondary;

		public Tuple(P primary, S secondary) {
			super();
			this.primary = primary;
			this.secondary = secondary;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((primary == null) ? 0 : primary.hashCode());
			result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Tuple<?, ?> other = (Tuple<?, ?>) obj;
			if (primary == null) {
				if (other.primary != null) {
					return false;
				}
			} else if (!primary.equals(other.primary)) {
				return false;
			}
			if (secondary == null) {
				if (other.secondary != null) {
					return false;
				}
			} else if (!secondary.equals(other.secondary)) {
				return false;
			}
			return true;
		}

	}

	/**
	 * Get the first element from a collection. If the collection is empty null will be returned.
	 * 
	 * @param <T>
	 * @param collection
	 * @return
	 */
	public static <T> T getFirst(Collection<T> collection) {
		if (isEmpty(collection)) {
			return null;
		}
		// A null first element also returns null, the same as an empty collection.
		return collection.iterator().next();
	}

	/**
	 * Get the last element from a collection. If the collection is empty null will be returned.
	 * 
	 * @param <T>
	 * @param collection
	 * @return
	 */
	public static <T> T getLast(List<T> collection) {
		if (isEmpty(collection)) {
			return null;
		}
		return collection.get(collection.size() - 1);
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Check if the name occurs more than once in the list
	 * 
	 * @param names
	 * @param name
	 * @return
	 */
	public static boolean containsDuplicates(List<String> names, String name) {
		// Stops at the second match. name must not be null, but null entries in names are fine.
		int count = 0;
		for (String n : names) {
			if (name.equals(n)) {
				count++;
			}
			if (count > 1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(Map<?, ?> values) {
		return values == null || values.size() == 0;
	}

	public static Integer[] toIntegerArray(int[] grps) {
		Integer[] array = new Integer[grps.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = grps[i];
		}
		return array;
	}

	public static int size(Collection<?> values) {
		return values != null ? values.size() : 0;
	}

	/**
	 * Check if the two collection contain equal content.
	 * 
	 * @param comments
	 * @param currentComments
	 * @return
	 */
	public static boolean contentEquals(Collection<?> comments, Collection<?> currentComments) {
		// Null and empty collections count as equal.
		if (isEmpty(comments) && isEmpty(currentComments)) {
			return true;
		}
		// Counts per element are not compared: [a, a, b] and [a, b, b] compare equal.
		return size(comments) == size(currentComments) && comments.containsAll(currentComments);
	}

	public static <C, I> List<C> getByKeys(Collection<I> commentIds, Map<I, C> comments) {
		// Ids missing from the map give null entries. Empty input returns an immutable empty list.
		if (commentIds.size() > 0) {
			List<C> list = new ArrayList<C>();
			for (I i : commentIds) {
				list.add(comments.get(i));
			}

			return list;
		} else {
			return Collections.emptyList();
		}
	}

	public static <K, V> Map<K, V> createMapIfNull(Map<K, V> map) {
		if (map == null) {
			return new HashMap<K, V>();
		}
		return map;
	}

	public static <V> List<V> createListIfNull(List<V> list) {
		if (list == null) {
			return new ArrayList<V>();
		}
		return list;
	}

	/**
	 * Callers must keep the returned list, since a new one is created when the argument is null.
	 */
	public static <V> List<V> lazyAdd(List<V> list, V value) {
		List<V> result = createListIfNull(list);
		result.add(value);
		return result;
	}

	public static <K, V> Map<K, V> lazyPut(Map<K, V> map, K key, V value) {
		map = createMapIfNull(map);
		map.put(key, value);
		return map;
	}

	public static <V> Set<V> createSetIfNull(Set<V> set) {
		if (set == null) {
			return new HashSet<V>();
		}
		return set;
	}

	public static <V> Set<V> lazyAdd(Set<V> list, V value) {
		Set<V> result = createSetIfNull(list);
		result.add(value);
		return result;
	}

	/**
	 * Convert a {@link Collection} to a int array.
	 * 
	 * @param target
	 * @return
	 */
	public static int[] toIntArray(Collection<Integer> target) {
		int[] array = new int[target.size()];
		Iterator<Integer> i = target.iterator();
		int c = 0;
		while (i.hasNext()) {
			array[c] = i.next();
			c++;
		}
		return array;
	}

	public static <K, V> Map<V, K> invert(Map<K, V> equations) {
		Map<V, K> map;
		try {
			// Tries to build the same map class through its no-argument constructor so its
			// ordering is kept, and falls back to HashMap. When two keys share a value, the later
			// key in iteration order wins.
			map = (Map) equations.getClass().newInstance();
		} catch (Exception e) {
			map = new HashMap();
		}

		for (K key : equations.keySet()) {
			map.put(equations.get(key), key);
		}
		return map;
	}

	public static <V> V get(int index, List<V> objects) {
		// Returns null for a null list or an index at or past the end.
		return objects != null && objects.size() > index ? objects.get(index) : null;
	}

	/**
	 * Returns null for an absent key, a key stored with null, or a reference the garbage collector
	 * has cleared.
	 */
	public static <K, V> V get(Map<K, SoftReference<V>> cache, K key) {
		SoftReference<V> v = cache.get(key);
		return v != null ? v.get() : null;
	}

	public static <K, V> void put(Map<K, SoftReference<V>> cache, K key, V value) {
		// A null value is stored as a null entry rather than as a SoftReference, so get returns
		// null either way.
		if (value != null) {
			cache.put(key, new SoftReference<V>(value));
		} else {
			cache.put(key, null);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> List<T> join(List<? extends T>... models) {
		// With no arguments the result is immutable; otherwise it is a new mutable list.
		if (models.length > 0) {
			List<T> lists = new ArrayList<T>();
			for (List<? extends T> m : models) {
				lists.addAll(m);
			}

			return lists;
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Find the index of the first element in list that is greater than the provided value, i.e. value < list[index].
	 * <p>
	 * For example for list `new int[] { 5, 10, 15, 20}` and a value of 12 the closest index would be 2.
	 * </p>
	 * 
	 * @param <T>
	 * @param value
	 * @param list
	 * @return The index
	 */
	public static <T extends Comparable<T>> int findClosestIndex(T value, List<T> list) {
		// Linear scan. Equal elements are passed over, and list.size() is returned when nothing is
		// greater. For [5, 10, 15, 20], value 10 gives 2 and value 25 gives 4.
		int index = 0;
		for (int size = list.size(); index < size; index++) {
			if (list.get(index).compareTo(value) > 0) {
				break;
			}
		}
		return index;
	}

	/**
	 * Find the index of the first element in list that is greater than the provided value, i.e. value < list[index].
	 * <p>
	 * For example for list `new int[] { 5, 10, 15, 20}` and a value of 12 the closest index would be 2.
	 * </p>
	 * 
	 * @param <T>
	 * @param value
	 * @param list
	 * @param comparator
	 *            A comparator to compare the 2 items
	 * @return The index
	 */
	public static <T> int findClosestIndex(T value, List<T> list, Comparator<T> comparator) {
		int index = 0;
		for (int size = list.size(); index < size; index++) {
			if (comparator.compare(list.get(index), value) > 0) {
				break;
			}
		}
		return index;
	}

	/**
	 * Walks up the superclass chain, so an entry for the exact class wins over one for a
	 * superclass. Interfaces are not consulted, and the search ends with null after Object.
	 */
	public static <T> T getByClass(Map<Class<?>, T> byClass, Class<?> clazz) {
		if (clazz == null) {
			return null;
		}

		T renderer = byClass.get(clazz);
		if (renderer == null) {
			return getByClass(byClass, clazz.getSuperclass());
		} else {
			return renderer;
		}
	}

}
