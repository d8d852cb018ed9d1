/*
 * A distribution chart whose plot draws each series as connected lines without point shapes.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Draws a continuous distribution's function as a line.
 */
public class ContinuousChart extends DistributionChart {
	private static final long serialVersionUID = 1L;

	public ContinuousChart() {
		((XYPlot) getPlot()).setRenderer(new XYLineAndShapeRenderer(true, false));
	}
}
