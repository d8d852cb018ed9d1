/*
 * Exercises the core domain types through small, freshly built objects. Units are converted by
 * full name and alias, and symbols are copied and round-tripped through HTML. Nuclide numbers are
 * checked, and NuclideDecayModel builds decay chains. Data objects take namespaced ids,
 * properties, modification tracking, comments and annotations. A listenable list refuses vetoed
 * changes, and ValidationResult reports the worst severity. Unit and annotation lookups go through
 * the shared UnitFactory and AnnotationFactory.
 */
package se.belbezo.facilialib.domain.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.collections.DefaultListenableList;
import se.belbezo.facilialib.domain.NuclideDecayPair;
import se.belbezo.facilialib.domain.common.ISymbol.ELocation;
import se.belbezo.facilialib.domain.model.NuclideDecayModel;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.SourceValidationMessage;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.util.EventUtil;

class DomainCoreTest {
	@Test
	void unitsConvertByNameAndAlias() {
		// 2 hours is 2 × 3600 = 7200 s; a year converts to 365.25 × 86400 = 31,557,600 s and to 12
		// months.
		assertEquals(7200, UnitFactory.convert(2, UnitFactory.getUnit("Hours"), UnitFactory.SECOND()), 1e-9);
		assertEquals(31557600, UnitFactory.convert(1, UnitFactory.getUnit("Years"), UnitFactory.SECOND()), 1e-6);
		assertEquals(12, UnitFactory.convert(1, UnitFactory.YEAR(), UnitFactory.getUnit("months")), 1e-9);
		assertEquals("Years", UnitFactory.getUnit("Years").getFullName());
		// The alias h resolves to the same unit whose full name is Hours.
		assertEquals("Hours", UnitFactory.getUnit("h").getFullName());
	}

	@Test
	void copyGetsItsOwnSymbol() throws Exception {
		DefaultDataObject original = new DefaultDataObject("a");
		original.setSymbol(DefaultSymbol.createSymbol("k__2"));
		DefaultDataObject copy = new DefaultDataObject("b");
		copy.update(original);
		assertEquals("k", copy.getSymbol().get(ELocation.CENTER));
		// Changing the copy's symbol leaves the source object's center at k, so update gave the
		// copy a symbol object of its own instead of sharing one.
		copy.getSymbol().set(ELocation.CENTER, "m");
		assertEquals("k", original.getSymbol().get(ELocation.CENTER));
	}

	@Test
	void symbolsRenderAndParseBack() {
		// A double underscore separates the center text from the parts after it; here 95 goes to
		// the upper right and 2 to the lower right.
		ISymbol symbol = DefaultSymbol.createSymbol("Am__95_2");
		assertEquals("Am", symbol.get(ELocation.CENTER));
		assertEquals("95", symbol.get(ELocation.UPPER_RIGHT));
		assertEquals("2", symbol.get(ELocation.LOWER_RIGHT));
		String html = symbol.toHTML(false);
		ISymbol parsed = DefaultSymbol.parseHTML(html);
		// Rendering, parsing the HTML and rendering again must give the same HTML, so parseHTML
		// reads back everything that toHTML writes for these three parts.
		assertEquals(html, parsed.toHTML(false));
	}

	@Test
	void nuclidesAndDecayChains() throws Exception {
		// Mass number 115 and atomic number 47 give a neutron number of 115 − 47 = 68 and an IZA
		// of 47 × 10000 + 115 = 470115; with no unit given, the halflife unit is the year.
		DefaultNuclide ag = new DefaultNuclide("Ag-115", 1200, 115, 47);
		assertEquals("Ag", ag.getElementName());
		assertEquals(68, ag.getNeutronNumber());
		assertEquals(470115, ag.getIZA());
		assertEquals(UnitFactory.YEAR(), ag.getHalflifeUnit());
		assertEquals("115", ag.getSymbol().get(ELocation.UPPER_LEFT));
		// A nuclide built from its name alone reports itself stable.
		assertTrue(new DefaultNuclide("Cd-115").isStable());

		INuclide a = new DefaultNuclide("U-238", 1, 238, 92);
		INuclide b = new DefaultNuclide("Th-234", 1, 234, 90);
		INuclide c = new DefaultNuclide("Pa-234", 1, 234, 91);
		NuclideDecayModel model = new NuclideDecayModel();
		model.getNuclides().addAll(List.of(a, b, c));
		// Chain U-238 → Th-234 with ratio 0.5, then Th-234 → Pa-234 with ratio 0.4, so the root
		// parent of Pa-234 is U-238 and the chain daughters of U-238 are the other two.
		model.add(new NuclideDecayPair(a, b, 0.5, "a"));
		model.add(new NuclideDecayPair(b, c, 0.4, "b"));
		assertEquals(List.of(b), model.getDaughterNuclides(a));
		assertEquals(Set.of(a), model.getRootParentNuclides(c));
		assertEquals(Set.of(b, c), model.getChainDaughters(a));
		assertFalse(model.isCyclic(c, a));

		// Removing the middle nuclide bridges the chain: U-238 now decays directly to Pa-234 with
		// the product ratio 0.5 × 0.4 = 0.2.
		model.getNuclides().remove(b);
		NuclideDecayPair bridged = model.getPair(a, c);
		assertNotNull(bridged);
		assertEquals(0.2, bridged.getRatio(), 1e-12);
		// Adding Pa-234 → U-238 closes a loop, so isCyclic(c, a) becomes true where it was false
		// before.
		model.add(new NuclideDecayPair(c, a, 1, "x"));
		assertTrue(model.isCyclic(c, a));
	}

