/*
 * Runs a ReportingSwingWorker behind a modal dialog that mirrors its progress events in a status
 * label and a progress bar until the worker finishes, fails or is cancelled. With autoLaunch the
 * constructor calls showDialog, which builds the components, registers the dialog as the worker's
 * listener, starts the worker and then shows the dialog; because the dialog is modal, the static
 * execute helpers return only after it is hidden. changeOccured drives the display from events,
 * and the Cancel button cancels the worker and hides the dialog. With showTime the bar text shows
 * elapsed time and an estimated total.
 */
package se.belbezo.facilialib.gui.util.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import se.belbezo.facilialib.benchmark.Clock;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.IProgressListener;
import se.belbezo.facilialib.gui.util.ProgressEvent;
import se.belbezo.facilialib.gui.util.ReportingSwingWorker;
import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.util.StringUtil;

/**
 * Dialog showing the progress of a worker
 * 
 */
public class ProgressDialog extends JDialog implements IProgressListener
{
    
    /**
     * <code>statusLabel</code> field
     */
    protected JLabel statusLabel;
    
    /**
     * <code>progressBar</code> field
     */
    protected JProgressBar progressBar;
    

    /**
     * <code>worker</code> field
     */
    private final ReportingSwingWorker<?, ?> worker;
    /**
     * Created on the first setValue call, so timing starts with the first progress report,
     * normally the STARTED event, not at construction.
     */
    private Clock clock;
    private boolean showTime;
    
    
    public static void execute(final String title, final ReportingSwingWorker<?,?> worker)
    {
        execute(Workbench.getFrame(), title, worker);
    }
    
    public static void execute(final Frame frame, final String title, final ReportingSwingWorker<?,?> worker)
    {
        new ProgressDialog(frame, title, worker, true);
    }
    
    public static void execute(final Dialog dialog, final String title, final ReportingSwingWorker<?,?> worker)
    {
        new ProgressDialog(dialog, title, worker, true);
    }
    
    public static void execute(final Frame frame, final String title, final ReportingSwingWorker<?,?> worker, final boolean showTime)
    {
        new ProgressDialog(frame, title, worker, true, showTime);
    }
    
    public static void execute(final Dialog dialog, final String title, final ReportingSwingWorker<?,?> worker, final boolean showTime)
    {
        new ProgressDialog(dialog, title, worker, true, showTime);
    }
    
    
    /**
     * Create a new ProgressDialog
     * 
     * @param owner
     * @param title
     * @param worker
     * @throws HeadlessException
     */
    public ProgressDialog(final Frame owner, final String title, final ReportingSwingWorker<?,?> worker) throws HeadlessException
    {
        this(owner, title, worker, true);
    }
    
    public ProgressDialog(final Frame owner, final String title, final ReportingSwingWorker<?,?> worker, final boolean autoLaunch)  throws HeadlessException
    {
        this(owner, title, worker, autoLaunch, false);
    }
    
    /**
     * The Frame variant calls super non-modal; showDialog sets modality before the dialog becomes
     * visible.
     */
    public ProgressDialog(final Frame owner, final String title, final ReportingSwingWorker<?,?> worker, final boolean autoLaunch, final boolean showTime) throws HeadlessException
    {
        super(owner, title, false);
        this.showTime = showTime;
        this.worker = worker;

        if (autoLaunch)
            showDialog();
    }
    
    /**
     * Modality is set before setup makes the dialog visible, since setVisible on a modal dialog
     * blocks the caller until the dialog is hidden.
     */
    public void showDialog()
    {
        setModal(true);
        setup();
    }
    
    public ProgressDialog(final Dialog owner, final String title, final ReportingSwingWorker<?,?> worker)
    {
        this(owner, title, worker, true);
    }
    
    public ProgressDialog(final Dialog owner, final String title, final ReportingSwingWorker<?,?> worker, final boolean autoLaunch)
    {
        this(owner, title, worker, autoLaunch, false);
    }
    
