/*
 * A distribution chart whose plot draws each value as a bar, switchable between thin spikes and
 * bars filling their whole unit.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;

/**
 * Draws a discrete distribution's function over the integers, as spikes or as bars.
 */
public class DiscreteChart extends DistributionChart {
	private static final long serialVersionUID = 1L;

	private final XYBarRenderer renderer = new XYBarRenderer();

	public DiscreteChart() {
		// No shadow, so a spike stays a single thin mark.
		renderer.setShadowVisible(false);
		((XYPlot) getPlot()).setRenderer(renderer);
		// Charts start in spike mode.
		setDisplaySpikes(true);
	}

	/** Spikes draw each value as a thin line, bars fill the whole unit. */
	public void setDisplaySpikes(boolean spikes) {
		// A margin of 0.9 trims 90% off each bar's width, so the interval [3, 4] gives a bar 0.1
		// wide.
		renderer.setMargin(spikes ? 0.9 : 0.0);
		// Each value's interval is [k, k + 1]: a spike is centred on k, a bar fills the interval
		renderer.setBarAlignmentFactor(spikes ? 0.5 : -1);
	}
}
