/*
 * Returns a component that paints a connection value, given an integer mask, a depth, and
 * selection and focus state.
 */
package se.belbezo.facilialib.gui.component.matrix;

import java.awt.Component;

import se.belbezo.facilialib.gui.component.JMatrix;

/**
 * Render a matrix connection
 */
public interface IMatrixConnectionRenderer {

    
   
    public Component getMatrixCellRendererComponent(JMatrix matrix, 
        Object value, int mask, int depth, boolean isSelected, boolean hasFocus);

}
