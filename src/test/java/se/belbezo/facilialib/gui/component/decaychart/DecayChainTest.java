/*
 * Checks how a decay chain is laid out as a chart, how it is pruned into a preview, and how it is
 * listed in a tree. The chain is U-238 → Th-234 → Pa-234, built fresh by chain() for each use. The
 * chart model is checked for its axes, nodes and arrows, including when a back edge makes the
 * chain cyclic. The tree panel is checked for how it groups nuclides, the selection event it
 * fires, and that it recovers after a database that throws.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.db.IRadionuclideDatabase;
import se.belbezo.facilialib.domain.NuclideDecayPair;
import se.belbezo.facilialib.domain.common.DefaultNuclide;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.domain.model.NuclideDecayModel;

class DecayChainTest {
	/**
	 * The last two constructor arguments feed the chart axes below: the fourth is listed by
	 * getMassNumbers, and the third minus the fourth gives the neutron number.
	 */
	private final INuclide u238 = new DefaultNuclide("U-238", 1.4e17, 238, 92);
	private final INuclide th234 = new DefaultNuclide("Th-234", 2.1e6, 234, 90);
	private final INuclide pa234 = new DefaultNuclide("Pa-234", 2.4e4, 234, 91);

	/**
	 * A new model is built on every call, so the extra pair added in the cyclic test cannot leak
	 * into other tests.
	 */
	private NuclideDecayModel chain() {
		NuclideDecayModel model = new NuclideDecayModel();
		model.getNuclides().addAll(List.of(u238, th234, pa234));
		model.add(new NuclideDecayPair(u238, th234, 1.0, "a"));
		model.add(new NuclideDecayPair(th234, pa234, 1.0, "b-"));
		return model;
	}

	@Test
	void chartModelLaysOutTheChain() {
		NuclideChainChartModel chart = NuclideChainChartModel.createView(u238, chain());
		// The axis lists the fourth constructor argument in descending order, so 92 (U), 91 (Pa),
		// 90 (Th).
		assertEquals(List.of(92, 91, 90), chart.getMassNumbers());
		// The neutron numbers are 238-92=146, 234-90=144 and 234-91=143; 145 is listed although no
		// nuclide has it, so the axis covers the whole range.
		assertEquals(List.of(143, 144, 145, 146), chart.getNeutronNumbers());
		assertEquals(3, chart.getNuclideInfos().size());
		assertEquals(2, chart.getDecayArrows().size());
		DecayArrow alpha = chart.getDecayArrows().stream().filter(a -> a.getType().equals("a")).findFirst().get();
		assertEquals("U-238", alpha.getParent().getName());
		assertEquals("Th-234", alpha.getDaughter().getName());
		assertEquals(1.0, alpha.getRatio());

		NuclideInfo pa = chart.getNuclideInfos().stream().filter(i -> i.getName().equals("Pa-234")).findFirst().get();
		// Deactivating Pa-234 drops both the node and the Th→Pa pair from the preview, so Th-234
		// is left with no daughters.
		chart.setActive(pa, false);
		NuclideDecayModel preview = chart.createPreview();
		assertEquals(2, preview.getNuclides().size());
		assertTrue(preview.getDaughterNuclides(th234).isEmpty());
	}

	@Test
	void chartModelLaysOutACyclicChain() {
		NuclideDecayModel cyclic = chain();
		// The Pa→Th pair with ratio 0.5 closes a loop; the layout must still end, giving 3 nodes
		// and 3 arrows with no node repeated.
		cyclic.add(new NuclideDecayPair(pa234, th234, 0.5, "it"));
		NuclideChainChartModel chart = NuclideChainChartModel.createView(u238, cyclic);
		assertEquals(3, chart.getNuclideInfos().size());
		assertEquals(3, chart.getDecayArrows().size());
	}

	@Test
	void treePanelGroupsNuclidesAndFiresTheSelection() throws Exception {
		NuclideTreePanel panel = onEdt(NuclideTreePanel::new);
		JComponent view = onEdt(panel::getView);
		JTree tree = find(view, JTree.class, t -> true);
		List<Object> selected = new ArrayList<>();
		// Records the new value of each selection event, so the test can check exactly one event
		// later.
		panel.addPropertyChangeListener(NuclideTreePanel.PROPERTY_SELECTED_NUCLIDE, e -> selected.add(e.getNewValue()));

		onEdt(() -> {
			panel.buildTree(chain());
			return null;
		});
		TreeModel model = tree.getModel();
		// There is one root child per element, and "Pa" comes first, which is where alphabetical
		// order of Pa, Th, U puts it.
		assertEquals(3, model.getChildCount(model.getRoot()));
		assertEquals("Pa", model.getChild(model.getRoot(), 0).toString());

		onEdt(() -> {
			// buildTree also takes a database; this one offers the single symbol U with two
			// isotopes, so the second build replaces the three-element tree.
			panel.buildTree(new IRadionuclideDatabase() {
				public List<String> getSymbols() {
					return List.of("U");
				}

				public List<INuclide> getIsotopesBySymbol(String symbol) {
					return List.of(u238, new DefaultNuclide("U-235", 2.2e16, 235, 92));
				}
			});
			Object root = tree.getModel().getRoot();
			Object element = tree.getModel().getChild(root, 0);
			// Selects root → U → first isotope. The assertions below show that this first child is
			// u238, in the order the database returned them.
			tree.setSelectionPath(new TreePath(new Object[] { root, element, tree.getModel().getChild(element, 0) }));
			return null;
		});
		assertEquals(2, tree.getModel().getChildCount(tree.getModel().getChild(tree.getModel().getRoot(), 0)));
		assertSame(u238, panel.getSelectedNuclide());
		assertEquals(List.of(u238), selected);
	}

	@Test
	void treeShowsAGoodDatabaseAfterAFailingOne() throws Exception {
		NuclideTreePanel panel = onEdt(NuclideTreePanel::new);
		JTree tree = find(onEdt(panel::getView), JTree.class, t -> true);
		// Posted with invokeLater so the test thread stays free to press Close on the dialog that
		// the throwing getSymbols brings up.
		SwingUtilities.invokeLater(() -> panel.buildTree(new IRadionuclideDatabase() {
			public List<String> getSymbols() {
				throw new IllegalStateException("no database");
			}

			public List<INuclide> getIsotopesBySymbol(String symbol) {
				return List.of();
			}
		}));
		answer("Close");
		onEdt(() -> {
			panel.buildTree(chain());
			return null;
		});
		// After that failure the panel still builds a full tree from a good model.
		assertEquals(3, onEdt(() -> tree.getModel().getChildCount(tree.getModel().getRoot())));
	}
}
