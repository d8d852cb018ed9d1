/*
 * Helpers for dense multi-dimensional data addressed by int positions, where a shape is given as
 * one size per dimension. getTotalSize and PositionIterator enumerate every position of a shape.
 * getOffset turns a position into a flat offset with the first dimension varying fastest.
 * PositionIterator decodes offsets by the same mixed-radix rule, so getOffset and
 * PositionIterator.getIndices invert each other. wrap and unwrap convert between plain double
 * arrays and MultiDimensionalDoubleArray.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.util.Arrays;
import java.util.Iterator;

import se.belbezo.facilialib.collections.MultiDimensionalDoubleArray;
import se.belbezo.facilialib.util.ArrayUtil;

/**
 * Iterator Util for value Container
 *
 */
public class MultiDimUtil {


    /**
     * Product of the sizes: {3,2} gives 6, an empty array gives 1, and any zero size gives 0.
     */
    public static final int getTotalSize(int[] sizes) { 
        int size = 1;
        for (int i = 0; i < sizes.length; i++) {
            size *= sizes[i];
        }
        return size;
    }
    
    public static Iterator<int[]> iteratePositions(int[] sizes) {
        // A shape with no dimensions still has one position, the empty one, which the scalar
        // iterator serves.
        if (sizes.length > 0) {
            return new PositionIterator(sizes);    
        }
        return new ScalarPositionIterator();
    }
    
    /**
     * Yields the empty position once; remove does nothing.
     */
    public static class ScalarPositionIterator implements Iterator<int[]> {

        boolean hasNext = true;
        
        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public int[] next() {
            hasNext = false;
            return ArrayUtil.EMPTY_INT_ARRAY;
        }
        
        @Override
        public void remove() {            
        }   
    }
    
    public static class PositionIterator implements Iterator<int[]> {

        /**
         * currentIndex is the position returned most recently, index is the next flat offset, and
         * indexMax is the total count from getTotalSize.
         */
        int[] currentIndex;
        int index, indexMax;
        final int[] sizes;
        
        /* Iterates multi dim container.*/
        public PositionIterator(int[] sizes) {
            this.indexMax = getTotalSize(sizes);
            this.sizes = sizes;
        }

        /**
         * Get the legs (indices) of a multiple dimension map with a flat index. (could be implemented to include iterative more efficiently)
         * @param pos
         * @param sizes
         * @return
         */
        public static int[] getIndices(int pos, int[] sizes) {
            return getIndices(pos, sizes, new int[sizes.length]);
        }

        private static int[] getIndices(int pos, int[] sizes, int[] currentIndex) {
            if (sizes.length == 0) {
                return pos == 0 ? ArrayUtil.EMPTY_INT_ARRAY : null; // TODO: return null of invalid index?
            }       
            // Mixed-radix decoding with the first dimension fastest: sizes {3,2} and offset 4 give
            // 4 % 3 = 1, then (4 / 3) % 2 = 1, so the position is {1,1}.
            int divider = 1;
            int index = 0;
            for (int i = 0; i < sizes.length; i++) {
                int modulator = sizes[i];
                // A zero size ends decoding, and the result is trimmed to the dimensions decoded
                // so far.
                if (modulator == 0)
                    break; // empty
                int s = (pos / divider) % modulator;
                divider *= modulator;
                currentIndex[index++] = s;
            }
            if (index < currentIndex.length) {
                return Arrays.copyOf(currentIndex, index);
            }
            return currentIndex;
        }    
        
        // For iterator
        
        @Override
        public int[] next() {
            // Allocates a new array on each call, so positions returned earlier stay unchanged.
            currentIndex = getIndices(index++, sizes, new int[sizes.length]);        
            return currentIndex;
        }

        @Override
        public boolean hasNext() {
            return index < indexMax;
        }

        /**
         * Removal is not supported and is ignored.
         */
        @Override
        public void remove() {            
        }    
    }
    
