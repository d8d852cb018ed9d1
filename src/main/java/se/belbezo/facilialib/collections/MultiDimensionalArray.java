/*
 * Stores values of any type in one flat array laid out by the parent's offset factors, with the
 * first index varying fastest.
 */
package se.belbezo.facilialib.collections;

import java.util.Objects;

public class MultiDimensionalArray<V> extends AbstractMultiDimensionalArray {
	
	
	V[] values;

	@SuppressWarnings("unchecked")
	public MultiDimensionalArray(int... dimensions) {
		super(dimensions);
		values = (V[]) new Object[size];
	}
	
	public V  get(int... indices) {
		return values[getOffset(indices)];
	}
	
	public void set(V value, int... indices) {
		values[getOffset(indices)] = value;
	}


	@SuppressWarnings("unchecked")
	public void setDimension(int n, int value) {
		// Each chunk is one slab over dimensions 0..n, e.g. dims {2,3} and setDimension(0,4) move
		// chunks of 2 at 0,2,4 to 4-wide chunks at 0,4,8, keeping each element's indices and
		// leaving new slots null.
		int chunkSize = n+1 < offsetFactors.length ? offsetFactors[n+1] : size;
		int chunks = size / chunkSize;
		
		dimensions[n] = value;
		init();
		
		int newChunkSize = n+1 < offsetFactors.length ? offsetFactors[n+1] : size;
		V[] newValues = (V[]) new Object[size];
		int copyChunkSize = Math.min(chunkSize, newChunkSize);
		int oldPos = 0, newPos = 0;
		for (int c = 0; c < chunks; c++) {
			System.arraycopy(values, oldPos, newValues, newPos , copyChunkSize);
			oldPos += chunkSize;
			newPos += newChunkSize;
		}
		values = newValues;
	}


	public V[] getArray() {
		return values;
	}

	/**
	 * Scans in flat order and returns the indices of the first equal element, with null matching
	 * null, or null if none matches.
	 */
	public int[] indexOf(Object o) {
		for (int i=0; i < size;i++) {
			if (Objects.equals(values[i], o)) {
				return getIndices(i);
			}
		}
		return null;
	}


}
