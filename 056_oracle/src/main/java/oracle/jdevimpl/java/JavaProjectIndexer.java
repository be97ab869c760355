/*
 * Builds class-locator and keyword indexes for open projects in the background and reports their
 * progress. Project open, reload and classPath or sourcePath changes append the project to two
 * shared queues and schedule a LocatorTask and a KeywordTask on one scheduler; each task drains
 * its queue one project at a time. The locator pass records finished projects in an indexed set,
 * which isIndexed and waitUntilIndexed read under this object's monitor. Closing a project
 * schedules a ClearTask that unmarks it and drops it from the queues. When the dialog setting is
 * on, queued tasks are also watched by a single tracker thread that can show a modal progress
 * dialog.
 */
package oracle.jdevimpl.java;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.ProgressTrackedTask;
import oracle.ide.controls.ProgressTracker;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.java.locator.BaseClassLocator;
import oracle.jdeveloper.java.locator.JdevClassLocatorFactory;
import oracle.jdevimpl.java.editing.JavaOptions;

public final class JavaProjectIndexer implements Observer 
{

    /**
     * Created eagerly when the class loads; with the constructor private, getJavaProjectIndexer
     * hands out this one instance.
     */
    private static JavaProjectIndexer _indexer = new JavaProjectIndexer();

    /**
     * Locator, keyword and clear tasks are all scheduled here; the name and numbers are passed to
     * AsyncScheduler as they stand.
     */
    private static AsyncScheduler INDEX_SCHEDULER = 
        new AsyncScheduler("JavaProjectIndex", 5, 1); 
    /**
     * Pending projects for the locator pass; each list is guarded by its own monitor. A project
     * changed twice before a task drains the list appears twice and is indexed twice.
     */
    private static List locatorProjectList = new ArrayList(20);
    private static List keywordProjectList = new ArrayList(20);
    
    public static JavaProjectIndexer getJavaProjectIndexer() 
    {
        return _indexer;
    }

    private JavaProjectIndexer() 
    {
        initFields();
    }

    /**
     * Attaching makes update receive this project's messages, so later reloads and path changes
     * requeue it; the first indexing happens right away.
     */
    private void projectOpened(Project project) 
    {
        if (project != null) 
        {
            project.attach(this);
            projectChanged(project);
        }
    }

    private void projectChanged(Project project) 
    {
        if (project != null) 
        {
            indexProject(project);
        }
    }

    /**
     * Detaching first stops further update calls from requeuing a project that is being cleared.
     */
    private void projectClosed(Project project) 
    {
        if (project != null) 
        {
            project.detach(this);
            clearProject(project);
        }
    }

    /**
     * Only an object reload, or a property set that touches classPath or sourcePath, triggers
     * reindexing; every other message, and any observed object that is not a Project, is ignored.
     */
    public void update(Object observed, UpdateMessage change) 
    {
        int id = change.getMessageID();
        if (observed instanceof Project) 
        {
            Project project = (Project) observed;
            if (id == UpdateMessage.OBJECT_RELOADED) 
            {
                projectChanged(project);
            }
            else if (id == UpdateMessage.PROPERTY_SET)
            {
                if (change.containsProperty("classPath") ||
                    change.containsProperty("sourcePath"))
                {
                    projectChanged(project);
                }
            }
        }
    }

    /**
     * Projects already in the node cache are picked up by the loop, and projects opened or closed
     * later reach the listener.
     */
    void initialize() 
    {
        Iterator iterator = NodeFactory.getCachedNodes();
        while (iterator.hasNext()) 
        {
            Object object = iterator.next();      
            if (object instanceof Project) 
            {
                projectOpened((Project) object);
            }
        }
        NodeListener projectListener = new NodeListener() 
        {
            public void nodeOpened(NodeEvent e) 
            {
                if (e.getNode() instanceof Project) 
                {
                    projectOpened((Project) e.getNode());
                }
            }
  
            public void nodeClosed(NodeEvent e) 
            {
                if (e.getNode() instanceof Project) 
                {
                    projectClosed((Project) e.getNode());
                }
            }
        };

        Node.addNodeListenerForType(Project.class, projectListener);
    }

    /**
     * Both passes are queued before either is handed to trackIndex, which drops them from tracking
     * when the dialog setting is off; scheduling does not depend on that setting.
     */
    private void indexProject(Project project) 
    {
        LocatorTask locatorTask = locatorIndexProject(project);
        KeywordTask keywordTask = keywordIndexProject(project);

        trackIndex(locatorTask);
        trackIndex(keywordTask);
    }

