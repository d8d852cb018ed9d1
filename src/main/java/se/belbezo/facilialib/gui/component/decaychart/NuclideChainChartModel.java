/*
 * Builds a grid layout for one nuclide decay chain and notifies Swing change listeners when it
 * changes. createNuclideDecayChain copies a parent nuclide and every pair reachable from it into a
 * new model. setNuclideDecayChain stores a model and calls buildGraphModel, which places a unit
 * box per nuclide at offsets from the chain's root, shifts and splits those boxes, then links them
 * with arrows. The rebuild fills local collections and swaps them into the fields just before
 * firing one change event. setActive and removeNuclideFromChain are the two edits, and
 * createPreview turns the inactive flags back into a model.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import se.belbezo.facilialib.domain.NuclideDecayPair;
import se.belbezo.facilialib.domain.common.DefaultNuclide;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.domain.model.NuclideDecayModel;

public class NuclideChainChartModel {

    /**
     * Row labels: buildGraphModel fills this with one empty string per row.
     */
    private List<String> elementNames = new ArrayList<>();
    /**
     * Holds atomic numbers, one per row from the highest down to the lowest, as filled by
     * buildGraphModel.
     */
    private List<Integer> massNumbers = new ArrayList<>();
    /**
     * Column labels: neutron numbers from lowest to highest; null until a non-empty chain has been
     * set.
     */
    private List<Integer> neutronNumbers;

    /**
     * NuclideInfo equality is by name, so the box set keeps at most one box per distinct name.
     */
    private Set<DecayArrow> decayArrows = new HashSet<DecayArrow>();
    private Set<NuclideInfo> materialInfos = new HashSet<NuclideInfo>();

    /**
     * Grid size; zero when the chain has no nuclides.
     */
    private int noRows;
    private int noColumns;

    /**
     * fireChangeEvent notifies these in reverse order of registration.
     */
    private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * The chain being drawn; null until setNuclideDecayChain runs, yet removeNuclideFromChain and
     * createPreview both read it.
     */
    private NuclideDecayModel currentDecayModel;

    public NuclideChainChartModel() {
        this(null);
    }

    /**
     * A null model leaves the lists empty, neutronNumbers null and the grid size zero, and fires
     * no event.
     */
    public NuclideChainChartModel(NuclideDecayModel newDecayModel) {
        if (newDecayModel != null) {
            setNuclideDecayChain(newDecayModel);
        }
    }

    /**
     * Stores a new NuclideDecayModel built from the argument rather than the argument itself, then
     * rebuilds the layout and fires a change event.
     */
    public void setNuclideDecayChain(NuclideDecayModel decayModel) {
        currentDecayModel = new NuclideDecayModel(decayModel);
        buildGraphModel();
    }

    /**
     * Example: for parent A and source pairs A→B and B→C, the result holds A, B and C and both
     * pairs; nuclides not reachable from the parent are left out.
     */
    public static NuclideDecayModel createNuclideDecayChain(final INuclide parent, final NuclideDecayModel source) {
        final NuclideDecayModel newDecayModel = new NuclideDecayModel();
        addWithChildren(parent, source, newDecayModel);
        return newDecayModel;
    }

    public static NuclideChainChartModel createView(final INuclide parent, final NuclideDecayModel source) {
        return new NuclideChainChartModel(createNuclideDecayChain(parent, source));
    }

    /**
     * Depth-first walk: a pair is added and followed only if the new model lacks it, which ends
     * the recursion on a cycle such as A→B→A. A failure while adding the parent is printed and the
     * walk continues.
     */
    private static void addWithChildren(final INuclide parent, final NuclideDecayModel originalModel, final NuclideDecayModel newDecayModel) {
        if (!newDecayModel.getNuclides().contains(parent)) {
        try {
            newDecayModel.getNuclides().add(parent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        }
        final List<NuclideDecayPair> pairs = originalModel.getPairsByParent(parent);
        for (final NuclideDecayPair pair : pairs) {
            if (newDecayModel.getPair(pair.getParentNuclide(), pair.getDaughterNuclide()) == null) {
                newDecayModel.add(pair);
                addWithChildren(pair.getDaughterNuclide(), originalModel, newDecayModel);
            }
        }
    }

    /**
     * The steps run in a fixed order: boxes at raw offsets from the root, a shift to non-negative
     * coordinates, a split of shared cells, then arrows, because arrow ends are computed from the
     * final box bounds.
     */
    private void buildGraphModel() {
        final List<String> elementNames = new ArrayList<>();
        final List<Integer> massNumbers = new ArrayList<>();
        final List<Integer> neutronNumbers = new ArrayList<>();
        final Set<DecayArrow> decayArrows = new HashSet<DecayArrow>();
        final Set<NuclideInfo> materialInfos = new HashSet<NuclideInfo>();

        if (currentDecayModel.getNuclides().size() > 0) {
            // find max and min atomic and neutron number
            int maxZ = 0;
            // 500 is the starting minimum for both atomic and neutron number; any smaller value
            // found replaces it.
            int minZ = 500;
            int maxN = 0;
            int minN = 500;

            for (final Object o : currentDecayModel.getNuclides()) {
                final INuclide n = (INuclide) o;
                if (n.getAtomicNumber() > maxZ) {
                    maxZ = n.getAtomicNumber();
                }
                if (n.getAtomicNumber() < minZ) {
                    minZ = n.getAtomicNumber();
                }
                if (n.getNeutronNumber() > maxN) {
                    maxN = n.getNeutronNumber();
                }
                if (n.getNeutronNumber() < minN) {
                    minN = n.getNeutronNumber();
                }
            }
            // Example: atomic numbers 88 to 92 give five rows labelled 92, 91, 90, 89, 88.
            final int noRows = maxZ - minZ + 1;
            for (int i = maxZ; i >= minZ; i--) {
                elementNames.add("");
                massNumbers.add(Integer.valueOf(i));
            }

            // Example: neutron numbers 140 to 146 give seven columns.
            final int noColumns = maxN - minN + 1;
            for (int i = minN; i <= maxN; i++) {
                neutronNumbers.add(Integer.valueOf(i));
            }

            // the root is the first nuclide that is not the daughter of any pair
            INuclide root = null;
            for (final INuclide n : currentDecayModel.getNuclides()) {
                if (currentDecayModel.getPairsByDaughter(n).size() == 0) {
                    root = n;
                    break;
                }
            }

            // With no nuclide free of incoming pairs, as in a chain that is a pure cycle, the
            // method returns here, leaving the previous layout and grid size in place and firing
            // no event.
            if (root == null) {
                return;
            }

            addBoxes(root, root, currentDecayModel, materialInfos);
            adjustPositions(materialInfos);
            adjustOverlapping(materialInfos, decayArrows);
            addArrows(root, currentDecayModel, materialInfos, decayArrows);
            this.noRows = noRows;
            this.noColumns = noColumns;
        } else {
            // These assign the fields directly, since the locals of the same name exist only in
            // the other branch.
            noRows = 0;
            noColumns = 0;
        }

        this.elementNames = elementNames;
        this.massNumbers = massNumbers;
        this.neutronNumbers = neutronNumbers;
        this.materialInfos = materialInfos;
        this.decayArrows = decayArrows;
        fireChangeEvent();
    }

    /**
     * Moves every box by the most negative x and y; minX and minY start at 0, so a layout with no
     * negative coordinate is unchanged. Example: a root at (0,0) and a daughter at (-1,-1) become
     * (1,1) and (0,0).
     */
    private void adjustPositions(final Set<NuclideInfo> infos) {
        float minX = 0;
        float minY = 0;
        for (final NuclideInfo info : infos) {
            if (info.getBounds().getX() < minX) {
                minX = (float) info.getBounds().getX();
            }
            if (info.getBounds().getY() < minY) {
                minY = (float) info.getBounds().getY();
            }
        }
        for (final NuclideInfo info : infos) {
            final Rectangle2D pos = info.getBounds();
            info.setBounds(new Rectangle2D.Float((float) pos.getX() - minX, (float) pos.getY() - minY, (float) pos.getWidth(), (float) pos.getHeight()));
        }
    }

    /**
     * Groups boxes by equal bounds (Rectangle2D compares by value) and splits each shared cell
     * into strips ordered by name. Example: three boxes at (2,1) get y = 1, 1.333 and 1.667, each
     * with height 1/3 and width 1.
     */
    private void adjustOverlapping(final Set<NuclideInfo> infos, final Set<DecayArrow> arrows) {
        Map<Rectangle2D, List<NuclideInfo>> posMap = new HashMap<>();
        for (final NuclideInfo info : infos) {
            final Rectangle2D pos = info.getBounds();
            List<NuclideInfo> infosAtPos = posMap.get(pos);
            if (infosAtPos == null) {
                infosAtPos = new ArrayList<>(1);
                posMap.put(pos, infosAtPos);
            }
            infosAtPos.add(info);
        }
        for (final Rectangle2D pos : posMap.keySet()) {
            final List<NuclideInfo> infosAtPos = posMap.get(pos);
            final int splits = infosAtPos.size();
            if (splits > 1) {
                Collections.sort(infosAtPos);
                for (int i = 0; i < splits; i++) {
                    final NuclideInfo info = infosAtPos.get(i);
                    info.setBounds(new Rectangle2D.Float((float) pos.getX(), (float) pos.getY() + ((float) i) / splits, 1f, 1f / splits));
                }
            }
        }
    }

    /**
     * x is the neutron-number gain over the root and y is the atomic-number loss. So the root sits
     * at (0,0), and a daughter with two fewer protons and two fewer neutrons sits at (-2,2).
     */
    private Point2D.Float findPosition(final INuclide root, final INuclide nuclide) {
        final int y = root.getAtomicNumber() - nuclide.getAtomicNumber();
        final int x = -root.getNeutronNumber() + nuclide.getNeutronNumber();
        return new Point2D.Float(x, y);
    }

    /**
     * Depth-first from the root: if a box with the same name is already in the set, it is not
     * added again and its daughters are not walked, which also ends cycles.
     */
    private void addBoxes(final INuclide root, final INuclide nuclide, final NuclideDecayModel currentChainPairs, final Set<NuclideInfo> materialInfos) {
        final Point2D.Float pos = findPosition(root, nuclide);
        final NuclideInfo info = new NuclideInfo(nuclide, new Rectangle2D.Float((float) pos.getX(), (float) pos.getY(), 1, 1));
        if (!materialInfos.add(info)) {
            return;
        }
        final List<NuclideDecayPair> pairs = currentChainPairs.getPairsByParent(nuclide);
        for (final NuclideDecayPair pair : pairs) {
            final INuclide daughter = pair.getDaughterNuclide();
            addBoxes(root, daughter, currentChainPairs, materialInfos);
        }
    }

    /**
     * parentInfo and daughterInfo come from getInfo, so each is null for a nuclide that has no
     * box.
     */
    private void addArrows(final INuclide parent, final NuclideDecayModel currentChainPairs, final Set<NuclideInfo> materialInfos, final Set<DecayArrow> decayArrows) {
        final NuclideInfo parentInfo = getInfo(materialInfos, parent);
        final List<NuclideDecayPair> pairs = currentChainPairs.getPairsByParent(parent);
        for (final NuclideDecayPair pair : pairs) {
            final INuclide daughter = pair.getDaughterNuclide();
            final NuclideInfo daughterInfo = getInfo(materialInfos, daughter);
            final Point2D.Float start = findStart(parentInfo, daughterInfo);
            final Point2D.Float end = findEnd(parentInfo, daughterInfo);
            String symbol = pair.getType();
            // An arrow already added closes a cycle, so the walk stops there.
            if (decayArrows.add(new DecayArrow(parentInfo, daughterInfo, start, end, symbol, pair.getRatio()))) {
                addArrows(daughter, currentChainPairs, materialInfos, decayArrows);
            }
        }
    }

    /**
     * Linear search by nuclide equality; returns null when no box holds the nuclide.
     */
    private NuclideInfo getInfo(final Set<NuclideInfo> infos, final INuclide nuclide) {
        for (final NuclideInfo info : infos) {
            if (info.getNuclide().equals(nuclide)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Daughter-side anchor, first match wins: larger y with x not smaller gives (x+0.5, y). Larger
     * x with y not larger gives (x, y+0.5). Smaller y gives (x+0.5, y+height). Smaller x gives
     * (x+1, y+0.5). The same cell gives (x+0.75, y).
     */
    private Point2D.Float findEnd(final NuclideInfo parentInfo, final NuclideInfo daughterInfo) {
        final Rectangle2D parentBounds = parentInfo.getBounds();
        final Rectangle2D daughterBounds = daughterInfo.getBounds();
        float x = 0;
        float y = 0;

        if (daughterBounds.getX() >= parentBounds.getX() && daughterBounds.getY() > parentBounds.getY()) {
            x = (float) daughterBounds.getX() + 0.5f;
            y = (float) daughterBounds.getY();
        } else if (daughterBounds.getX() > parentBounds.getX() && daughterBounds.getY() <= parentBounds.getY()) {
            x = (float) daughterBounds.getX();
            y = (float) daughterBounds.getY() + 0.5f;
        } else if (daughterBounds.getX() <= parentBounds.getX() && daughterBounds.getY() < parentBounds.getY()) {
            x = (float) daughterBounds.getX() + 0.5f;
            y = (float) (daughterBounds.getY() + daughterBounds.getHeight());
        } else if (daughterBounds.getX() < parentBounds.getX() && daughterBounds.getY() >= parentBounds.getY()) {
            x = (float) daughterBounds.getX() + 1;
            y = (float) daughterBounds.getY() + 0.5f;
        } else if (daughterBounds.getX() == parentBounds.getX() && daughterBounds.getY() == parentBounds.getY()) {
            x = (float) daughterBounds.getX() + 0.75f;
            y = (float) daughterBounds.getY();
        }
        return new Point2D.Float(x, y);
    }

    /**
     * Parent-side anchor, first match wins: a daughter at larger x gives the right edge at
     * mid-height, and at smaller x the left edge at mid-height. A daughter differing only in y
     * gives (x+0.5, y+height). The same cell gives (x+0.75, y).
     */
    private Point2D.Float findStart(final NuclideInfo parentInfo, final NuclideInfo daughterInfo) {
        final Rectangle2D parentBounds = parentInfo.getBounds();
        final Rectangle2D daughterBounds = daughterInfo.getBounds();
        float x;
        float y;
        if (daughterBounds.getX() > parentBounds.getX() && daughterBounds.getY() >= parentBounds.getY()) {
            x = (float) parentBounds.getX() + 1;
            y = (float) (parentBounds.getY() + parentBounds.getHeight() / 2.0);
        } else if (daughterBounds.getX() < parentBounds.getX() && daughterBounds.getY() <= parentBounds.getY()) {
            x = (float) parentBounds.getX();
            y = (float) (parentBounds.getY() + parentBounds.getHeight() / 2.0);
        } else if (daughterBounds.getX() >= parentBounds.getX() && daughterBounds.getY() < parentBounds.getY()) {
            x = (float) parentBounds.getX() + 0.5f;
            y = (float) (parentBounds.getY() + parentBounds.getHeight());
        } else if (daughterBounds.getX() <= parentBounds.getX() && daughterBounds.getY() > parentBounds.getY()) {
            x = (float) parentBounds.getX() + 0.5f;
            y = (float) (parentBounds.getY() + parentBounds.getHeight());
        } else {
            x = (float) parentBounds.getX() + 0.75f;
            y = (float) parentBounds.getY();
        }
        return new Point2D.Float(x, y);
    }

    /**
     * Any failure while removing is printed, and the layout is always rebuilt afterwards.
     */
    public void removeNuclideFromChain(final DefaultNuclide material) {
        try {
            currentDecayModel.getNuclides().remove(material);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildGraphModel();
    }

    /**
     * Starts from a new NuclideDecayModel built from the current chain and removes each nuclide
     * whose box is inactive; the layout itself is left as it is. It needs a chain to have been
     * set, since it reads currentDecayModel.
     */
    public NuclideDecayModel createPreview() {
        final NuclideDecayModel decayModel = new NuclideDecayModel(currentDecayModel);
        for (final NuclideInfo info : materialInfos) {
            if (!info.isActive()) {
                try {
                    decayModel.getNuclides().remove(info.getNuclide());
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return decayModel;
    }

    private class NuclideComparator implements Comparator {

        @Override
        public int compare(final Object o1, final Object o2) {
            final INuclide a = (INuclide) o1;
            final INuclide b = (INuclide) o2;
            return a.getAtomicNumber() - b.getAtomicNumber();
        }
    }

    public void addChangeListener(final ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(final ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates by index from the end, so each listener gets the same event, the last registered
     * first.
     */
    public void fireChangeEvent() {
        final ChangeEvent event = new ChangeEvent(this);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).stateChanged(event);
        }
    }

    public List<Integer> getMassNumbers() {
        return massNumbers;
    }

    public List<Integer> getNeutronNumbers() {
        return neutronNumbers;
    }

    public List<String> getElementNames() {
        return elementNames;
    }

    public int getNoColumns() {
        return noColumns;
    }

    public int getNoRows() {
        return noRows;
    }

    public Set<NuclideInfo> getNuclideInfos() {
        return materialInfos;
    }

    public Set<DecayArrow> getDecayArrows() {
        return decayArrows;
    }

    /**
     * Changes only the box flag, not the chain; the flag takes effect through createPreview.
     */
    public void setActive(final NuclideInfo info, final boolean b) {
        info.setActive(b);
        fireChangeEvent();
    }
}
