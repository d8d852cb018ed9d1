/*
 * ArrayList that answers contains and indexOf through a lazily built element-to-position map.
 * Appends update the map, and every other overridden mutation drops it so the next lookup rebuilds
 * it.
 */
package se.belbezo.facilialib.domain.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class IndexOfList<T> extends ArrayList<T> {

	private Map<T, Integer> indexOf;

	public IndexOfList(int n) {
		super(n);
	}

	/**
	 * An empty list returns the empty map without caching it. The map is built front to back, so
	 * when an element occurs twice the later position wins and indexOf reports the last
	 * occurrence.
	 */
	private Map<T, Integer> getIndexOf() {
		if (this.indexOf == null) {
			final int n = size();
			if (n <= 0)
				return Collections.emptyMap();
			this.indexOf = new HashMap<T, Integer>();
			for (int i = 0; i < n; i++) {
				this.indexOf.put(get(i), i);
			}
		}
		return this.indexOf;
	}

	protected void clearIndexOf() {
		this.indexOf = null;
	}

	@Override
	public boolean contains(Object o) {
		return getIndexOf().get(o) != null;
	}

	@Override
	public boolean remove(Object o) {
		clearIndexOf();
		return super.remove(o);
	}

	@Override
	public void clear() {
		clearIndexOf();
		super.clear();
	}

	@Override
	public T set(int index, T element) {
		clearIndexOf();
		return super.set(index, element);
	}

	@Override
	public boolean add(T element) {
		// Routed through add(int, T) so that plain appends keep the map instead of dropping it.
		add(size(), element);
		return true;
	}

	@Override
	public void add(int index, T element) {
		// Only an append with an already built map can be patched; for example, adding x to a
		// 4-element list records x=4.
		if (index == size() && this.indexOf != null)
			this.indexOf.put(element, index);
		else
			clearIndexOf();
		super.add(index, element);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		clearIndexOf();
		return super.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		clearIndexOf();
		return super.addAll(index, c);
	}

	@Override
	public T remove(int index) {
		clearIndexOf();
		return super.remove(index);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		clearIndexOf();
		return super.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		clearIndexOf();
		return super.retainAll(c);
	}

	@Override
	public boolean removeIf(Predicate<? super T> filter) {
		clearIndexOf();
		return super.removeIf(filter);
	}

	@Override
	public void sort(Comparator<? super T> c) {
		clearIndexOf();
		super.sort(c);
	}

	@Override
	public int indexOf(Object o) {
		final Map<T, Integer> indexOf = getIndexOf();
		if (indexOf != null) {
			final Integer index = getIndexOf().get(o);
			return index != null ? (int) index : -1;
		}
		return -1;
	}

}
