package se.belbezo.facilialib.benchmark;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.belbezo.facilialib.domain.common.DefaultNamedObject;

/**
 *  Very simple micro benchmarking framework. Basically when you want to find out how good/bad some
 *  code segment runs You register a {@link Benchmark} to the {@link BenchmarkRunner} which will run
 *  the benchmark and output how long that time took.
 * 
 * The run-configurable parameters are
 * 
 *  <ul>
 *  <li> Number of dummy iterations: this number defines how many times the code to be tested is run before the start of
 *  the clock. This is is the "warmup" phase</li>
 *  <li> Number of real iterations: this number defines how many times the code to be tested is run after the start of
 *  the clock </li>
 *  </ul>
 *  
 *  To add {@link Benchmark}s You can programatically add Benchmarks using {@link BenchmarkRunner#addBenchmark(Benchmark)} or 
 *  you can pass the {@link Benchmark} class names to the {@link BenchmarkRunner#main(String[])} method (using a singel class name per argument).
 *  
 *  It's also posible to use the {@link BenchmarkRunner#printComparativeReport(BenchmarkRunner...)} function in the SAME VM instance to
 *  compare {@link Benchmark}s of the same type.
 */
public class BenchmarkRunner extends DefaultNamedObject implements Runnable {

    String script =
        "@echo off\nif {%1}=={} set cpu=0&goto find\nset cpu=%1\n:find\ncall :look >>nul 2>>&1\nset cpu=\ngoto :EOF\n"
            + ":look\n" + "set vendor=\n"
            + "for /f \"Skip=3 Tokens=2*\" %%i in ('reg QUERY \"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\%cpu%\" /v VendorIdentifier') do set vendor=%%j\n"
            + "set model=\n"
            + "for /f \"Skip=3 Tokens=2*\" %%i in ('reg QUERY \"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\%cpu%\" /v Identifier') do set model=%%j\n"
            + "set MHZ=\n"
            + "for /f \"Skip=3 Tokens=2*\" %%i in ('reg QUERY \"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\%cpu%\" /v ~MHZ') do set /a MHZ=%%j\n"
            + "set cpu=";

    /** number of dummy iterations, that is before the start of the timer */
    private int noDummyIterations = 100;

    /** number of timed iterations */
    private int noIterations = 1000;

    private final Clock clock;

    List<Benchmark> benchmarks;

    List<BenchmarkResult> results;

    /**
     * Every constructor ends in the three-argument one, which overwrites the field initial values;
     * the no-argument constructor passes these.
     */
    private final static int
        DEFAULT_NO_DUMMY_ITERATIONS = 1000,
        DEFAULT_NO_ITERATIONS = 10000;

    /**
     * Once set it is never cleared, so every later runTest skips both loops.
     */
    private boolean cancelled;

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Default constructor, using dummy runs 1k and real runs 10k
     */
    public BenchmarkRunner() {
        this(DEFAULT_NO_DUMMY_ITERATIONS, DEFAULT_NO_ITERATIONS);
    }

    /**
     * 
     * @param noDummyIterations number of runs before the start of the clock
     * @param noIterations number of runs timed
     */
    public BenchmarkRunner(int noDummyIterations, int noIterations) {
        this("", noDummyIterations, noIterations);
    }

    /**
     * 
     * @param name
     * @param noDummyIterations number of runs before the start of the clock
     * @param noIterations number of runs timed
     */
    public BenchmarkRunner(String name, int noDummyIterations, int noIterations) {
        super(name);
        this.noDummyIterations = noDummyIterations;
        this.noIterations = noIterations;
        clock = new Clock();
        benchmarks = new ArrayList<Benchmark>();
        results = new ArrayList<BenchmarkResult>();
    }

    /**
     * Adds a benchmark implementation to this {@link BenchmarkRunner}
     * @param benchmark
     */
    public void addBenchmark(Benchmark benchmark) {
        benchmarks.add(benchmark);
    }

    /**
     * Run all current benchmarks
     */
    @Override
    public void run() {
        // Results are rebuilt on each run, in the order benchmarks were added.
        results.clear();
        for (Benchmark mark : benchmarks) {
            BenchmarkResult result = runTest(mark);
            results.add(result);
        }
        printReport();
    }

    /**
     * 
     * @return the {@link BenchmarkResult}s after running th tests.
     */
    public List<BenchmarkResult> getResults() {
        return results;
    }
    
    
    