    /**
     * Unmarking first makes isIndexed return false until the new locator pass marks the project
     * again. Each call schedules a fresh task, but a task drains the whole list, so a later task
     * can find the list empty and finish at once.
     */
    private LocatorTask locatorIndexProject(Project project) 
    {
        clearIndexed(project);

        synchronized (locatorProjectList) 
        {
            locatorProjectList.add(project);
        }

        LocatorTask task = new LocatorTask();

        INDEX_SCHEDULER.scheduleTask(task);
        return task;
    }

    /**
     * No unmarking here, because the indexed set reflects only the locator pass.
     */
    private KeywordTask keywordIndexProject(Project project) 
    {
       synchronized (keywordProjectList) 
        {
            keywordProjectList.add(project);
        }

        KeywordTask task = new KeywordTask();

        INDEX_SCHEDULER.scheduleTask(task);
        return task;
    }

    /**
     * Interruption is swallowed, so the polling in waitUntilIndexed carries on after an interrupt.
     */
    private static void sleep(int ms) 
    {
        try 
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Same monitor as markIndexed and clearIndexed, so a check never sees the set mid-update.
     */
    public boolean isIndexed(Project project) 
    {
        synchronized (this) 
        {
            return _indexedSet.contains(project);
        }
    }

    /**
     * Blocks the calling thread, polling every 50 ms, until the locator task has marked the
     * project. Returns false when the project is not indexed and is closed, or when the queued
     * locator task finishes without marking it. The pass queued here gets no progress dialog.
     */
    public boolean waitUntilIndexed(Project project) 
    {
        if (isIndexed(project)) 
        {
            return true;
        }
        
        if (!project.isOpen()) 
        {
            return false;
        }
 
        // Queues a new locator pass even when one is already pending; if an earlier task takes the
        // project first, this task may finish without ever seeing it.
        LocatorTask task = locatorIndexProject(project);
 
        while (!isIndexed(project)) 
        {
            // isIndexed is checked again because the project may have been marked between the loop
            // test and this point.
            if (task.isFinished() || !project.isOpen()) 
            {
                return isIndexed(project);
            }
            sleep(50);
        }
        return true;
    }

    private void markIndexed(Project project) 
    {
        synchronized (this) 
        {
            _indexedSet.add(project);
        }
    }

    /**
     * Clearing is deferred to the scheduler rather than done on the caller's thread.
     */
    private void clearProject(Project project) 
    {
        ClearTask clearTask = new ClearTask(project);

        INDEX_SCHEDULER.scheduleTask(clearTask);
    }

    private void clearIndexed(Project project) 
    {
        synchronized (this) 
        {
            _indexedSet.remove(project);
        }
    }

    /**
     * Projects whose locator buildIndex returned and that have not been unmarked since.
     */
    private Set _indexedSet;
    /**
     * Milliseconds the tracker waits before its first check; after the first tracker run it
     * becomes SUBSEQUENT_DELAY, so the first wait is 6000 ms and later ones 2000 ms.
     */
    private int DISPLAY_DELAY;
    private int SUBSEQUENT_DELAY;
    /**
     * Tasks waiting to be watched by the tracker thread; its monitor also guards _trackerRunning.
     */
    private List _taskList;
    private boolean _trackerRunning;

    private void initFields() 
    {
        _indexedSet = new HashSet(50);
        DISPLAY_DELAY = 6000;
        SUBSEQUENT_DELAY = 2000;
        _taskList = new ArrayList();
        _trackerRunning = false;
    }

    /**
     * When no JavaEditingOptions data is stored, a new JavaOptions supplies the default and is not
     * saved.
     */
    private boolean getShowIndexerDialog() 
    {
        ClientSetting settings = 
                        ClientSetting.findOrCreate("oracle.jdeveloper");  
        JavaOptions javaOptions = 
            (JavaOptions)settings.getData("JavaEditingOptions"); 
        if (javaOptions == null) 
        {
            javaOptions = new JavaOptions();
        }
        return javaOptions.getShowIndexerDialog(); 
    }

    /**
     * Writes the options back, creating the entry if it did not exist.
     */
    private void setShowIndexerDialog(boolean show) 
    {
        ClientSetting settings = 
                        ClientSetting.findOrCreate("oracle.jdeveloper");
        JavaOptions javaOptions = 
            (JavaOptions)settings.getData("JavaEditingOptions"); 
        if (javaOptions == null) 
        {
            javaOptions = new JavaOptions();
        }
        javaOptions.setShowIndexerDialog(show);
        settings.putData("JavaEditingOptions", javaOptions); 
    }

    /**
     * Shared drain loop for the two index passes; subclasses supply the queue, the per-project
     * build and the texts shown in the status bar, progress tracker and dialog.
     */
    abstract static class IndexTask extends AsyncTask 
    {
        /**
         * Written by the task thread and read by the tracker entry and the dialog updater; null
         * between projects and after the queue empties.
         */
        private Project _currentProject;

        /**
         * Removes from the head and skips null entries; null means the queue is empty, which ends
         * runImpl.
         */
        protected Project getQueuedProject() 
        {
            List queueList = getQueueList();

            synchronized (queueList) 
            {
                while (queueList.size() > 0) 
                {
                    Project project = (Project) queueList.remove(0);
                    if (project != null) 
                    {
                        return project;
                    }
                }
                return null;
            }
        }

        public Project getCurrentProject() 
        {
            return _currentProject;
        }

        protected abstract List getQueueList();

        protected Object runImpl() 
        {
            // Registers an indeterminate status-bar entry whose run just polls every 100 ms until
            // this task finishes, so the entry lasts as long as the drain loop.
            ProgressTrackedTask trackedTask = new ProgressTrackedTask() 
            {
                public boolean isIndeterminate() 
                {
                    return true;
                }

                public int getCurrentValue() 
                {
                    return 0;
                }

                public int getMinimum() 
                {
                    return 0;
                }

                public int getMaximum() 
                {
                    return 100;
                }

                public String getCurrentText() 
                {
                    Project project = _currentProject;
                    return (project != null) ? getProgressBarText(project) : "";
                }

                public String getTaskDescription() 
                {
                    Project project = _currentProject;
                    return (project != null) ? getProgressBarTooltipText(project) : "";
                }

                public void run() 
                {
                    while (!isFinished()) 
                    {
                        AsyncTask.sleep(100);
                    }
                }
            };

            final ProgressTracker tracker = Ide.getStatusBar().getProgressTracker();

            Runnable addTrackerOnUIThread = 
                new Runnable() 
                {
                    public void run() 
                    {
                        tracker.addTask(trackedTask, 
                                        "BackgroundKeywordIndexer");
                    }
                };

            // The tracker is touched on the event thread; the drain loop starts without waiting
            // for it.
            SwingUtilities.invokeLater(addTrackerOnUIThread);  

            while (true) 
            {
                Project project = getQueuedProject();

                // Assigned before the null test so that _currentProject returns to null when the
                // queue is empty and the progress texts go blank.
                _currentProject = project;
                if (project == null) 
                {
                    break;
                }

                // A project closed after it was queued is skipped without being indexed.
                if (!project.isOpen()) 
                {
                    continue;
                }

                String statusText = getStatusBarText(project);

                if (statusText != null && statusText.length() > 0) 
                {
                    Ide.getStatusBar().setText(statusText);
                }

                buildIndex(project);

                // The status bar is cleared only if it still shows this pass's text, so a message
                // set by other code in the meantime is kept.
                if (statusText != null && 
                    statusText.equals(Ide.getStatusBar().getText())) 
                {
                    Ide.getStatusBar().setText("");
                }
            }

            return Boolean.TRUE;
        }

        protected abstract void buildIndex(Project project);

        protected abstract String getStatusBarText(Project project);

        protected abstract String getProgressBarText(Project project);

        protected abstract String getProgressBarTooltipText(Project project);

        /**
         * Cancellation is not supported: requests are ignored and the task never reports itself
         * cancelled.
         */
        protected void requestCancelImpl() {
        }
        protected boolean isCancelledImpl() 
        {
            return false;
        }
    }

    private class LocatorTask extends IndexTask 
    {
        protected List getQueueList() 
        {
            return locatorProjectList;
        }

        /**
         * Marking happens only after buildIndex returns; if it throws, the project stays unmarked.
         */
        protected void buildIndex(Project project) 
        {
            BaseClassLocator locator = 
              JdevClassLocatorFactory.getProjectLocator(project);
                
            locator.buildIndex();
            markIndexed(project);
        }

        protected String getStatusBarText(Project project) 
        {
            String projectName = project.getShortLabel();
            String statusText = JavaArb.format(JavaArb.INDEXER_CLASS_LIST_STATUS,
                                               projectName);
            return statusText;
        }

        protected String getProgressBarText(Project project) 
        {
            return JavaArb.getString(JavaArb.INDEXER_CLASS_LIST_PROGRESS);
        }

        protected String getProgressBarTooltipText(Project project) 
        {
            return getStatusBarText(project);
        }
    }

    private class KeywordTask extends IndexTask 
    {
        /**
         * BackgroundTask from the latest Index.build, kept for the current project.
         */
        private BackgroundTask task;
        private URL _rootURL;

        protected List getQueueList() 
        {
            return keywordProjectList;
        }
        
        private void initFields() 
        {
            _rootURL = null;
        }

        /**
         * Blocking on get makes the drain loop finish one project before taking the next; a
         * failure is logged and the loop moves on.
         */
        protected void buildIndex(Project project) 
        {
            IndexManager manager = IndexManager.getIndexManager();
            Index index = manager.getIndex(project);
            task = index.build();
            try 
            {
                task.get();
            }
            catch (InterruptedException ie) 
            {
                Assert.println("Unable to index " + project.getShortLabel());
                Assert.printStackTrace(ie);
            }
            catch (ExecutionException ee) 
            {
                Assert.println("Unable to index " + project.getShortLabel());
                Assert.printStackTrace(ee);
            }
        }

        protected String getStatusBarText(Project project) 
        {
            String projectName = project.getShortLabel();
            String statusText = 
                JavaArb.format(JavaArb.INDEXER_SOURCE_SCAN_STATUS, projectName);
            return statusText;
        }

        protected String getProgressBarText(Project project) 
        {
            return JavaArb.getString(JavaArb.INDEXER_SOURCE_SCAN_PROGRESS);
        }

        /**
         * Reads the root URL under this task's monitor and names it in the hint when one is set;
         * otherwise it falls back to the plain progress text.
         */
        protected String getProgressBarTooltipText(Project project) 
        {
            URL root = null;
            
            synchronized (this) 
            {
                root  = _rootURL;
            }
            
            if (root != null) 
            {
                String rootName = URLFileSystem.getPlatformPathName(root);
                return JavaArb.format(JavaArb.INDEXER_SOURCE_SCAN_HINT, rootName);
            }
            return getProgressBarText(project);
        }
        
        private KeywordTask()
        {
            super();
            initFields();
        }
    }

    /**
     * Scheduled on the same scheduler as the index passes; it unmarks the project and removes the
     * first pending occurrence of it from each queue.
     */
    private class ClearTask extends AsyncTask 
    {
        private Project project;

        public ClearTask(Project project) 
        {
            this.project = project;
        }

        protected Object runImpl() 
        {
            clearIndexed(project);

            synchronized (locatorProjectList) 
            {
                locatorProjectList.remove(project);
            }

            synchronized (keywordProjectList) 
            {
                keywordProjectList.remove(project);
            }

            return 3;
        }

        protected void requestCancelImpl() 
        {
        }

        protected boolean isCancelledImpl() 
        {
            return false;
        }
    }

    /**
     * Modal progress window whose labels and checkbox are read and written by runnables from
     * trackProgress.
     */
    static class ProgressDialog extends JEWTDialog 
    {
        private JLabel label_description;
        private JLabel label_taskProgress;
        private JCheckBox cb_alwaysBackground;
        private JProgressBar pb_taskProgress;
        private JPanel panel_progress;

        /**
         * Closes the dialog; trackProgress calls it on the event thread once all tracked tasks
         * have finished.
         */
        private void bail() 
        {
            dismissDialog(false);
        }

        private ProgressDialog() 
        {
            super(Ide.getMainWindow(), JavaArb
                    .getString(352), 1);

            label_description = new JLabel(JavaArb
                    .getString(353));

            pb_taskProgress = new JProgressBar(0, 100);
            pb_taskProgress.setIndeterminate(true);

            label_taskProgress = new JLabel("");

            cb_alwaysBackground = new JCheckBox();
            String alwaysText = JavaArb.getString(JavaArb.INDEXER_CHECKBOX_NOSHOW);

            ResourceUtils.resButton(cb_alwaysBackground, alwaysText);

            panel_progress = new JPanel(new GridBagLayout());
            GridBagConstraints constraints;
            Insets defaultInsets = new Insets(2, 5, 2, 5);

            // One column of rows: description, progress bar, detail text, a 400-pixel spacer that
            // sets the minimum width, the checkbox, a strut, and glue with weighty 1 that takes
            // any extra height.
            int row = 0;
            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(label_description, constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(pb_taskProgress, constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(label_taskProgress, constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(Box.createRigidArea(new Dimension(400, 5)),
                    constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(cb_alwaysBackground, constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    defaultInsets, 0, 0);
            panel_progress.add(Box.createVerticalStrut(1), constraints);

            constraints = new GridBagConstraints(0, row++, 1, 1, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    defaultInsets, 0, 0);
            panel_progress.add(Box.createGlue(), constraints);

            this.setContent(panel_progress);

            this.setDefaultButton(1);

            String backgroundText = JavaArb.getString(JavaArb.INDEXER_BACKGROUND_BUTTON);
            // The OK button becomes the background button, with its mnemonic taken from the same
            // resource string.
            this
                    .setOKButtonText(StringUtils
                            .stripMnemonic(backgroundText));
            this.setOKButtonMnemonic(StringUtils
                    .getMnemonicKeyCode(backgroundText));
        }
    }

    /**
     * The task is queued and the tracker started only when the dialog setting is on.
     */
    private void trackIndex(IndexTask task) 
    {
        boolean showDialog = getShowIndexerDialog();

        // Adding and starting happen under the _taskList lock, the same lock the updater holds
        // when it clears _trackerRunning, so a task is never left unwatched between those steps.
        synchronized (_taskList) 
        {
            if (showDialog)             
            {
                _taskList.add(task);
                trackProgress();
            }
        }
    }

    private void trackProgress() 
    {
        // Only one progress tracker thread runs at a time.
        if (_trackerRunning) 
        {
            return; 
        }

        _trackerRunning = true;

        // Shared between the event-thread display runnable and the updater thread; the one-element
        // array lets the anonymous classes set the flag.
        final ProgressDialog dialog = new ProgressDialog();
        final boolean[] bail = { false };

        Runnable displayRunnable = 
            new Runnable() 
            {
                public void run() 
                {
                    dialog.pack();
                    
                    WizardLauncher.runDialog(dialog);

                    // After runDialog returns, the inverted checkbox is saved as the setting, so
                    // ticking it stops dialogs for later passes; bail then tells the updater to
                    // stop.
                    boolean show = !dialog.cb_alwaysBackground.isSelected();

                    setShowIndexerDialog(show);
                    
                    bail[0] = true;
                }
            };

        // Waits before showing the dialog, then keeps it updated until
        // all queued tasks are finished or the user dismisses it.
        Runnable updaterRunnable = 
            new Runnable() 
            {
                public void run() 
                {
                    try 
                    {
                        // A pass that finishes within the delay never shows the dialog, because
                        // finished tasks are skipped below.
                        Thread.sleep(DISPLAY_DELAY);
                    }
                    catch (InterruptedException e) {
                    }

                    DISPLAY_DELAY = SUBSEQUENT_DELAY;

                    boolean showing = false;

                    while (true) 
                    {
                        IndexTask task;

                        synchronized (_taskList) 
                        {
                            // An empty list ends the run and resets the flag under the lock, so
                            // the next trackIndex call starts a new tracker thread.
                            if (_taskList.size() <= 0) 
                            {
                                _trackerRunning = false;
                                break;
                            }

                            task = (IndexTask) _taskList.remove(0);

                            if (task.isFinished()) 
                            {
                                continue;
                            }
                        }

                        // The dialog is shown at most once per tracker run, when the first
                        // unfinished task is reached.
                        if (!showing) 
                        {
                            showing = true;

                            SwingUtilities.invokeLater(displayRunnable);
                        }

                        while (!task.isFinished()) 
                        {
                            // Once the dialog has closed, the current task goes back to the front
                            // of the list and the flag is reset, leaving the remaining tasks for a
                            // later tracker run.
                            if (bail[0]) 
                            {
                                synchronized (_taskList) 
                                {
                                    _taskList.add(0, task);
                                    _trackerRunning = false;
                                }
                                return;
                            }

                            // Every 500 ms the labels get the current project's status text and
                            // tooltip text; no update is made while the task is between projects.
                            Project project = task.getCurrentProject();

                            if (project != null) 
                            {
                                final String description = 
                                    task.getStatusBarText(project);
                                final String progressText = 
                                    task.getProgressBarTooltipText(project);

                                Runnable uiupdaterRunnable = 
                                    new Runnable() 
                                    {
                                        public void run() 
                                        {
                                            dialog.label_description
                                                .setText(description);
                                            dialog.label_taskProgress
                                                .setText(progressText);
                                        }
                                    };

                                SwingUtilities.invokeLater(uiupdaterRunnable);
                            }

                            try 
                            {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e) {
                            }
                        }
                    }

                    // Once every tracked task has finished, a dialog that was shown is closed on
                    // the event thread.
                    if (showing) 
                    {
                        Runnable canceluiRunnable = 
                            new Runnable() 
                            {
                                public void run() 
                                {
                                    dialog.bail();
                                }
                            };

                        SwingUtilities.invokeLater(canceluiRunnable);                 
                    }
                }
            };

        // The updater runs on its own thread, so trackIndex holds the _taskList lock only briefly.
        Thread updater = 
            new Thread(updaterRunnable, "Project Indexer Progress");
        
        updater.start();
    }  
}
