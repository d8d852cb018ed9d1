/*
 * Keeps a calculator panel in step with the model's distribution. Each pair of fields links an x
 * value with its percentile (0 to 100) or its cumulative probability (0 to 1), and editing either
 * side recomputes the other through the distribution's cdf or inv. The shared silent flag stops a
 * pair from echoing changes back and forth, and setDistribution raises it while it rebounds and
 * refills the fields. After an edit, setRange pushes the current x, lower and upper values into
 * the model as a DistributionRange. createView must run before setDistribution or the getters,
 * since it creates every field.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import se.belbezo.facilialib.gui.component.BoundedDoubleTextField;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.DocumentAdapter;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionCalculationView extends
        AbstractDistributionView {

    /**
     * Lower delimiter pair: a percentile and its x value. The upper pair follows the same pattern,
     * and the calculator pair below uses a 0..1 cumulative probability instead of a percentile.
     */
    BoundedDoubleTextField xMinPercTF;
    BoundedDoubleTextField xMinValueTF;

    BoundedDoubleTextField xMaxPercTF;
    BoundedDoubleTextField xMaxValueTF;

    BoundedDoubleTextField xQuantTF;
    BoundedDoubleTextField xValueTF;

    /**
     * Read-only outputs computed at the calculator value: density, survival, hazard and cumulative
     * hazard.
     */
    JTextField xPDFTF;
    JTextField xSurvivalTF;
    JTextField xHazardTF;
    JTextField xCumHazardTF;

    /**
     * Read-only probabilities derived from the two delimiter percentiles. Each holds a fraction,
     * not a percentage.
     */
    JTextField xProbUnderX1;
    JTextField xProbBetweenX1andX2;
    JTextField xProbOverX2;

    /**
     * Set while code writes into a linked field, so that field's handler skips its own
     * recomputation instead of writing back. Every writer resets it in a finally block.
     */
    boolean silent;

    public DistributionCalculationView(DistributionModel model) {
        super(model);
    }

    /**
     * Current lower delimiter value, or null when the field is empty or cleared.
     */
    public Double getMinX() {
        return xMinValueTF.getValue();
    }

    public Double getMaxX() {
        return xMaxValueTF.getValue();
    }

    public Double getX() {
        return xValueTF.getValue();
    }

    /**
     * Rebounds the value fields to the distribution's support and re-derives the values from the
     * current percentiles, so the percentiles stay fixed across a change of distribution.
     */
    @Override
    protected void setDistribution(IDistribution distribution) {
        silent = true;
        try { 

            // These unbounded defaults remain when the distribution cannot report a bound, because
            // an exception from min() or max() is swallowed.
            double max = Double.POSITIVE_INFINITY;
            double min = Double.NEGATIVE_INFINITY;

            if (distribution != null) {
                try {
                    max = distribution.max();
                }
                catch (Exception e) {
                }
                try {
                    min = distribution.min();
                }
                catch (Exception e) {
                }

                xValueTF.setMinValue(min);
                xValueTF.setMaxValue(max);
                xMinValueTF.setMinValue(min);
                xMinValueTF.setMaxValue(max);
                xMaxValueTF.setMinValue(min);
                xMaxValueTF.setMaxValue(max);

                // With silent raised, the paired handlers skip their recomputation. The anonymous
                // overrides still refresh the density and probability outputs, because they run
                // after super.handleChange regardless of the flag.
                updateQuantValue(xQuantTF, xValueTF);
                updateValue(xMinPercTF, xMinValueTF);
                updateValue(xMaxPercTF, xMaxValueTF);

                xValueTF.setEnabled(true);
                xMinValueTF.setEnabled(true);
                xMaxValueTF.setEnabled(true);

            }
            else {
                // Without a distribution, the value fields are emptied and disabled. The
                // percentile and quantile fields keep their text and stay enabled.
                xValueTF.setValue(null);
                xMinValueTF.setValue(null);
                xMaxValueTF.setValue(null);

                xPDFTF.setText("");
                xSurvivalTF.setText("");
                xHazardTF.setText("");
                xCumHazardTF.setText("");

                xProbUnderX1.setText("");
                xProbBetweenX1andX2.setText("");
                xProbOverX2.setText("");

                xValueTF.setEnabled(false);
                xMinValueTF.setEnabled(false);
                xMaxValueTF.setEnabled(false);

            }

        }
        finally {
            silent = false;
        }
    }

    /**
     * Computes the percentile as cdf(value) * 100, so a cdf of 0.25 gives 25. An empty value
     * unboxes to a NullPointerException, and any distribution failure is swallowed as well. Either
     * way perc stays null and the percentile field is cleared.
     */
    private void updatePercentile(BoundedDoubleTextField percTF,
            BoundedDoubleTextField valueTF) {

        Double value = valueTF.getValue();
        Double perc = null;
        try {
            perc = getModel().resolveDistribution().cdf(value.doubleValue()) * 100;
        }
        catch (Exception e) {
        }
        percTF.setValue(perc);
    }

    /**
     * Inverse of updatePercentile: a percentile of 5 becomes 0.05 before it is passed to inv. A
     * null percentile or a failing inv clears the value field.
     */
    private void updateValue(BoundedDoubleTextField percTF,
            BoundedDoubleTextField valueTF) {

        Double perc = percTF.getValue();
        Double value = null;
        try {
            value = getModel().resolveDistribution().inv(perc / 100);
        }
        catch (Exception e) {
        }
        valueTF.setValue(value);
    }

    /**
     * Same as updatePercentile but on the 0..1 scale, so the cdf result is stored without
     * multiplying by 100.
     */
    private void updateQuantile(BoundedDoubleTextField percTF,
            BoundedDoubleTextField valueTF) {

        Double value = valueTF.getValue();
        Double perc = null;
        try {
            perc = getModel().resolveDistribution().cdf(value.doubleValue());
        }
        catch (Exception e) {
        }
        percTF.setValue(perc);
    }

    /**
     * Same as updateValue without the division, since the quantile field already holds a
     * probability.
     */
    private void updateQuantValue(BoundedDoubleTextField percTF,
            BoundedDoubleTextField valueTF) {

        Double perc = percTF.getValue();
        Double value = null;
        try {
            value = getModel().resolveDistribution().inv(perc);
        }
        catch (Exception e) {
        }
        valueTF.setValue(value);
    }

    @Override
    protected JPanel createView() {

        // Percentile fields are bounded to 0..100 and the quantile field to 0..1. Value fields
        // start unbounded until setDistribution narrows them to the support.
        xMinPercTF = ComponentFactory.createBoundedDoubleTextField(0.0, 100.0);
        xMinValueTF = ComponentFactory.createBoundedDoubleTextField(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

        xMaxPercTF = ComponentFactory.createBoundedDoubleTextField(0.0, 100.0);
        xMaxValueTF = ComponentFactory.createBoundedDoubleTextField(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

        xQuantTF = ComponentFactory.createBoundedDoubleTextField(0.0, 1.0);
        xValueTF = ComponentFactory.createBoundedDoubleTextField(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

        // Listeners come in pairs: the percentile side drives the value, the value side drives the
        // percentile, and silent breaks the cycle.
        xMinPercTF.getDocument().addDocumentListener(new PercentileToValueHandler(xMinPercTF, xMinValueTF));
        // After updating the percentile, recomputes all three probabilities. With a lower
        // percentile of 5 and an upper of 95 they read 0.05, 0.9 and 0.05. An empty percentile
        // unboxes to a NullPointerException, which is caught to blank that output. Here each
        // result is floored at 0.
        xMinValueTF.getDocument().addDocumentListener(new ValueToPercentileHandler(xMinPercTF, xMinValueTF) {
            @Override
            public void handleChange(DocumentEvent e) {
                super.handleChange(e);
                try {
                    xProbUnderX1.setText("" +
                            Math.max(0.0, xMinPercTF.getValue() / 100));
                    xProbUnderX1.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbUnderX1.setText("");
                }
                try {
                    // When the lower percentile exceeds the upper, the floor turns the negative
                    // difference into 0.
                    xProbBetweenX1andX2.setText("" +
                            Math.max(0.0, (xMaxPercTF.getValue() - xMinPercTF.getValue()) / 100));
                    xProbBetweenX1andX2.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbBetweenX1andX2.setText("");
                }
                try {
                    xProbOverX2.setText("" +
                            Math.max(0.0, (100 - xMaxPercTF.getValue()) / 100));
                    xProbOverX2.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbOverX2.setText("");
                }
            }
        });


        
        xMaxPercTF.getDocument().addDocumentListener(new PercentileToValueHandler(xMaxPercTF, xMaxValueTF));
        // Computes the same three probabilities as the lower listener, but here only the middle
        // one is floored at 0.
        xMaxValueTF.getDocument().addDocumentListener(new ValueToPercentileHandler(xMaxPercTF, xMaxValueTF) {
            @Override
            public void handleChange(DocumentEvent e) {
                super.handleChange(e);
                try {
                    xProbUnderX1.setText("" + xMinPercTF.getValue()/100);
                    xProbUnderX1.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbUnderX1.setText("");
                }
                try {
                    xProbBetweenX1andX2.setText("" + Math.max(0.0, (xMaxPercTF.getValue() - xMinPercTF.getValue())/100));
                    xProbBetweenX1andX2.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbBetweenX1andX2.setText("");
                }
                try {
                    xProbOverX2.setText("" + (100 - xMaxPercTF.getValue())/100);
                    xProbOverX2.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xProbOverX2.setText("");
                }
            }
        });

        xQuantTF.getDocument().addDocumentListener(new QuantileToValueHandler(xQuantTF, xValueTF));
        // Besides syncing the quantile, evaluates pdf, survival, hazard and chazard at the current
        // value. Any exception from one of them shows the short not-available label in that field
        // instead of blanking it.
        xValueTF.getDocument().addDocumentListener(new ValueToQuantileHandler(xQuantTF, xValueTF) {
            @Override
            public void handleChange(DocumentEvent e) {
                super.handleChange(e);

                Double value = xValueTF.getValue();
                try {
                    xPDFTF.setText("" +
                            getModel().resolveDistribution().pdf(value));
                    // Moving the caret to 0 shows the start of a long number rather than its tail.
                    xPDFTF.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xPDFTF.setText(Labels.NOT_AVAILABLE_SHORT);
                }
                try {
                    xSurvivalTF.setText("" +
                            getModel().resolveDistribution().survival(value));
                    xSurvivalTF.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xSurvivalTF.setText(Labels.NOT_AVAILABLE_SHORT);
                }
                try {
                    xHazardTF.setText("" +
                            getModel().resolveDistribution().hazard(value));
                    xHazardTF.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xHazardTF.setText(Labels.NOT_AVAILABLE_SHORT);
                }
                try {
                    xCumHazardTF.setText("" +
                            getModel().resolveDistribution().chazard(value));
                    xCumHazardTF.setCaretPosition(0);
                }
                catch (Exception ex) {
                    xCumHazardTF.setText(Labels.NOT_AVAILABLE_SHORT);
                }
            }
        });
               
        // The output fields are created after the listeners that write to them, which works
        // because those listeners reach them only when they run.
        xPDFTF = ComponentFactory.createTextField();
        xSurvivalTF = ComponentFactory.createTextField();
        xHazardTF = ComponentFactory.createTextField();
        xCumHazardTF = ComponentFactory.createTextField();

        xProbUnderX1 = ComponentFactory.createTextField();
        xProbBetweenX1andX2 = ComponentFactory.createTextField();
        xProbOverX2 = ComponentFactory.createTextField();

        xPDFTF.setEditable(false);
        xSurvivalTF.setEditable(false);
        xHazardTF.setEditable(false);
        xCumHazardTF.setEditable(false);

        xProbUnderX1.setEditable(false);
        xProbBetweenX1andX2.setEditable(false);
        xProbOverX2.setEditable(false);
        
        // Five columns: label, gap, field, gap and a narrow trailing column.
        FormLayout layout = new FormLayout(
            "right:max(30dlu;pref),1dlu,50dlu,1dlu,3dlu"); // cols
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.appendSeparator(BelbezoLibMessages.getString("DistributionCalculationView.DelimitersSeparator"));//$NON-NLS-1$

        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.XMinValueLabel"), xMinValueTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.XMaxValueLabel"), xMaxValueTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.XMinValuePercentileLabel"), xMinPercTF); //$NON-NLS-1$
        builder.append("");
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.XMaxValuePercentileLabel"), xMaxPercTF); //$NON-NLS-1$
        builder.append("");
        builder.nextLine();

        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.ProbabilityUnderMinLabel"), xProbUnderX1); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.ProbabilityBetweenLabel"), xProbBetweenX1andX2); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.ProbabilityUnderMaxLabel"), xProbOverX2); //$NON-NLS-1$
        builder.nextLine();

        JPanel delimP = builder.getPanel();
        
        layout = new FormLayout(
                "right:max(30dlu;pref), 3dlu, 50dlu"); // cols
        builder = new DefaultFormBuilder(layout);

        builder.appendSeparator(Labels.CALCULATOR);

        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.XValueLabel"), xValueTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.DensityLabel"), xPDFTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.CumulativeDensityLabel"), xQuantTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.SurvivalLabel"), xSurvivalTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.HazardLabel"), xHazardTF); //$NON-NLS-1$
        builder.nextLine();
        builder.append(BelbezoLibMessages.getString("DistributionCalculationView.CumulativeHazardLabel"), xCumHazardTF); //$NON-NLS-1$
        builder.nextLine();

        JPanel calcP = builder.getPanel();

        
        // Places the delimiter panel and the calculator panel side by side in one row, 10dlu
        // apart, each aligned top-left.
        layout = new FormLayout("pref, 10dlu, pref", // cols 
                "pref"); // rows
        PanelBuilder panelBuilder = new PanelBuilder(layout);

        CellConstraints cc = new CellConstraints();

        panelBuilder.add(delimP, cc.xy(1, 1, "l,t"));
        panelBuilder.add(calcP, cc.xy(3, 1, "l,t"));

        JPanel calculationP = panelBuilder.getPanel();
        // A 5-pixel empty margin surrounds the combined panel.
        calculationP.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        return calculationP;
    }


    /**
     * Maps a percentile edit to a value through inv(perc / 100). setRange runs on every event,
     * including one caused by another writer while silent is set.
     */
    private class PercentileToValueHandler extends DocumentAdapter {


        private final BoundedDoubleTextField percTF;
        private final BoundedDoubleTextField valueTF;

        public PercentileToValueHandler(BoundedDoubleTextField percTF,
                BoundedDoubleTextField valueTF) {
            super();
            this.percTF = percTF;
            this.valueTF = valueTF;
        }

        @Override
        public void handleChange(DocumentEvent e) {
            if (!silent) {
                silent = true;
                try {
                    Double perc = percTF.getValue();
                    Double value = null;
                    try {
                        value = getModel().resolveDistribution().inv(perc/100);
                    }
                    catch (Exception e1) {
                    }
                    valueTF.setValue(value);
                }
                finally {
                    silent = false;
                }
            }
            setRange();
        }
    }

    /**
     * Quantile counterpart of PercentileToValueHandler: inv receives the 0..1 probability
     * unchanged.
     */
    private class QuantileToValueHandler extends DocumentAdapter {

        private final BoundedDoubleTextField percTF;
        private final BoundedDoubleTextField valueTF;

        public QuantileToValueHandler(BoundedDoubleTextField percTF,
                BoundedDoubleTextField valueTF) {
            super();
            this.percTF = percTF;
            this.valueTF = valueTF;
        }

        @Override
        public void handleChange(DocumentEvent e) {
            if (!silent) {
                silent = true;
                try {
                    Double perc = percTF.getValue();
                    Double value = null;
                    try {
                        value = getModel().resolveDistribution().inv(perc);
                    }
                    catch (Exception e1) {
                    }
                    valueTF.setValue(value);
                }
                finally {
                    silent = false;
                }
            }
            setRange();
        }
    }

    /**
     * Maps a value edit back to its percentile. Unlike the percentile-side handlers, it pushes the
     * range only when it was not silenced.
     */
    private class ValueToPercentileHandler extends DocumentAdapter {

        private final BoundedDoubleTextField percTF;
        private final BoundedDoubleTextField valueTF;

        public ValueToPercentileHandler(BoundedDoubleTextField percTF,
                BoundedDoubleTextField valueTF) {
            super();
            this.percTF = percTF;
            this.valueTF = valueTF;
        }

        @Override
        public void handleChange(DocumentEvent e) {
            if (!silent) {
                silent = true;
                try {
                    DistributionCalculationView.this.updatePercentile(percTF, valueTF);
                    setRange();
                }
                finally {
                    silent = false;
                }
            }
        }
    }

    /**
     * Quantile counterpart of ValueToPercentileHandler, storing the cdf result without scaling.
     */
    private class ValueToQuantileHandler extends DocumentAdapter {

        private final BoundedDoubleTextField percTF;
        private final BoundedDoubleTextField valueTF;

        public ValueToQuantileHandler(BoundedDoubleTextField percTF,
                BoundedDoubleTextField valueTF) {
            super();
            this.percTF = percTF;
            this.valueTF = valueTF;
        }

        @Override
        public void handleChange(DocumentEvent e) {
            if (!silent) {
                silent = true;
                try {
                    DistributionCalculationView.this.updateQuantile(percTF, valueTF);
                    setRange();
                }
                finally {
                    silent = false;
                }
            }
        }
    }

    /**
     * Publishes the current x, lower and upper values to the model. Any of them may be null when
     * its field is empty.
     */
    private void setRange() {
        DistributionModel model = getModel();
        DistributionRange range = new DistributionRange(getX(), getMinX(), getMaxX());
        model.setRange(range);
    }

    public static void main(String[] args) {
    }

}
