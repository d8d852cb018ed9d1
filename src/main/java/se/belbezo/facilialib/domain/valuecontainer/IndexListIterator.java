/*
 * Walks every key combination of a multi-dimensional value container and turns each one into an
 * Object[] of index-list elements, leaving null elements out. The static create methods pick an
 * iterator by the number of index lists: zero, one or two lists get dedicated iterators, and more
 * lists fall back to this class. This class counts a flat position up from 0 and decodes each
 * position with getIndices. The fixed variants pin one dimension to a single value. getPosition is
 * the inverse of getIndices, and in both the first list varies fastest. The remove methods write
 * null into, or remove from, the container at the key returned most recently.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import se.belbezo.facilialib.util.ArrayUtil;

/**
 * Iterates a multi dimensional container. Index keys are populated in the order of the iIndexLists.
 * Iterates all possible index key combinations. Can remove elements from the container through remove().
 * 
 * Do not change structure of indexLists during iteration
 *
 */
public class IndexListIterator implements Iterator<Object[]> { 

    /**
     * Yields exactly one key, the empty one, for a container with no index lists.
     */
    public static class ScalarIterator implements Iterator<Object[]> {

        boolean hasIterated = false;
        private final IValueContainer<?, ? extends List<?>> container;

        public ScalarIterator(IValueContainer<?, ? extends List<?>> exp) {
            this.container = exp;
        }

        @Override
        public Object[] next() {
            // Once the single key has been returned, next answers null instead of throwing
            // NoSuchElementException.
            Object[] o = hasIterated ? null : ArrayUtil.EMPTY_OBJECT_ARRAY;
            hasIterated=true;
            return o;
        }

        @Override
        public boolean hasNext() {
            return !hasIterated ;
        }

        @Override
        public void remove() {
            if (container != null) {
                container.put(null); // ??? scalar may not have null values!
            }
        }
        
    }
    
    /**
     * Iterates a one-dimensional key space with one key per element of the single index list; a
     * null element becomes the empty key.
     */
    public static class VectorIterator implements Iterator<Object[]>{
        
        final Iterator<?> iterator;
        /**
         * Key returned by the latest next call, which remove uses; it is null until next has run.
         */
        private Object[] next;
        private final IValueContainer<?, ? extends List<?>> container;

        public VectorIterator(IValueContainer<?, ? extends List<?>> exp, List<?> list) {
            this.container = exp;
            iterator = list.iterator();
            
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Object[] next() {
            Object o = iterator.next();
            next = o != null ? new Object[]{o} : ArrayUtil.EMPTY_OBJECT_ARRAY;          
            return next;
        }

        @Override
        public void remove() {
            // Stores null at the last returned key; before the first next there is no key, so
            // nothing happens.
            if (container != null && next!=null) {
                container.put(null, next);
            }
            
        }

    }
    
    /**
     * Yields a single key that holds only the fixed index, for a vector whose one dimension is
     * pinned.
     */
    public static class FixedVectorIterator implements Iterator<Object[]> {

        boolean hasIterated = false;
        private final IValueContainer<?, ? extends List<?>> container;
        private final Object index;

        public FixedVectorIterator(IValueContainer<?, ? extends List<?>> exp, Object index) {
            this.container = exp;
            this.index = index;
        }

        @Override
        public Object[] next() {
            Object[] o = hasIterated ? null : new Object[]{index};
            hasIterated = true;
            return o;
        }

        @Override
        public boolean hasNext() {
            return !hasIterated;
        }

        @Override
        public void remove() {
            if (container != null) {
                container.put(null, index);
            }
        }
        
    }
    
    /**
     * Iterates two index lists with the first list as the inner, fastest-changing loop. Lists
     * A,B,C and x,y give [A,x],[B,x],[C,x],[A,y],[B,y],[C,y], the same order as the flat positions
     * decoded by getIndices.
     */
    public static class MatrixIterator implements Iterator<Object[]> {
        
        private final IValueContainer<?, ? extends List<?>> container;
        private Iterator<?> firstIterator;
        /**
         * Current element of the second list; it stays null when the second list is empty, so keys
         * then hold only the first-list element.
         */
        private Object second;
        private final Iterator<?> secondIterator;
        private final List<?> firstList;
        private Object[] next;
        
        public MatrixIterator(IValueContainer<?, ? extends List<?>> exp, List<?> list1, List<?> list2) {
            this.container = exp;
            firstIterator = list1.iterator();
            secondIterator = list2.iterator();
            firstList = list1;
            // Primes the outer loop with the first element of the second list so that next can
            // pair first-list elements with it at once.
            if (secondIterator.hasNext()) {
                second = secondIterator.next();
            }
        }

