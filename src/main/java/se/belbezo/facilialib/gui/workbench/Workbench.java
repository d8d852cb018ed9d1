/*
 * Builds and runs the application's main Swing window. A lazily created singleton queues setup
 * onto the event dispatch thread: it builds the frame, registers the project actions, creates the
 * selection, editor and view managers, and lays out the menus, toolbar, status bar and glass pane.
 * It then shows the frame and hides the splash. Project commands (new, open, save, save as,
 * revert, close, exit) run as Swing actions found through ActionRepository and the root pane's
 * action map. Open, save and save-as do their workspace I/O on a worker thread while the glass
 * pane blocks input, then report back on the event thread. Exit goes through a replaceable handler
 * that waits for saves, asks which modified projects to save, then saves and closes every project
 * before the process ends.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ExtendedToolTipManager;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.bridj.Pointer;
import org.bridj.cpp.com.COMRuntime;
import org.bridj.cpp.com.shell.ITaskbarList3;
import org.bridj.jawt.JAWTUtils;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.util.OS;

import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.domain.workspace.WorkspaceEvent;
import se.belbezo.facilialib.domain.workspace.WorkspaceListener;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.GlassPane;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.component.Splash;
import se.belbezo.facilialib.gui.util.FileChooserUtil;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.util.IProgressListener;
import se.belbezo.facilialib.gui.util.ProgressEvent;
import se.belbezo.facilialib.gui.util.ReportingSwingWorker;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.util.dialogs.ProgressDialog;
import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

public class Workbench
{
    /**
     * Keys under which the actions are registered in ActionRepository and put in the root pane's
     * action map; ACTION_EXIT is also looked up when the window's close button is pressed.
     */
    public static final String ACTION_NEW_PROJECT = "new-project";
    public static final String ACTION_OPEN_PROJECT = "open-project";
    public static final String ACTION_CLOSE_PROJECT = "close-project";
    public static final String ACTION_SAVE_PROJECT = "save-project";
    public static final String ACTION_SAVE_AS_PROJECT = "save-as-project";
    public static final String ACTION_EXIT = "exit";
    public static final String ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT = "revert";
    
    /**
     * The singleton, set only by getWorkbench when none exists and cleared by dispose; isCreated
     * reports whether it is set.
     */
    protected static Workbench workbench;
    /**
     * These static references are filled by init on the event thread after the constructor has
     * returned, so they are null until that queued task has run and again after dispose.
     */
    protected static IEditorManager editorManager;
    protected static IViewManager viewManager;
    protected static JFrame frame;
    protected static JXStatusBar statusBar;
    protected static SelectionManager selectionManager;
    /**
     * Asked by exit whether to go on; set at the end of init to whatever createExitHandler
     * returns.
     */
    private IExitHandler exitHandler;
    protected TitleHandler titleHandler;
    /**
     * Created only when a workspace exists at init time, and then added as a progress listener to
     * its persistence; otherwise getProgressMonitor returns null.
     */
    private IProgressListener progressMonitor;
    /**
     * Built in configureFrame and placed in the status bar by configureStatusBar; the progress
     * monitor writes to both from the event thread.
     */
    protected JProgressBar progressBar;
    protected JLabel progressL;
    
    public static boolean isCreated()
    {
        return workbench != null;
    }
    
    /**
     * Lazily creates the singleton. The constructor only queues the window setup, so on the first
     * call the returned instance has no frame until the event thread runs init.
     */
    public static Workbench getWorkbench()
    {
        if (!isCreated())
        {
            workbench = new Workbench();
        }
        return workbench;
    }
    
    /**
     * The static accessors return the shared state that init sets up; they return null before init
     * has run and after dispose.
     */
    public static JFrame getFrame()
    {
        return frame;
    }
    
    public static JXStatusBar getStatusBar()
    {
        return statusBar;
    }
    
    public static IViewManager getViewManager()
    {
        return viewManager;
    }
    
    public static IEditorManager getEditorManager()
    {
        return editorManager;
    }
    
    public static SelectionManager getSelectionManager()
    {
        return selectionManager;
    }
    
    /**
     * Overridable hook called from configureViews; it runs before the editor and view managers are
     * created.
     */
    protected SelectionManager createSelectionManager()
    {
        return new SelectionManager();
    }
    
    /**
     * Defers all window setup to the event dispatch thread so Swing components are built there. A
     * direct call to new Workbench() does not set the static workbench field; only getWorkbench
     * does.
     */
    public Workbench()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                init();
                postInit();
            }
        });
    }
    
    /**
     * Runs after init on the event thread; the frame is made visible before the splash is hidden.
     */
    protected void postInit()
    {
        showFrame();
        hideSplash();
    }
    
    /**
     * The order matters. createActions puts actions into the frame's root pane, so createFrame
     * comes first. configureFrame adds viewManager's viewport and registers the title handler with
     * selectionManager, so configureViews must run before it. configureFrame's close listener
     * looks up ACTION_EXIT, which createActions has already registered.
     */
    private void init()
    {
        createFrame();
        createActions();
        configureViews();
        configureFrame();
        // Progress reporting is wired only when a workspace exists.
        if (Workspace.getWorkspace() != null)
        {
            progressMonitor = new WorkbenchProgressMonitor();
            Workspace.getWorkspace().getWorkspacePersistence()
                    .addProgressListener(progressMonitor);
        }
        // The exit handler is set last, after the frame and managers are configured.
        setExitHandler(createExitHandler());
    }
    
    public void setExitHandler(IExitHandler exitHandler)
    {
        this.exitHandler = exitHandler;
    }
    
    public IExitHandler getExitHandler()
    {
        return exitHandler;
    }
    
    /**
     * Subclasses may return another handler; the default waits for pending saves, prompts about
     * modified projects, then saves the chosen ones and closes all projects.
     */
    protected IExitHandler createExitHandler()
    {
        return new DefaultExitHandler();
    }
    
    protected void hideSplash()
    {
        Splash.hideSplash();
    }
    
    /**
     * Keeps the frame title in step with the selected project's name and modified flag. It is
     * registered with the selection manager and, when a workspace exists, for workspace project
     * changes and the workspace's "project-modified" property.
     */
    public class TitleHandler implements PropertyChangeListener, WorkspaceListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (frame != null)
            {
                String title = createTitle();
                // Comparing first skips setTitle when a selection event leaves the title
                // unchanged.
                if (!frame.getTitle().equals(title))
                {
                    frame.setTitle(title);
                }
            }
        }
        
        @Override
        public void projectChanged(WorkspaceEvent event)
        {
            // Sets the title on every project change without comparing.
            frame.setTitle(createTitle());
        }
    }
    
    /**
     * The selection manager is created first. The default editor and view manager factories return
     * null, and configureFrame calls viewManager.getViewport(), so a subclass must supply a view
     * manager.
     */
    protected void configureViews()
    {
        selectionManager = createSelectionManager();
        editorManager = createEditorManager();
        viewManager = createViewManager();
    }
    
    /**
     * The default returns null; subclasses provide the manager whose viewport fills the frame's
     * center.
     */
    protected IViewManager createViewManager()
    {
        return null;
    }
    
    protected IEditorManager createEditorManager()
    {
        return null;
    }
    
    protected void createFrame()
    {
        frame = ComponentFactory.createFrame();
    }
    
    /**
     * Lays out the frame in BorderLayout regions: an optional menu bar, the viewport in CENTER,
     * the status bar in SOUTH and an optional toolbar in NORTH. The title handler is registered
     * before the first title is computed.
     */
    protected void configureFrame()
    {
        titleHandler = createTitleHandler();
        selectionManager.addPropertyChangeListener(titleHandler);
        if(Workspace.getWorkspace() != null )
        {
            Workspace.getWorkspace().addWorkspaceListener(titleHandler);
            Workspace.getWorkspace().addPropertyChangeListener(
                    "project-modified", titleHandler);
        }
        
        JMenuBar menues = createMenus();
        if (menues != null)
        {
            frame.setJMenuBar(menues);
        }
        frame.getContentPane().add(viewManager.getViewport(), BorderLayout.CENTER);
        
        // The status bar is hidden while it is being filled and shown again at the end of this
        // method.
        statusBar = new JXStatusBar();
        frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        statusBar.setVisible(false);
        
        JToolBar toolBar = createToolBar();
        if (toolBar != null)
        {
            frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        }
        
        // setBlocked and getGlassPane cast the glass pane to GlassPane, so it is installed here
        // before any background open or save can run.
        frame.setGlassPane(new GlassPane());
        
        // The flag applies only to JFrames created after this call.
        JFrame.setDefaultLookAndFeelDecorated(true);
        
        // Closing the window does nothing by itself. The listener below routes the close button
        // through the exit action, so the same exit handler and prompts run as for the menu
        // command.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent we)
            {
                // The event's source is this window listener; ExitAction does not read the event.
                ActionRepository.get(ACTION_EXIT).actionPerformed(new ActionEvent(this, 0, ""));
            }
        });
        frame.setTitle(createTitle());
        // Restores saved window state from preferences; exit stores it back before the process
        // ends.
        GUIUtil.initStateFromPreferences(frame);
        
        progressBar = ComponentFactory.createProgressBar();
        progressL = ComponentFactory.createLabel("", null, JLabel.RIGHT);
        configureStatusBar();
        
        statusBar.setVisible(true);
    }
    
    /**
     * The label takes the spare width (FILL) while the bar keeps its own width (FIXED).
     */
    protected void configureStatusBar()
    {
        statusBar.add(progressL, JXStatusBar.Constraint.ResizeBehavior.FILL);
        statusBar.add(progressBar, JXStatusBar.Constraint.ResizeBehavior.FIXED);
    }
    
    protected TitleHandler createTitleHandler()
    {
        return new TitleHandler();
    }
    
    /**
     * Mirrors workspace persistence progress in the status bar and in the window's taskbar button.
     * Events can arrive on any thread; changeOccured moves them onto the event thread before any
     * component is touched.
     */
    public class WorkbenchProgressMonitor implements IProgressListener
    {
        /**
         * created limits the COM setup to one attempt; list stays null if it failed, and every
         * taskbar call checks list first.
         */
        boolean created;
        ITaskbarList3 list;
        Pointer<Integer> hwnd;
        
        /**
         * Drops events while the frame is hidden or after dispose has cleared it. The taskbar
         * setup is tried on the first event that gets through.
         */
        public void changeOccuredImpl(ProgressEvent event)
        {
            if (frame != null && frame.isVisible())
            {
                create();
                // A message updates the label whatever the event type; FINISHED clears the label
                // afterwards.
                if (event.getMessage() != null && progressL != null)
                {
                    progressL.setText(event.getMessage());
                }
                
                switch (event.getType())
                {
                    case PROGRESSED:
                    // Example: a PROGRESSED value of 40 sets both bars to 40 out of 100, and -1
                    // switches to indeterminate. Values such as 150 or -5 are ignored, leaving
                    // both bars as they were.
                    int i = event.getProgress();
                    
                    // -1 means the progress is indeterminate
                    if(i == -1)
                    {
                        setIndeterminate(true);
                    }
                    else
                    {
                        if( i >= 0 && i <= 100)
                        {
                            setValue(i);
                        }
                    }
                    break;
                    
                    case STARTED:
                    // STARTED, FINISHED and CANCELLED all reset to 0. This also turns
                    // indeterminate mode off and removes the taskbar progress display.
                    setValue(0);
                    break;
                    
                    case FINISHED:
                    if (progressBar != null && progressL != null)
                    {
                        progressL.setText("");
                    }
                    
                    setValue(0);
                    break;
                    
                    case CANCELLED:
                    setValue(0);
                    break;
                    
                    case ERROR:
                    // An error changes only the taskbar state; the status-bar progress bar keeps
                    // its value.
                    setError(true);
                    break;
                }
            }
        }
        
        // Taskbar progress is best effort; it is silently unavailable where the COM interface is missing
        private void create()
        {
            // created is set before the attempt, so a failure is not retried on later events. If
            // newInstance throws, list stays null and all taskbar calls are skipped.
            if (!created)
            {
                created = true;
                try
                {
                    list = COMRuntime.newInstance(ITaskbarList3.class);
                    long hwndVal = JAWTUtils.getNativePeerHandle(frame);
                    hwnd = Pointer.pointerToAddress(hwndVal, Integer.class);
                }
                catch (Throwable t)
                {
                    
                }
            }
        }
        /**
         * The status-bar bar and the taskbar state follow the flag together; false puts the
         * taskbar back into normal state.
         */
        public void setIndeterminate(boolean b)
        {
            progressBar.setIndeterminate(b);
            if(list != null)
            {
                if(b)
                {
                    list.SetProgressState(hwnd, ITaskbarList3.TbpFlag.TBPF_INDETERMINATE);
                }
                else
                {
                    list.SetProgressState(hwnd, ITaskbarList3.TbpFlag.TBPF_NORMAL);    
                }
            }
        }
        
        public void setError(boolean b)
        {
            if(list != null)
            {
                if(b)
                {
                    list.SetProgressState(hwnd, ITaskbarList3.TbpFlag.TBPF_ERROR);
                }
                else
                {
                    list.SetProgressState(hwnd, ITaskbarList3.TbpFlag.TBPF_NORMAL);
                }
            }            
        }
        
        /**
         * Always leaves indeterminate mode first. Example: 0 clears the taskbar progress
         * (NOPROGRESS) and sets the bar to 0, while 75 shows 75 of 100 on the taskbar and 75 on
         * the bar. The taskbar total of 100 matches the 0 to 100 range that changeOccuredImpl lets
         * through.
         */
        public void setValue(int i)
        {
            setIndeterminate(false);
            if(list != null)
            {
                if(i == 0)
                {
                    list.SetProgressState(hwnd, ITaskbarList3.TbpFlag.TBPF_NOPROGRESS);
                }
                else
                {
                    list.SetProgressValue(hwnd, i, 100l);
                }
            }
            progressBar.setValue(i);
            
        }
        
        /**
         * Entry point for the workspace persistence. Calls from other threads are queued with
         * EventQueue.invokeLater so Swing state is changed only on the event thread; calls already
         * on that thread run at once.
         */
        @Override
        public void changeOccured(final ProgressEvent event)
        {
            if (SwingUtilities.isEventDispatchThread())
            {
                changeOccuredImpl(event);
            }
            else
            {
                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeOccuredImpl(event);
                    }
                });
            }
        }
        
        /**
         * Releases the COM taskbar object when the monitor is garbage collected; an exception from
         * Release is printed, not thrown.
         */
        @Override
        protected void finalize() throws Throwable
        {
            super.finalize();
            try
            {
                if(list != null)
                {
                    list.Release();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sets the size to 1280 by 720 and shows the frame; subclasses can override this to size or
     * place the frame differently.
     */
    protected void showFrame()
    {
        getFrame().setSize(1280, 720);
        getFrame().setVisible(true);
    }
    
    /**
     * Turns input blocking on the glass pane on or off. Open, save and save-as set it before
     * starting their worker thread and clear it from the event thread once done.
     */
    public static void setBlocked(boolean b)
    {
        getGlassPane().setBlocked(b);
    }
    
    /**
     * Casts the frame's glass pane, which configureFrame sets to a GlassPane; this needs the frame
     * to exist.
     */
    public static GlassPane getGlassPane()
    {
        return (GlassPane)frame.getGlassPane();
    }
    
    /**
     * Actions and key bindings live on the frame's root pane, so these accessors need the frame to
     * be created.
     */
    public ActionMap getActionMap()
    {
        return frame.getRootPane().getActionMap();
    }
    
    public InputMap getInputMap()
    {
        return frame.getRootPane().getInputMap();
    }
    
    public InputMap getInputMap(int condition)
    {
        return frame.getRootPane().getInputMap(condition);
    }
    
    /**
     * Each action is registered in ActionRepository once. Then what ActionRepository returns for
     * each key is put in the root pane's action map under the same key, so key bindings can reach
     * it by name.
     */
    protected void createActions()
    {
        ActionRepository.registerAction(ACTION_NEW_PROJECT, new NewProjectAction());
        ActionRepository.registerAction(ACTION_OPEN_PROJECT, new OpenProjectAction());
        ActionRepository.registerAction(ACTION_SAVE_PROJECT, new SaveProjectAction());
        ActionRepository.registerAction(ACTION_SAVE_AS_PROJECT, new SaveAsProjectAction());
        ActionRepository.registerAction(ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT, new RevertToLastSaveProjectAction());
        ActionRepository.registerAction(ACTION_CLOSE_PROJECT, new CloseProjectAction());
        ActionRepository.registerAction(ACTION_EXIT, new ExitAction());
        
        ActionMap actionMap = getActionMap();
        actionMap.put(ACTION_NEW_PROJECT, ActionRepository.get(ACTION_NEW_PROJECT));
        actionMap.put(ACTION_OPEN_PROJECT, ActionRepository.get(ACTION_OPEN_PROJECT));
        actionMap.put(ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT, ActionRepository.get(ACTION_REVERT_TO_LAST_SAVE_OF_PROJECT));
        actionMap.put(ACTION_SAVE_PROJECT, ActionRepository.get(ACTION_SAVE_PROJECT));
        actionMap.put(ACTION_SAVE_AS_PROJECT, ActionRepository.get(ACTION_SAVE_AS_PROJECT));
        actionMap.put(ACTION_CLOSE_PROJECT, ActionRepository.get(ACTION_CLOSE_PROJECT));
        actionMap.put(ACTION_EXIT, ActionRepository.get(ACTION_EXIT));
        
        // F2 is bound under two conditions, so it reaches the tooltip focus action whether the
        // root pane itself or one of its descendants has focus.
        Action focusAction = ExtendedToolTipManager.sharedInstance().getFocusAction();
        actionMap.put("focus-tooltip", focusAction);
        
        InputMap inputMap = getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "focus-tooltip");
        
        InputMap ancInputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ancInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "focus-tooltip");
        // A focused component's own F2 binding, such as a tree's start-editing, comes before the
        // root pane's, so F2 is taken ahead of it while a tooltip shows.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            // Only a plain F2 press with no modifiers, inside this frame and while the action is
            // enabled, is consumed. Returning true stops further dispatch; false lets the event
            // continue normally.
            if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F2 && e.getModifiersEx() == 0
                    && focusAction.isEnabled() && SwingUtilities.getRoot(e.getComponent()) == frame) {
                focusAction.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, "focus-tooltip"));
                return true;
            }
            return false;
        });
        
    }
    
    /**
     * Hooks for the menu bar and toolbar; configureFrame skips either one when it is null, so a
     * subclass can return null to leave it out.
     */
    protected JMenuBar createMenus()
    {
        JMenuBar menuBar = ComponentFactory.createMenuBar();
        return menuBar;
    }
    
    protected JToolBar createToolBar()
    {
        JToolBar toolBar = ComponentFactory.createToolBar();
        return toolBar;
    }
    
    public String createTitle()
    {
        // Reads the selection manager, so it must not be called before configureViews has run.
        IProject project = getSelectionManager().getSelectedProject();
        // The application's name alone when no project is selected. Otherwise, e.g.,
        // "Workbench - Demo*" for a modified project named Demo and "Workbench - Demo" once it is
        // saved.
        StringBuilder title = new StringBuilder().append(Resources.getApplicationName());
        if (project != null)
        {
            title.append(" - ").append(project.getName());
            String modified = project.isModified() ? "*" : "";
            title.append(modified);
        }
        
        return title.toString();
    }
    
    /**
     * Reports true only on Windows.
     */
    public boolean canRestartAutomatically()
    {
        return OS.isWindows();
    }
    
    /**
     * Nothing happens if the exit handler declines. Otherwise window state is stored to
     * preferences before kill disposes everything.
     */
    public void exit(boolean restart)
    {
        if (exitHandler.exit())
        {
            GUIUtil.storeStateToPreferences(frame);
            kill(restart);
        }
    }
    
    /**
     * Disposes the workspace first, then the frame. It then unregisters the title handler and
     * clears every static reference, so isCreated returns false. A second call finds workbench
     * null and does nothing.
     */
    public void dispose()
    {
        if (workbench != null)
        {
            if( Workspace.getWorkspace(false) != null )
            {
                Workspace.getWorkspace().dispose();
            }
            
            if (frame != null)
            {
                getFrame().dispose();
                frame = null;
                selectionManager.removePropertyChangeListener(titleHandler);
                if( Workspace.getWorkspace(false) != null )
                {
                    Workspace.getWorkspace().removeWorkspaceListener(titleHandler);
                    Workspace.getWorkspace().removePropertyChangeListener(
                            "project-modified", titleHandler);
                }
            }
            selectionManager.dispose();
            selectionManager = null;
            editorManager = null;
            viewManager = null;
            statusBar = null;
            workbench = null;
        }
    }
    
    /**
     * The default ends the JVM with status 0 after dispose, whatever restart is.
     */
    protected void kill(boolean restart)
    {
        dispose();
        System.exit(0);
    }
    
    /**
     * Creates a project named "New Project " plus the first free number. For example, it makes
     * "New Project 1", or "New Project 3" when 1 and 2 already exist. An IOException is shown in a
     * dialog.
     */
    public void create()
    {
        String name = findUniqueProjectName("New Project ");
        
        if (name != null)
        {
            try
            {
                Workspace.getWorkspace().createProject(name);
            }
            catch (IOException ioe)
            {
                Dialogs.exception("Could not create " + name, ioe);
            }
        }
    }
    /**
     * Counts up from 1 until the workspace has no project with that name. For example, "Untitled "
     * with projects "Untitled 1" and "Untitled 2" returns "Untitled 3". The result is never null.
     */
    public String findUniqueProjectNameWihoutFurtherAdo(String defaultName)
    {
        int c = 1;
        String name;
        do
        {
            name = defaultName + (c++);
            
        } while (Workspace.getWorkspace().getProject(name) != null);
        
        return name;
    }
    
    /**
     * Same numbering as findUniqueProjectNameWihoutFurtherAdo; create uses it.
     */
    private String findUniqueProjectName(String defaultName)
    {
        int c = 1;
        ValidationResult result = null;
        String name;
        do
        {
            name = defaultName + c++;
            
        } while (Workspace.getWorkspace().getProject(name) != null);
        
        return name;
    }
    
    /**
     * Asks for project files with the workspace's project filter and opens them; nothing happens
     * when the chooser returns null.
     */
    public void open()
    {
        File[] files = FileChooserUtil.showOpenFileChooserDialog(getFrame(), null, Workspace
                .getWorkspace().getProjectFileFilter(), false, true);
        
        if (files != null)
        {
            open(files);
        }
    }
    
    protected void open(File... files)
    {
        open(null, files);
    }
    
    /**
     * Runs in two phases. First, on the calling thread, it checks every file and resolves name
     * clashes, stopping the whole open at the first missing file, declined confirmation or failed
     * close. Then a worker thread opens the files in order while the glass pane blocks input.
     */
    protected void open(final Runnable postOpen, final File... files)
    {
        
        for (final File file : files)
        {
            if (!file.exists())
            {
                Dialogs.error(BelbezoLibMessages
                        .getString("Workbench.FileNotFoundTitle"), String.format(BelbezoLibMessages
                        .getString("Workbench.FileNotFoundErrorMessage"), file
                        .getName()));
                return;
            }
            // The name checked is the file name with its extension removed by IOUtil. An open
            // project with that name must be closed, after confirmation, before the file is
            // loaded.
            String projectName = IOUtil.removeExtension(file);
            IProject existing = Workspace.getWorkspace().getProject(projectName);
            if (existing != null)
            {
                if (!Dialogs.confirm(BelbezoLibMessages
                        .getString("Workbench.ProjectAlreadyExistsTitle"), String.format(BelbezoLibMessages
                        .getString("Workbench.ProjectAlreadyExistsErrorMessage"), projectName)))
                {
                    return;
                }
                if (!close(existing))
                {
                    return;
                }
            }
        }
        
        // Input is blocked before the thread starts; the finally block below unblocks it on the
        // event thread whatever happens.
        setBlocked(true);
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    for (int i = 0; i < files.length; i++)
                    {
                        final File file = files[i];
                        Throwable ex = null;
                        try
                        {
                            Workspace.getWorkspace().openProject(file);
                        }
                        catch (Throwable e)
                        {
                            ex = e;
                        }
                        
                        final Throwable finalEx = ex;
                        // invokeAndWait makes each file's result handling finish on the event
                        // thread before the next file is loaded, so error dialogs come in file
                        // order.
                        EventQueue.invokeAndWait(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                postOpen(file, finalEx);
                            }
                        });
                        // The first failure ends the loop, so later files are not opened; the
                        // finally block still runs postOpen and unblocks input.
                        if (ex != null)
                        {
                            return;
                        }
                    }
                    
                }
                catch (Exception e)
                {
                    // Catches failures of invokeAndWait itself; errors from openProject go to
                    // postOpen instead.
                    e.printStackTrace();
                }
                finally
                {
                    EventQueue.invokeLater(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            // The caller's runnable runs once, after all files or after the first
                            // failure, and before input is unblocked.
                            if (postOpen != null)
                            {
                                postOpen.run();
                            }
                            setBlocked(false);
                        }
                    });
                }
                
            }
        }).start();
    }
    
    /**
     * Hook called on the event thread once for each file attempted; a null e means success, and by
     * default only failures produce a dialog.
     */
    protected void postOpen(File file, Throwable e)
    {
        if (e != null)
        {
            Dialogs.exception(String.format(BelbezoLibMessages
                    .getString("Workbench.FailedToOpenFileErrorMessage"), file
                    .getName()), e);
        }
    }
    
    /**
     * Proposes the project's current file. For a project never saved, it proposes a file in the
     * user's home directory named after the project with the workspace's default extension, e.g.
     * project Demo with extension xyz gives Demo.xyz there. The save runs by name on a worker
     * thread, and postSaveAs is always queued to unblock input.
     */
    protected void saveAs(final IProject project)
    {
        final String name = project.getName();
        File defaultFile;
        if (project.getProjectFile() != null)
        {
            defaultFile = project.getProjectFile();
        }
        else
        {
            String extension = Workspace.getWorkspace().getWorkspacePersistence()
                    .getDefaultProjectExtension();
            defaultFile = new File(System.getProperty("user.home"), project.getName()
                    + "." + extension);
        }
        
        final File file = FileChooserUtil.showSaveFileChooserDialog(getFrame(),
                defaultFile, new FileFilter[] { Workspace.getWorkspace()
                        .getProjectFileFilter() });
        if (file != null)
        {
            setBlocked(true);
            new Thread(new Runnable()
            {
                public void run()
                {
                    Exception ex = null;
                    try
                    {
                        Workspace.getWorkspace().saveProjectAs(name, file);
                    }
                    catch (Exception e)
                    {
                        ex = e;
                        e.printStackTrace();
                    }
                    finally
                    {
                        final Exception finalEx = ex;
                        EventQueue.invokeLater(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                postSaveAs(project, finalEx);
                            }
                        });
                        
                    }
                }
            }).start();
        }
    }
    
    protected void postSaveAs(IProject p, Exception ex)
    {
        setBlocked(false);
        if (ex != null)
        {
            Dialogs.exception(ex);
        }
    }
    
    /**
     * Falls back to save-as when the project has no file yet or that file's folder no longer
     * exists. Otherwise it saves in place on a worker thread and calls postSave on the event
     * thread.
     */
    protected void save(final IProject p)
    {
        final String name = p.getName();
        if (p.getProjectFile() == null
                || !p.getProjectFile().getParentFile().exists())
        {
            saveAs(p);
        }
        else
        {
            setBlocked(true);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Exception ex = null;
                    try
                    {
                        Workspace.getWorkspace().saveProject(name);
                    }
                    catch (Exception e)
                    {
                        ex = e;
                        e.printStackTrace();
                    }
                    finally
                    {
                        final Exception finalEx = ex;
                        EventQueue.invokeLater(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                postSave(p, finalEx);
                            }
                        });
                    }
                }
            }).start();
        }
    }
    
    /**
     * Unblocks input whatever the outcome; an exception is shown together with the project's name.
     */
    protected void postSave(IProject p, Exception ex)
    {
        setBlocked(false);
        if (ex != null)
        {
            Dialogs.exception(String.format(BelbezoLibMessages
                    .getString("Workbench.FailedToSaveFileErrorMessage"), p
                    .getName()), ex);
        }
    }
    
    /**
     * Synchronous variant that the exit worker calls from its background thread. It returns true
     * only when the user picked a file and the save succeeded. Unlike saveAs, a project without a
     * file is offered a file name with no directory.
     */
    protected static boolean saveAsUnthreaded(IProject p)
    {
        File defaultFile;
        if (p.getProjectFile() != null)
        {
            defaultFile = p.getProjectFile();
        }
        else
        {
            String extension = Workspace.getWorkspace().getWorkspacePersistence()
                    .getDefaultProjectExtension();
            defaultFile = new File(p.getName() + "." + extension);
        }
        
        final File file = FileChooserUtil.showSaveFileChooserDialog(getFrame(),
                defaultFile, new FileFilter[] { Workspace.getWorkspace()
                        .getProjectFileFilter() });
        if (file != null)
        {
            try
            {
                Workspace.getWorkspace().saveProjectAs(p.getName(), file);
                return true;
            }
            catch (IOException ex)
            {
                Dialogs.exception(String.format(BelbezoLibMessages
                        .getString("Workbench.FailedToSaveFileErrorMessage"), p
                        .getName()), ex);
                return false;
            }
            
        }
        return false;
    }
    
    /**
     * Unlike save, only a missing file leads to save-as here; a file whose folder is gone is saved
     * in place. A false return, after the error dialog, stops the exit sequence.
     */
    protected static boolean saveUnthreaded(IProject p)
    {
        
        if (p.getProjectFile() == null)
        {
            return saveAsUnthreaded(p);
        }
        
        try
        {
            Workspace.getWorkspace().saveProject(p.getName());
            return true;
        }
        catch (IOException ex)
        {
            Dialogs.exception(String.format(BelbezoLibMessages
                    .getString("Workbench.FailedToSaveFileErrorMessage"), p
                    .getName()), ex);
            return false;
        }
        
    }
    /**
     * Null when no workspace existed at init.
     */
    public IProgressListener getProgressMonitor()
    {
        return progressMonitor;
    }
    
    /**
     * Static, reaching the workbench only through getWorkbench. Both the close button and the exit
     * action's key land here, always with no restart.
     */
    private static class ExitAction extends AbstractAction
    {
        public ExitAction()
        {
            ActionRepository.decorate(this, "ExitAction");
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            Workbench.getWorkbench().exit(false);
        }
    }
    
    /**
     * These inner action classes call the enclosing Workbench's methods, so each needs an
     * instance; ActionRepository.decorate configures each one from the given key string.
     */
    public class NewProjectAction extends AbstractAction
    {
        public NewProjectAction()
        {
            ActionRepository.decorate(this, "NewProjectAction");
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            create();
        }
    }
    
    public class OpenProjectAction extends AbstractAction
    {
        public OpenProjectAction()
        {
            ActionRepository.decorate(this, "OpenProjectAction");
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            open();
        }
    }
    
    /**
     * Save, Save As, Close and Revert start disabled and are not enabled anywhere in this class;
     * each does nothing if no project is selected.
     */
    public class SaveProjectAction extends AbstractAction
    {
        public SaveProjectAction()
        {
            ActionRepository.decorate(this, "SaveProjectAction");
            setEnabled(false);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            IProject p = getSelectionManager().getSelectedProject();
            if (p != null)
            {
                save(p);
            }
            
        }
    }
    
    public class SaveAsProjectAction extends AbstractAction
    {
        public SaveAsProjectAction()
        {
            ActionRepository.decorate(this, "SaveAsProjectAction");
            setEnabled(false);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            IProject p = getSelectionManager().getSelectedProject();
            if (p != null)
            {
                saveAs(p);
            }
            
        }
    }
    
    public static class CloseProjectAction extends AbstractAction
    {
        public CloseProjectAction()
        {
            ActionRepository.decorate(this, "CloseProjectAction");
            setEnabled(false);
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // A static class, so it uses only the static getSelectionManager and close.
            IProject p = getSelectionManager().getSelectedProject();
            if (p != null)
            {
                close(p);
            }
        }
    }
    
    public class RevertToLastSaveProjectAction extends AbstractAction
    {
        public RevertToLastSaveProjectAction()
        {
            ActionRepository.decorate(this, "RevertToSavedProjectAction");
            setEnabled(false);
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            IProject p = getSelectionManager().getSelectedProject();
            if (p != null)
            {
                revert(p);
            }
        }
    }
    
    /**
     * An unmodified project closes without asking; a modified one closes only after the user
     * confirms. It returns false when the user declines or the close fails, and open uses that to
     * abort loading.
     */
    public static boolean close(IProject p)
    {
        boolean ok = !p.isModified()
                || Dialogs.confirm(Labels.CLOSE, String.format(BelbezoLibMessages
                        .getString("Workbench.ConfirmCloseWarningMessage"), p
                        .getName()));
        if (ok)
        {
            ok &= closeImpl(p);
        }
        return ok;
    }
    
    /**
     * Acts only on a modified project whose file still exists. After confirmation it closes the
     * project, then reopens it from that file through the threaded open path. In every other case
     * nothing happens and no message is shown.
     */
    public void revert(IProject p)
    {
        File file = p.getProjectFile();
        if (p.isModified() && file != null && file.exists())
        {
            boolean ok = Dialogs.confirm(Labels.REVERT, String.format(BelbezoLibMessages
                    .getString("Workbench.ConfirmRevertDialogMessage"), p
                    .getName()));
            if (ok)
            {
                ok &= closeImpl(p);
                if (ok)
                {
                    open(file);
                }
            }
        }
    }
    
    /**
     * Closes by name and shows any IOException with the project's name; the boolean lets callers
     * stop their sequence.
     */
    protected static boolean closeImpl(IProject p)
    {
        try
        {
            Workspace.getWorkspace().closeProject(p.getName());
            return true;
        }
        catch (IOException ex)
        {
            Dialogs.exception(String.format(BelbezoLibMessages
                    .getString("Workbench.FailedToCloseErrorMessage"), p
                    .getName()), ex);
            return false;
        }
    }
    
    /**
     * Returns true only when the user confirmed, or nothing was modified, and the chosen saves and
     * the closing of all projects succeeded.
     */
    public static class DefaultExitHandler implements IExitHandler
    {
        ExitDialog exitDialog;
        
        @Override
        public boolean exit()
        {
            boolean okToContinue = true;
            // Polls in 100 ms steps until any running save finishes, blocking the calling thread,
            // which is the event thread for the close button and the exit action. An interrupt
            // ends the wait early and the exit goes on.
            if (Workspace.getWorkspace().isSaveInProgress())
            {
                try
                {
                    while (Workspace.getWorkspace().isSaveInProgress())
                    {
                        Thread.sleep(100);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            List<IProject> selected = new ArrayList<IProject>();
            if (Workspace.getWorkspace().hasModifiedProjects())
            {
                // The dialog is created once and reused; readValues refreshes it before each
                // showing. When nothing is modified, selected stays empty and the worker only
                // closes projects.
                if (exitDialog == null)
                {
                    exitDialog = new ExitDialog(frame);
                }
                exitDialog.readValues();
                okToContinue = exitDialog.showDialog();
                selected = exitDialog.getSelectedProjects();
            }
            
            if (okToContinue)
            {
                
                // The worker's success flag becomes the handler's answer.
                SaveAndCloseWorker worker = new SaveAndCloseWorker(selected);
                ProgressDialog.execute("Closing", worker);
                okToContinue = worker.wasSuccess();
            }
            return okToContinue;
            
        }
    }
    
    /**
     * Saves the chosen projects, then closes every project; progress counts one step per save plus
     * one per project closed.
     */
    private static class SaveAndCloseWorker extends ReportingSwingWorker<Void, Void>
    {
        private List<IProject> selected;
        private boolean okToContinue;
        
        public SaveAndCloseWorker(List<IProject> toSave)
        {
            selected = toSave;
        }
        
        public boolean wasSuccess()
        {
            return okToContinue;
        }
        
        @Override
        protected Void doInBackground() throws Exception
        {
            setProgress(0);
            // Example: saving 2 of 3 open projects gives a total of 5. Steps 1 and 2 report
            // saving, and steps 3 to 5 report closing.
            int totalNumber = selected.size()
                    + Workspace.getWorkspace().getNumberOfProjects();
            int progress = 0;
            
            okToContinue = true;
            
            // Stops at the first failed save, or at a save-as whose chooser returned no file. That
            // leaves the flag false, so no project is closed and exit is refused.
            for (int i = 0; i < selected.size() && okToContinue; i++)
            {
                IProject p = selected.get(i);
                progress++;
                getProgressSupport().notifyProgress(progress, totalNumber,
                        "Saving " + p.getName());
                // saveUnthreaded itself falls back to save-as for a project without a file, so
                // both branches give the same result for it.
                if (p.getProjectFile() == null)
                {
                    okToContinue = saveAsUnthreaded(p);
                }
                else
                {
                    okToContinue = saveUnthreaded(p);
                }
            }
            
            if (okToContinue)
            {
                Workspace workspace = Workspace.getWorkspace();
                // Counts down from the last index, so if a close removes that project from the
                // workspace's list, the indices still to be visited stay valid.
                for (int i = workspace.getNumberOfProjects() - 1; i >= 0; i--)
                {
                    String name = workspace.getProject(i).getName();
                    progress++;
                    getProgressSupport().notifyProgress(progress, totalNumber,
                            "Closing " + name);
                    Workspace.getWorkspace().closeProject(name);
                }
            }
            return null;
        }
        
    }
    
    /**
     * Raises the frame above other windows and repaints it.
     */
    public void bringToForeground()
    {
        frame.toFront();
        frame.repaint();
    }
    
    public void openFile(String fileName)
    {
        
    }
    
    /**
     * Implemented by DefaultExitHandler or by a replacement set through setExitHandler. Returning
     * true lets the workbench store state and end the process; false keeps the window open.
     */
    public static interface IExitHandler
    {
        boolean exit();
    }
}
