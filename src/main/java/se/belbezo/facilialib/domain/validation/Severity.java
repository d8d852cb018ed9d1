/*
 * Declared in rising order, so compareTo tells which of two severities is worse.
 */
package se.belbezo.facilialib.domain.validation;

/**
 * How serious a validation message is, from the least to the worst.
 */
public enum Severity {
	OK, INFO, WARNING, ERROR
}
