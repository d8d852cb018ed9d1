/*
 * Six constants declared in this order, so their ordinal values run from IDLE at 0 to FAILED at 5.
 */
package se.belbezo.facilialib.simulation;

/**
 * The states a simulation passes through.
 */
public enum ESimState {
	IDLE, RUNNING, PAUSED, FINISHED, CANCELLED, FAILED
}
