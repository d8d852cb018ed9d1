package se.belbezo.facilialib.gui.component.pdfeditor;

import se.belbezo.math.stat.samp.IDistribution;

/**
 * Resolves AUTO parameter values of a distribution.
 */
public interface IDistributionAutoResolver {

    /**
     * Callers use the returned distribution rather than relying on the argument being changed.
     */
    public IDistribution resolve(IDistribution distribution);
    
}
