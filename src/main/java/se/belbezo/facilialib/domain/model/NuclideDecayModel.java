/*
 * Holds decay pairs that link a parent nuclide to a daughter with a ratio and a type, next to a
 * listenable list of the nuclides themselves. Adding a pair whose parent and daughter already have
 * a pair merges the two instead of storing a second pair. Removing a nuclide from the nuclide list
 * reroutes its pairs so that each former parent links straight to each former daughter. The
 * queries walk the pair list linearly and recurse over the parent-daughter graph to find
 * daughters, roots, chains and cycles.
 */
package se.belbezo.facilialib.domain.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import se.belbezo.facilialib.collections.DefaultListenableList;
import se.belbezo.facilialib.collections.IListenableList;
import se.belbezo.facilialib.domain.NuclideDecayPair;
import se.belbezo.facilialib.domain.common.DefaultNuclide;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.util.CollectionUtil;
import se.belbezo.facilialib.util.EventUtil;
import se.belbezo.facilialib.util.StringUtil;

public class NuclideDecayModel extends DataObjectModel<NuclideDecayPair> {

	private static final long serialVersionUID = -1752898345750315574L;

	private IListenableList<INuclide> nuclides;

	INuclide nuclideToCheck;

	/**
	 * Copies each nuclide and each pair through their copy constructors; every nuclide must be a
	 * DefaultNuclide, or the cast fails.
	 */
	public NuclideDecayModel(NuclideDecayModel original) {
		this(original.getParent());

		for (INuclide nuc : original.getNuclides())
			this.nuclides.add(new DefaultNuclide((DefaultNuclide) nuc));
		for (NuclideDecayPair pair : original)
			add(new NuclideDecayPair(pair));

	}

	public NuclideDecayModel() {
		this((IModelNode) null);
	}

	public NuclideDecayModel(IModelNode model) {
		super(model);

		createNuclides();

	}

	@Override
	public boolean contains(NuclideDecayPair pair) {
		// Searches the backing list directly instead of the inherited index map;
		// DataObjectModel.add uses this override for its duplicate check.
		return this.list.contains(pair);
	}

	private void createNuclides() {
		this.nuclides = new DefaultListenableList<INuclide>();
		this.nuclides.addPropertyChangeListener(new NuclideListHandler());
	}

	public IListenableList<INuclide> getNuclides() {
		return this.nuclides;
	}

	@Override
	public boolean add(NuclideDecayPair pair) {

		NuclideDecayPair existingPair = getPair(pair.getParentNuclide(),
				pair.getDaughterNuclide());
		if (existingPair == null) {
			pair.setParent(this);
			pair.addNotify();
			return super.add(pair);
		} else {
			// Merge example: an existing pair with ratio 0.6 and type a, plus an added pair with
			// ratio 0.4 and type b, is replaced by a pair with ratio 1.0 and type a,b, appended at
			// the end of the list.
			updateValue(
					existingPair,
					createNuclideDecayPair(existingPair.getParentNuclide(),
							existingPair.getDaughterNuclide(),

							existingPair.getRatio() + pair.getRatio(),
							existingPair.getType() + "," + pair.getType()));
			return true;
		}

	}

	private NuclideDecayPair createNuclideDecayPair(INuclide parentNuclide,
			INuclide daughterNuclide, double ratio, String type) {
		return new NuclideDecayPair(parentNuclide, daughterNuclide, ratio, type);
	}

	public void updateValue(NuclideDecayPair oldValue, NuclideDecayPair newValue) {
		// oldValue must be in the model, since a missing one passes index -1 to remove. The
		// replacement goes to the end of the list, not to the old position.
		if (oldValue != null) {
			int index = indexOf(oldValue);
			super.remove(index);
			super.add(newValue);
		}
	}

	public void remove(NuclideDecayPair pair) {
		// The pair must be present; a missing one passes index -1 to remove.
		int index = indexOf(pair);
		super.remove(index);
	}

