/*
 * Static helpers for plain Java arrays. They search arrays by equality, by comparator or by
 * comparison operator, and do element-wise arithmetic on double arrays. They also build seeded
 * random arrays and permutations, convert between primitive and boxed arrays, and thin out runs of
 * repeated values in parallel time/value series. Every method is stateless and independent, apart
 * from reduce, which only rewrites its input after canReduce finds a run of three equal
 * neighbours. Most methods allocate a new result, but swap, fill and reverse write into the array
 * they are given.
 */
package se.belbezo.facilialib.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;

import org.javatuples.Pair;

public class ArrayUtil {

    /**
     * Shared zero-length arrays; having no elements, they cannot be changed and are safe to hand
     * out repeatedly.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Null elements are skipped before equals is called, so a null o never matches and gives -1.
     */
    static public int indexOf(Object[] all, Object o) {
        for (int i = 0; i < all.length; i++)
            if ((all[i] != null) && all[i].equals(o))
                return i;

        return -1;
    }

    /**
     * Returns the same array instance when it holds no nulls; otherwise returns a new, shorter
     * array with the non-null elements in their original order.
     */
    public static final Object[] trim(Object[] next) {
        int nullCount = 0;
        for (int i = 0; i < next.length; i++) {
            if (next[i] == null) nullCount++;
        }
        if (nullCount > 0) {
            Object[] trimmed = new Object[next.length - nullCount];
            int count = 0;
            for (int i = 0; i < next.length; i++) {
                if (next[i] != null) trimmed[count++] = next[i];
            }
            return trimmed;
        }
        return next;
    }

    /**
     * Unlike indexOf, equals is called on each element, so elements must be non-null up to the
     * first match.
     */
    public static int find(Object[] anArray, Object find) {
        for (int i = 0; i < anArray.length; i++)
            if (anArray[i].equals(find))
                return i;

        return -1;
    }

    /**
     * Two passes over the same condition: the first counts matches to size the result exactly, the
     * second records their indices in ascending order. An operator other than the six listed
     * matches nothing and yields an empty array. For NaN entries only "!=" matches.
     */
    public static int[] find(double[] anArray, String operator, double value) {
        int numberOfMatches = 0;
        for (int i = 0; i < anArray.length; i++) {
            if (operator.equals("!=")) {
                if (anArray[i] != value)
                    numberOfMatches++;
            } else if (operator.equals("==")) {
                if (anArray[i] == value)
                    numberOfMatches++;
            } else if (operator.equals("<")) {
                if (anArray[i] < value)
                    numberOfMatches++;
            } else if (operator.equals("<=")) {
                if (anArray[i] <= value)
                    numberOfMatches++;
            } else if (operator.equals(">=")) {
                if (anArray[i] >= value)
                    numberOfMatches++;
            } else if (operator.equals(">")) {
                if (anArray[i] > value)
                    numberOfMatches++;
            }
        }

        int[] matches = new int[numberOfMatches];
        int j = 0;
        for (int i = 0; i < anArray.length; i++) {
            if (operator.equals("!=")) {
                if (anArray[i] != value) {
                    matches[j] = i;
                    j++;
                }
            } else if (operator.equals("==")) {
                if (anArray[i] == value) {
                    matches[j] = i;
                    j++;
                }
            } else if (operator.equals("<")) {
                if (anArray[i] < value) {
                    matches[j] = i;
                    j++;
                }
            } else if (operator.equals("<=")) {
                if (anArray[i] <= value) {
                    matches[j] = i;
                    j++;
                }
            } else if (operator.equals(">=")) {
                if (anArray[i] >= value) {
                    matches[j] = i;
                    j++;
                }
            } else if (operator.equals(">")) {
                if (anArray[i] > value) {
                    matches[j] = i;
                    j++;
                }
            }
        }
        return matches;
    }

    /**
     * Returns every matching index in ascending order; an empty array when nothing matches.
     */
    static public Integer[] findAll(Object[] all, Object o) {
        ArrayList<Integer> inds = new ArrayList<Integer>();
        for (int i = 0; i < all.length; i++)
            if ((all[i] != null) && all[i].equals(o))
                inds.add(i);

        return inds.toArray(new Integer[] {});
    }

    /**
     * Result length follows the first array, so the second must be at least as long.
     */
    static public double[] add(double[] anArray, double[] anotherArray) {
        double[] res = new double[anArray.length];
        for (int i = 0; i < res.length; i++)
            res[i] = anArray[i] + anotherArray[i];
        return res;
    }

