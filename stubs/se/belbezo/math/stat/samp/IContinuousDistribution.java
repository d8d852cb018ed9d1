/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.stat.samp;

/** Marks a distribution over the real numbers; the others are over the integers. */
public interface IContinuousDistribution extends IDistribution {
}