        @Override
        public Object[] next() {        
            // When an inner pass is done, advance the outer list and restart the first list. If
            // the second list is used up, next returns null.
            while (!firstIterator.hasNext()) {
                if (!secondIterator.hasNext()) {
                    return null;
                }               
                second = secondIterator.next();
                firstIterator = firstList.iterator();                
            }
            Object first = firstIterator.next();
            // Null elements are dropped from the key, so a null in either list gives a one-element
            // key and two nulls give the empty key.
            if (first != null) {
                if (second != null) {
                    next = new Object[] { first, second };
                }
                else {
                    next = new Object[] { first };
                }
            }
            else if (second != null) {
                next = new Object[] { second };
            } else {
                next = ArrayUtil.EMPTY_OBJECT_ARRAY;
            }

            return next;
        }

        /**
         * True while a combination is left: the first list must be non-empty, and either the
         * current inner pass or the outer list must still have elements.
         */
        @Override
        public boolean hasNext() {
            // TODO should not be necessary to check that firstList is not empty
            return firstList.size() > 0 && (secondIterator.hasNext() || firstIterator.hasNext());
        }

        @Override
        public void remove() {
            if (container != null && next != null) {
                container.put(null, next);
            }           
        }
    }
    
    /**
     * Iterates two index lists with one dimension pinned to a fixed value. With fixedDimension 0
     * it walks the second list and puts the fixed value first; otherwise it walks the first list
     * and puts the fixed value second.
     */
    public static class FixedMatrixIterator implements Iterator<Object[]>{
       
        final Iterator<?> iterator;
        private Object[] next;
        private final IValueContainer<?, ? extends List<?>> container;
        private final Object fixed;
        private final int fixedDimension;
        
        public FixedMatrixIterator(IValueContainer<?,? extends List<?>> exp, List<?> list1, List<?> list2, Object fixed, int fixedDimension) {
            this.container = exp;
            this.fixed = fixed;
            this.fixedDimension = fixedDimension;
            if (fixedDimension == 0) {
                iterator = list2.iterator();
            } else {
                iterator = list1.iterator();
            }
        }

        @Override
        public Object[] next() {
            Object o = iterator.next();
            if (o != null) {
                if (fixedDimension == 0) {
                    next = new Object[] { fixed, o };
                } else {
                    next = new Object[] { o, fixed };
                }
            }
            else {
                // A null element leaves only the fixed value, so the key is [fixed].
                next = new Object[] { fixed };
            }           
            
            return next;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            if (container != null && next != null) {
                container.put(null, next);
            }           
        }

    }
    
    /**
     * Handles three or more dimensions with one pinned: it swaps that dimension's list for a
     * one-element list holding the fixed index, then iterates as usual.
     */
    private static class FixedIndexListIterator extends IndexListIterator {
        public FixedIndexListIterator(IValueContainer<?,?> container, List<?>[] indexLists, Object fixedIndex, int fixedDimension) {
            super(container, replaceWidthDummy(indexLists, fixedIndex, fixedDimension));
        }

        private static List<?>[] replaceWidthDummy(List<?>[] indexLists, Object fixedIndex, int fixedDimension) {
            // Writes into the array it is given, so the caller's indexLists array loses its
            // original list at fixedDimension.
            indexLists[fixedDimension] = Arrays.asList(fixedIndex);
            return indexLists;
        }        
    }  
    
    /**
     * Picks an iterator by dimension count: 0 lists gives the scalar iterator, 1 the vector
     * iterator, 2 the matrix iterator, and 3 or more the generic flat-position walk below.
     */
    public static Iterator<Object[]> create(IValueContainer<?,?> container, List<?>[] indexLists) {
        switch (indexLists.length) {
        case 0:
            return new ScalarIterator(container);
        case 1:
            return new VectorIterator(container, indexLists[0]);
        case 2:
            return new MatrixIterator(container, indexLists[0], indexLists[1]);
        default:
            return new IndexListIterator(container, indexLists); 
        }
    }
    
    /**
     * Same selection with the list at the given dimension pinned to fixedIndex. A single list
     * yields only that index, and two lists use FixedMatrixIterator.
     */
    public static Iterator<Object[]> create(IValueContainer<?,?> container, List<?>[] indexLists, Object fixedIndex, int dimension) {
        switch (indexLists.length) {
        // TODO: Scalar iterator...
       
        case 1:
            return new FixedVectorIterator(container, fixedIndex);
        case 2:
            return new FixedMatrixIterator(container, indexLists[0], indexLists[1], fixedIndex, dimension);
        default:
            return new FixedIndexListIterator(container, indexLists, fixedIndex, dimension);
        }
    }
    
    /**
     * Key returned by the latest next call; remove deletes this key.
     */
    Object[] currentIndex;
    /**
     * index is the next flat position to decode. indexMax is the number of combinations, fixed
     * when the iterator is built, so hasNext does not see later changes to the lists.
     */
    int index, indexMax;
    List<?>[] indexLists;
    IValueContainer<?, ?> container;
    
    public IndexListIterator(IValueContainer<?,?> container, List<?>[] indexLists) {
        this.indexLists = indexLists;
        this.container = container;
        this.indexMax = getSize();
        this.currentIndex = new Object[indexLists.length];
    }

