/*
 * Records one arrow of a decay chart: its two end boxes, its drawn start and end points, the decay
 * type and its ratio. Equality and hashing use only parent, daughter and type, so arrows that
 * differ only in position or ratio count as one, for example in a set.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import java.awt.geom.Point2D;
import java.util.Objects;

/**
 * An arrow of a decay chain chart, from a parent's box to its daughter's, with the decay type and
 * its branching ratio. Two arrows between the same boxes with the same type are equal.
 */
public class DecayArrow {
	private final NuclideInfo parent;
	private final NuclideInfo daughter;
	/**
	 * The points are stored and returned as given, not copied, so changing one returned by
	 * getStart or getEnd moves the arrow.
	 */
	private final Point2D.Float start;
	private final Point2D.Float end;
	private final String type;
	private final double ratio;

	public DecayArrow(NuclideInfo parent, NuclideInfo daughter, Point2D.Float start, Point2D.Float end, String type,
			double ratio) {
		this.parent = parent;
		this.daughter = daughter;
		this.start = start;
		this.end = end;
		this.type = type;
		this.ratio = ratio;
	}

	public NuclideInfo getParent() {
		return parent;
	}

	public NuclideInfo getDaughter() {
		return daughter;
	}

	public Point2D.Float getStart() {
		return start;
	}

	public Point2D.Float getEnd() {
		return end;
	}

	public String getType() {
		return type;
	}

	public double getRatio() {
		return ratio;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DecayArrow))
			return false;
		DecayArrow arrow = (DecayArrow) o;
		return Objects.equals(parent, arrow.parent) && Objects.equals(daughter, arrow.daughter)
				&& Objects.equals(type, arrow.type);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields equals compares, keeping the two consistent.
		return Objects.hash(parent, daughter, type);
	}
}
