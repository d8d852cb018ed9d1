/*
 * Holds one benchmark run's name, iteration count, total time and heap change, and formats them as
 * a tab-separated report row.
 */
package se.belbezo.facilialib.benchmark;

import java.text.NumberFormat;

import se.belbezo.facilialib.domain.common.DefaultNamedObject;

public class BenchmarkResult extends DefaultNamedObject {

    int noIterations;

    long totalTime;
    
    long totalHeap;
    
    public BenchmarkResult(String name, int noIterations, long totalTime, long totalHeap) {
        super(name);
        this.noIterations = noIterations;
        this.totalTime = totalTime;
        this.totalHeap = totalHeap;
    }

    public int getNoIterations() {
        return noIterations;
    }

    public long getTotalHeap() {
        return totalHeap;
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public String toString() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        // Bytes become megabytes with at most one decimal in the default locale, e.g. 1572864
        // bytes gives 1.5.
        String heap = format.format(((double)totalHeap)/1024/1024);
        // Per-iteration time uses integer division, so 1999 over 1000 iterations prints 1, and
        // zero iterations throws ArithmeticException.
        return getName() + "\t" + totalTime + "\tmsek\t" + totalTime / noIterations + "\tmsek\t" + heap +"\tMb";
    }
}
