/*
 * Describes the statistics a distribution view can show. Each constant pairs a fixed key, a
 * display name read from the message bundle, a Type and, for percentile-based entries, the
 * percentile it stands for; minimum, median and maximum are modeled as percentiles 0, 50 and 100.
 * Eighteen of the constants are put into a static map keyed by getKey, which getByName searches
 * and getAll lists; the three time-point constants are left out. The public constructor makes
 * further percentile entries on demand, and equality depends only on type and percentile.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.PropertyInfo;

public class StatisticsInfo<T> extends PropertyInfo<T> {

    /**
     * Category of a statistic. Only PERCENTILE entries carry a non-null percentile; every other
     * constant is built through the three-argument constructor, which passes null.
     */
    public static enum Type {
        MEAN,
        STD_DEV,
        STD_ERROR,
        NO_ITERATIONS,
        PERCENTILE,
        COEF_OF_VAR,
        SKEWNESS,
        KURTOSIS,
        RANGE,
        VARIANCE,
        TIME_POINT,
        MODE,
        ENTROPY
    }
    
    /**
     * The first argument is the fixed key. The second is a localized display name, loaded from the
     * bundle when the class initializes.
     */
    public static StatisticsInfo<Double> MEAN = new StatisticsInfo<Double>("Mean", BelbezoLibMessages.getString("StatisticsInfo.MeanLabel"), Type.MEAN); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> STD_DEV = new StatisticsInfo<Double>("Std. Deviation", BelbezoLibMessages.getString("StatisticsInfo.StdDevLabel"), Type.STD_DEV); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> MEDIAN = new StatisticsInfo<Double>("Median", BelbezoLibMessages.getString("StatisticsInfo.MedianLabel"), Type.PERCENTILE, 50d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> STD_ERR = new StatisticsInfo<Double>("Std. Error", BelbezoLibMessages.getString("StatisticsInfo.StdErrorLabel"), Type.STD_ERROR); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Integer> NO_ITERATIONS = new StatisticsInfo<Integer>("Sample Size", BelbezoLibMessages.getString("StatisticsInfo.SampleSizeLabel"), Type.NO_ITERATIONS); //$NON-NLS-1$ //$NON-NLS-2$

    public static StatisticsInfo<Double> MIN = new StatisticsInfo<Double>("Min", BelbezoLibMessages.getString("StatisticsInfo.MinLabel"), Type.PERCENTILE, 0d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> MODE = new StatisticsInfo<Double>("Mode", BelbezoLibMessages.getString("StatisticsInfo.ModeLabel"), Type.MODE); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> PERCENTILE_5 = new StatisticsInfo<Double>("5%", BelbezoLibMessages.getString("StatisticsInfo.FifthPercentileLabel"), Type.PERCENTILE, 5d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> PERCENTILE_95 = new StatisticsInfo<Double>("95%", BelbezoLibMessages.getString("StatisticsInfo.NinetyFifthPercentileLabel"), Type.PERCENTILE, 95d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> PERCENTILE_25 = new StatisticsInfo<Double>("25% (Q1)", BelbezoLibMessages.getString("StatisticsInfo.TwentyFifthPercentileLabel"), Type.PERCENTILE, 25d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> PERCENTILE_75 = new StatisticsInfo<Double>("75% (Q3)", BelbezoLibMessages.getString("StatisticsInfo.SeventyFifthPercentileLabel"), Type.PERCENTILE, 75d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> MAX = new StatisticsInfo<Double>("Max", BelbezoLibMessages.getString("StatisticsInfo.MaxLabel"), Type.PERCENTILE, 100d); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> COEF_OF_VAR = new StatisticsInfo<Double>("Coef. of Variation", BelbezoLibMessages.getString("StatisticsInfo.CoefOfVariationLabel"), Type.COEF_OF_VAR); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> VARIANCE = new StatisticsInfo<Double>("Variance", BelbezoLibMessages.getString("StatisticsInfo.VarianceLabel"), Type.VARIANCE); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> SKEWNESS = new StatisticsInfo<Double>("Skewness", BelbezoLibMessages.getString("StatisticsInfo.SkewnessLabel"), Type.SKEWNESS); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> KURTOSIS = new StatisticsInfo<Double>("Kurtosis", BelbezoLibMessages.getString("StatisticsInfo.KurtosisLabel"), Type.KURTOSIS); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> ENTROPY = new StatisticsInfo<Double>("Entropy", BelbezoLibMessages.getString("StatisticsInfo.EntropyLabel"), Type.ENTROPY);
    public static StatisticsInfo<Double> RANGE = new StatisticsInfo<Double>("Range", BelbezoLibMessages.getString("StatisticsInfo.RangeLabel"), Type.RANGE);    //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * These three all have Type TIME_POINT and no percentile, so under equals they are equal to
     * one another; none of them is in the lookup map.
     */
    public static StatisticsInfo<Double> TIME_POINT = new StatisticsInfo<Double>("Timepoint", BelbezoLibMessages.getString("StatisticsInfo.TimePointLabel"), Type.TIME_POINT); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> TIME_FOR_MIN = new StatisticsInfo<Double>("Time for min", BelbezoLibMessages.getString("StatisticsInfo.TimeForMinLabel"), Type.TIME_POINT); //$NON-NLS-1$ //$NON-NLS-2$
    public static StatisticsInfo<Double> TIME_FOR_MAX = new StatisticsInfo<Double>("Time for max", BelbezoLibMessages.getString("StatisticsInfo.TimeForMaxLabel"), Type.TIME_POINT); //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Static initializers run in textual order, so all constants and this map exist before the
     * block below fills it.
     */
    private static Map<String,StatisticsInfo<?>> infosByName = new HashMap<String,StatisticsInfo<?>>();
    
    static {
        // A later entry with the same key would replace an earlier one in the map.
        List<StatisticsInfo<?>> infos = Arrays.asList(new StatisticsInfo<?>[] {
            MEAN, STD_DEV, MEDIAN, STD_ERR, NO_ITERATIONS, MIN, MODE, PERCENTILE_5,
            PERCENTILE_25, PERCENTILE_75, PERCENTILE_95, MAX, COEF_OF_VAR, VARIANCE,
            SKEWNESS, KURTOSIS, ENTROPY, RANGE
        });
        for (StatisticsInfo<?> info : infos) {
            infosByName.put(info.getKey(), info);
        }
    }
    
    /**
     * Returns null for any key that is not registered, including those of the time-point constants
     * and of entries made with the public constructor.
     */
    public static StatisticsInfo<?> getByName(String name) {
        return infosByName.get(name);
    }
    
    /**
     * A read-only view of the map values; its iteration order follows the HashMap, not declaration
     * order.
     */
    public static Collection<StatisticsInfo<?>> getAll() {
        return Collections.unmodifiableCollection(infosByName.values());
    }

    private final Double percentile;
    private final Type type;
    
    private StatisticsInfo(String key,String myname, Type type) {
        this(key, myname, type, null);
    }
    
    private StatisticsInfo(String key, String myname, Type type, Double percentile) {
        super(key, myname);
        this.type = type;
        this.percentile = percentile;
    }
    
    /**
     * Key and name are both the percentile followed by "%", using Double's text form, so 5d gives
     * "5.0%" rather than the "5%" of PERCENTILE_5. The new instance still equals PERCENTILE_5,
     * because equals compares only type and percentile.
     */
    public StatisticsInfo(Double percentile) {
    	this(percentile+"%", percentile+"%", Type.PERCENTILE, percentile);
    }
    
    public Type getType() {
        return type;
    }
    
    public Double getPercentile() {
        return percentile;
    }

    /**
     * Combines percentile and type with the usual multiplier 31, matching the fields that equals
     * compares. A null percentile contributes 0, so for MEAN the result is 31 * 31 +
     * Type.MEAN.hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((percentile == null) ? 0 : percentile.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Key and display name are ignored, so MIN equals new StatisticsInfo(0d). The exact class
     * check means an instance of a subclass never equals a plain StatisticsInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StatisticsInfo other = (StatisticsInfo) obj;
        if (percentile == null) {
            if (other.percentile != null)
                return false;
        } else if (!percentile.equals(other.percentile))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
    
}
