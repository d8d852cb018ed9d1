/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.stat.samp;

import se.belbezo.math.common.FunctionDistributionMetadata;

/**
 * A probability distribution with its parameters. Statistics that are not defined are NaN.
 */
public interface IDistribution {
	FunctionDistributionMetadata getMetadata();

	Object[] getPars();

	double pdf(double x);

	double[] pdf(double[] x);

	double cdf(double x);

	double[] cdf(double[] x);

	double survival(double x);

	double[] survival(double[] x);

	double hazard(double x);

	double[] hazard(double[] x);

	double chazard(double x);

	double[] chazard(double[] x);

	double inv(double p);

	double min();

	double max();

	double range();

	double mean();

	double mode();

	double median();

	double std();

	double var();

	double skew();

	double kurt();

	double cv();

	double entropy();

	double getPlotMin();

	double getPlotMax();

	double getTrMin();

	double getTrMax();
}
