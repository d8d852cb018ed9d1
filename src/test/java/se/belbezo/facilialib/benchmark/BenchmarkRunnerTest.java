/*
 * Checks BenchmarkRunner.main from start to end by capturing System.out. One argument names a
 * class that does not exist and the other names the nested Sum benchmark. The output must report
 * sum as benchmark 1 of 1, so the bad name is not counted among the benchmarks to run, and it must
 * also mention the bad name. System.out is restored in finally, so a failing run does not leave
 * later tests writing into the buffer.
 */
package se.belbezo.facilialib.benchmark;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class BenchmarkRunnerTest {
	public static class Sum implements Benchmark {
		public String getName() {
			return "sum";
		}

		public void setUp() {
		}

		public void run() {
			long s = 0;
			for (int i = 0; i < 1000; i++)
				s += i;
		}

		public void tearDown() {
		}
	}

	@Test
	void mainReportsBenchmarksAndBadNames() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			BenchmarkRunner.main(new String[] { "no.such.Benchmark", Sum.class.getName() });
		} finally {
			System.setOut(out);
		}
		String text = buffer.toString();
		assertTrue(text.contains("Running benchmark 1/1 sum"), text);
		assertTrue(text.contains("no.such.Benchmark"), text);
	}
}
