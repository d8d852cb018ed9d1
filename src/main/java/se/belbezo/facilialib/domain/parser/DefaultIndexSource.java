/*
 * Builds one UnidentifiedIndex per index name, keeping positions, and ignores the inventory
 * argument; a null or empty name leaves a null slot, so {"i", "", "j"} gives {i, null, j}.
 */
package se.belbezo.facilialib.domain.parser;

import se.belbezo.facilialib.domain.common.IEntryDataObject;

public class DefaultIndexSource implements IIndexSource {

   @Override
   public Object[] getIndices(IEntryDataObject<?, ?> inventory, String... indexNames) {
      final Object[] indices = new Object[indexNames.length];
      for (int i = 0; i < indices.length; i++) {
         final String indexName = indexNames[i];
         if (indexName != null && indexName.length() > 0) {
            indices[i] = new UnidentifiedIndex(indexName);
         }
      }
      return indices;
   }
}
