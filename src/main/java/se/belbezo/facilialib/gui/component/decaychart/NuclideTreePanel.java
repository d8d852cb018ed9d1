/*
 * Shows nuclides in a Swing tree grouped under element nodes, filled either from a radionuclide
 * database or from a decay model, and reports the chosen nuclide to property-change listeners.
 * getView builds the panel, tree and selection listener once and returns the same panel
 * afterwards. A selection change flows from the tree listener through setSelectedNuclide to a
 * PROPERTY_SELECTED_NUCLIDE event.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.db.IRadionuclideDatabase;
import se.belbezo.facilialib.domain.common.DefaultNuclide;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.domain.model.NuclideDecayModel;
import se.belbezo.facilialib.gui.component.AbstractPanel;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class NuclideTreePanel extends AbstractPanel {

    /**
     * Property name carried by the event that setSelectedNuclide fires.
     */
    public final static String PROPERTY_SELECTED_NUCLIDE = "selected-nuclide";
    private JTree nuclideT;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;
    /**
     * Nuclide at the lead selection; null when an element node or nothing is selected.
     */
    private INuclide selectedNuclide;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Listeners are kept in PropertyChangeSupport, which skips an event whose old and new values
     * are equal and non-null.
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        support.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        support.removePropertyChangeListener(propertyName, listener);
    }

    private JPanel panel;

    /**
     * Creates the tree model on its first call, so it must run before either buildTree overload.
     */
    @Override
    public JComponent getView() {
        if (panel != null) {
            return panel;
        }
        panel = new JPanel(new BorderLayout());
        panel.add(ComponentFactory.createLabel(Labels.DATABASE), BorderLayout.NORTH);
        rootNode = new DefaultMutableTreeNode();
        treeModel = new DefaultTreeModel(rootNode);
        nuclideT = ComponentFactory.createTree(treeModel);
        nuclideT.setCellRenderer(new NuclideChainNodeRenderer());
        nuclideT.setRootVisible(false);
        nuclideT.setShowsRootHandles(true);
        // Reads only the lead path; the other paths of a multi-selection are read by
        // getSelectedNuclides.
        nuclideT.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(final TreeSelectionEvent e) {
                INuclide currentNuclide = null;
                final TreePath path = e.getNewLeadSelectionPath();
                final Object o = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                // Only DefaultNuclide user objects count, so selecting an element node reports
                // null.
                if (o != null && o instanceof DefaultNuclide) {
                    currentNuclide = (INuclide) o;
                }
                setSelectedNuclide(currentNuclide);
            }
        });
        panel.add(ComponentFactory.createScrollPane(nuclideT), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Element nodes follow the database's symbol order, each holding that symbol's isotopes. A
     * null database leaves the current tree unchanged, and any failure is reported through
     * exception with a localized message.
     */
    public void buildTree(final IRadionuclideDatabase db) {
        try {
            final DefaultMutableTreeNode root = new DefaultMutableTreeNode(Labels.ROOT);
            if ( db != null ) {
                final List<String> symbols = db.getSymbols();
                for (final String  symbol : symbols) {
                    final DefaultMutableTreeNode elementNode = new DefaultMutableTreeNode(symbol, true);
                    root.add(elementNode);
                    final List<INuclide> nuclides = db.getIsotopesBySymbol(symbol);
                    for (final INuclide n : nuclides) {
                        elementNode.add(new DefaultMutableTreeNode(n));
                    }
                }
                // The finished tree replaces the old root in one call.
                treeModel.setRoot(root);
            }
        } catch (final Exception e) {
            exception(BelbezoLibMessages.getString("NuclideTreePanel.CouldNotReadSymbolsErrorMessage"), e);
        }
    }

    /**
     * Element names go into a TreeSet, so element nodes appear sorted with duplicates merged; each
     * node then lists the model's nuclides of that element in model order. A null model gives an
     * empty tree, unlike a null database in the other overload.
     */
    public void buildTree(NuclideDecayModel nuclideDecayModel) {
        try {
            final DefaultMutableTreeNode root = new DefaultMutableTreeNode(Labels.ROOT);
            if (nuclideDecayModel != null) {
                final List<INuclide> nucs = nuclideDecayModel.getNuclides();
                final Set<String> symbols = new TreeSet<String>();
                for (INuclide n : nucs) {
                    symbols.add(n.getElementName());
                }

                for (final String symbol : symbols) {
                    final DefaultMutableTreeNode elementNode = new DefaultMutableTreeNode(symbol, true);
                    root.add(elementNode);
                    for (INuclide n : nucs) {
                        if (n.getElementName().equals(symbol)) {
                            elementNode.add(new DefaultMutableTreeNode(n));
                        }
                    }
                }
            }
            treeModel.setRoot(root);
        } catch (final Exception e) {
            exception(BelbezoLibMessages.getString("NuclideTreePanel.CouldNotReadSymbolsErrorMessage"), e);
        }
    }

    /**
     * Stores the new value before firing, so a listener that calls getSelectedNuclide sees the new
     * selection.
     */
    private void setSelectedNuclide(final INuclide currentNuclide) {
        final INuclide old = selectedNuclide;
        selectedNuclide = currentNuclide;
        support.firePropertyChange(PROPERTY_SELECTED_NUCLIDE, old, currentNuclide);
    }

    public INuclide getSelectedNuclide() {
        return selectedNuclide;
    }

    /**
     * Collects every selected node whose user object is an INuclide, in selection-path order; the
     * list is empty when nothing is selected. nuclideT is created in getView, so that must run
     * first.
     */
    public List<INuclide> getSelectedNuclides() {
        final List<INuclide> nucs = new ArrayList<INuclide>();
        final TreePath[] paths = nuclideT.getSelectionModel().getSelectionPaths();
        if (paths != null) {
            for (final TreePath path : paths) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.getUserObject() instanceof INuclide) {
                    nucs.add((INuclide) node.getUserObject());
                }
            }
        }
        return nucs;
    }
}
