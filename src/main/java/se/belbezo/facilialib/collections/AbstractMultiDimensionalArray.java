package se.belbezo.facilialib.collections;

public class AbstractMultiDimensionalArray {
	int[] dimensions;
	int[] offsetFactors;
	int size;
	
	public AbstractMultiDimensionalArray(int... dimensions) {
		// Kept as passed, not copied.
		this.dimensions = dimensions;
		init();
	}

	
	public int getSize() {
		return size;
	}


	/**
	 * The first dimension varies fastest: dimensions {2,3,4} give offsetFactors {1,2,6} and size
	 * 24. No dimensions give size 1. The int product can overflow.
	 */
	int init () {
		size = 1;
		offsetFactors = new int[dimensions.length];
		for (int i=0; i < dimensions.length; i++) {
			offsetFactors[i] = size;
			size *= dimensions[i];
		}
		return size;
	}

	/**
	 * Indices are not range-checked, e.g. {1,2,3} in {2,3,4} gives 1+4+18=23.
	 */
	int getOffset(int... indices) {
		int offset = 0;
		for (int i=0; i < offsetFactors.length; i++) {
			offset += indices[i] * offsetFactors[i];
		}
		return offset;
	}


	public int[] getDimensions() {
		return dimensions;
	}

	
	/**
	 * Calculates the indices in each dimension of a position in the flat array
	 * @param pos position in the flat array
	 * @return the index in each dimension
	 */
	public  int[] getIndices(int pos) {

		int[] index = new int[dimensions.length];
		int divider = 1;
		for (int i = 0; i < dimensions.length; i++) {
			int modulator = dimensions[i];
			int s = (pos / divider) % modulator;
			divider *= modulator;
			index[i] = s;
		}
		return index;
	}

}