    public ProgressDialog(final Dialog owner, final String title, final ReportingSwingWorker<?,?> worker, final boolean autoLaunch, final boolean showTime) throws HeadlessException
    {
        super(owner, title, true);
        this.showTime = showTime;
        this.worker = worker;

        if (autoLaunch)
            showDialog();
    }
    
   
    /**
     * init must build the content before the size is computed, and setVisible comes last because
     * on a modal dialog it blocks until changeOccured or Cancel hides it.
     */
    private void setup()
    {
        setResizable(false);
        init();
        
        final Dimension size = getDefaultSize();
        if (size == null)
            pack();
        else
            setSize(size);
        
        
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
    

    /**
     * Returning null makes setup pack to the preferred size of the components; a subclass can
     * return a fixed size instead.
     */
    protected Dimension getDefaultSize()
    {
        // To be subclassed
        return null;
    }

    /**
     * The listener is added before execute so events from the start of the run reach this dialog;
     * the window's close button does nothing, so the dialog ends only through worker events or
     * Cancel.
     */
    private void init()
    {
        createComponents();
        setContentPane(createView());
        
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        worker.addProgressListener(this);
        worker.execute();
    }
    
    
    /***
     * Creates the Dialog's view by adding all components created in
     * createComponents()
     */
    public JPanel createView()
    {
        final JPanel contents = ComponentFactory.createPanel(new BorderLayout());
        
        contents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        

        final JPanel mainP = ComponentFactory.createPanel(new BorderLayout());
         
        mainP.add(statusLabel, BorderLayout.CENTER);
        mainP.add(progressBar, BorderLayout.SOUTH);
        
        
        final JPanel buttonP = ComponentFactory.createPanel();
        buttonP.add(ComponentFactory.createButton(new CancelAction()));
        
        
        contents.add(mainP, BorderLayout.CENTER);
        contents.add(buttonP, BorderLayout.SOUTH);
        
        return contents;
    }
    
    /***
     * 
     * Called when creating the dialog. Creates all components used by the
     * dialog.
     * 
     * Call super.createComponents() in subclasses
     */
    public void createComponents()
    {
        progressBar = ComponentFactory.createProgressBar();
        progressBar.setIndeterminate(true);
        if (showTime)
            progressBar.setStringPainted(true);
        // The long run of spaces gives the label a wide preferred width, so pack leaves room for
        // status text that arrives later.
        statusLabel = ComponentFactory.createLabel("                                                                                     ");
    }
    
    /**
     * set the progress dialog status label
     * 
     * @param text
     */
    public void setStatus(final String text)
    {
        statusLabel.setText(text);
    }
    
    public void setIndeterminate(final boolean indeterminate)
    {
        progressBar.setIndeterminate(indeterminate);
    }
    
    /**
     * Sets progress
     * 
     * @param value
     */
    public void setValue(final int value)
    {
        // Any concrete value leaves indeterminate mode. The value is read as a percentage: the bar
        // text shows elapsed time, then the projected total 100 * elapsed / value; example: 5000
        // elapsed at value 20 gives 25000.
        setIndeterminate(false);
        progressBar.setValue(value);
        if (showTime)
        {
            if (clock == null)
            {
                clock = new Clock();
                clock.start();
            }
            final StringBuilder text = new StringBuilder(clock.getFormattedTime());
            // At zero no estimate is made, which also avoids dividing by zero.
            if (value > 0)
            {
                text.append(" / ");
                final long estimatedTime = 100 * clock.getElapsedTime() / value;
                text.append(StringUtil.getFormattedTimeShort(estimatedTime));
            }
            progressBar.setString(text.toString());
        }
    }
    
    protected class CancelAction extends AbstractAction
    {
        /**
         * Create a new CancelAction
         */
        public CancelAction()
        {
            super(Labels.CANCEL);
        }
        

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent e)
        {
            // cancel(true) may interrupt the worker's thread; the dialog is hidden at once, which
            // releases the modal call that showed it, without waiting for a CANCELLED event.
            worker.cancel(true);
            setVisible(false);
        }
        
    }

    /**
     * @see se.belbezo.facilialib.gui.util.IProgressListener#changeOccured(se.belbezo.facilialib.gui.util.ProgressEvent)
     */
    public void changeOccured(final ProgressEvent event)
    {
        // Events arriving off the event dispatch thread are dropped after a console line, since
        // the Swing components here are only updated on that thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            System.out.println("Not on event dispatch thread! ");
            return;
        }
        
        if (event.getMessage() != null)
            setStatus(event.getMessage());
        
        switch (event.getType())
        {
        case STARTED:
            setValue(0);
            break;
        // FINISHED has no break: it fills the bar to 100, then falls into the ERROR and CANCELLED
        // branch, which disposes and hides the dialog.
        case FINISHED:
            setValue(100);
        case ERROR:
        case CANCELLED:
            dispose();
            setVisible(false);
            break;
        case PROGRESSED:
            // A progress of -1 switches back to indeterminate mode and falls through to default;
            // any other value sets the bar, which also updates the timing text.
            if (event.getProgress() == -1)
            {
                setIndeterminate(true);
            }
            else
            {
                setIndeterminate(false);
                setValue(event.getProgress());
                break;
            }
        default:
            break;
        }
    }
}