    static public double[] scalarAdd(double[] anArray, double aScalar) {
        double[] res = new double[anArray.length];
        for (int i = 0; i < res.length; i++)
            res[i] = anArray[i] + aScalar;
        return res;
    }

    static public double[] scalarMultiply(double[] anArray, double aScalar) {
        double[] res = new double[anArray.length];
        for (int i = 0; i < res.length; i++)
            res[i] = aScalar * anArray[i];
        return res;
    }

    static public double[] exp(double[] anArray) {
        double[] res = new double[anArray.length];
        for (int i = 0; i < res.length; i++)
            res[i] = Math.exp(anArray[i]);
        return res;
    }

    /**
     * The same seed always gives the same sequence; each value lies in [0, 1).
     */
    static public double[] random(int n, long seed) {
        Random rnd = new Random(seed);
        double[] res = new double[n];
        for (int i = 0; i < res.length; i++)
            res[i] = rnd.nextDouble();
        return res;
    }

    /**
     * Fills row by row from one generator, so a given seed and shape always reproduce the same
     * matrix.
     */
    static public double[][] random(int n, int m, long seed) {
        Random rnd = new Random(seed);
        double[][] res = new double[n][m];
        for (int i = 0; i < res.length; i++)
            for (int j = 0; j < res[i].length; j++)
                res[i][j] = rnd.nextDouble();
        return res;
    }

    /**
     * Mutates anArray in place and returns that same array, so randPerm can chain calls on it.
     */
    static public double[] swap(double[] anArray, int pos1, int pos2) {
        double temp = anArray[pos1];
        anArray[pos1] = anArray[pos2];
        anArray[pos2] = temp;
        return anArray;
    }

    /**
     * Starts from the identity 0..n-1 and only swaps entries, so the result always holds each
     * index exactly once, stored as doubles for use with select and permute.
     */
    static public double[] randPerm(int n, long seed) {
        double[] res = new double[n];
        Random rnd = new Random(seed);
        for (int i = 0; i < n; i++)
            res[i] = i;
        for (int i = 0; i < res.length; i++)
            swap(res, i, (int) Math.floor(rnd.nextDouble() * n));
        return res;
    }

    /**
     * Index values are truncated to int; the result has one element per index, so indices may
     * repeat or skip positions.
     */
    static public double[] select(double[] origArray, double[] indexArray) {
        double[] res = new double[indexArray.length];
        for (int i = 0; i < indexArray.length; i++)
            res[i] = origArray[(int) indexArray[i]];
        return res;
    }

    /**
     * Unlike select, the result length follows origArray, so permArray must be at least that long.
     */
    static public double[] permute(double[] origArray, double[] permArray) {
        double[] res = new double[origArray.length];
        for (int i = 0; i < origArray.length; i++)
            res[i] = origArray[(int) permArray[i]];
        return res;
    }

    /**
     * Both bounds are inclusive: start 2, end 4 copies elements 2, 3 and 4 into a 3-element array.
     */
    static public double[] subArray(double[] anArray, int start, int end) {
        double[] subArray = new double[end - start + 1];
        int j = 0;
        for (int i = start; i <= end; i++) {
            subArray[j] = anArray[i];
            j++;
        }
        return subArray;
    }

    /** Creates and returns a double array
     *  between min and max, of steps number of
     *  elements.
     */
    static public double[] linSpace(double min, double max, int steps) {
        double[] res = new double[steps];

        // Converting steps to double keeps the weight below from being integer division.
        double doubleSteps = steps;
        for (int i = 0; i < res.length; i++) {
            // With w = (n-1-i)/(n-1), each element is w*min + (1-w)*max. The first element is min
            // and the last is max; min 0, max 1, steps 3 gives [0, 0.5, 1].
            res[i] = ((res.length - i - 1) / (doubleSteps - 1)) * min + (1 - (res.length - i - 1) / (doubleSteps - 1)) * max;
        }

        return res;
    }

    /**
     * Output starts with a newline and ends without one.
     */
    static public void print(Object[] anArray) {
        System.out.print("\n[");
        if (anArray.length > 0) {
            System.out.print(anArray[0]);
            for (int i = 1; i < anArray.length; i++)
                System.out.print(", " + anArray[i]);
        }
        System.out.print("]");
    }

    public static void fill(double[] anArray, double value) {
        Arrays.fill(anArray, value);
    }

    public static void fill(double[][] anArray, double value) {
        for(double[] a : anArray) {
            fill(a,value);
        }
    }

