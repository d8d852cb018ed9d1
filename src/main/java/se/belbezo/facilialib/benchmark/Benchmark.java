/*
 * Declares a named benchmark split into set-up, run and tear-down steps.
 */
package se.belbezo.facilialib.benchmark;

/**
 * A piece of code that a {@link BenchmarkRunner} runs and times.
 */
public interface Benchmark {
	String getName();

	void setUp();

	void run() throws Exception;

	void tearDown();
}
