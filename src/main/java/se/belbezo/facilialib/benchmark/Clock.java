/*
 * A wall-clock stop watch: start and stop record times in milliseconds, and the elapsed time is
 * measured live while running and frozen after stop.
 */
package se.belbezo.facilialib.benchmark;

import se.belbezo.facilialib.util.StringUtil;

/**
 * A stop watch in milliseconds.
 */
public class Clock {
	private long startTime;
	private long stopTime;
	/**
	 * Before the first start both times are zero, so the elapsed time reads 0.
	 */
	private boolean running;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	/** The time from start to stop, or to now while the clock runs. */
	public long getElapsedTime() {
		return (running ? System.currentTimeMillis() : stopTime) - startTime;
	}

	public String getFormattedTime() {
		return StringUtil.getFormattedTimeShort(getElapsedTime());
	}
}
