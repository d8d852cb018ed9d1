/*
 * Combines Swing tree path selection with connection selection in one model type.
 */
package se.belbezo.facilialib.gui.component.matrix;

import javax.swing.tree.TreeSelectionModel;

public interface IMatrixSelectionModel  extends TreeSelectionModel, IConnectionSelectionModel {

}
