/*
 * Data object linking a parent nuclide to a daughter nuclide with a branching ratio and a type
 * string. The static PropertyInfo constants describe these four properties by name and label for
 * property-driven code. The fields themselves are plain, and the setters here fire no change
 * events. Equality looks only at parent and daughter and ignores ratio and type. update first runs
 * the superclass update and then copies all four fields from another pair.
 */
package se.belbezo.facilialib.domain;

import java.beans.PropertyVetoException;

import se.belbezo.facilialib.domain.common.DefaultDataObject;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.math.common.PropertyInfo;

public class NuclideDecayPair extends DefaultDataObject {

	public static final String PROPERTY_DAUGHTER_NUCLIDE = "daughterNuclide";

	public static final String PROPERTY_PARENT_NUCLIDE = "parentNuclide";

	public static final String PROPERTY_BRANCHING_RATIO = "ratio";

	public static final String PROPERTY_TYPE = "type";

	public static final PropertyInfo<INuclide> PARENT_NUCLIDE = new PropertyInfo<INuclide>(
			PROPERTY_PARENT_NUCLIDE, Labels.PARENT_NUCLIDE, INuclide.class, "");

	public static final PropertyInfo<INuclide> DAUGHTER_NUCLIDE = new PropertyInfo<INuclide>(
			PROPERTY_DAUGHTER_NUCLIDE, Labels.DAUGHTER_NUCLIDE,
			INuclide.class, "");

	public static final PropertyInfo<Double> BRANCHING_RATIO = new PropertyInfo<Double>(
			PROPERTY_BRANCHING_RATIO, Labels.BRANCHING_RATIO, Double.valueOf(1.0),
			"");

	public static final PropertyInfo<String> TYPE = new PropertyInfo<String>(
			PROPERTY_TYPE, Labels.TYPE, "", "");

	INuclide parent;

	INuclide daughter;

	double ratio;

	String type;

	/**
	 * Copies the nuclide references, so both pairs share the same parent and daughter objects.
	 */
	public NuclideDecayPair(NuclideDecayPair pair) {
		this(pair.getParentNuclide(), pair.getDaughterNuclide(),
				pair.getRatio(), pair.getType());
	}

	public NuclideDecayPair(INuclide parent, INuclide daughter, double ratio,
			String type) {
		this.parent = parent;
		this.daughter = daughter;
		this.ratio = ratio;
		this.type = type;
	}

	public INuclide getDaughterNuclide() {
		return daughter;
	}

	public void setDaughterNuclide(INuclide daughter) {
		this.daughter = daughter;
	}

	public INuclide getParentNuclide() {
		return parent;
	}

	public void setParentNuclide(INuclide parent) {
		this.parent = parent;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	/**
	 * Parent "A", daughter "B" and ratio 0.5 give "A_B_0.5"; a null nuclide leaves its segment
	 * empty, as in "_B_0.5".
	 */
	public String getName() {
		return (parent != null ? parent.getName() : "")
				+ "_"
				+ (daughter != null ? daughter.getName() : "") + "_" + ratio;
	}

	/**
	 * Returns false whenever either pair has a null parent or daughter; pairs that differ only in
	 * ratio or type count as equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof NuclideDecayPair) {
			NuclideDecayPair pair = (NuclideDecayPair) o;
			if (parent != null && daughter != null && pair.parent != null
					&& pair.daughter != null) {
				return parent.equals(pair.parent)
						&& daughter.equals(pair.daughter);
			}
		}

		return false;
	}

	public String toString() {
		// Parent "A", daughter "B" and ratio 0.5 give "A->B:0.5".
		return (parent != null ? parent.getName() : "") + "->"
				+ (daughter != null ? daughter.getName() : "") + ":" + ratio;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void update(Object o) throws PropertyVetoException {
		// The superclass update runs first; if it vetoes, no field here changes. A
		// non-NuclideDecayPair argument then fails the cast after that update.
		super.update(o);
		NuclideDecayPair pair = (NuclideDecayPair) o;
		daughter = pair.daughter;
		parent = pair.parent;
		ratio = pair.ratio;
		type = pair.type;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

	}
}
