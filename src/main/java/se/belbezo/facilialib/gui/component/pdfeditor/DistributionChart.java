/*
 * Draws a chart with an empty XY dataset and no legend, whose domain markers highlight a chosen
 * value and an interval. Two half-transparent white interval markers cover the domain below the
 * lower mark and above the upper mark, paling everything outside the interval. Grey labelled lines
 * mark the two bounds, and a dashed labelled line marks the value. setMarks moves all five markers
 * together.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class DistributionChart extends JFreeChart {
    
    /**
     * Both ends start at positive infinity, so it covers nothing until setMarks sets its start.
     */
    private final IntervalMarker upperMarker = new IntervalMarker(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Color.WHITE, new BasicStroke(), Color.WHITE, new BasicStroke(), 0.5f);
    private final IntervalMarker lowerMarker;
    private final ValueMarker marker;
    private final ValueMarker lowerLabelMarker;
    /**
     * Stays NaN until setMarks gives it a position.
     */
    private final ValueMarker upperLabelMarker = new ValueMarker(Double.NaN, Color.gray, new BasicStroke());

    
    public DistributionChart() {
        super("", 
                new Font("SansSerif", Font.PLAIN, 12), 
                new XYPlot(new DefaultXYDataset(), new NumberAxis(), new NumberAxis(), null), 
                false);
        lowerMarker = new IntervalMarker(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Color.WHITE, new BasicStroke(), Color.WHITE, new BasicStroke(), 0.5f);
        lowerLabelMarker = new ValueMarker(Double.NaN, Color.gray, new BasicStroke());
        // Dash pattern of 5 units drawn, then 5 units skipped.
        BasicStroke dashStroke = new BasicStroke(
                    1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 5.0f, 5.0f }, 0.0f);
        marker = new ValueMarker(Double.NaN, Color.gray, dashStroke);
        XYPlot plot = (XYPlot) getPlot();
        plot.addDomainMarker(marker);
        plot.addDomainMarker(upperMarker);
        plot.addDomainMarker(lowerMarker);
        plot.addDomainMarker(upperLabelMarker);
        plot.addDomainMarker(lowerLabelMarker);
        marker.setLabel(BelbezoLibMessages.getString("DistributionChart.ValueMarkerLabel")); //$NON-NLS-1$
        marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
        marker.setLabelOffset(new RectangleInsets(0.0, 0.0, 5.0, 5.0));
        lowerLabelMarker.setLabel(BelbezoLibMessages.getString("DistributionChart.MinValueMarkerLabel")); //$NON-NLS-1$
        lowerLabelMarker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
        lowerLabelMarker.setLabelOffset(new RectangleInsets(0.0, 0.0, 5.0, 8.0));
        upperLabelMarker.setLabel(BelbezoLibMessages.getString("DistributionChart.MaxValueMarkerLabel")); //$NON-NLS-1$
        upperLabelMarker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
        upperLabelMarker.setLabelOffset(new RectangleInsets(0.0, 0.0, 5.0, 8.0));
    }
    
    /**
     * Swaps the bounds when they arrive in reverse order, so setMarks(5, 3, 2) shades below 2 and
     * above 5. The middle mark is not checked against the bounds.
     */
    public void setMarks(double lowerMark, double mark, double upperMark) {
        if (lowerMark > upperMark) {
            double remember = lowerMark;
            lowerMark = upperMark;
            upperMark = remember;
        }
        // Only the inner edge of each interval moves. The outer edge stays at infinity.
        upperMarker.setStartValue(upperMark);
        upperLabelMarker.setValue(upperMark);
        lowerMarker.setEndValue(lowerMark);
        lowerLabelMarker.setValue(lowerMark);
        marker.setValue(mark);
    }
}
