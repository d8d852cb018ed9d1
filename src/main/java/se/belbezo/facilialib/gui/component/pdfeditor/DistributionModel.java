/*
 * Holds the state the distribution views share: the distribution being edited, an optional range,
 * the list of selectable distribution metadata and an editable flag. Each setter stores its value
 * and fires a property change under the matching PROPERTY_ name, carrying the old and new values.
 * resolveDistribution passes the stored distribution through an optional mapper, so callers using
 * it can see a different distribution from getDistribution. A new model starts with the parser's
 * default metadata list.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.beans.PropertyChangeListener;
import java.util.Collection;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;
import se.belbezo.math.common.DistributionParser;
import se.belbezo.math.common.FunctionDistributionMetadata;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionModel {
    public static final String PROPERTY_DISTRIBUTION = "current-distribution";

    public static final String PROPERTY_RANGE = "range";

    public static final String PROPERTY_AVAILABLE_DISTRIBUTIONS = "available-distributions";

    public static final String PROPERTY_EDITABLE = "editable";

    private IDistribution distribution;

    private final BelbezoPropertyChangeSupport support = new BelbezoPropertyChangeSupport(this);

    private DistributionRange range;

    private Collection<FunctionDistributionMetadata> distributions;

    /**
     * Optional; when set, resolveDistribution returns its result in place of the stored
     * distribution. Changing it fires no event.
     */
    private IDistributionAutoResolver mapper;

    private boolean editable = true;

    public DistributionModel() {
        setDefaultDistributions();
    }

    public IDistributionAutoResolver getMapper() {
        return mapper;
    }

    public void setMapper(IDistributionAutoResolver mapper) {
        this.mapper = mapper;
    }

    public void setDefaultDistributions() {
        setAvailableDistributions(DistributionParser.getInstance().getAvailableMetadata());
    }

    /**
     * The collection is stored as given, not copied, and listeners receive both the old and the
     * new one.
     */
    public void setAvailableDistributions(Collection<FunctionDistributionMetadata> distributions) {
        Collection<FunctionDistributionMetadata> old = this.distributions;
        this.distributions = distributions;
        support.firePropertyChange(PROPERTY_AVAILABLE_DISTRIBUTIONS, old, distributions);
    }

    public Collection<FunctionDistributionMetadata> getAvailableDistributions() {
        return this.distributions;
    }

    public IDistribution getDistribution() {
        return distribution;
    }

    public void setDistribution(IDistribution distribution) {
        IDistribution old = this.distribution;
        this.distribution = distribution;
        this.support.firePropertyChange(PROPERTY_DISTRIBUTION, old, distribution);
    }

    public DistributionRange getRange() {
        return range;
    }

    public void setRange(DistributionRange range) {
        DistributionRange old = this.range;
        this.range = range;
        this.support.firePropertyChange(PROPERTY_RANGE, old, range);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean value) {
        // The old value is taken before the change so listeners can compare the two.
        boolean old=isEditable();
        this.editable=value;
        this.support.firePropertyChange(PROPERTY_EDITABLE,old,editable);
    }
    
    /**
     * Returns the mapper's result when a mapper is set, which may differ from getDistribution;
     * with no mapper both return the same reference, null included.
     */
    public IDistribution resolveDistribution() {
        if (this.mapper != null)
            return this.mapper.resolve(this.distribution);
        return this.distribution;
    }

    // Property support

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        support.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        support.removePropertyChangeListener(propertyName, listener);
    }
}
