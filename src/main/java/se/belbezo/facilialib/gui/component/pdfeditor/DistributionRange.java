/*
 * Holds a value with an optional lower and upper bound; nothing checks that the bounds are ordered
 * or surround the value.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

/**
 * A value x with the lower and upper bounds around it; each may be null.
 */
public class DistributionRange {
	private final Double x;
	private final Double minX;
	private final Double maxX;

	public DistributionRange(Double x, Double minX, Double maxX) {
		this.x = x;
		this.minX = minX;
		this.maxX = maxX;
	}

	public Double getX() {
		return x;
	}

	public Double getMinX() {
		return minX;
	}

	public Double getMaxX() {
		return maxX;
	}
}
