/*
 * Keeps doubles in a flat array with the parent's layout; the array can be supplied or replaced,
 * and with no dimensions it holds one scalar.
 */
package se.belbezo.facilialib.collections;

import java.util.Arrays;

public class MultiDimensionalDoubleArray extends AbstractMultiDimensionalArray {

	double[] values;

	public MultiDimensionalDoubleArray(double d) {
		// Empty dimensions give size 1 and offset 0, so getDouble and get() both read this
		// element.
		this(new double[] {d}, new int[]{});
		
	}

	public MultiDimensionalDoubleArray(double[] array , int... dimensions) {
		super(dimensions);
		// The caller must supply at least as many elements as the product of the dimensions.
		values = array;
	}
	
	public MultiDimensionalDoubleArray(int... dimensions) {
		super(dimensions);
		values = new double[size];
	}


	
	public double get(int... indices) {
		int offset = getOffset(indices);
		return values[offset];
	}
	
	public void set(double value, int... indices) {
		values[getOffset(indices)] = value;
	}
	
	public void setDimension(int n, int value) {
		int chunkSize = n+1 < offsetFactors.length ? offsetFactors[n+1] : size;
		int chunks = size / chunkSize;
		
		dimensions[n] = value;
		init();
		
		int newChunkSize = n+1 < offsetFactors.length ? offsetFactors[n+1] : size;
		double[] newValues = new double[size];
		// Resizes the same way as the generic version, except that added slots hold 0.0.
		int copyChunkSize = Math.min(chunkSize, newChunkSize);
		int oldPos = 0, newPos = 0;
		for (int c = 0; c < chunks; c++) {
			System.arraycopy(values, oldPos, newValues, newPos , copyChunkSize);
			oldPos += chunkSize;
			newPos += newChunkSize;
		}
		values = newValues;
	}

	public double[] getArray() {
		return values;
	}

	public void setArray(double[] values) {
		this.values = values;
	}

	public int[] indexOf(double o) {
		// binarySearch needs values sorted ascending; with duplicates any matching position may be
		// returned, and a miss gives null.
		int index = Arrays.binarySearch(values, o);
		if (index >= 0) {
			return getIndices(index);
		} else {
			return null;
		}
	}

	public double getDouble() {
		return values[0];
	}

}
