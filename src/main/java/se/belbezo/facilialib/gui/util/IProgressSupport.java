package se.belbezo.facilialib.gui.util;

/**
 * 
 * Use this progress support when the started process can be mapped to a number. 
 * 
 */
public interface IProgressSupport {

	/**
	 * Accepts every call and does nothing; pass it where a progress support is required but no
	 * reporting is wanted.
	 */
	IProgressSupport NULL_SUPPORT = new IProgressSupport() {
		
		public void notifyStarted() {
		}
		
		public void notifyProgress(int number, int totalNumber, String message) {
		}
		
		public void notifyProgress(int progress, String message) {
		}
		
		public void notifyFinished() {
		}
		
		public void notifyError(String message) {
		}
		
		public void addProgressListener(IProgressListener monitor) {
		}
		
		public void removeProgressListener(IProgressListener monitor) {
		}
	};
	
	/**
	 * Prints each notification to standard output and ignores listeners.
	 */
	IProgressSupport SYSTEM_OUT = new IProgressSupport() {
		
		public void notifyStarted() {
			System.out.println("Started.");
		}
		
		public void notifyProgress(int number, int totalNumber, String message) {
			System.out.println(message + ":" + number + "/" + totalNumber);
		}
		
		public void notifyProgress(int progress, String message) {
			// The progress is treated as a share of 100, so 40 prints "message:40/100".
			notifyProgress(progress, 100, message);
		}
		
		public void notifyFinished() {
			System.out.println("Finished.");
		}
		
		public void notifyError(String message) {
			System.out.println("Error: " + message);
		}
		
		public void addProgressListener(IProgressListener monitor) {
		}
		
		public void removeProgressListener(IProgressListener monitor) {
		}
	};

	void notifyError(String message);

	/**
	 * @param progress The progress as a number between 0 and 100.
	 */
	void notifyProgress(int progress, String message);
	
	/**
	 * This method can be used to notify updates without having to scale the number, the number
	 * is automatically scaled to the range 0-100.
	 * 
	 * @param number The current number, the progress is at.
	 * @param totalNumber The max number that indicates 100% progress.
	 * @param message Message notification (optional)
	 */
	void notifyProgress(int number, int totalNumber, String message);
	
	void notifyStarted();

	void notifyFinished();

	/**
	 * Add a listener for change events. 
	 * 
	 * @param monitor
	 */
	void addProgressListener(IProgressListener monitor);

	/**
	 * Removes a listener for change events. 
	 * 
	 * @param monitor
	 */
	void removeProgressListener(IProgressListener monitor);
}
