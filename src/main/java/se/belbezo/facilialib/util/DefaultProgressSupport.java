/*
 * Collects progress listeners and reports start, progress, finish and error events to them,
 * delivering each on the AWT event dispatch thread. An instance can have a parent support and a
 * start..end band. Progress given here as 0..100 is mapped into that band and passed to the
 * parent, so nested tasks made with subProgress roll up into one overall value. Errors go to the
 * parent too, while started and finished events stay local. As a listener itself, it re-fires the
 * events it receives to its own listeners.
 */
package se.belbezo.facilialib.util;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import se.belbezo.facilialib.gui.util.IProgressListener;
import se.belbezo.facilialib.gui.util.IProgressSupport;
import se.belbezo.facilialib.gui.util.ProgressEvent;

public class DefaultProgressSupport implements IProgressSupport, IProgressListener {

    /**
     * Created on the first add; while it is null nobody has registered, and firing does nothing.
     */
    private List<IProgressListener> listeners;

    @Override
    public synchronized void addProgressListener(IProgressListener monitor) {
        if (listeners == null) {
            listeners = new ArrayList<IProgressListener>();
        }
        listeners.add(monitor);
    }

    @Override
    public synchronized void removeProgressListener(IProgressListener monitor) {
        if (listeners != null) {
            listeners.remove(monitor);
        }
    }

    public synchronized void fireProgressEvent(ProgressEvent event) {
        if (listeners != null) {
            if (EventQueue.isDispatchThread()) {
                // Iterates a copy so a listener may add or remove listeners from inside its
                // callback.
                for (IProgressListener monitor : new ArrayList<IProgressListener>(listeners)) {
                    monitor.changeOccured(event);
                }
            } else {
                EventQueue.invokeLater(() -> {
                    for (IProgressListener monitor : new ArrayList<IProgressListener>(listeners)) {
                        monitor.changeOccured(event);
                    }
                });
            }
        }
    }

    private final IProgressSupport parent;
    private final int start;
    private final int end;

    public DefaultProgressSupport() {
        this(null, 0, 100);
    }

    public DefaultProgressSupport(IProgressSupport parent, int start, int end) {
        super();
        this.parent = parent;
        this.start = start;
        this.end = end;
    }

    @Override
    public synchronized void notifyError(final String message) {
        if (parent != null) {
            parent.notifyError(message);
        }
        fireProgressEvent(new ProgressEvent(ProgressEvent.Type.ERROR, message, 0));
    }

    @Override
    public void notifyProgress(int number, int totalNumber, String message) {
        // Converts a count to a whole percent by integer division, so 3 of 8 gives 37; a total of
        // zero or less reports 0.
        if (totalNumber > 0) {
            notifyProgress(100 * number / totalNumber, message);
        } else {
            notifyProgress(0, message);
        }

    }

    public void notifyProgress(int i) {
        notifyProgress(i, null);
    }

    @Override
    public void notifyStarted() {
        fireProgressEvent(new ProgressEvent(ProgressEvent.Type.STARTED));
    }

    @Override
    public void notifyFinished() {
        fireProgressEvent(new ProgressEvent(ProgressEvent.Type.FINISHED));
    }

    @Override
    public synchronized void notifyProgress(int i, final String message) {
        if (parent != null) {
            // Maps the local percent into the parent's band: with start 20 and end 60, a value of
            // 50 becomes 20 + 50*40/100 = 40. Results above 100 are not forwarded, and local
            // listeners still get the unscaled value.
            int progress = start + i * (end - start) / 100;
            if (progress <= 100) {
                parent.notifyProgress(progress, message);
            }
        }
        fireProgressEvent(new ProgressEvent(ProgressEvent.Type.PROGRESSED, message, i));
    }

    @Override
    public void changeOccured(ProgressEvent event) {
        // forward
        fireProgressEvent(event);
    }

    public IProgressSupport subProgress(int i, int j) {
        return new DefaultProgressSupport(this, i, j);
    }
}
