/*
 * Pairs an inventory with an ordered array of index objects and renders, splits, compares and
 * hashes that pair as text like name[i][j]. init and every setter replace a field and clear the
 * cached text and hash, and hashCode recomputes lazily from the same two fields that equals
 * compares. Static helpers do the same formatting and splitting on plain strings and arrays.
 */
package se.belbezo.facilialib.domain.parser;

import java.util.Arrays;
import java.util.Objects;

import se.belbezo.facilialib.domain.common.IEntryDataObject;
import se.belbezo.facilialib.domain.common.IIndex;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.util.StringUtil;

public class InventoryReference implements Comparable<InventoryReference>{
   public final static Object[] EMPTY_INDICES = {};

   private Object[] indices;
   private IEntryDataObject<?, ?> inventory;

   private String toString;
   /**
    * -1 marks the hash as not yet computed.
    */
   private int hashCode;

   public InventoryReference(IEntryDataObject<?, ?> inventory) {
      this(inventory, EMPTY_INDICES);
   }

   public InventoryReference(IEntryDataObject<?, ?> inventory, Object... indices) {
      init(inventory, indices);
   }

   /**
    * Returns this for chaining; the indices array is stored as given, not copied, so setIndex
    * writes are seen by whoever passed it in.
    */
   public InventoryReference init(IEntryDataObject<?, ?> inventory, Object... indices) {
      this.inventory = inventory;
      this.indices = indices;
      toString = null;
      hashCode = -1;
      return this;
   }

   public boolean allIndicesNull() {
      return allIndicesNull(indices);
   }

   /**
    * A null array, an empty one or one holding only nulls all count as all-null.
    */
   public static boolean allIndicesNull(Object[] indices) {
      if (indices == null) {
         return true;
      }
      for (int i = 0; i < indices.length; i++) {
         if (indices[i] != null) {
            return false;
         }
      }
      return true;
   }

   @Override
   public String toString() {
      // With no context, an inventory that has a namespace is shown by its id.
      toString = toString((ISubSystem) null);
      return toString;
   }

   /**
    * A context that is not itself a namespace is replaced by its namespace; the inventory's id is
    * shown when its own namespace differs from that, and its name otherwise, including when it has
    * no namespace.
    */
   public String toString(ISubSystem namespaceContext) {
      final ISubSystem myNamespace = inventory.getNamespace();
      if (namespaceContext != null && !namespaceContext.isNamespace()) {
         namespaceContext = namespaceContext.getNamespace();
      }
      final String inventoryName;
      if (myNamespace != null && !myNamespace.equals(namespaceContext)) {
         inventoryName = inventory.getId();
      } else {
         inventoryName = inventory.getName();
      }
      return toString(inventoryName, indices);
   }

   public void append(ISubSystem namespaceContext, StringBuilder builder) {
      final ISubSystem myNamespace = inventory.getNamespace();
      if (namespaceContext != null && !namespaceContext.isNamespace()) {
         namespaceContext = namespaceContext.getNamespace();
      }
      if (myNamespace != null && !myNamespace.equals(namespaceContext)) {
         builder.append(inventory.getId());
      } else {
         builder.append(inventory.getName());
      }
      append(indices, builder);
   }

   public static String toString(String name, Object... indices) {
      final StringBuilder buffer = new StringBuilder(name);
      InventoryReference.append(indices, buffer);
      return buffer.toString();
   }

   public static String toString(Object[] indices) {
      final StringBuilder buffer = new StringBuilder();
      InventoryReference.append(indices, buffer);
      return buffer.toString();
   }

   /**
    * Each slot becomes a bracket pair, empty for null: {"x", null} appends "[x][]"; a null array
    * appends nothing.
    */
   public static void append(Object[] indices, StringBuilder buffer) {
      if (indices != null) {
         for (int i = 0; i < indices.length; i++) {
            buffer.append('[');
            final Object index = indices[i];
            if (index != null) {
               buffer.append(index.toString());
            }
            buffer.append(']');
         }
      }
   }

   public Object[] getIndices() {
      return indices;
   }

   /**
    * Positions past the end give null.
    */
   public Object getIndex(int i) {
      return i < indices.length ? indices[i] : null;
   }

   public int getNumberOfIndices() {
      return indices.length;
   }

   public IEntryDataObject<?, ?> getInventory() {
      return inventory;
   }

   public void setIndex(int i, Object n) {
      indices[i] = n;
      hashCode = -1;
      toString = null;
   }

   public void setInventory(IEntryDataObject<?, ?> inventory) {
      this.inventory = inventory;
      hashCode = -1;
      toString = null;
   }

   public void setIndices(Object[] indices) {
      this.indices = indices;
      hashCode = -1;
      toString = null;
   }

   /**
    * Text before the first '[', or the whole string if there is none: "a[x][y]" gives "a".
    */
   public static String getInventoryId(String string) {
      final int i = string.indexOf('[');
      if (i == -1) {
         return string;
      }
      return string.substring(0, i);
   }

   /**
    * Combines the indices' array hash and the inventory hash with the 31 multiplier, matching the
    * fields equals compares, so equal references hash alike.
    */
   @Override
   public int hashCode() {
      if (hashCode == -1) {
         final int prime = 31;
         hashCode = 1;
         hashCode = prime * hashCode + Arrays.hashCode(indices);
         hashCode = prime * hashCode + ((inventory == null) ? 0 : inventory.hashCode());
      }
      return hashCode;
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
      final InventoryReference other = (InventoryReference) obj;
      if (!Arrays.equals(indices, other.indices)) {
         return false;
      }
      if (inventory == null) {
         if (other.inventory != null) {
            return false;
         }
      } else if (!inventory.equals(other.inventory)) {
         return false;
      }
      return true;
   }

   /**
    * Assumes each ']' sits right before the next '[' and the string ends with ']'. For "a[x][y]":
    * i starts at 2, the next '[' gives nextIndex 5, so the first id is substring(2,3) "x" and the
    * last is substring(5,6) "y".
    */
   public static String[] getIndexIds(String string) {
      final int noIndices = StringUtil.countOccurances(string, '[');
      final String[] indices = new String[noIndices];
      if (noIndices > 0) {
         int i = string.indexOf('[');
         i += 1;
         for (int n = 0; n < noIndices - 1; n++) {
            final int nextIndex = string.indexOf('[', i) + 1;
            indices[n] = string.substring(i, nextIndex - 2);
            i = nextIndex;
         }
         indices[noIndices - 1] = string.substring(i, string.length() - 1);
      }
      return indices;
   }

   /**
    * Matches by identity, not equals.
    */
   public boolean containsIndex(IIndex index) {
      if (indices != null && indices.length > 0) {
         for (final Object i : indices) {
            if (i == index) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Different inventories order by id; for the same inventory, equal index counts compare each
    * index's text with null treated as empty, and unequal counts compare the full toString text.
    */
   @Override
   public int compareTo(InventoryReference o) {
      if(inventory.equals(o.inventory)) {
         if(indices.length == o.indices.length) {
            for(int i = 0; i < indices.length; i++) {
               final int c = Objects.toString(indices[i], "").compareTo(Objects.toString(o.indices[i], ""));
               if(c!=0) {
                  return c;
               }
            }
            return 0;
         } else {
            return toString().compareTo(o.toString());
         }
      } else {
         return inventory.getId().compareTo(o.inventory.getId());
      }
   }
}