    /**
     * The result's component type comes from the first array, so elements of the second must be
     * assignable to it or the store throws ArrayStoreException.
     */
    public static <T> T[] join(T[] filters, T... filters2) {
        int n = filters.length + filters2.length;
        @SuppressWarnings("unchecked")
        T[] joined = (T[]) Array.newInstance(filters.getClass().getComponentType(), n);
        int i =0;
        int j =0;
        while(i < filters.length) {
            joined[j++] = filters[i++];
        }
        int k = 0;
        while(k < filters2.length) {
            joined[j++] = filters2[k++];
        }
        return joined;
    }
    /**
     * Values are taken in the collection's iteration order; null entries become NaN.
     */
    public static double[] toDoubleArray(Collection<Double> sortedTimeSeries) {

        int n = sortedTimeSeries.size();
        double[] array = new double[n];
        int x = 0;
        for (Iterator<Double> iterator = sortedTimeSeries.iterator(); iterator
                .hasNext();) {
            Double d = iterator.next();
            array[x++] = d == null ? Double.NaN : d.doubleValue();
        }
        return array;

    }
    /**
     * Null entries become NaN, as in the collection overload.
     */
    public static double[] toDoubleArray(Double[] data) {

        double[] array = new double[data.length];

        for (int i = 0; i < data.length; i++) {
            array[i] = data[i] != null ? data[i].doubleValue() : Double.NaN;
        }

        return array;
    }


