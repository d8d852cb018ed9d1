/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves. The numbers come from Apache Commons Math.
 */
package se.belbezo.math.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;
import org.apache.commons.math3.distribution.IntegerDistribution;
import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.PoissonDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TriangularDistribution;
import org.apache.commons.math3.distribution.UniformRealDistribution;

import se.belbezo.math.stat.samp.AbstractDistribution;
import se.belbezo.math.stat.samp.IContinuousDistribution;

/**
 * Knows the available distribution types and creates a distribution of a type with its default
 * parameters.
 */
public class DistributionParser {
	private static final double INF = Double.POSITIVE_INFINITY;
	private static final DistributionParser INSTANCE = new DistributionParser();

	private final List<FunctionDistributionMetadata> metadata = Collections.unmodifiableList(Arrays.asList(
			Normal.METADATA, LogNormal.METADATA, Uniform.METADATA, Triangular.METADATA, Exponential.METADATA,
			Poisson.METADATA, Binomial.METADATA));

	public static DistributionParser getInstance() {
		return INSTANCE;
	}

	public List<FunctionDistributionMetadata> getAvailableMetadata() {
		return metadata;
	}

	/**
	 * Returns null for metadata that names no distribution class.
	 */
	public AbstractDistribution createDistribution(FunctionMetadata type) {
		if (!(type instanceof FunctionDistributionMetadata)
				|| ((FunctionDistributionMetadata) type).getDistributionClass() == null)
			return null;
		try {
			return ((FunctionDistributionMetadata) type).getDistributionClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static FunctionParameterMetadata<Double> parameter(String key, String name, String description,
			double defaultValue, double min, boolean minExclusive, double max) {
		return new FunctionParameterMetadata<Double>(key, name, description, Double.class, defaultValue, min,
				minExclusive, max);
	}

	private static FunctionDistributionMetadata metadata(Class<? extends AbstractDistribution> type, String group,
			String description, FunctionParameterMetadata<?>... parameters) {
		return new FunctionDistributionMetadata(type.getSimpleName(), type, group, description, parameters);
	}

	/** A distribution over the real numbers, computed by a Commons Math distribution. */
	abstract static class Continuous extends AbstractDistribution implements IContinuousDistribution {
		Continuous(FunctionDistributionMetadata metadata) {
			super(metadata);
		}

		abstract RealDistribution real();

		protected double rawPdf(double x) {
			return real().density(x);
		}

		protected double rawCdf(double x) {
			return real().cumulativeProbability(x);
		}

		protected double rawInv(double p) {
			return real().inverseCumulativeProbability(p);
		}

		public double min() {
			return real().getSupportLowerBound();
		}

		public double max() {
			return real().getSupportUpperBound();
		}

		public double mean() {
			return real().getNumericalMean();
		}

		public double var() {
			return real().getNumericalVariance();
		}
	}

	/** A distribution over the integers, computed by a Commons Math distribution. */
	abstract static class Discrete extends AbstractDistribution {
		Discrete(FunctionDistributionMetadata metadata) {
			super(metadata);
		}

		abstract IntegerDistribution integer();

		protected double rawPdf(double x) {
			return x == Math.floor(x) ? integer().probability((int) x) : 0;
		}

		protected double rawCdf(double x) {
			return integer().cumulativeProbability((int) Math.floor(x));
		}

		protected double rawInv(double p) {
			return integer().inverseCumulativeProbability(p);
		}

		public double min() {
			return integer().getSupportLowerBound();
		}

		/** An unbounded support, which Commons Math gives as Integer.MAX_VALUE, is +infinity. */
		public double max() {
			final int max = integer().getSupportUpperBound();
			return max == Integer.MAX_VALUE ? INF : max;
		}

		public double mean() {
			return integer().getNumericalMean();
		}

		public double var() {
			return integer().getNumericalVariance();
		}
	}

	public static class Normal extends Continuous {
		static final FunctionDistributionMetadata METADATA = metadata(Normal.class, "Normal",
				"The normal (Gaussian) distribution with mean \u03bc and standard deviation \u03c3.",
				parameter("mean", "Mean", "The mean \u03bc", 0, -INF, false, INF),
				parameter("std", "Standard deviation", "The standard deviation \u03c3", 1, 0, true, INF));

		public Normal() {
			super(METADATA);
		}

		RealDistribution real() {
			return new NormalDistribution(null, getDouble(0), getDouble(1));
		}

		public double mode() {
			return getDouble(0);
		}

		public double skew() {
			return 0;
		}

		public double kurt() {
			return 0;
		}

		public double entropy() {
			return 0.5 * Math.log(2 * Math.PI * Math.E * var());
		}
	}

	public static class LogNormal extends Continuous {
		static final FunctionDistributionMetadata METADATA = metadata(LogNormal.class, "LogNormal",
				"The distribution of a variable whose logarithm is normal with mean \u03bc and standard deviation \u03c3.",
				parameter("mu", "\u03bc", "The mean of the logarithm", 0, -INF, false, INF),
				parameter("sigma", "\u03c3", "The standard deviation of the logarithm", 1, 0, true, INF));

		public LogNormal() {
			super(METADATA);
		}

		RealDistribution real() {
			return new LogNormalDistribution(null, getDouble(0), getDouble(1),
					LogNormalDistribution.DEFAULT_INVERSE_ABSOLUTE_ACCURACY);
		}

		public double mode() {
			return Math.exp(getDouble(0) - getDouble(1) * getDouble(1));
		}

		public double skew() {
			double e = Math.exp(getDouble(1) * getDouble(1));
			return (e + 2) * Math.sqrt(e - 1);
		}

		public double kurt() {
			double s2 = getDouble(1) * getDouble(1);
			return Math.exp(4 * s2) + 2 * Math.exp(3 * s2) + 3 * Math.exp(2 * s2) - 6;
		}

		public double entropy() {
			return getDouble(0) + 0.5 * Math.log(2 * Math.PI * Math.E * getDouble(1) * getDouble(1));
		}
	}

	public static class Uniform extends Continuous {
		static final FunctionDistributionMetadata METADATA = metadata(Uniform.class, "Uniform",
				"Every value between the minimum and the maximum is equally likely.",
				parameter("min", "Minimum", "The lower bound", 0, -INF, false, INF),
				parameter("max", "Maximum", "The upper bound, above the lower", 1, -INF, false, INF));

		public Uniform() {
			super(METADATA);
		}

		RealDistribution real() {
			return new UniformRealDistribution(null, getDouble(0), getDouble(1));
		}

		public double skew() {
			return 0;
		}

		public double kurt() {
			return -6.0 / 5;
		}

		public double entropy() {
			return Math.log(getDouble(1) - getDouble(0));
		}
	}

	public static class Triangular extends Continuous {
		static final FunctionDistributionMetadata METADATA = metadata(Triangular.class, "Triangular",
				"The density rises linearly from the minimum to the mode and falls to the maximum.",
				parameter("min", "Minimum", "The lower bound", 0, -INF, false, INF),
				parameter("mode", "Mode", "The most likely value, between the bounds", 0.5, -INF, false, INF),
				parameter("max", "Maximum", "The upper bound", 1, -INF, false, INF));

		public Triangular() {
			super(METADATA);
		}

		RealDistribution real() {
			return new TriangularDistribution(null, getDouble(0), getDouble(1), getDouble(2));
		}

		public double mode() {
			return getDouble(1);
		}

		public double skew() {
			double a = getDouble(0), c = getDouble(1), b = getDouble(2);
			return Math.sqrt(2) * (a + b - 2 * c) * (2 * a - b - c) * (a - 2 * b + c)
					/ (5 * Math.pow(a * a + b * b + c * c - a * b - a * c - b * c, 1.5));
		}

		public double kurt() {
			return -3.0 / 5;
		}

		public double entropy() {
			return 0.5 + Math.log((getDouble(2) - getDouble(0)) / 2);
		}
	}

	public static class Exponential extends Continuous {
		static final FunctionDistributionMetadata METADATA = metadata(Exponential.class, "Exponential",
				"The waiting time between events that happen at a constant rate.",
				parameter("mean", "Mean", "The mean waiting time", 1, 0, true, INF));

		public Exponential() {
			super(METADATA);
		}

		RealDistribution real() {
			return new ExponentialDistribution(null, getDouble(0));
		}

		public double mode() {
			return 0;
		}

		public double skew() {
			return 2;
		}

		public double kurt() {
			return 6;
		}

		public double entropy() {
			return 1 + Math.log(getDouble(0));
		}
	}

	public static class Poisson extends Discrete {
		static final FunctionDistributionMetadata METADATA = metadata(Poisson.class, "Poisson",
				"The number of events in an interval where they happen at a constant rate.",
				parameter("lambda", "\u03bb", "The mean number of events", 1, 0, true, INF));

		public Poisson() {
			super(METADATA);
		}

		IntegerDistribution integer() {
			return new PoissonDistribution(null, getDouble(0), PoissonDistribution.DEFAULT_EPSILON,
					PoissonDistribution.DEFAULT_MAX_ITERATIONS);
		}

		public double mode() {
			return Math.floor(getDouble(0));
		}

		public double skew() {
			return 1 / Math.sqrt(getDouble(0));
		}

		public double kurt() {
			return 1 / getDouble(0);
		}
	}

	public static class Binomial extends Discrete {
		static final FunctionDistributionMetadata METADATA = metadata(Binomial.class, "Binomial",
				"The number of successes in n independent trials with success probability p.",
				new FunctionParameterMetadata<Integer>("n", "n", "The number of trials", Integer.class, 10, 0, false,
						Integer.MAX_VALUE),
				parameter("p", "p", "The probability of success", 0.5, 0, false, 1));

		public Binomial() {
			super(METADATA);
		}

		IntegerDistribution integer() {
			return new BinomialDistribution(null, getInt(0), getDouble(1));
		}

		public double mode() {
			return Math.floor((getInt(0) + 1) * getDouble(1));
		}

		public double skew() {
			return (1 - 2 * getDouble(1)) / std();
		}

		public double kurt() {
			return (1 - 6 * getDouble(1) * (1 - getDouble(1))) / var();
		}
	}
}
