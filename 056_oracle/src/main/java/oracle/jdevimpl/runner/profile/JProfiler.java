/*
 * Plugs a profiler into the IDE's Run menu and into the popup menus of profiler views. initialize
 * registers this object as an observer of the IDE system and as a build listener. It creates the
 * start actions for sample, event and memory profiling and for loading from a file, plus the popup
 * actions, and registers the settings panels. Commands come back through handleEvent, which
 * records the chosen type in _currentProfType, restyles the generic Start action and launches a
 * numbered ProfilingProcess. update, the observer callbacks and the build events re-evaluate the
 * actions on the event dispatch thread, so initialize must run before any command is handled.
 */
package oracle.jdevimpl.runner.profile;

import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.Profiler;
import oracle.ide.runner.Runner;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdevimpl.runner.Helpers;

/*------------------------------------------------------------------------
 * JDeveloper Profiler implementation
 *----------------------------------------------------------------------*/
public class JProfiler extends Profiler implements BuildSystemListener,
                                                   Addin,
                                                   Observer,
                                                   ContextMenuListener,
                                                   Controller {

    /**
     * Created in initialize just before the menus are built.
     */
    ProfilerDockableFactory    dockFactory;
  
    /**
     * Generic Start action: its command reruns the type in _currentProfType, and handleEvent and
     * updateStartAction rewrite its icon and Name to match the last specific type chosen.
     */
    static IdeAction  actionStart;
    /**
     * Each start action is paired with the Run-menu item built for it in createMenus; being
     * static, they are shared by every instance.
     */
    static IdeAction  actionStartEvent;
    static JMenuItem  startEventMenu;
    static IdeAction  actionStartSample;
    static JMenuItem  startSampleMenu;
    static IdeAction  actionStartMemory;
    static JMenuItem  startMemoryMenu;
    /**
     * The load-from-file action gets no icon or bundle and, unlike the three type actions, is
     * never relabelled with the project name.
     */
    static IdeAction actionStartFromFile;
    static JMenuItem startFromFileMenu;

    /**
     * Single popup shared by the profiler views; this object is its listener and fills it in
     * menuWillShow.
     */
    static ContextMenu contextMenu;
    /**
     * Popup actions; each one routes back to handleEvent, which casts the current view to the
     * interface that carries the command.
     */
    private static IdeAction actionHTMLSave;
    private static IdeAction actionFileSave;
    private static IdeAction actionFindSource;
    private static IdeAction actionHTMLSaveAll;
    private static IdeAction actionGetDetail;
    private static IdeAction actionSetSettings;

    /**
     * Built once from the actions above; menuWillShow adds a subset of them to each popup,
     * depending on the view's type.
     */
    private static JMenuItem menuHTMLSave;
    private static JMenuItem menuFileSave;
    private static JMenuItem menuFindSource;
    private static JMenuItem menuHTMLSaveAll;
    private static JMenuItem menuGetDetail;
    private static JMenuItem menuSetSettings;

    /**
     * Project this object currently observes; it is replaced by activeProjectChanged and may be
     * null, in which case startProcess and reStartProcess do nothing.
     */
    private Project activeProject;

    /**
     * IDs are found or created by name when the class loads, so action creation and the checks in
     * handleEvent and update all use the same number for the same name.
     */
    private static final int PROFILE_START_CMD_ID       = Ide.findOrCreateCmdID("ProfileStartCommand");
    private static final int PROFILE_START_SAMPLE_CMD_ID= Ide.findOrCreateCmdID("ProfileStartSampleCommand");
    private static final int PROFILE_START_EVENT_CMD_ID = Ide.findOrCreateCmdID("ProfileStartEventCommand");
    private static final int PROFILE_START_MEMORY_CMD_ID= Ide.findOrCreateCmdID("ProfileStartMemoryCommand");
    private static final int PROFILE_START_FROMFILE_CMD_ID   = Ide.findOrCreateCmdID("ProfileStartFromFileCommand");
    private static final int HTML_SAVE_CMD_ID           = Ide.findOrCreateCmdID("ProfilerSaveToHTML");
    private static final int FILE_SAVE_CMD_ID           = Ide.findOrCreateCmdID("ProfilerSaveToFile");
    private static final int HTML_FIND_SRC_CMD_ID       = Ide.findOrCreateCmdID("ProfilerFindSource");
    private static final int HTML_SAVE_ALL_CMD_ID       = Ide.findOrCreateCmdID("ProfilerSaveAllToHTML");
    private static final int GET_DETAIL_CMD_ID          = Ide.findOrCreateCmdID("ProfilerMemoryGetDetail");
    private static final int SET_SETTINGS_CMD_ID        = Ide.findOrCreateCmdID("ProfilerSetSettings");
    /**
     * Type codes passed to ProfilingProcess; only sample, event and memory are ever stored in
     * _currentProfType.
     */
    static final int PROFTYPE_SAMPLE    = 0;
    static final int PROFTYPE_EVENT     = 1;
    static final int PROFTYPE_MEMORY    = 2;
  
    static final int PROFTYPE_FILE    = 10; // Profiling from file
  
    //---------------------------------------------------------------------
  
    private static int  _runCount = 0;
    /**
     * Type run by the generic Start command; choosing load-from-file leaves it unchanged.
     */
    private int         _currentProfType;
    /**
     * True only while a save or settings call started from the popup is running; exposed through
     * isPopupActive.
     */
    private boolean     _popupActive;
  
    /**
     * Sampling is the default type and no popup call is in progress.
     */
    private void initFields() {
        _currentProfType = PROFTYPE_SAMPLE;
    _popupActive = false;
    }

    public JProfiler() {
        initFields();
        // Sets the static compareField selectors of VMMethod and VMClass; because they are static,
        // every instance of those classes sees the change.
        VMMethod.compareField = 4;
        VMClass.compareField = 3;
    }
  
    /**
     * Delegates to a static method of ProfileConfiguration, so the event is not tied to this
     * instance.
     */
    public void addInitialEvent(String s) {
        ProfileConfiguration.addInitialEvent(s);
    }
  
    //---------------------------------------------------------------------
  
    public boolean handleEvent(IdeAction action, Context context) {
        // Dispatches on the command ID: each command owned by this class returns true, and any
        // other command falls through to false.
        int id = action.getCommandId();
    
        // Reruns the remembered type without touching the icon or label.
        if (id == PROFILE_START_CMD_ID) {
            startProcess(_currentProfType);
            return true;
        }
    
        // Choosing a specific type also makes it the default. For example, after the memory
        // command, Start shows the memory icon and label, and a later Start runs PROFTYPE_MEMORY.
        if (id == PROFILE_START_SAMPLE_CMD_ID) {
            _currentProfType = PROFTYPE_SAMPLE;
            actionStart.putValue("SmallIcon", ProfArb.getIcon(ProfArb.PROFILE_SAMPLE_MENUITEM_ICON));
            updateStartAction();
            startProcess(PROFTYPE_SAMPLE);
            return true;
        }
        else if (id == PROFILE_START_EVENT_CMD_ID) {
      
            _currentProfType = PROFTYPE_EVENT;
            actionStart.putValue("SmallIcon", ProfArb.getIcon(ProfArb.PROFILE_EVENT_MENUITEM_ICON));
            updateStartAction();
            startProcess(PROFTYPE_EVENT);
            return true;
      
      }
      else if (id == PROFILE_START_FROMFILE_CMD_ID) {
            // Loading from a file neither changes _currentProfType nor restyles the Start action.
            startProcess(PROFTYPE_FILE);
            return true;
        }
        else if (id == PROFILE_START_MEMORY_CMD_ID) {
            _currentProfType = PROFTYPE_MEMORY;
            actionStart.putValue("SmallIcon", ProfArb.getIcon(ProfArb.PROFILE_MEMORY_MENUITEM_ICON));
            updateStartAction();
            startProcess(PROFTYPE_MEMORY);
            return true;
        }
        else if (id == FILE_SAVE_CMD_ID) {
            // menuWillShow offers this item only for FileSavable views, which makes the cast hold;
            // a null view is skipped.
            FileSavable spt = (FileSavable) context.getView();
            if(spt != null) {
                // The flag is raised only for the duration of the save call, so isPopupActive
                // reports true while the save runs.
                _popupActive = true;
                spt.saveToFile();
                _popupActive = false;
            }
            return true;
        }
    else if (id == HTML_SAVE_CMD_ID) {
            HTMLSavable spt = (HTMLSavable) context.getView();
            if(spt != null) {
                _popupActive = true;
                // Passing false saves the single view; the save-all command below passes true.
                spt.saveToHTML(false);
                _popupActive = false;
            }
            return true;
        }
        else if (id == HTML_FIND_SRC_CMD_ID) {
            // Find Source opens nothing modal, so the popup flag is left alone.
            LocationProvider spt = (LocationProvider) context.getView();
            if(spt != null) 
                spt.findSource();
            return true;
        }
    else if (id == HTML_SAVE_ALL_CMD_ID) {
            HTMLSavable spt = (HTMLSavable) context.getView();
            if(spt != null) {
                _popupActive = true;
                spt.saveToHTML(true);
                _popupActive = false;
            }
            return true;
        }  
    else if (id == GET_DETAIL_CMD_ID) {
            // menuWillShow adds Get Detail only for MemoryTable views.
            MemoryTable mt = (MemoryTable) context.getView();
      mt.showDetail();
            return true;
        }
    else if (id == SET_SETTINGS_CMD_ID) {
            // menuWillShow offers this item only to views that implement UpdatableSettings.
            UpdatableSettings mt = (UpdatableSettings) context.getView();
            _popupActive = true;
            mt.changeSettings();
            _popupActive = false;
            return true;
        }


        return false;
    }
    
    /**
     * Only enabled state is set here. The four start commands share canStartProcess, while
     * load-from-file needs just an active workspace and project, so neither a busy compiler nor
     * the JDK check disables it.
     */
    public boolean update(IdeAction action, Context context) {
        int id = action.getCommandId();
    
        if (id == PROFILE_START_CMD_ID ||
            id == PROFILE_START_EVENT_CMD_ID ||
            id == PROFILE_START_SAMPLE_CMD_ID ||
            id == PROFILE_START_MEMORY_CMD_ID) {
      
            action.setEnabled(canStartProcess());
            return true;
        }
        else if (id == PROFILE_START_FROMFILE_CMD_ID) {

            action.setEnabled(Ide.getActiveWorkspace() != null && activeProject != null);
            return true;
        }



        // Popup actions get no enabled-state handling here; menuWillShow sets what it needs when
        // the popup opens.
        return false;
    }
    
    /**
     * A view can match several checks. For example, a MemoryTable gets Get Detail, Save to HTML
     * and Save All, plus Find Source or Save to File if it also implements those interfaces.
     */
    public void menuWillShow(ContextMenu popup) {
        Context context = popup.getContext();
        
        // Add the item for Find Source (which is dependent on the LocationProvider)
        // and then the view specific items
        View view = context.getView();
        
        if (view instanceof LocationProvider) {
            LocationProvider lp = (LocationProvider)view;
            popup.add(menuFindSource, JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
            // Enabled state is recomputed each time the popup opens, from the view's current
            // answer.
            menuFindSource.setEnabled(lp.canFindSource());
        }
    
    // Weight 1.0F places the save items in the same relative position in every profiler popup.
    if (view instanceof SampleTable || view instanceof EventTable) {
            popup.add(menuHTMLSave,1.0F);
    }
    
    if (view instanceof MemoryDetailTable) {
            popup.add(menuHTMLSave,1.0F);
          popup.add(menuHTMLSaveAll,1.0F);
    }
    
    if (view instanceof MemoryTable) {
	    MemoryTable mt = (MemoryTable)view;
            popup.add(menuGetDetail, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);
	        // Get Detail is offered but disabled when the table reports that no detail can be
	        // shown.
	        menuGetDetail.setEnabled(mt.canShowDetail());

	        popup.add(menuHTMLSave,1.0F);
          popup.add(menuHTMLSaveAll,1.0F);
    }
    
        // Save to File depends only on the interface, so it can appear next to any of the items
        // above.
        if (view instanceof FileSavable)
            popup.add(menuFileSave,1.0F);

        if (view instanceof UpdatableSettings)
            popup.add(menuSetSettings, JDeveloperMenuConstants.SECTION_TOOLS_CTXT_MENU);
    }

    /**
     * Nothing is removed when the popup hides.
     */
    public void menuWillHide(ContextMenu popup) {
    }
    
    public boolean isPopupActive() {
        return _popupActive;
    }

    /**
     * Profiler views have no default action here.
     */
    public boolean handleDefaultAction(Context context) {
    return false;
    }
  
    //---------------------------------------------------------------------

    private void activeProjectChanged() {
    // Detaches from the old project before attaching to the new one, so only the active project's
    // property changes reach update.
    if (activeProject != null)
            activeProject.detach(this);
    
    activeProject = Ide.getActiveProject();
    
    if (activeProject != null)
        activeProject.attach(this);
    }

    /**
     * All work runs on the event dispatch thread: immediately if already there, otherwise queued
     * with invokeLater.
     */
    public void update(final Object observed, final UpdateMessage change) {
    Runnable runnable = new Runnable() {
        public void run() {
        int messageID = change.getMessageID();
        
        if (observed == Ide.getSystem()) {
            // On a project switch, the observer registration is moved first, so that
            // updateStartAction reads the new project's short label.
            if (messageID == IdeConstants.ACTIVE_PROJECT_CHANGED) {
                activeProjectChanged();
                updateStartMenu();
            }
        }
        else
        if (observed instanceof Project) {
            // A property change on the observed project can affect startability, so the Start
            // action and the profiler windows are refreshed.
            if (messageID == UpdateMessage.PROPERTY_SET) {
                updateStartMenu();
                ProfilerDockableFactory.enumerateProfWindow();
            }
        }
        }
    };

        if (SwingUtilities.isEventDispatchThread())
        runnable.run();
    else
        SwingUtilities.invokeLater(runnable);
    }
    
    /**
     * Order matters: createMenus assigns the static actions that the next lines disable, and
     * setProfiler is called only after the actions and settings exist.
     */
    public void initialize() {
    // Attaching to the system delivers the active-project change messages; activeProject stays
    // null until the first such message reaches update.
    Ide.getSystem().attach(this);
    oracle.ide.compiler.Compiler.getCompiler().addBuildSystemListener(this);

        dockFactory = new ProfilerDockableFactory();
        createMenus();
    
    // disable the start actions until they are updated
        actionStart.setEnabled(false);
        // Stays disabled until a build event or project change triggers an update.
        actionStartEvent.setEnabled(false);
        actionStartSample.setEnabled(false);
        actionStartMemory.setEnabled(false);
    
    initializeIDESettings();
        registerSettingsPanels();
    Profiler.setProfiler(this);
    }

    /**
     * Re-evaluates the start actions on the event dispatch thread, where canStartProcess checks
     * whether the compiler is busy.
     */
    public void buildWillStart(Context context)
        throws BuildSystemVetoException {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        updateProfileActions();
        }
    });
    }

    public void buildFinished(int errors, int warnings, int compAttempts)
        throws BuildSystemVetoException {
    // Wait for the build to finish on a separate thread, then update
    // the action states on the event dispatch thread.

    new Thread("JProfilerWaitForCompiler") {
        public void run() {
        try {
            // The wait blocks only this helper thread; if it is interrupted, the actions are still
            // refreshed below.
            UnifiedBuildSystem.getInstance().join(0);
        }
        catch (InterruptedException ignored) {
        }
    
            SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              updateProfileActions();
            }
        });
        }
    }.start();
    }
    
    /**
     * Creates the action labelled s. If s contains '&', the character after the first one becomes
     * its mnemonic; for example, "Save to &HTML" yields mnemonic 'H'.
     */
    private IdeAction myGetAction(int cmdId, String s) {
        IdeAction iact = IdeAction.get(cmdId,null,s);
        
        int mindex = s.indexOf("&");
        if(mindex != -1) {
            iact.putValue("MnemonicKey", new Integer(s.charAt(mindex+1)));
        }
        return iact;
    }
    
    /**
     * Uses the Run menu's text as the category of every start action; the items go into the Run
     * menu's profile section, ordered by their weight constants.
     */
    private void createMenus() {
        Menubar menuMgr = Ide.getMenubar();
        JMenu runMenu = MenuManager.getJMenu("Run");
    String cat = runMenu.getText();
    
    actionStart = IdeAction.get(PROFILE_START_CMD_ID,
            // cmdId, mnemonic, label, category, catMnemonic,  bundle, iconId, acceleratorStr, toggle
            null, ProfArb.getString(ProfArb.PROFILE_START_MENUITEM),
            cat, ProfArb.getInteger(ProfArb.PROFILE_START_MENUITEM_MNEMONIC),
            ProfArb.getInstance(), 15,
            null, false);
    // Each action gets this object as controller, so its command reaches handleEvent and update.
    actionStart.addController(this);
    actionStart.putValue("NoCtxName", ProfArb.getString(ProfArb.PROFILE_START_MENUITEM));
    
    // profile events
    actionStartEvent = IdeAction.get(PROFILE_START_EVENT_CMD_ID,
            // cmdId, mnemonic, label, category, catMnemonic,  bundle, iconId, acceleratorStr, toggle
            null, ProfArb.getString(ProfArb.PROFILE_EVENT_MENUITEM),
            cat, ProfArb.getInteger(ProfArb.PROFILE_EVENT_MENUITEM_MNEMONIC),
            ProfArb.getInstance(), 18,
            null, false);
    actionStartEvent.addController(this);
    actionStartEvent.putValue("NoCtxName", ProfArb.getString(ProfArb.PROFILE_EVENT_MENUITEM));
    
        // The weight constants fix the order of the three type items and the load item within the
        // profile section.
        startEventMenu = menuMgr.createMenuItem(actionStartEvent, JDeveloperMenuConstants.WEIGHT_RUN_PROFILE_EVENTS);
    menuMgr.add(startEventMenu, runMenu, JDeveloperMenuConstants.SECTION_RUN_PROFILE);
    
    // profile samples

    actionStartSample = IdeAction.get(PROFILE_START_SAMPLE_CMD_ID,
            // cmdId, mnemonic, label, category, catMnemonic,  bundle, iconId, acceleratorStr, toggle
            null, ProfArb.getString(ProfArb.PROFILE_SAMPLE_MENUITEM),
            cat, ProfArb.getInteger(ProfArb.PROFILE_SAMPLE_MENUITEM_MNEMONIC),
            ProfArb.getInstance(), 15,
            null, false);
    actionStartSample.addController(this);
    actionStartSample.putValue("NoCtxName", ProfArb.getString(ProfArb.PROFILE_SAMPLE_MENUITEM));
    
        startSampleMenu = menuMgr.createMenuItem(actionStartSample, JDeveloperMenuConstants.WEIGHT_RUN_PROFILE_EXECUTION);
    menuMgr.add(startSampleMenu, runMenu, JDeveloperMenuConstants.SECTION_RUN_PROFILE);
    
        
    // memory
    actionStartMemory = IdeAction.get(PROFILE_START_MEMORY_CMD_ID,
            // cmdId, mnemonic, label, category, catMnemonic,  bundle, iconId, acceleratorStr, toggle
            null, ProfArb.getString(ProfArb.PROFILE_MEMORY_MENUITEM),
            cat, ProfArb.getInteger(ProfArb.PROFILE_MEMORY_MENUITEM_MNEMONIC),
            ProfArb.getInstance(), 23,
            null, false);
    actionStartMemory.addController(this);
    actionStartMemory.putValue("NoCtxName", ProfArb.getString(ProfArb.PROFILE_MEMORY_MENUITEM));
    
        startMemoryMenu = menuMgr.createMenuItem(actionStartMemory, JDeveloperMenuConstants.WEIGHT_RUN_PROFILE_MEMORY);
    menuMgr.add(startMemoryMenu, runMenu, JDeveloperMenuConstants.SECTION_RUN_PROFILE);
      
    // load from file
    actionStartFromFile = IdeAction.get(PROFILE_START_FROMFILE_CMD_ID,
            null, ProfArb.getString(ProfArb.PROFILE_FROMFILE_MENUITEM),
            cat, ProfArb.getInteger(ProfArb.PROFILE_FROMFILE_MENUITEM_MNEMONIC),
            null,
            null, false);
    actionStartFromFile.addController(this);
    actionStartFromFile.putValue("NoCtxName", ProfArb.getString(ProfArb.PROFILE_FROMFILE_MENUITEM));
    
        startFromFileMenu = menuMgr.createMenuItem(actionStartFromFile, JDeveloperMenuConstants.WEIGHT_RUN_PROFILE_LOAD);
    menuMgr.add(startFromFileMenu, runMenu, JDeveloperMenuConstants.SECTION_RUN_PROFILE);

        //
    // Create the Context Menu, and activities
    //
    actionHTMLSave = myGetAction(HTML_SAVE_CMD_ID,ProfArb.getString(ProfArb.ACTION_HTML_SAVE));
        // The popup actions are created through myGetAction so that a mnemonic marked in the label
        // is applied.
        actionHTMLSave.addController(this);
    
    actionFileSave = myGetAction(FILE_SAVE_CMD_ID, ProfArb.getString(ProfArb.ACTION_FILE_SAVE));
        actionFileSave.addController(this);
        
    actionFindSource = myGetAction(HTML_FIND_SRC_CMD_ID, ProfArb.getString(ProfArb.ACTION_FIND_SOURCE));
        actionFindSource.addController(this);
    
    actionHTMLSaveAll = myGetAction(HTML_SAVE_ALL_CMD_ID, ProfArb.getString(ProfArb.ACTION_HTML_SAVE_ALL));
        actionHTMLSaveAll.addController(this);
    
    actionGetDetail = myGetAction(GET_DETAIL_CMD_ID, ProfArb.getString(ProfArb.ACTION_GET_DETAIL));
        actionGetDetail.addController(this);
    
    actionSetSettings = myGetAction(SET_SETTINGS_CMD_ID, ProfArb.getString(ProfArb.ACTION_SET_SETTINGS));
        actionSetSettings.addController(this);
    
        contextMenu    = new ContextMenu();
        // Registering this object as listener is what makes menuWillShow fill the popup.
        contextMenu.addContextMenuListener(this);
        
        // Items are created once here and reused for every popup that menuWillShow fills.
        menuHTMLSave   = contextMenu.createMenuItem(actionHTMLSave);
        menuFileSave   = contextMenu.createMenuItem(actionFileSave);
        menuFindSource = contextMenu.createMenuItem(actionFindSource);
        menuHTMLSaveAll= contextMenu.createMenuItem(actionHTMLSaveAll);
    menuGetDetail  = contextMenu.createMenuItem(actionGetDetail);
        menuSetSettings= contextMenu.createMenuItem(actionSetSettings);

    KeyStrokeContextRegistry keyStrokeContextRegistry =
        Ide.getKeyStrokeContextRegistry();
    // Keyboard accelerators for these commands are loaded from a resource through this class's
    // class loader.
    keyStrokeContextRegistry.addAcceleratorDefinitionFile(
        getClass().getClassLoader(),
        "oracle/jdevimpl/runner/profile/accelerators.xml");
    }
    
    /**
     * The hasData check stops an existing stored ProfilerSettings from being replaced by a fresh
     * one. Any later change to the settings re-enumerates the profiler windows.
     */
    private static void initializeIDESettings() {
        // Create the settings object for the profiler if it doesn't exist yet.
        ClientSetting clientSetting =
            ClientSetting.findOrCreate("oracle.jdeveloper");
        if(!clientSetting.hasData("ProfilerSettings")){
            clientSetting.putData("ProfilerSettings", new ProfilerSettings());
        }

        ProfilerSettings profilerSettings = ProfilerSettings.getInstance();
        profilerSettings.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                ProfilerDockableFactory.enumerateProfWindow();
            }
        });
    }

    /**
     * Adds a profiler node with event, sample and memory tabs to the run-configuration dialog, and
     * a separate profiler panel to the IDE settings.
     */
    private static void registerSettingsPanels(){
        // Add the different tabs on the run configuration panel.
        Navigable[] childNavigables = {
            new Navigable(ProfArb.getString(ProfArb.NAVIGABLE_EVENTS),
                          EventsConfigurationPanel.class),
            new Navigable(ProfArb.getString(ProfArb.NAVIGABLE_SAMPLE),
                          SampleConfigurationPanel.class),
            new Navigable(ProfArb.getString(ProfArb.NAVIGABLE_MEMORY),
                          MemoryConfigurationPanel.class)
        };

        Navigable navigable = 
            new Navigable(ProfArb.getString(ProfArb.NAVIGABLE_PROFILER),
                          ProfileConfigurationPanel.class,
                          childNavigables);
        Runner.getRunner().addRunConfigurationToolNavigable(navigable);

        // Add the settings panel to the IDE settings
        navigable = 
            new Navigable(ProfArb.getString(ProfArb.NAVIGABLE_PROFILER),
                          ProfilerSettingsPanel.class);
        IdeSettings.registerUI(navigable);
    }

    private void updateProfileActions() {
    // Uses the context of the last active view. Only the four start actions are refreshed;
    // load-from-file is left as it was.
    Context context = Ide.getMainWindow().getLastActiveView().getContext();
        update(actionStart, context);
        update(actionStartEvent, context);
        update(actionStartSample,context);
        update(actionStartMemory,context);
    }

    /**
     * Refreshes only the generic Start action's enabled state, then all the labels.
     */
    private void updateStartMenu(){
      Context context = Ide.getMainWindow().getLastActiveView().getContext();

      update(actionStart,context);    
       updateStartAction();
    }
   
    /**
     * Appends the project's short label to each type label; with no active project the suffix is
     * empty. For example, a project labelled Demo gives the sample label followed by Demo, and
     * Start copies whichever label matches _currentProfType.
     */
    private void updateStartAction() {
    String projectShortLabel = "";
        if (activeProject != null)
            projectShortLabel = activeProject.getShortLabel();
        
    // profile with event
    String startLabel =
        ProfArb.getString(ProfArb.PROFILE_EVENT_MENUITEM) +
        projectShortLabel;
        actionStartEvent.putValue("Name", startLabel);
        if (_currentProfType == PROFTYPE_EVENT)
              actionStart.putValue("Name", startLabel);
        
        // profile with samples
    startLabel =
        ProfArb.getString(ProfArb.PROFILE_SAMPLE_MENUITEM) +
        projectShortLabel;
        actionStartSample.putValue("Name", startLabel);
        if (_currentProfType == PROFTYPE_SAMPLE)
          actionStart.putValue("Name", startLabel);
      
        // profile thru memory sampling
    startLabel =
        ProfArb.getString(ProfArb.PROFILE_MEMORY_MENUITEM) +
        projectShortLabel;
        actionStartMemory.putValue("Name", startLabel);
        if (_currentProfType == PROFTYPE_MEMORY)
          actionStart.putValue("Name", startLabel);
    }
  
    /**
     * Cases, in order: a busy compiler gives false. No workspace or project gives false. A closed
     * project, or a run configuration set for remote profiling, gives true. Otherwise the result
     * depends on whether the configuration uses OJVM with the project's active JDK.
     */
    private boolean canStartProcess() {
    if (oracle.ide.compiler.Compiler.getCompiler().isBusy(null))
        return false;
    
        if (Ide.getActiveWorkspace() != null && activeProject != null) {
            if (activeProject.isOpen()) {
        RunConfiguration rc = RunConfiguration.getInstance(activeProject);
        if(!rc.isRemoteDebuggingProfiling()) {
    JDK jdkDefinition = Helpers.getActiveJdkDefinition(activeProject);
            return rc.usingOJVM(jdkDefinition);
      }
            }
        return true;
        }
    
        return false;
    }

  /**
   * Like startProcess, but hands the new process an existing window and data map; it still takes a
   * fresh run number.
   */
  void reStartProcess(int proftype, ProfWindow lwin, Map dmap) {
    if (Ide.getActiveWorkspace() != null && activeProject != null) {
      ProfilingProcess profilingProcess = new ProfilingProcess(this, proftype, ++_runCount,
                                                               lwin, dmap);
      profilingProcess.start();
    }
  }

  /**
   * The pre-increment means the first run gets number 1, and each later run, including restarts,
   * gets the next number.
   */
  private void startProcess(int proftype) {
    if (Ide.getActiveWorkspace() != null && activeProject != null) {
      ProfilingProcess profilingProcess = new ProfilingProcess(this, proftype, ++_runCount);
      profilingProcess.start();
    }
  }

}
