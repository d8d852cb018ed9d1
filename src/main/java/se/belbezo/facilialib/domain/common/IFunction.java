package se.belbezo.facilialib.domain.common;

/**
 * Marks a function that an expression can call.
 */
public interface IFunction {
}
