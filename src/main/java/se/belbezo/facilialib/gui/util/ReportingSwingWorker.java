/*
 * Turns this SwingWorker's own property changes into progress events for registered listeners.
 * Background code reports through getProgressSupport(); its inner support stores a message and
 * sets the worker's progress. SwingWorker then fires "progress" or "state" property changes, and
 * the same support object hears them and re-emits them as ProgressEvents. Progress and error
 * events carry the message last stored in the shared message field. abort() cancels the worker and
 * sets a flag that isAborted() reads.
 */
package se.belbezo.facilialib.gui.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.util.DefaultProgressSupport;
import se.belbezo.math.common.IAbortable;

public abstract class ReportingSwingWorker<T, V> extends SwingWorker<T, V> implements IAbortable {

	public static final String STARTED = "started";
	public static final String ENDED = "ended";
	public static final String CANCELLED = "cancelled";
	public static final String MESSAGE = "message";
	public static final String ERROR_MESSAGE = "error-message";

	volatile boolean aborted;
	List<IProgressListener> listeners;
	private String message;
	/**
	 * Created lazily by getProgressSupport() and null until its first call.
	 */
	private WorkerProgressReporterSupport progressSupport;

	/**
	 * Adds a listener that is notified about the progress of this worker.
	 * 
	 * @param monitor
	 */
	public void addProgressListener(IProgressListener monitor) {
		getProgressSupport().addProgressListener(monitor);
	}
	
	@Override
	public synchronized void abort() {
		// cancel(true) may interrupt the background thread; the flag is set afterwards, under the
		// same lock isAborted() uses.
		cancel(true);
		aborted = true;
	}

	public synchronized boolean isAborted() {
		return aborted;
	}
	
	public DefaultProgressSupport getProgressSupport() {
		// The support registers itself as a property listener once, on first creation; if this
		// first happens after the worker has started, the earlier STARTED state change is not
		// replayed.
		if (progressSupport == null) {
			progressSupport = new WorkerProgressReporterSupport();
			addPropertyChangeListener(progressSupport);
		}
		
		return progressSupport;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	private class WorkerProgressReporterSupport extends DefaultProgressSupport implements PropertyChangeListener {

		@Override
		public void notifyProgress(int number, int totalNumber, String message) {
			// Scales to percent, e.g. 3 of 4 gives 75.0. Results above 100 are dropped, and so is
			// a totalNumber of 0, whose infinite or NaN result fails the comparison.
			double progress = 100d * number/totalNumber;
			if (progress <= 100) {
				notifyProgress((int) progress, message);
			}
		}
		
		@Override
		public void notifyError(String message) {
			fireError(message);
		}
		
		@Override
		public void notifyProgress(int progress, String message) {
			fireProgressed(progress, message);
		}

		/**
		 * Lets this support listen to other supports and forward their progress into the worker.
		 */
		@Override
		public void changeOccured(ProgressEvent event) {
			fireProgressed(event.progress, event.message);
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String name = evt.getPropertyName();
			if ("state".equals(name)) {
				// STARTED maps to an event at 0 and DONE to FINISHED at 100; DONE also follows
				// cancellation.
				if (StateValue.STARTED.equals(evt.getNewValue())) {
					fireProgressEvent(
							new ProgressEvent(ProgressEvent.Type.STARTED, null, 0));
				}
 				else if (StateValue.DONE.equals(evt.getNewValue())) {
					fireProgressEvent(
							new ProgressEvent(ProgressEvent.Type.FINISHED, null, 100));
				}
			}
			else if (MESSAGE.equals(name)) {
				fireProgressEvent(
						new ProgressEvent(
								ProgressEvent.Type.PROGRESSED, ReportingSwingWorker.this.message, ReportingSwingWorker.this.getProgress()));
			}
			else if (ERROR_MESSAGE.equals(name)) {
				fireProgressEvent(
						new ProgressEvent(
								ProgressEvent.Type.ERROR, ReportingSwingWorker.this.message, ReportingSwingWorker.this.getProgress()));
			}
			else if ("progress".equals(name)) {
				fireProgressEvent(
						new ProgressEvent(
								ProgressEvent.Type.PROGRESSED, ReportingSwingWorker.this.message, (Integer) evt.getNewValue()));
			}
		}

		protected void fireProgressed(int progress, String message) {
			// setProgress fires only on a changed value, so a repeated value is skipped and its
			// message discarded; values outside 0-100 make setProgress throw
			// IllegalArgumentException.
			if (progress != ReportingSwingWorker.this.getProgress()) {
				ReportingSwingWorker.this.message = message;
				ReportingSwingWorker.this.setProgress(progress);
			}
		}

		protected void fireError(String message) {
			ReportingSwingWorker.this.message = message;
			// With null as the old value, any non-null message fires, even a repeated one.
			ReportingSwingWorker.this.firePropertyChange(ERROR_MESSAGE, null, message);
		}
	}

	
	/**
	 * Demo that prints each event while a test worker runs, then shows an empty panel.
	 */
	public static void main(String[] args) throws InterruptedException {
		
		TestWorker worker = new TestWorker();
		worker.addProgressListener(new IProgressListener() {
			
			public void changeOccured(ProgressEvent event) {
				System.out.println(event);
			}
		});
		worker.execute();

		GUIUtil.showPanel(ComponentFactory.createPanel());
	}

	static class TestDelegate {
		IProgressSupport support;
		
		public void connectToNetwork(IProgressSupport support) {
			try {
				for(int i = 0; i < 4; i++) {
					Thread.sleep(1000);
					support.notifyProgress(i+1, 4, "Connect: " + i);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		public void submit(IProgressSupport support) {
			try {
				for(int i = 0; i < 5; i++) {
					Thread.sleep(1000);
					support.notifyProgress(i+1, 5, "Submit: " + i);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	static class TestWorker extends ReportingSwingWorker<Void, Void> {

		@Override
		protected Void doInBackground() throws Exception {
			TestDelegate delegate = new TestDelegate();
			// Each phase reports through its own support, built over this worker's support with
			// the bounds 0-30 and 30-100.
			delegate.connectToNetwork(new DefaultProgressSupport(getProgressSupport(), 0, 30));
			delegate.submit(new DefaultProgressSupport(getProgressSupport(), 30, 100));
			System.out.println("Finished!");
			
			return null;
		}
		
		@Override
		public void done() {
			// get() rethrows a failure from doInBackground as ExecutionException, which is printed
			// here.
			try {
				get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		
	}
}
