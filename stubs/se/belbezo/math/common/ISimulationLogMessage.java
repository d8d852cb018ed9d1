/*
 * Replacement, written from this project's callers, of the maker's math library, which no
 * registry serves.
 */
package se.belbezo.math.common;

/** Marks a message that a simulation logs. */
public interface ISimulationLogMessage {
}
