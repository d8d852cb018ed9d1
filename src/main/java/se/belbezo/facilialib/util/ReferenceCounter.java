/*
 * Holds an int count that callers step up and down by one; nothing keeps it from going below zero.
 */
package se.belbezo.facilialib.util;

public class ReferenceCounter {

	private int count;

	public final int getCount() {
		return count;
	}

	public final void increment() {
		count++;
	}

	public final void decrement() {
		count--;
	}

	@Override
	public String toString() {
		return "" + count;
	}
}