    /**
     * setUp runs before any iteration and tearDown always runs afterwards, since exceptions are
     * caught in between. After a failure, time and alloc stay 0 but a result is still returned.
     */
    private BenchmarkResult runTest(Benchmark mark) {
        mark.setUp();
        // indexOf finds the first equal entry, so a benchmark added twice always shows the first
        // position.
        System.out.println("Running benchmark " + (benchmarks.indexOf(mark) + 1) + "/" + benchmarks.size() + " " + mark.getName());
        System.out.println("Running " + noDummyIterations + " dummy iterations... ");

        long time = 0;
        long alloc = 0;
        try {
            for (int i = 0; i < noDummyIterations && !cancelled; i++) {
                mark.run();
            }
            System.out.println("Running " + noIterations + " clocked iterations.");
            // Flushed before the pause below so the message appears first.
            System.out.flush();
            // Clean up the heap as much as possible before starting = more consistent mem results
            System.gc();
            System.gc();
            System.gc();
            // Sleep gives the collection hints time to settle; an InterruptedException lands in
            // the catch below.
            Thread.sleep(1000);
            long allocatedMemBefore = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

            // Started only after the collection and sleep so that pause is not timed.
            clock.start();

            for (int i = 0; i < noIterations && !cancelled; i++) {
                mark.run();
            }

            // Stopped before collecting so collection time is excluded.
            clock.stop();
            // Clean up the heap as much as possible at end = more consistent mem results
            System.gc();
            System.gc();
            Thread.sleep(1000);
            long allocatedMemAfter = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            time = clock.getElapsedTime();
            // Net change in used heap across the timed loop after collection, not total
            // allocation; it can be negative.
            alloc = allocatedMemAfter - allocatedMemBefore;
            // Per-iteration time is integer milliseconds, e.g. 2500 ms over 10000 iterations
            // prints 0. Zero iterations throws here and reports the run as failed.
            System.out.println("Finished at " + time + " ms. (" + (time / noIterations) + " ms/n) Total alloc mem:" + alloc / 1024 + "Kb \n");

        } catch (Exception e) {
            System.out.println("Failed to run " + mark.getName());
        }
        mark.tearDown();
        return new BenchmarkResult(mark.getName(), noIterations, time, alloc);
    }

    /**
     * Each argument must name a Benchmark class with a public no-argument constructor; names that
     * fail are reported and skipped, and the rest still run.
     */
    public static void main(String[] args) {
        BenchmarkRunner runner = new BenchmarkRunner();
        for (String arg : args) {
            try {
                runner.addBenchmark((Benchmark) Class.forName(arg).newInstance());
            } catch (Exception e) {
                System.out.println("Error adding " + arg);
            }
        }
        runner.run();
    }

    
    public void printReport() {
        printSpecsHeader();
        System.out.println("Warmup: " + noDummyIterations + " iterations");
        System.out.println("Iterations: " + noIterations + " iterations");
        System.out.println("--------------------------------");
        System.out.println("Test name\tTotal time\t\tTime per iteration\t\tTotal mem alloc");
        for (BenchmarkResult result : getResults()) {
            System.out.println(result.toString());
        }
    }

    private static void printSpecsHeader() {
        System.out.println("--------------------------------");
        // Prints the processor count with no label.
        System.out.println(" " + Runtime.getRuntime().availableProcessors());
        System.out.println("OS: " + System.getProperty("os.name"));
        System.out.println("JVM: " + System.getProperty("java.runtime.version") + " " + System.getProperty("java.vm.info") + " "
            + System.getProperty("sun.management.compiler"));

        System.out.println("Date:" + Calendar.getInstance().getTime());
    }

    /**
     * Prints a complete comparative report between the {@link BenchmarkResult}s in the passed runners
     * @param runners
     */
    public static void printComparativeReport(BenchmarkRunner... runners) {
        Map<String, List<Long>> benchmarkTimes = new HashMap<String, List<Long>>();
        Map<String, List<Long>> benchmarkMem = new HashMap<String, List<Long>>();
        for (int i = 0; i < runners.length; i++) {
            for (BenchmarkResult resultsForServer : runners[i].getResults()) {
                String name = resultsForServer.getName();
                List<Long> times = benchmarkTimes.get(name);
                if (times == null) {
                    times = new ArrayList<Long>();
                    benchmarkTimes.put(name, times);
                }
                // Integer division; zero iterations throws ArithmeticException.
                times.add(resultsForServer.getTotalTime() / resultsForServer.getNoIterations());
                
                List<Long> mem = benchmarkMem.get(name);
                if (mem == null) {
                    mem = new ArrayList<Long>();
                    benchmarkMem.put(name, mem);
                }
                mem.add(resultsForServer.getTotalHeap());

            }
        }
        printSpecsHeader();
        System.out.println("--------------------------------");
        System.out.print("Benchmark (msek)\t");
        for (int i = 0; i < runners.length; i++) {
            System.out.print(runners[i].getName() + "\t\t");
        }
        System.out.println();
        for (String benchmarkName : benchmarkTimes.keySet()) {
            List<Long> times = benchmarkTimes.get(benchmarkName);
            System.out.print(benchmarkName + "\t");
            for (int i = 0; i < times.size(); i++) {
                System.out.print(times.get(i) + "\t" + NumberFormat.getPercentInstance().format((double) times.get(i) / times.get(0)) + "\t");
            }
            System.out.println();
        }
    }

}