    @SuppressWarnings("unchecked")
    public IndexListIterator(IValueContainer<?,? extends List<?>> exp) {
        // Takes the index lists from the container itself.
        this(exp, exp.getIndexLists());
    }

    public int getSize() {
        return getSize(indexLists);
    }
    
    /**
     * Number of index combinations of the index lists, or 0 if any list is null or empty.
     * @param indexLists
     * @return
     */
    public static int getSize(List<?>[] indexLists) {
        // Stops at the first null or empty list, because then there are no combinations at all.
        boolean notEmpty = true;
        for (int i = 0; i < indexLists.length && notEmpty; notEmpty &= indexLists[i] != null && indexLists[i].size() > 0, i++);
        if (notEmpty) {
            // Product of the list sizes, for example 3 and 2 give 6. With no lists the product
            // stays 1, the single scalar combination.
            int size = 1;
            for (int i = 0; i < indexLists.length; i++) {
                if (indexLists[i].size() > 0) {
                    size *= indexLists[i].size();
                }
            }
            return size;
        } else {
            return 0;
        }
    }   

    public static Object[] getIndices(int index, List<?>[] indexLists) {
        return getIndices(index, indexLists, new Object[indexLists.length]);
    }
    
    /**
     * Get the legs (indices) of a multiple dimension map with a flat index.
     * @param index
     * @param indexLists
     * @return
     */
    private static Object[] getIndices(int index, List<?>[] indexLists, Object[] currentIndex) {
        // With no lists, only position 0 exists and decodes to the empty key; any other position
        // gives null.
        if (indexLists.length == 0) {
            return index == 0 ? ArrayUtil.EMPTY_OBJECT_ARRAY : null; // TODO: return null of invalid index?
        }       
        int divider = 1;
        int pos = 0;
        // Mixed-radix decoding with the first list fastest. With lists A,B,C and x,y, position 4
        // gives 4 % 3 = 1, which is B, then (4 / 3) % 2 = 1, which is y, so the key is [B,y].
        for (int i = 0; i < indexLists.length; i++) {
            int modulator = indexLists[i].size();
            // An empty list ends decoding and leaves a shorter key.
            if (modulator == 0)
                break; // empty
            int s = (index / divider) % modulator;
            divider *= modulator;
            // only add object if not null (i.e. matrix has empty value for the indexType)
            Object o = indexLists[i].get(s);
            if (o != null) {
                currentIndex[pos++] = o;
            }
        }
        // Skipped null elements or an early stop leave unused slots, so the key is trimmed to the
        // filled part.
        if (pos < currentIndex.length) {
            return Arrays.copyOf(currentIndex, pos);
        }
        return currentIndex;
    }    
    
    /**
     * Encodes a key back into a flat position, the inverse of getIndices: [B,y] with lists A,B,C
     * and x,y gives 1*1 + 1*3 = 4. Elements are matched with List.indexOf, and any element missing
     * from its list gives -1.
     */
    public static int getPosition(Object[] indices, List<?>[] indexLists) {
        // With no lists, only the empty key is valid, at position 0.
        if (indexLists.length == 0) {
            return indices.length == 0 ? 0 : -1;
        }
               
        int index = 0;
        int position = 0;
        int multiplier = 1;
        for (int i = 0; i < indices.length; i++) {            
            index = indexLists[i].indexOf(indices[i]); // Determine which index it is in every list.
            if (index == -1)
                return -1; // indices is not found in list.
            
            position += multiplier*index;
            multiplier *= indexLists[i].size();
        }
        return position;
    }    
    
    /**
     * Prints each key of a 3 by 2 example with its flat position and with the key decoded back
     * from that position, so the two conversions can be checked against each other.
     */
    public static void main(String[] args) {
        List<String> aList = Arrays.asList( new String[]{"A","B","C"});
        List<String> bList = Arrays.asList( new String[]{"x","y"});
        List<String>[] lists = new List[] { aList, bList };
        for (int i=0;i<aList.size();i++) {
            for (int j=0;j<bList.size();j++) {
                Object[] indices = new Object[] { aList.get(i), bList.get(j) };
                int pos = getPosition(indices, lists);
                Object[] newIndices = getIndices(pos, lists);
                System.out.println("pos "+pos+" "+Arrays.toString(indices)+"->"+Arrays.toString(newIndices));               
            }
        }
    }

    // For iterator
    
    @Override
    public Object[] next() {
        // A fresh array is decoded on each call, so keys handed out earlier are not overwritten.
        currentIndex = getIndices(index++, indexLists, new Object[indexLists.length]);        
        return currentIndex;
    }

    @Override
    public boolean hasNext() {
        return index < indexMax;
    }

    @Override
    public void remove() {
        // Removes the entry at the key returned by the latest next call.
        container.remove(currentIndex);
    }    
}
