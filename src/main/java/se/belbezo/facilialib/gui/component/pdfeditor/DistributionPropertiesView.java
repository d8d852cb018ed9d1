/*
 * Shows a distribution's summary statistics as read-only text in a grid of labeled fields.
 * createView builds the fields and the panel, setDistribution writes one formatted value into each
 * field through setText and format, and clear puts the not-available label into every field. The
 * fields are shared state that stays null until createView has run, so setDistribution and clear
 * must only be called after it. A null distribution, or any exception while reading a statistic,
 * leaves every field showing the not-available label rather than a mix of new and old values.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionPropertiesView extends AbstractDistributionView {
	
    /**
     * One read-only output field per statistic; each is created in createView and written only by
     * setDistribution and clear.
     */
    JTextField minTF;
    JTextField maxTF;
    JTextField rangeTF;
    JTextField meanTF;
    JTextField modeTF;
    JTextField medianTF;
    JTextField stdTF;
    JTextField varTF;
    JTextField skewTF;
    JTextField kurtTF;
    JTextField cvTF;
    JTextField perc5TF;
    JTextField perc95TF;
    JTextField entropyTF;
    
    JPanel view;

    public DistributionPropertiesView(DistributionModel model) {
        super(model);
    }

    protected JPanel createView() {
        JPanel propertiesP = ComponentFactory.createPanel();
        // The 5-pixel empty border on every side keeps the grid off the panel edges.
        propertiesP.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        minTF = ComponentFactory.createTextField();
        maxTF= ComponentFactory.createTextField();
        rangeTF= ComponentFactory.createTextField();
        meanTF= ComponentFactory.createTextField();
        modeTF= ComponentFactory.createTextField();
        medianTF= ComponentFactory.createTextField();
        stdTF= ComponentFactory.createTextField();
        varTF= ComponentFactory.createTextField();
        skewTF= ComponentFactory.createTextField();
        kurtTF= ComponentFactory.createTextField();
        cvTF= ComponentFactory.createTextField();
        perc5TF= ComponentFactory.createTextField();
        perc95TF= ComponentFactory.createTextField();
        entropyTF= ComponentFactory.createTextField();

        // The fields only display computed results, so users cannot type into them.
        minTF.setEditable(false);
        maxTF.setEditable(false);
        rangeTF.setEditable(false);
        meanTF.setEditable(false);
        modeTF.setEditable(false);
        medianTF.setEditable(false);
        stdTF.setEditable(false);
        varTF.setEditable(false);
        skewTF.setEditable(false);
        kurtTF.setEditable(false);
        cvTF.setEditable(false);
        perc5TF.setEditable(false);
        perc95TF.setEditable(false);
        entropyTF.setEditable(false);


        // Seven columns hold two label and field pairs per row: a right-aligned label at least 30
        // dlu wide, a 3 dlu gap, a 50 dlu field, another 3 dlu gap, then the same again for the
        // second pair.
        FormLayout layout = new FormLayout(
                "right:max(30dlu;pref), 3dlu, 50dlu,3dlu,right:max(30dlu;pref),3dlu,50dlu"
        );

        DefaultFormBuilder builder = new DefaultFormBuilder(layout, propertiesP);
        // Each append call adds a label taken from the matching StatisticsInfo constant, followed
        // by its field. nextLine closes a row after every second pair, giving seven rows below the
        // separator.
        builder.appendSeparator(Labels.PROPERTIES);
        builder.append(StatisticsInfo.MIN.getName(), minTF);
        builder.append(StatisticsInfo.MAX.getName(), maxTF);
        builder.nextLine();
        builder.append(StatisticsInfo.RANGE.getName(), rangeTF);
        builder.append(StatisticsInfo.MEAN.getName(), meanTF);
        builder.nextLine();
        builder.append(StatisticsInfo.MODE.getName(), modeTF);
        builder.append(StatisticsInfo.MEDIAN.getName(), medianTF);
        builder.nextLine();
        builder.append(StatisticsInfo.STD_DEV.getName(), stdTF);
        builder.append(StatisticsInfo.VARIANCE.getName(), varTF);
        builder.nextLine();
        builder.append(StatisticsInfo.SKEWNESS.getName(), skewTF);
        builder.append(StatisticsInfo.KURTOSIS.getName(), kurtTF);
        builder.nextLine();
        builder.append(StatisticsInfo.COEF_OF_VAR.getName(), cvTF);
        builder.append(StatisticsInfo.ENTROPY.getName(), entropyTF);
        builder.nextLine();
        builder.append(StatisticsInfo.PERCENTILE_5.getName(), perc5TF);
        builder.append(StatisticsInfo.PERCENTILE_95.getName(), perc95TF);      
        builder.nextLine();

        return propertiesP;
    }

    /**
     * All reads share one try block, so if any of them throws, clear also overwrites the fields
     * already filled earlier in this call.
     */
    @Override
    protected void setDistribution(IDistribution distribution) {
        if (distribution != null) {
            try {
                setText(maxTF, distribution.max());
                setText(minTF, distribution.min());
                setText(rangeTF, distribution.range());
                setText(meanTF, distribution.mean());
                setText(modeTF, distribution.mode());
                setText(medianTF, distribution.median());
                setText(stdTF, distribution.std());
                setText(varTF, distribution.var());
                setText(skewTF, distribution.skew());
                setText(kurtTF, distribution.kurt());
                setText(cvTF, distribution.cv());
                // The 5th and 95th percentile fields are filled from inv at probabilities 0.05 and
                // 0.95.
                setText(perc5TF, distribution.inv(0.05));
                setText(perc95TF, distribution.inv(0.95));
                setText(entropyTF, distribution.entropy());
            } catch (Exception e) {
                clear();
            }
        } else {
            clear();
        }
    }

    /**
     * The value is unboxed to a primitive double for format. Resetting the caret to 0 scrolls the
     * narrow 50 dlu field back to its start, so the leading digits of a long number such as
     * 0.3333333333333333 stay visible.
     */
    private void setText(JTextField field, Double value) {
        field.setText(format(value));
        field.setCaretPosition(0);
    }
    
    /**
     * NaN becomes the short not-available label. Every other value, infinities included, goes
     * through Double.toString, so 2.5 shows as "2.5" and 1e-5 as "1.0E-5".
     */
    String format(double value) {
        if (Double.isNaN(value)) {
            return Labels.NOT_AVAILABLE_SHORT;
        } else {
            return Double.toString(value);
        }
    }

    /**
     * Called for a null distribution and whenever reading any statistic fails.
     */
    public void clear() {
        maxTF.setText(Labels.NOT_AVAILABLE_SHORT);
        minTF.setText(Labels.NOT_AVAILABLE_SHORT);
        rangeTF.setText(Labels.NOT_AVAILABLE_SHORT);
        meanTF.setText(Labels.NOT_AVAILABLE_SHORT);
        modeTF.setText(Labels.NOT_AVAILABLE_SHORT);
        medianTF.setText(Labels.NOT_AVAILABLE_SHORT);
        stdTF.setText(Labels.NOT_AVAILABLE_SHORT);
        varTF.setText(Labels.NOT_AVAILABLE_SHORT);
        skewTF.setText(Labels.NOT_AVAILABLE_SHORT);
        kurtTF.setText(Labels.NOT_AVAILABLE_SHORT);
        cvTF.setText(Labels.NOT_AVAILABLE_SHORT);
        perc5TF.setText(Labels.NOT_AVAILABLE_SHORT);
        perc95TF.setText(Labels.NOT_AVAILABLE_SHORT);
        entropyTF.setText(Labels.NOT_AVAILABLE_SHORT);
    }

    public static void main(String[] args) {
    }
}
