package se.belbezo.facilialib.gui.util;

import java.util.EventListener;

/**
 * Hears the progress of a task.
 */
public interface IProgressListener extends EventListener {
	void changeOccured(ProgressEvent event);
}
