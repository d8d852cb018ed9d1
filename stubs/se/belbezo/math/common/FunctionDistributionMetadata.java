/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

import se.belbezo.math.stat.samp.AbstractDistribution;

/**
 * The metadata of a distribution type, with the class that {@link DistributionParser} creates
 * for it (null for an entry that stands for no distribution).
 */
public class FunctionDistributionMetadata extends FunctionMetadata {
	private final Class<? extends AbstractDistribution> distributionClass;

	public FunctionDistributionMetadata(String name, Class<? extends AbstractDistribution> distributionClass,
			String group, String description, FunctionParameterMetadata[] parameters) {
		super(name, group, description, parameters);
		this.distributionClass = distributionClass;
	}

	public Class<? extends AbstractDistribution> getDistributionClass() {
		return distributionClass;
	}
}
