/*
 * Presents a distribution as key-based settings. Each key other than the two truncation keys is
 * turned into a parameter index by getParameterIndex, and the value is read or written at that
 * index. The truncation bounds, matched by the keys of TR_MIN_METADATA and TR_MAX_METADATA, go to
 * their own getters and setters instead. All reads and writes act directly on the wrapped
 * distribution.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.model.ISettings;
import se.belbezo.math.common.FunctionParameterMetadata;
import se.belbezo.math.common.IMetadataConstants;
import se.belbezo.math.stat.samp.AbstractDistribution;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionSettingsWrapper implements ISettings {

    AbstractDistribution distribution;

    /**
     * Because of the cast, only AbstractDistribution instances can be wrapped; any other
     * IDistribution fails here with a ClassCastException.
     */
    public DistributionSettingsWrapper(IDistribution distribution) {
        this.distribution = (AbstractDistribution) distribution;
    }
    
    

    public Boolean getBoolean(String key) {
        int index = distribution.getParameterIndex(key);
        return distribution.getBoolean(index);
    }

    public Double getDouble(String key) {
        int index = distribution.getParameterIndex(key);
        return distribution.getDouble(index);
    }

    public Integer getInteger(String key) {
        int index = distribution.getParameterIndex(key);
        return distribution.getInt(index);
    }

    /**
     * An unset parameter (null) whose metadata allows AUTO is reported as the AUTO marker instead
     * of null: D_AUTO when the parameter type is Double, I_AUTO otherwise. A key with index -1, or
     * one without AUTO support, yields the null unchanged.
     */
    public Object getSetting(String key) {
        if (key.equals(AbstractDistribution.TR_MIN_METADATA.getKey())) {
            return distribution.getTrMin();
        }
        else if (key.equals(AbstractDistribution.TR_MAX_METADATA.getKey())) {
            return distribution.getTrMax();
        }
        else {
            Object setting = distribution.getPar(key);
            if (setting == null) {
                int index = distribution.getParameterIndex(key);
                if (index != -1) {
                    FunctionParameterMetadata<?> metadata = distribution.getMetadata().getParameterMetadata(index);
                    if (metadata.isAutoAllowed()) {
                        setting = (metadata.getParameterType()==Double.class) ? IMetadataConstants.D_AUTO : IMetadataConstants.I_AUTO;
                    }
                }
            }
            return setting;
        }
    }

    /**
     * No string or unit settings are exposed; this method and getUnit return null for every key.
     */
    public String getString(String key) {
        return null;
    }

    public IUnit getUnit(String key) {
        return null;
    }

    /**
     * A null truncation bound is ignored and the previous bound is kept. A non-null bound must be
     * a Double, or the cast throws. Any other key passes its value, null included, to setPar at
     * the key's index after the metadata test.
     */
    public void putSetting(String key, Object value) {
        if (key.equals(AbstractDistribution.TR_MIN_METADATA.getKey())) {
            if (value != null)
                distribution.setTrMin((Double) value);
        }
        else if (key.equals(AbstractDistribution.TR_MAX_METADATA.getKey())) {
            if (value != null)
                distribution.setTrMax((Double) value);
        }
        else {
            int index = distribution.getParameterIndex(key);
            try {
                distribution.getMetadata().getParameterMetadata(index).test(value);
            } catch (Exception e) {
                // a failed validation is ignored; the value is set anyway
            }
            distribution.setPar(value, index);
        }
    }

}
