/*
 * Passes each property change event it receives, as is, to the BelbezoPropertyChangeSupport given
 * at construction, so that support's listeners hear events from whatever this relayer listens to.
 */
package se.belbezo.facilialib.domain.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;

public class PropertyChangeEventRelayer implements PropertyChangeListener {
   private final BelbezoPropertyChangeSupport support;

   public PropertyChangeEventRelayer(BelbezoPropertyChangeSupport support) {
      this.support = support;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      support.firePropertyChange(evt);
   }

}