	public NuclideDecayPair getPair(INuclide parentNuclide,
			INuclide daughterNuclide) {
		// Linear scan comparing nuclides with equals; returns the first match, or null if there is
		// none.
		Iterator<NuclideDecayPair> i = iterator();
		while (i.hasNext()) {
			NuclideDecayPair pair = i.next();
			if (pair.getParentNuclide().equals(parentNuclide)
					&& pair.getDaughterNuclide().equals(daughterNuclide))
				return pair;
		}
		return null;
	}

	public List<NuclideDecayPair> getPairsByParent(INuclide parentNuclide) {
		List<NuclideDecayPair> pairs = new ArrayList<NuclideDecayPair>();
		for (NuclideDecayPair pair : this) {
			if (pair.getParentNuclide().equals(parentNuclide))
				pairs.add(pair);
		}
		return pairs;
	}

	public List<NuclideDecayPair> getPairsByDaughter(INuclide daughter) {
		List<NuclideDecayPair> pairs = new ArrayList<NuclideDecayPair>();
		for (NuclideDecayPair pair : this) {
			if (pair.getDaughterNuclide().equals(daughter))
				pairs.add(pair);
		}
		return pairs;
	}

	public List<INuclide> getParentNuclides(INuclide daughter) {
		return getParentNuclides(daughter, false);
	}

	public List<INuclide> getParentNuclides(INuclide daughter,
			boolean onlyEnabled) {
		List<INuclide> parents = new ArrayList<INuclide>();
		List<NuclideDecayPair> parentPairs = getPairsByDaughter(daughter);
		for (NuclideDecayPair pair : parentPairs) {
			// With onlyEnabled false every pair counts; each parent is listed once, in pair order.
			if ((pair.isImplicitlyEnabled() || !onlyEnabled)
					&& !parents.contains(pair.getParentNuclide()))
				parents.add(pair.getParentNuclide());
		}
		return parents;
	}

	public List<INuclide> getDaughterNuclides(INuclide parent) {
		return getDaughterNuclides(parent, false);
	}

	public List<INuclide> getDaughterNuclides(INuclide parent,
			boolean onlyEnabled) {
		List<INuclide> daughters = new ArrayList<INuclide>();
		List<NuclideDecayPair> daughterPairs = getPairsByParent(parent);
		for (NuclideDecayPair pair : daughterPairs) {
			if ((pair.isImplicitlyEnabled() || !onlyEnabled)
					&& !daughters.contains(pair.getDaughterNuclide()))
				daughters.add(pair.getDaughterNuclide());
		}
		return daughters;
	}

	public Set<INuclide> getChainDaughters(INuclide parent) {
		return getChainDaughters(parent, false);
	}

	public Set<INuclide> getChainDaughters(INuclide parent, boolean onlyEnabled) {
		Set<INuclide> set = new HashSet<INuclide>();
		addDaughters(parent, set, onlyEnabled);
		return set;
	}

	private void addDaughters(INuclide parent, Set<INuclide> chainNuclides,
			boolean onlyEnabled) {
		// Keeps no visited set, so it ends only if the daughter graph has no cycle, and a daughter
		// reached by several paths is walked once per path.
		for (INuclide daughter : getDaughterNuclides(parent, onlyEnabled)) {
			chainNuclides.add(daughter);
			addDaughters(daughter, chainNuclides, onlyEnabled);
		}
	}

	public boolean isCyclic(INuclide daughter, INuclide parent) {
		// Tells whether daughter is parent by identity or one of its ancestors, that is, whether a
		// pair from parent to daughter would close a loop. For example, with only the pair A to B,
		// isCyclic(A, B) finds A among B's parents and returns true.
		if (daughter == parent)
			return true;
		else {
			boolean cyclic = false;
			for (INuclide grandParent : getParentNuclides(parent))
				cyclic |= isCyclic(daughter, grandParent);
			return cyclic;
		}
	}