	@Test
	void dataObjectsPropertiesIdsCommentsAndAnnotations() throws Exception {
		// With the namespace property set, the subsystem's name prefixes the ids of its children:
		// ns.x, and after the rename, ns.y.
		DefaultSubSystem namespace = new DefaultSubSystem("ns");
		namespace.setProperty(ISubSystem.PROPERTY_NAMESPACE, true);
		DefaultDataObject object = new DefaultDataObject("x", namespace);
		assertEquals("ns.x", object.getId());

		List<PropertyChangeEvent> events = new ArrayList<>();
		object.addPropertyChangeListener(events::add);
		object.setProperty("weight", 2.5);
		assertEquals(2.5, object.getDouble("weight"));
		assertEquals("weight", events.get(events.size() - 1).getPropertyName());

		object.setTrackModifications(true);
		long before = object.getModificationDate();
		// The short sleep lets the clock move on, so that the rename gives a modification date
		// strictly later than before.
		Thread.sleep(2);
		object.setName("y");
		assertTrue(object.getModificationDate() > before);
		assertEquals("ns.y", object.getId());

		object.addComment(new DefaultComment(IComment.EType.REVIEWED, IComment.EPriority.values()[0], "ok", null));
		assertTrue(object.isReviewed());

		// A second lookup of the tag checked matches the tag already added, so the factory answers
		// the same name with an equal tag.
		object.addTag(AnnotationFactory.getInstance().getTag("checked"));
		object.setCategory(AnnotationFactory.getInstance().getCategory("Soil"));
		assertTrue(object.getTags().contains(AnnotationFactory.getInstance().getTag("checked")));
		assertEquals("Soil", object.getCategory().getName());
	}

	@Test
	void vetoedListChangeIsRefusedSilently() {
		DefaultListenableList<String> list = new DefaultListenableList<>();
		List<PropertyChangeEvent> events = new ArrayList<>();
		list.addPropertyChangeListener(events::add);
		list.add("a");
		list.add("b");
		// Swapping gives [b, a] and fires a third event, after the two add events, which EventUtil
		// recognizes as a swap.
		list.swap("a", "b");
		assertEquals(List.of("b", "a"), list);
		assertTrue(EventUtil.isAdded(events.get(0)));
		assertTrue(EventUtil.isSwap(events.get(2)));
		// Once a vetoable listener refuses every change, remove(0) throws IllegalArgumentException
		// instead of the veto exception, the list keeps both elements and no new event is fired.
		list.addVetoableChangeListener(e -> {
			throw new PropertyVetoException("no", e);
		});
		assertThrows(IllegalArgumentException.class, () -> list.remove(0));
		assertEquals(2, list.size());
		assertEquals(3, events.size());
	}

	@Test
	void validationResultTakesTheWorstSeverity() {
		// An empty result is OK; after warning, error and info messages the severity is the worst
		// of them, ERROR, and the message text joins the texts in insertion order with newlines.
		ValidationResult result = new ValidationResult();
		assertEquals(Severity.OK, result.getSeverity());
		result.add(new SourceValidationMessage(null, Severity.WARNING, "w"));
		result.add(new SourceValidationMessage(null, Severity.ERROR, "e"));
		result.add(new SourceValidationMessage(null, Severity.INFO, "i"));
		assertEquals(Severity.ERROR, result.getSeverity());
		assertEquals("w\ne\ni", result.getMessagesText());
	}
}
