/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.stat.samp;

import java.util.function.DoubleUnaryOperator;

import se.belbezo.math.common.FunctionDistributionMetadata;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * Holds the parameters and the truncation bounds of a distribution. Subclasses give the
 * untruncated functions; pdf, cdf and inv are renormalised on [trMin, trMax].
 */
public abstract class AbstractDistribution implements IDistribution {
	public static final FunctionParameterMetadata<Double> TR_MIN_METADATA = new FunctionParameterMetadata<Double>(
			"trMin", "Truncation min", "The lower truncation bound", Double.class, Double.NEGATIVE_INFINITY,
			Double.NEGATIVE_INFINITY, false, Double.POSITIVE_INFINITY);
	public static final FunctionParameterMetadata<Double> TR_MAX_METADATA = new FunctionParameterMetadata<Double>(
			"trMax", "Truncation max", "The upper truncation bound", Double.class, Double.POSITIVE_INFINITY,
			Double.NEGATIVE_INFINITY, false, Double.POSITIVE_INFINITY);

	private final FunctionDistributionMetadata metadata;
	private final Object[] pars;
	private double trMin = Double.NEGATIVE_INFINITY;
	private double trMax = Double.POSITIVE_INFINITY;

	protected AbstractDistribution(FunctionDistributionMetadata metadata) {
		this.metadata = metadata;
		pars = new Object[metadata.getNumberOfParameters()];
		for (int i = 0; i < pars.length; i++)
			pars[i] = metadata.getParameterMetadata(i).getDefaultValue();
	}

	protected abstract double rawPdf(double x);

	protected abstract double rawCdf(double x);

	protected abstract double rawInv(double p);

	public FunctionDistributionMetadata getMetadata() {
		return metadata;
	}

	public Object[] getPars() {
		return pars;
	}

	public int getParameterIndex(String key) {
		for (int i = 0; i < pars.length; i++) {
			if (metadata.getParameterMetadata(i).getKey().equals(key))
				return i;
		}
		return -1;
	}

	public Object getPar(String key) {
		int index = getParameterIndex(key);
		return index == -1 ? null : pars[index];
	}

	public void setPar(Object value, int index) {
		pars[index] = value;
	}

	public Boolean getBoolean(int index) {
		return (Boolean) pars[index];
	}

	public Double getDouble(int index) {
		return pars[index] == null ? null : ((Number) pars[index]).doubleValue();
	}

	public Integer getInt(int index) {
		return pars[index] == null ? null : ((Number) pars[index]).intValue();
	}

	public void setTrMin(Double trMin) {
		this.trMin = trMin == null ? Double.NEGATIVE_INFINITY : trMin;
	}

	public void setTrMax(Double trMax) {
		this.trMax = trMax == null ? Double.POSITIVE_INFINITY : trMax;
	}

	public double getTrMin() {
		return trMin;
	}

	public double getTrMax() {
		return trMax;
	}

	/** The untruncated probability below the lower bound. */
	private double lowerMass() {
		if (Double.isInfinite(trMin))
			return 0;
		return rawCdf(this instanceof IContinuousDistribution ? trMin : Math.ceil(trMin) - 1);
	}

	private double upperMass() {
		return Double.isInfinite(trMax) ? 1 : rawCdf(trMax);
	}

	public double pdf(double x) {
		if (x < trMin || x > trMax)
			return 0;
		return rawPdf(x) / (upperMass() - lowerMass());
	}

	public double cdf(double x) {
		if (x < trMin)
			return 0;
		if (x >= trMax)
			return 1;
		return (rawCdf(x) - lowerMass()) / (upperMass() - lowerMass());
	}

	public double inv(double p) {
		double low = lowerMass();
		return rawInv(low + p * (upperMass() - low));
	}

	public double survival(double x) {
		return 1 - cdf(x);
	}

	public double hazard(double x) {
		return pdf(x) / survival(x);
	}

	public double chazard(double x) {
		return -Math.log(survival(x));
	}

	public double[] pdf(double[] x) {
		return map(x, this::pdf);
	}

	public double[] cdf(double[] x) {
		return map(x, this::cdf);
	}

	public double[] survival(double[] x) {
		return map(x, this::survival);
	}

	public double[] hazard(double[] x) {
		return map(x, this::hazard);
	}

	public double[] chazard(double[] x) {
		return map(x, this::chazard);
	}

	private static double[] map(double[] x, DoubleUnaryOperator function) {
		double[] y = new double[x.length];
		for (int i = 0; i < x.length; i++)
			y[i] = function.applyAsDouble(x[i]);
		return y;
	}

	public double range() {
		return max() - min();
	}

	public double median() {
		return inv(0.5);
	}

	public double std() {
		return Math.sqrt(var());
	}

	public double cv() {
		return std() / mean();
	}

	public double mode() {
		return Double.NaN;
	}

	public double skew() {
		return Double.NaN;
	}

	public double kurt() {
		return Double.NaN;
	}

	public double entropy() {
		return Double.NaN;
	}

	/** A range that holds all but a thousandth of the probability at each end. */
	public double getPlotMin() {
		return Math.max(min(), inv(0.001));
	}

	public double getPlotMax() {
		return Math.min(max(), inv(0.999));
	}
}
