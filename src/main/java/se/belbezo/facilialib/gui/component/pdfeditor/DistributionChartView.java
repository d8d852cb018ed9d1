/*
 * Plots one function of the model's resolved distribution (density, cumulative, survival, hazard
 * or cumulative hazard) in a JFreeChart panel, with five buttons on the right choosing which. A
 * change of distribution, range markers or chart type goes through updateChart, which cancels any
 * unfinished ChartUpdateTask and starts a new one that samples the distribution in the background.
 * The task builds a line dataset for continuous distributions and an interval (bar) dataset for
 * the rest. Its done() then installs that dataset on the matching chart, sets the axes and title,
 * and swaps that chart into the one shared ChartPanel. When sampling or installing fails,
 * clearChart shows an empty continuous chart instead.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.AbstractStateAction;
import se.belbezo.facilialib.gui.util.ReportingSwingWorker;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.stat.samp.IContinuousDistribution;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionChartView extends AbstractDistributionView {
    /**
     * Lower and upper marker bounds as last passed to setMarkers, stored even when no distribution
     * resolves; null means that side has no bound.
     */
    Double minX;
    Double maxX;

    enum ChartType {
        PDF, CDF, SURVIVAL, HAZARD, CUMULATIVE_HAZARD;
    }

    /**
     * Read by the background task and by done(); starts as PDF to match the button preselected in
     * createView.
     */
    ChartType currentChartType = ChartType.PDF;

    ContinuousChart continuousChart;

    DiscreteChart discreteChart;

    AbstractButton pdfB;

    AbstractButton cdfB;

    AbstractButton survivalB;

    AbstractButton hazardB;

    AbstractButton cumHazardB;

    /**
     * The most recently started update, kept so updateChart can cancel it before starting another
     * and an older result never replaces a newer one.
     */
    ChartUpdateTask task = null;

    /**
     * The single panel both charts share; done() and clearChart choose which JFreeChart it shows,
     * and it is null until createView runs.
     */
    ChartPanel chartP;

    public DistributionChartView(DistributionModel model) {
        super(model);
    }

    @Override
    protected JPanel createView() {
        continuousChart = new ContinuousChart();
        discreteChart = new DiscreteChart();

        // Each button's action switches the chart type when its button is selected; PDF starts
        // selected so the buttons agree with currentChartType.
        pdfB = ComponentFactory.createCompactButton(new ChartAction("PDFChartAction", ChartType.PDF));
        pdfB.setSelected(true);
        cdfB = ComponentFactory.createCompactButton(new ChartAction("CDFChartAction", ChartType.CDF));
        survivalB = ComponentFactory.createCompactButton(new ChartAction("SurvivalChartAction", ChartType.SURVIVAL));
        hazardB = ComponentFactory.createCompactButton(new ChartAction("HazardChartAction", ChartType.HAZARD));
        cumHazardB = ComponentFactory.createCompactButton(new ChartAction("CumulativeHazardChartAction", ChartType.CUMULATIVE_HAZARD));

        chartP = new ChartPanel(continuousChart);
        chartP.setBorder(BorderFactory.createEmptyBorder());
        chartP.setPreferredSize(new Dimension(100, 100));

        // Column 1 grows and holds the chart across all ten rows; column 3 stacks the five buttons
        // in the odd rows with 3dlu gaps, and the last row takes the spare height so the buttons
        // stay at the top.
        FormLayout layout = new FormLayout("10dlu:grow,3dlu,max(30dlu;pref)", "pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,0dlu:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(pdfB, cc.xy(3, 1));
        builder.add(cdfB, cc.xy(3, 3));
        builder.add(survivalB, cc.xy(3, 5));
        builder.add(hazardB, cc.xy(3, 7));
        builder.add(cumHazardB, cc.xy(3, 9));

        builder.add(chartP, cc.xywh(1, 1, 1, 10, "f,f"));

        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }

    public void setCurrentChartType(ChartType type) {
        // The type is stored before updateChart so that the new task reads it.
        this.currentChartType = type;
        updateChart();
    }

    @Override
    protected void setDistribution(IDistribution distribution) {
        updateChart();
    }

    @Override
    protected void setRange(DistributionRange range) {
        // A null range leaves the current markers in place.
        if (range != null)
            this.setMarkers(range.getMinX(), range.getX(), range.getMaxX());
    }

    /**
     * Null bounds become NaN before reaching the charts, and both charts get the marks so they
     * stay correct after a switch between continuous and discrete. Marks and the redraw happen
     * only when the model resolves a distribution.
     */
    public void setMarkers(Double minX, Double x, Double maxX) {
        this.minX = minX;
        this.maxX = maxX;
        if (getModel().resolveDistribution() != null) {
            double lowerValue = minX != null ? minX.doubleValue() : Double.NaN;
            double middleValue = x != null ? x.doubleValue() : Double.NaN;
            double upperValue = maxX != null ? maxX.doubleValue() : Double.NaN;
            continuousChart.setMarks(lowerValue, middleValue, upperValue);
            discreteChart.setMarks(lowerValue, middleValue, upperValue);
            updateChart();
        }
    }

    void updateChart() {
        // cancel(true) interrupts the running task; its done() then sees isCancelled and installs
        // nothing.
        if (task != null && task.isDone() == false) {
            task.cancel(true);
        }
        if (getModel().resolveDistribution() != null) {
            try {
                task = new ChartUpdateTask(getModel().resolveDistribution());
                task.execute();
            } catch (Exception e) {
            }
        } else {
            // No resolvable distribution means an empty chart rather than a stale plot.
            clearChart();
        }

    }

    /**
     * Computes a Dataset for one distribution and one chart type in doInBackground, then shows it
     * in done(); both read currentChartType, so a type change while it runs is handled by the task
     * that updateChart starts next.
     */
    class ChartUpdateTask extends ReportingSwingWorker<Dataset, Void> {
        NumberFormat nf = new DecimalFormat("#0.00");

        /**
         * The distribution reference taken when updateChart created the task; later model changes
         * start a new task instead of altering this one.
         */
        IDistribution def;

        Object[] params;

        public ChartUpdateTask(IDistribution def) {
            this.def = def;
        }

        @Override
        protected Dataset doInBackground() throws Exception {
            // Parameters are checked first; if the check throws, get() in done() raises
            // ExecutionException and the chart is cleared.
            def.getMetadata().test(def.getPars());

            if (def instanceof IContinuousDistribution) {
                return createContinuousDataset();
            } else {
                return createDiscreteDataset();
            }

        }

        private Dataset createContinuousDataset() {
            int n = 1000;
            double plotmin = def.getPlotMin();
            double plotmax = def.getPlotMax();

            double[] xValues = new double[n];

            int count = 0;
            for (int i = 0; i < n; i++) {
                // Steps of (plotmax - plotmin) / n up to, but not including, plotmax; for plotmin
                // 0 and plotmax 10 that is 0, 0.01, ..., 9.99.
                double x = plotmin + (plotmax - plotmin) / n * i;
                // Points outside [getTrMin, getTrMax] are dropped, and count records how many were
                // kept.
                if (x >= def.getTrMin() && x <= def.getTrMax()) {
                    xValues[count++] = x;
                }
            }

            // Trims the unused tail so x and y arrays have equal length; it becomes empty when
            // every point fell outside the bounds.
            xValues = Arrays.copyOf(xValues, count);
            DefaultXYDataset pdfDataset = new DefaultXYDataset();

            // Exactly one series is added, holding the function picked by the current chart type.
            switch (currentChartType) {
                case PDF:
                    pdfDataset.addSeries("pdfMin", new double[][] { xValues, def.pdf(xValues) });
                    break;
                case CDF:
                    pdfDataset.addSeries("cdfMin", new double[][] { xValues, def.cdf(xValues) });
                    break;
                case SURVIVAL:
                    pdfDataset.addSeries("survivalMin", new double[][] { xValues, def.survival(xValues) });
                    break;
                case HAZARD:
                    pdfDataset.addSeries("hazardMin", new double[][] { xValues, def.hazard(xValues) });
                    break;
                case CUMULATIVE_HAZARD:
                    pdfDataset.addSeries("cumhazMin", new double[][] { xValues, def.chazard(xValues) });
                    break;
            }

            return pdfDataset;
        }

        private Dataset createDiscreteDataset() {
            int plotMin;
            // An unbounded side is cut at the 0.5% or 99.5% quantile; the int cast truncates
            // toward zero.
            if (Double.isInfinite(def.min()))
                plotMin = (int) def.inv(0.005);
            else
                plotMin = (int) def.min();

            int plotMax;
            if (Double.isInfinite(def.max()))
                plotMax = (int) def.inv(0.995);
            else
                plotMax = (int) def.max();

            // At most 100 consecutive integers from plotMin; for plotMin 0 and plotMax 250 this
            // gives n = 100, covering 0 to 99. When plotMax is below plotMin, n is zero or less
            // and the series stays empty.
            int n = Math.min(plotMax - plotMin + 1, 100);

            Integer x = 0;
            Double y = 0d;
            XYIntervalSeries series = new XYIntervalSeries("Fjuffo");

            int counter = 0;
            for (int i = 0; i < n; i++) {
                x = plotMin + i;
                switch (currentChartType) {
                    case PDF:
                        y = def.pdf(x.intValue());
                        break;
                    case CDF:
                        y = def.cdf(x.intValue());
                        break;
                    case SURVIVAL:
                        y = def.survival(x.intValue());
                        break;
                    case HAZARD:
                        y = def.hazard(x.intValue());
                        break;
                    case CUMULATIVE_HAZARD:
                        y = def.chazard(x.intValue());
                        break;
                }
                // Infinite values are turned into NaN before they reach the dataset.
                if (y.isInfinite())
                    y = Double.NaN;
                // Each integer x inside the bounds becomes a bar from x to x + 1, with y running
                // from 0 up to the value.
                if (x.intValue() >= def.getTrMin() && x.intValue() <= def.getTrMax())
                    series.add(x.intValue(), x.intValue(), x.intValue() + 1, y, 0.0, y);
            }
            XYIntervalSeriesCollection dataset = new XYIntervalSeriesCollection();
            dataset.addSeries(series);

            return dataset;
        }

        @Override
        protected void done() {
            super.done();
            // A cancelled task leaves the chart as it is, because a newer task owns the next
            // update.
            if (isCancelled() == false) {
                try {
                    // get() rethrows any failure from doInBackground as ExecutionException, which
                    // the catch turns into clearChart.
                    Dataset dataset = get();
                    JFreeChart currentChart;
                    // The same instanceof test as in doInBackground, so the dataset always has the
                    // type this branch casts it to.
                    if (def instanceof IContinuousDistribution) {
                        currentChart = continuousChart;
                        XYPlot plot = (XYPlot) continuousChart.getPlot();
                        plot.setDataset((XYDataset) dataset);
                    } else {
                        currentChart = discreteChart;
                        XYPlot plot = (XYPlot) discreteChart.getPlot();
                        plot.setDataset((XYDataset) dataset);
                        // PDF and hazard draw spikes. After autoranging, the domain is widened by
                        // 1 on the left and the range gets 10% headroom, for example an upper
                        // bound of 0.4 becomes 0.44.
                        switch (currentChartType) {
                            case PDF:
                            case HAZARD:
                                discreteChart.setDisplaySpikes(true);
                                plot.getDomainAxis().setAutoRange(true);
                                plot.getDomainAxis().setLowerBound(plot.getDomainAxis().getLowerBound() - 1d);
                                plot.getRangeAxis().setAutoRange(true);
                                plot.getRangeAxis().setUpperBound(plot.getRangeAxis().getUpperBound() * 1.1);
                                break;
                            default:
                                // Cumulative types draw no spikes and use plain autorange, undoing
                                // the manual bounds set for PDF and hazard.
                                discreteChart.setDisplaySpikes(false);
                                plot.getDomainAxis().setAutoRange(true);
                                plot.getRangeAxis().setAutoRange(true);
                                break;
                        }
                    }
                    String title = "";
                    switch (currentChartType) {
                        case PDF:
                            title = Labels.PROBABILITY_DENSITY_FUNCTION;
                            break;
                        case CDF:
                            title = BelbezoLibMessages.getString("DistributionChartView.CDFLabel");
                            break;
                        case SURVIVAL:
                            title = BelbezoLibMessages.getString("DistributionChartView.SurvivalLabel");
                            break;
                        case HAZARD:
                            title = BelbezoLibMessages.getString("DistributionChartView.HazardLabel");
                            break;
                        case CUMULATIVE_HAZARD:
                            title = BelbezoLibMessages.getString("DistributionChartView.CumulativeHazardLabel");
                            break;
                    }
                    // The title is set on whichever chart was filled, and that chart is then
                    // swapped into the shared panel.
                    currentChart.setTitle(title);

                    chartP.setChart(currentChart);
                } catch (RuntimeException | InterruptedException | ExecutionException e) {
                    clearChart();
                }
            }

        }
    }

    /**
     * Empties the continuous chart's data and title and shows it in the panel, once the panel is
     * built.
     */
    private void clearChart() {
        XYPlot plot = (XYPlot) continuousChart.getPlot();
        plot.setDataset(new DefaultXYDataset());

        continuousChart.setTitle("");
        if (chartP != null)
            chartP.setChart(continuousChart);
    }

    /**
     * Connects one button to one chart type; selecting the button sets the type, which also
     * redraws the chart.
     */
    private class ChartAction extends AbstractStateAction {

        ChartType type;

        public ChartAction(String key, ChartType type) {
            super(key, "chart-type");
            this.type = type;
        }

        @Override
        public void actionSelected(ItemEvent e) {
            setCurrentChartType(this.type);
        }
    }

    public static void main(String[] args) {

    }
}