	private void nuclideRemoved(INuclide nuclide) {
		// Each parent pair and each daughter pair through the removed nuclide combine into one
		// pair. For example, A to X at 0.5 with X to B at 0.2 gives A to B at 0.1, and its type is
		// the two types joined by a space.
		List<NuclideDecayPair> parentPairs = getPairsByDaughter(nuclide);
		List<NuclideDecayPair> daughterPairs = getPairsByParent(nuclide);
		Set<NuclideDecayPair> newPairs = new HashSet<NuclideDecayPair>();
		for (NuclideDecayPair parentPair : parentPairs) {
			INuclide parent = parentPair.getParentNuclide();
			double parentRatio = parentPair.getRatio();

			for (NuclideDecayPair daughterPair : daughterPairs) {
				INuclide daughter = daughterPair.getDaughterNuclide();
				double daughterRatio = daughterPair.getRatio();
				newPairs.add(createNuclideDecayPair(parent, daughter,
						parentRatio * daughterRatio, parentPair.getType() + " "
								+ daughterPair.getType()));
			}
		}

		// The old pairs go first, so add can merge a new pair only with a pair that stays, such as
		// an existing direct A to B pair.
		for (NuclideDecayPair parentPair : parentPairs)
			remove(parentPair);
		for (NuclideDecayPair daughterPair : daughterPairs)
			remove(daughterPair);
		for (NuclideDecayPair newPair : newPairs)
			add(newPair);
	}

	private class NuclideListHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// The removed nuclide arrives as the event's old value; other events are ignored.
			if (EventUtil.isRemoved(event))
				nuclideRemoved((INuclide) event.getOldValue());

		}
	}

	/**
	 * Recurses up to nuclides that have no parent pair; like addDaughters, it keeps no visited
	 * set.
	 */
	public void addRootParentNuclides(Set<INuclide> roots, INuclide nuc) {
		List<INuclide> parents = getParentNuclides(nuc);
		if (CollectionUtil.isEmpty(parents))
			roots.add(nuc);
		else {
			for (INuclide n : parents) {
				addRootParentNuclides(roots, n);
			}
		}
	}

	public Set<INuclide> getRootParentNuclides(INuclide nuc) {
		Set<INuclide> roots = new HashSet<INuclide>();
		addRootParentNuclides(roots, nuc);
		return roots;
	}

	public List<Set<INuclide>> getDecayChains() {
		return getDecayChains(false);
	}

	public List<Set<INuclide>> getDecayChains(boolean onlyEnabled) {
		List<Set<INuclide>> chains = new ArrayList<Set<INuclide>>();
		// Chains start at nuclides that are no pair's daughter, counting disabled pairs too;
		// onlyEnabled limits only the descent. For example, roots A and D with pairs A to C and D
		// to C give {A, C} and {D, C}, which the loop below merges into {A, C, D}.
		for (INuclide n : this.nuclides) {
			if (getPairsByDaughter(n).size() == 0) {
				Set<INuclide> chain = new HashSet<INuclide>();
				chain.add(n);
				addDaughters(n, chain, onlyEnabled);
				chains.add(chain);
			}
		}

		for (int i = 0; i < chains.size(); i++) {
			for (int j = i + 1; j < chains.size(); j++) {
				Set<INuclide> firstChain = chains.get(i);
				Set<INuclide> secondChain = chains.get(j);
				if (!Collections.disjoint(firstChain, secondChain)) {
					firstChain.addAll(secondChain);
					chains.remove(j);
					// The first chain has grown, so every later chain is checked again.
					j = i;
				}
			}
		}

		return chains;
	}

	public String toString(INuclide root) {
		StringBuilder builder = new StringBuilder();
		toStringImp(0, root, builder);
		return builder.toString();
	}

	private void toStringImp(int depth, INuclide root, StringBuilder builder) {
		// The indent grows by two per level, and a daughter with several parents is printed under
		// each of them.
		builder.append(StringUtil.fill(' ', depth));
		builder.append(root.getName());
		builder.append('\n');
		for (INuclide daughter : getDaughterNuclides(root))
			toStringImp(depth + 2, daughter, builder);
	}

}