    public static double[] toDoubleArray(long[] data) {
        double[] array = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            array[i] = data[i];
        }
        return array;
    }

    public static Double[] toDoubleArray(double[] data) {
        Double[] array = new Double[data.length];
        for (int i = 0; i < data.length; i++) {
            array[i] = data[i];
        }
        return array;
    }
    public static Integer[] toIntegerArray(int[] data)
    {
        Integer[] array = new Integer[data.length];
        for(int i=0; i< data.length; i++)
        {
            array[i] = data[i];
        }
        return array;
    }

    /**
     * Uses reflection so the array's runtime component type is clazz rather than Object.
     */
    public static <T> T[] createArray(Class<T> clazz, int size) {
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(clazz, size);
        return array;
    }

    /**
     * A null outer array gives an empty result; each entry is the length of one inner array.
     */
    public static int[] getSizes(Object[][] indexNames) {
        if(indexNames == null) {
            return new int[] {};
        }
        int[] sizes = new int[indexNames.length];
        for (int d = 0; d < indexNames.length; d++) {
            sizes[d] = indexNames[d].length;
        }
        return sizes;
    }

    /**
     * The product of the inner lengths, e.g. lengths 2 and 3 give 6. An empty outer array gives 0,
     * as does any empty inner array.
     */
    public static int getSize(Object[][] indexNames) {
        if(indexNames.length == 0) {
            return 0;
        }
        int size = 1;
        for (int i = 0; i < indexNames.length; i++) {
            size *= indexNames[i].length;
        }
        return size;
    }

    /**
     * Fixes the last index of a 1-, 2- or 3-dimensional double array, removing that dimension. A
     * double[] yields a boxed Double; any other type yields null.
     */
    public static Object reduceDimension(Object array, int lastIndex) {
        if(array instanceof double[]) {
            return ((double[])array)[lastIndex];
        }
        if(array instanceof double[][]) {
            double[][] value = (double[][])array;
            double[] ret = new double[value.length];
            for(int i=0; i<ret.length; i++) {
                ret[i] = value[i][lastIndex];
            }
            return ret;
        }
        if(array instanceof double[][][]) {
            double[][][] value = (double[][][])array;
            // Every row is sized from value[0], so a ragged 3-D array is read as if all rows
            // matched the first.
            double[][] ret = new double[value.length][value[0].length];
            for(int i=0; i<ret.length; i++) {
                for(int j=0; j<ret[i].length; j++) {
                    ret[i][j] = value[i][j][lastIndex];
                }
            }
            return ret;
        }
        return null;
    }



    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }


    public static boolean isEmpty(int[] items) {
        return items == null || items.length == 0;
    }


    public static boolean contains(Collection<?> coll, Object value, Comparator comp) {
        for(Object o : coll) {
            if(comp.compare(o, value) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The LinkedHashSet keeps first-occurrence order, e.g. [3,1,3,2] gives [3,1,2].
     */
    public static int[] unique(int[] values) {
        HashSet<Integer> res = new LinkedHashSet<Integer>();
        for(int k = 0; k<values.length; k++) {
            res.add(values[k]);
        }
        int[] ret = new int[res.size()];
        int c=0;
        for(Integer i : res) {
            ret[c++] = i;
        }
        return ret;
    }


    /**
     * Dedupes by Double.equals, so all NaNs collapse to one entry while 0.0 and -0.0 stay
     * distinct.
     */
    public static double[] unique(double[] values) {
        HashSet<Double> res = new LinkedHashSet<Double>();
        for(int k = 0; k<values.length; k++) {
            res.add(values[k]);
        }
        double[] ret = new double[res.size()];
        int c=0;
        for(Double i : res) {
            ret[c++] = i;
        }
        return ret;
    }


    public static int sum(int[] x) {
        int sum = 0;
        for(int i=0; i<x.length; i++) {
            sum += x[i];
        }
        return sum;
    }

    /**
     * Returns the first k where the comparator reports equality, or -1.
     */
    public static int indexOf(Object[] v, Object o, Comparator comp) {
        for(int k=0; k<v.length; k++) {
            if(comp.compare(v[k],o)==0) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Result is y1 followed by y2; neither input is changed.
     */
    static public double[] append(double[] y1,double[] y2){
        double[] tmpy = new double[y1.length+y2.length];
        System.arraycopy(y1, 0, tmpy, 0, y1.length);
        System.arraycopy(y2, 0, tmpy, y1.length, y2.length);
        return tmpy;
    }

    /**
     * Indices of null elements in ascending order; empty array when none.
     */
    public static Integer[] findnull(Object[] v) {
        ArrayList<Integer> nulls = new ArrayList<Integer>();
        for(int k = 0; k<v.length; k++) {
            if(v[k]==null) {
                nulls.add(k);
            }
        }
        return nulls.toArray(new Integer[] {});
    }


    /**
     * Row 0 holds the keys and row 1 the matching values, column by column in the map's key
     * iteration order.
     */
    public static double[][] toDoubleArray(Map<Double, Double> values) {
        double[][] result = new double[2][values.size()];
        int i =0;
        for(Double t : values.keySet()) {
            result[0][i] = t;
            result[1][i] = values.get(t);
            i++;
        }
        return result;
    }

    /**
     * Unlike indexOf, a null target is supported and matches a null element.
     */
    public static boolean contains(Object[] indices, Object scenarioIndex) {
        for (int i = 0; i < indices.length; i++) {
            if (scenarioIndex == null) {
                if (indices[i] == null) {
                    return true;
                }
            } else if (scenarioIndex.equals(indices[i])) {
                return true;
            }
        }
        return false;
    }




    public static boolean isEmpty(double[] lookupData) {
            return lookupData == null || lookupData.length == 0;
    }

    public static boolean isEmpty(long[] lookupData) {
        return lookupData == null || lookupData.length == 0;
    }

    public static boolean containsInfinite(double[] data) {
        for(int i=0; i<data.length; i++) {
            if(Double.isInfinite(data[i])) {
                return true;
            }
        }
        return false;
    }


    public static boolean containsNaN(double[] data) {
        for(int i=0; i<data.length; i++) {
            if(Double.isNaN(data[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Valid indices are 0 to values.length. Elements before index are copied unchanged and the
     * rest shift one place right; inserting X at 1 into [a,b] gives [a,X,b].
     */
    public static <T> Object[] insert(Object[] values, Object item, int index) {
        Object[] newValues = new Object[values.length + 1];
        int n = values.length;
        if (index > 0)
            System.arraycopy(values, 0, newValues, 0, index);
        newValues[index] = item;
        if (index < n)
            System.arraycopy(values, index, newValues, index + 1, n - index);
        return newValues;
    }



    public static boolean containsNull(Object[] newIndices) {
        for(int i=0; i<newIndices.length;i++) {
            if(newIndices[i]==null) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the reversed copy first, then copies it back, so the caller's array ends up reversed
     * in place.
     */
    public static void reverse(Object[] points) {
        Object[] reversed = new Object[points.length];
        for(int i=0, j=points.length-1; i<reversed.length; i++,j--) {
            reversed[j] = points[i];
        }
        System.arraycopy(reversed, 0, points, 0, points.length);
    }

    /**
     * The first pass checks whether every gap between neighbours already exceeds d and, if so,
     * returns the input array itself. Otherwise an element is kept only when the gap to its
     * successor exceeds d, and the last element is always kept. For stops [0,1,1.5,3] and d 1,
     * this gives [0,3].
     */
    public static double[] removeWithDifference(double[] stops, double d) {
        boolean ok=true;
        int i=0;
        while(i<stops.length-1 && ok) {
            ok = (stops[i+1] - stops[i])>d;
            i++;
        }
        if(ok) {
            return stops;
        }

        double[] newArray = new double[stops.length];
        int j=0;
        for(int k=0; k<stops.length-1; k++) {
            ok = (stops[k+1] - stops[k])>d;
            if(ok) {
                newArray[j++] = stops[k];
            }
        }
        newArray[j++] = stops[stops.length-1];
        return Arrays.copyOf(newArray,j);
    }


    public static int[] convertToInt(long[] longArray){
        int[] intArray = new int[longArray.length];
        for(int i=0; i<longArray.length; i++){
            // The narrowing cast keeps only the low 32 bits of each long.
            intArray[i] = (int) longArray[i];
        }
        return intArray;
    }

    /**
     * times and values are parallel arrays of equal length. The first and last points are always
     * kept. An interior point is dropped only when it equals both its original neighbours, so the
     * step shape of the series is preserved. For values [1,1,1,2] at times [0,1,2,3], the result
     * is times [0,2,3] and values [1,1,2].
     */
    public static Pair<int[], double[]> reduce(int[] times, double[] values) {

        if(canReduce(values)) {

            int cursor = 1;

            int[] newTime = new int[times.length];
            double[] newValue = new double[values.length];

            newTime[0] = times[0];
            newValue[0] = values[0];

            // before tracks the previous input value, not the last kept one, so each decision uses
            // original neighbours.
            double before = values[0];
            for (int i = 1; i < newTime.length - 1; i++) {
                double after = values[i + 1];
                double current = values[i];
                if (current != before || current != after) {
                    newTime[cursor] = times[i];
                    newValue[cursor] = current;
                    cursor++;
                }
                before = current;
            }

            newTime[cursor] = times[times.length - 1];
            newValue[cursor] = values[values.length - 1];

            // Trims the scratch arrays down to the cursor+1 points actually written.
            newTime = Arrays.copyOf(newTime, cursor + 1);
            newValue = Arrays.copyOf(newValue, cursor + 1);

            return new Pair<int[], double[]>(newTime, newValue);
        }
        return new Pair<int[], double[]>(times, values);
    }

    /**
     * Same algorithm as the int overload, for long time stamps.
     */
    public static Pair<long[], double[]> reduce(long[] times, double[] values) {

        if(canReduce(values)) {

            int cursor = 1;

            long[] newTime = new long[times.length];
            double[] newValue = new double[values.length];

            newTime[0] = times[0];
            newValue[0] = values[0];

            double before = values[0];
            for (int i = 1; i < newTime.length - 1; i++) {
                double after = values[i + 1];
                double current = values[i];
                if (current != before || current != after) {
                    newTime[cursor] = times[i];
                    newValue[cursor] = current;
                    cursor++;
                }
                before = current;
            }

            newTime[cursor] = times[times.length - 1];
            newValue[cursor] = values[values.length - 1];

            newTime = Arrays.copyOf(newTime, cursor + 1);
            newValue = Arrays.copyOf(newValue, cursor + 1);

            return new Pair<long[], double[]>(newTime, newValue);
        }
        return new Pair<long[], double[]>(times, values);
    }

    /**
     * True only if some three consecutive values are equal; arrays shorter than 3 never qualify.
     * reduce relies on this to skip copying when nothing would be dropped.
     */
    public static boolean canReduce(double[] values) {
        if(values.length<3) {
            return false;
        }
        for(int i =1;i<values.length-1; i++) {
            double before = values[i-1];
            if(before == values[i] && before == values[i+1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the varargs array itself, so passing an existing array returns that same instance.
     */
    public static boolean[] of(boolean... values) {
        return values;
    }

    public static int[] of(int... values) {
        return values;
    }

    public static long[] of(long... values) {
        return values;
    }

    /**
     * Both ends are inclusive and the direction follows the arguments: range(2,5) gives [2,3,4,5],
     * range(5,2) gives [5,4,3,2], and equal bounds give a single element.
     */
    public static int[] range(int from, int to) {
        int size = Math.abs(to - from) + 1;
        int[] values = new int[size];

        if(from < to) {
            int value = from;
            for(int i = 0; i<values.length; i++) {
                values[i] = value;
                value++;
            }
        } else {
            int value = from;
            for(int i = 0; i<values.length; i++) {
                values[i] = value;
                value--;
            }
        }
        return values;
    }
}