    /**
     * Inverse of PositionIterator.getIndices: {1,1} with sizes {3,2} gives 1*1 + 1*3 = 4. A null
     * position maps to offset 0, and any component of -1 gives -1. Only as many sizes are read as
     * pos has components.
     */
    public static int getOffset(int[] pos, int[] sizes) {
        int index = 0;
        int position = 0;
        int multiplier = 1;
        if (pos == null) {
            return 0;
        }
        for (int i = 0; i < pos.length; i++) {     
            index = pos[i];
            if (index == -1) {
                return -1; // indices is not found in list.
            }
            position += multiplier*index;
            multiplier *= sizes[i];
        }
        return position;
    }    
    
    /**
     * Dispatches on the runtime type: a Double, double[] or double[][] is wrapped by the matching
     * overload, and anything else, null included, raises IllegalArgumentException.
     */
    public static MultiDimensionalDoubleArray wrap(Object o) {
        if (o instanceof Double) {
            return wrap(((Double) o).doubleValue());
        }
        if (o instanceof double[]) {
            return wrap((double[]) o);
        }

        if (o instanceof double[][]) {
            return wrap((double[][]) o);
        }
        throw new IllegalArgumentException("Wrong dimension of array");
    }    
    
    public static MultiDimensionalDoubleArray wrap(double d) { 
        return new MultiDimensionalDoubleArray(d);   
    }
    
    /**
     * One dimension, whose size is the array length.
     */
    public static MultiDimensionalDoubleArray wrap(double[] d) {
        return new MultiDimensionalDoubleArray(d, new int[] { d.length });    
    }
    
    public static MultiDimensionalDoubleArray wrap(double[][] d) {
        // The column count is taken from the first row, so d needs at least one row and every row
        // needs at least that many elements; longer rows are cut to that width.
        int n = d[0].length;
        int[] sizes = new int[] { d.length, n };
        MultiDimensionalDoubleArray array = new MultiDimensionalDoubleArray(sizes);
        for (int i = 0; i < d.length; i++) {
            for (int j = 0; j < n; j++) {
                array.set(d[i][j], i, j);
            }
        }
        return array;
    }
    
    /**
     * Inverse of wrap, choosing the Java array rank by the number of dimensions. 0 dimensions
     * gives a boxed double, and 2 to 5 dimensions give arrays of that rank copied element by
     * element. 1 dimension comes straight from getArray, and more than 5 dimensions give null.
     */
    public static Object unwrap(MultiDimensionalDoubleArray data) { 
        int[] d = data.getDimensions();
        switch (d.length) { 
        case 0:
            return data.getDouble();
        case 1:
            return data.getArray();
        case 2:
            int n1 = d[0];
            int n2 = d[1];        
            double[][] all = new double[n1][n2];
            for (int i = 0; i < n1; i++) {
                for (int j = 0; j < n2; j++) {
                    all[i][j] = data.get(i, j);
                }    
            }
            return all;                    
        case 3: 
            int n31 = d[0];
            int n32 = d[1];
            int n33 = d[2];   
            double[][][] all3 = new double[n31][n32][n33];
            for (int i = 0; i < n31; i++) {
                for (int j = 0; j < n32; j++) {
                    for (int k = 0; k < n33; k++) {
                        all3[i][j][k] = data.get(i, j, k);
                    }    
                }
            }
            return all3;              
        case 4: 
            int n41 = d[0];
            int n42 = d[1];
            int n43 = d[2];   
            int n44 = d[3];   
            double[][][][] all4 = new double[n41][n42][n43][n44];
            for (int i = 0; i < n41; i++) {
                for (int j = 0; j < n42; j++) {
                    for (int k = 0; k < n43; k++) {
                        for (int l = 0; l < n44; l++) {
                            all4[i][j][k][l] = data.get(i, j, k, l);
                        }
                    }    
                }
            }
            return all4;    
        case 5: 
            int n51 = d[0];
            int n52 = d[1];
            int n53 = d[2];   
            int n54 = d[3];   
            int n55 = d[4];           
            double[][][][][] all5 = new double[n51][n52][n53][n54][n55];
            for (int i = 0; i < n51; i++) {
                for (int j = 0; j < n52; j++) {
                    for (int k = 0; k < n53; k++) {
                        for (int l = 0; l < n54; l++) {
                            for (int m = 0; m < n55; m++) {
                                all5[i][j][k][l][m] = data.get(i, j, k, l, m);
                            }
                        }    
                    }
                }
            }
            return all5;  
        }
        return null;
    }
}
