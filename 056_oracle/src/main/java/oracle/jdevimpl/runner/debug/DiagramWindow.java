/*
 * Shows debugger values as a graph of nodes and links in a dockable IDE window. Each watched
 * expression (an EvaluatorItem) is evaluated against the current debug context and drawn as an
 * expression node linked to a node for its value. Object and array values can be expanded into
 * child nodes, linked by field name, expand-expression token or index. Nodes are found again by
 * grapher object name ("EI …" for items, "ID <uniqueID>" for composite values), and the names of
 * expanded nodes are kept so every rebuild replays the expansions. Each change to the graph runs
 * between beforeAdjusting and afterAdjusting, which keeps earlier nodes fixed and reruns the
 * layout.
 */
package oracle.jdevimpl.runner.debug;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.graphic.IlvRectangle;
import ilog.views.graphic.IlvReliefRectangle;
import ilog.views.graphic.IlvText;
import ilog.views.graphic.composite.IlvCompositeGraphic;
import ilog.views.graphic.composite.IlvCompositeLink;
import ilog.views.graphic.composite.layout.IlvAttachmentConstraint;
import ilog.views.graphic.composite.layout.IlvAttachmentLayout;
import ilog.views.graphic.composite.layout.IlvAttachmentLocation;
import ilog.views.graphic.composite.layout.IlvCenteredLayout;
import ilog.views.graphic.composite.layout.IlvLinkAttachmentLocation;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.hierarchical.IlvHierarchicalLayout;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.graphic.IlvGeneralNode;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.model.Element;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugDataPrimitiveInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.debugger.support.JDIInformationProvider;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Serves as both controller and context-menu listener for its own five actions. The actions and
 * their menu items are static and shared by every instance and by the main menu; the graph, the
 * debug context and the expansion map belong to each instance.
 */
final class DiagramWindow extends DockableWindow implements UpdateableDataWindow, ContextMenuListener, Controller {
    private void initFields() {
        // skippedUpdate is set true here and nowhere else in this class, so nowShown rebuilds the
        // model every time the component becomes showing while it is enabled.
        skippedUpdate                = true;
    }

    DiagramWindow() {
        super(DIAGRAM_WINDOW_ID);
        initFields();

        title                       = DbgArb.getString(DbgArb.DIAGRAM_WINDOW_TITLE);

        // The debugger's context menu is shared, so menuWillShow must check that a popup's context
        // belongs to this view before it adds items.
        JDebugger.getInstance().getContextMenu().addContextMenuListener(this);

        // makeActions must run before setControllerForActions, which copies the static action
        // fields into an array; on the first construction those fields are still null until
        // makeActions fills them.
        makeActions();
        setControllerForActions();

        objectPreferences           = JDebugger.getInstance().getObjectPreferences();

        // The evaluator gets its vm, thread and frame only through debugContextChanged, and
        // everythingChanged clears its cache before each full rebuild.
        evaluator                   = new Evaluator(true);
        evaluatorItems              = new ArrayList<EvaluatorItem>();
        // Maps the grapher name of each expanded composite node to the process that was current
        // when it was expanded, so processFinished can drop the entries of a finished process.
        expanded                    = new HashMap<String, DebuggingProcess>();
    }

    void shutDown() {
        saveSettings();
    }

    private void loadSettings() {
    }
    
    void debugWindowSettingsChanged(DebugWindowSettings dbgSettings) {
        // Returns early before the GUI exists; getGUI calls this again after createGUI so the
        // filter flag is picked up then. A change that arrives here does not trigger a rebuild, so
        // it only affects later expansions.
        if (diagramComponent == null) {
            return;
        }

        useFilters = dbgSettings.isUseFilters();
    }
    
    void diagramWindowSettingsChanged(boolean changed) {
        if (diagramComponent == null) {
            return;
        }

    }

    /**
     * Applies data-panel settings such as package display, hiding of final and static fields, and
     * sorting. The rebuild is deferred to the event thread through invokeLater. It runs only when
     * something changed and the component is enabled; a disabled component means clearData has
     * dropped the live data.
     */
    void dataPanelSettingsChanged(boolean changed) {
        if (diagramComponent == null) {
            return;
        }

        if (changed && diagramComponent.isEnabled()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    everythingChanged();
                }
            });
        }
    }

    private void saveSettings() {
        if (diagramComponent == null) {
            return;
        }

    }

    void setUseFilters(boolean useFilters) {
        // Unlike the settings-listener path, this rebuilds at once so existing expansions are
        // redrawn with the new filter.
        this.useFilters = useFilters;
        everythingChanged();
    }

    static void addContextMenuToMainMenu(Menubar menubar, JMenu subMenu){
        // makeActions is called here because this static method can run before any window instance
        // exists.
        makeActions();

        // Tracing section: Expand and Collapse go in section 1.0, Perform Layout in 2.0 after the
        // first ++, Save in 3.0 after the second ++, and Settings reuses 3.0.
        float section = 1.0f;
        menubar.add(menubar.createMenuItem(actionExpand),      subMenu, section);
        menubar.add(menubar.createMenuItem(actionCollapse),    subMenu, section);
        menubar.add(menubar.createMenuItem(actionPerformLayout),subMenu, ++section);
        menubar.add(menubar.createMenuItem(actionSave),        subMenu, ++section);
        menubar.add(menubar.createMenuItem(actionSettings),    subMenu, section);
    }

    private static void makeActions() {
        // Checking actionExpand alone guards the creation of all five actions, so they are built
        // once per class. Each starts disabled, and update enables it later according to selection
        // and debug state.
        if (actionExpand == null) {
            // Expand branch
            actionExpand = IdeAction.get(EXPAND_CMD_ID, null,
                                            DbgArb.getString(DbgArb.DIAGRAM_POPUP_EXPAND),
                                            null, DbgArb.getInteger(DbgArb.DIAGRAM_POPUP_EXPAND_MNEMONIC),
                                            null, -1,
                                            null, false);
            actionExpand.setEnabled(false);

            // Collapse branch
            actionCollapse =
                IdeAction.get(COLLAPSE_CMD_ID, null,
                                DbgArb.getString(DbgArb.DIAGRAM_POPUP_COLLAPSE),
                                null, DbgArb.getInteger(DbgArb.DIAGRAM_POPUP_COLLAPSE_MNEMONIC),
                                null, -1,
                                null, false);
            actionCollapse.setEnabled(false);

            // Perform layout
            actionPerformLayout =
                IdeAction.
                    get(PERFORM_LAYOUT_CMD_ID, null,
                        DbgArb.getString(DbgArb.DIAGRAM_POPUP_PERFORM_LAYOUT),
                        null, DbgArb.getInteger(DbgArb.DIAGRAM_POPUP_PERFORM_LAYOUT_MNEMONIC),
                        null, -1,
                        null, false);
            actionPerformLayout.setEnabled(false);

            // Settings
            actionSettings =
                IdeAction.get(SETTINGS_CMD_ID, null,
                                RunMgrArb.getString(RunMgrArb.COMMON_POPUP_SETTINGS),
                                null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_SETTINGS_MNEMONIC),
                                null, -1,
                                null, false);
            actionSettings.setEnabled(false);

            // Save
            actionSave =
                IdeAction.get(SAVE_CMD_ID, null,
                                RunMgrArb.getString(RunMgrArb.COMMON_POPUP_EXPORT),
                                null, RunMgrArb.getInteger(RunMgrArb.COMMON_POPUP_EXPORT_MNEMONIC),
                                null, -1,
                                null, false);
            actionSave.setEnabled(false);
        }
    }

    private void setControllerForActions() {
        IdeAction[] actions = {
            actionExpand,
            actionCollapse,
            actionPerformLayout,
            actionSettings,
            actionSave
        };
        // Hands the five shared actions to JDebugger with this window as controller, so that
        // handleEvent and update receive their commands.
        JDebugger.setControllerForActions(actions, this);
    }

    public Component getGUI() { 
        // The GUI is built lazily, once, on the first call; the null check also keeps the three
        // settings listeners from being added twice.
        if (diagramComponent == null) {
            DebugWindowSettings dbgSettings = DebugWindowSettings.getInstance();

            diagramSettings = DiagramWindowSettings.getInstance();
            // dataPanelSettings must be set before everythingChanged, because building the value
            // nodes reads it through getLabelForData and addNodesForObjectFields.
            dataPanelSettings = diagramSettings.getDataPanelSettings();
            
            createGUI();
            
            // The three *Changed calls come after createGUI, because each of them returns at once
            // while diagramComponent is still null.
            loadSettings();
            debugWindowSettingsChanged(dbgSettings);
            diagramWindowSettingsChanged(false);
            dataPanelSettingsChanged(false);
            
            DebugDockableFactory.updateSiteGeometry(this);
            
            // First full build from evaluatorItems. Items added through addData before the GUI
            // existed were only recorded in the list, so they are drawn here.
            everythingChanged();

            dbgSettings.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    debugWindowSettingsChanged(dbgSettings);
                }
            });

            diagramSettings.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    diagramWindowSettingsChanged(true);
                }
            });

            dataPanelSettings.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    dataPanelSettingsChanged(true);
                }
            });
        }

        return diagramComponent; 
    }

    public ContextMenu getContextMenu() {
        return JDebugger.getInstance().getContextMenu();
    }

    public oracle.ide.help.HelpInfo getHelpInfo() {
        return new oracle.ide.help.HelpInfo("f1_deb_diagramwindow_html");
    }

    public oracle.ide.controller.Controller getController() {
        return this;
    }

    public Context getContext(EventObject event) {
        Element element = null;
        JDIInformationProvider jdiInformationProvider = null;

        // The context carries a node only when exactly one non-link graphic is selected. Otherwise
        // both the element and the JDI provider stay null.
        final IlvGraphic node = getSelectedNode();
        if (node != null) {
            element = new BaseElement() {

                public String getShortLabel() {
                    return getLabelFromGraphic(node);
                }

                public Object getData() {
                    return node;
                }

                public Icon getIcon() {
                    return DiagramWindow.this.getTabIcon();
                }
            };
        }

        if (node != null) {
            // PROP_DATAINFO may be null for expression nodes and after clearData; the instanceof
            // check then leaves the provider null.
            DebugDataInfo data = (DebugDataInfo)node.getProperty(PROP_DATAINFO);
            if (data instanceof JDIInformationProvider) {
                jdiInformationProvider = (JDIInformationProvider)data;
            }
        }

        return 
            ContextBuilder.buildContext(element, this, event, 
              debuggingProcess, jdiInformationProvider);
    }

    public int getDefaultVisibility(Layout layout) {
        return 0;
    }

    public String getTabName() {
        return title;
    }
    
    public Icon getTabIcon() {
        // Loaded once and cached in a static field, so all instances share one icon.
        if (diagramTabIcon == null)
            diagramTabIcon = DbgArb.getIcon(DbgArb.VIEW_DIAGRAM_MENUITEM_ICON);
        
        return diagramTabIcon;
    }

    public String getTitleName() {
        return title;
    }

    /**
     * Returns true for each of its five commands even when no node is selected, so no other
     * controller handles them. Expand and Collapse act on the node selected when the command runs.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int cmdId = action.getCommandId();

        if (cmdId == EXPAND_CMD_ID) {
            IlvGraphic node = getSelectedNode();
            if (node != null) {
                expandNode(node);
            }
            return true;
        }

        if (cmdId == COLLAPSE_CMD_ID) {
            IlvGraphic node = getSelectedNode();
            if (node != null) {
                collapseNode(node);
            }
            return true;
        }

        if (cmdId == PERFORM_LAYOUT_CMD_ID) {
          performLayout();
          return true;
        }

        if (cmdId == SETTINGS_CMD_ID) {
            // Two localized page names form the path that opens the settings dialog at the
            // debugger's diagram page.
            String[] path = new String[]{ DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER), DbgArb.getString(DbgArb.IDE_SETTINGS_DIAGRAM) };
            Ide.getSettings().showDialog(Ide.getMainWindow(), path);
            return true;
        }

        if (cmdId == SAVE_CMD_ID) {
            saveToFile();
            return true;
        }

        return false;
    }

    /**
     * Works in two stages. For actions whose "Debugger.actionOwner" value is this window, all are
     * disabled while the GUI is unbuilt or hidden, and all but Settings are disabled when there is
     * no live data (component disabled, no process or no vm). Any action that gets past this stage
     * is then enabled by its command: Expand and Collapse follow the selection, and the other
     * three are always on.
     */
    public boolean update(IdeAction action, Context context) {
        int cmdId = action.getCommandId();

        if (action.getValue("Debugger.actionOwner") == this) {
            if (diagramComponent == null || !isVisible()) {
                action.setEnabled(false);
                return true;
            } else if ((!diagramComponent.isEnabled() ||
                      debuggingProcess == null ||
                      vm == null) && cmdId != SETTINGS_CMD_ID) {
                // Special exception for Settings action
                action.setEnabled(false);
                return true;
            }
        }
        
        // Also reached by actions that have another owner but share a command ID. For those, only
        // the selection-based rules below apply.
        if (cmdId == EXPAND_CMD_ID) {
            action.setEnabled(canExpandNode());
            return true;
        }
        
        // Handle collapse branch.
        if (cmdId == COLLAPSE_CMD_ID) {
            action.setEnabled(canCollapseNode());
            return true;
        }
        
        // Handle perform layout.
        if (cmdId == PERFORM_LAYOUT_CMD_ID) {
          action.setEnabled(true);
          return true;
        }

        // Handle settings.
        if (cmdId == SETTINGS_CMD_ID) {
            action.setEnabled(true);
            return true;
        }

        // Handle save.
        if (cmdId == SAVE_CMD_ID) {
            action.setEnabled(true);
            return true;
        }
        
        return false;
    }

    public void menuWillShow(ContextMenu popup) {
        Context context = popup.getContext();
        // Adds items only for popups raised over this window's view. The node items also need
        // exactly one selected node.
        if (diagramComponent != null && context.getView() == this) {
            IlvGraphic node = getSelectedNode();
            if (node != null) {
                addPopupMenuItemsForNode(popup, context);
            }
            
            addPopupMenuItemsForDiagram(popup, context);
            addPopupMenuItemsForCommon(popup, context);
        }
    }

    public void menuWillHide(ContextMenu popup) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    private void createGUI() {
       ilvGrapher = new IlvGrapher();
       
       
          // Produce a layered layout
         ilvHierarchicalLayout =
             new IlvHierarchicalLayout();

         // Display the nodes vertically
         ilvHierarchicalLayout.setFlowDirection(8);

         // Set the justification of nodes within a level
         ilvHierarchicalLayout.setLevelJustification(1);

         // try to prevent the layout from moving old nodes
         if (ilvHierarchicalLayout.supportsPreserveFixedNodes()) {
             // Preserving fixed nodes is what lets afterAdjusting hold earlier nodes in place
             // while new ones are laid out.
             ilvHierarchicalLayout.setPreserveFixedNodes(true);
         }
       
         // Increase the offset between layered levels
         ilvHierarchicalLayout.setVerticalNodeOffset(80f);
       
         // Associate the newly configured layout with the grapher
         useLayout(ilvHierarchicalLayout);
       


       ilvManagerView = new IlvManagerView(ilvGrapher);
       
       
       
       ilvSelectInteractor = new IlvSelectInteractor();
       ilvManagerView.setInteractor(ilvSelectInteractor);
       // With single selection, getSelectedNode can return the one selected node; it returns null
       // whenever a link or more than one object is selected.
       ilvSelectInteractor.setMultipleSelectionMode(false);
       // Popup triggers are checked on both press and release because Swing platforms differ in
       // which of the two events reports isPopupTrigger.
       ilvSelectInteractor.addMouseListener(
           new MouseAdapter() {
               @Override
                   public void mousePressed(MouseEvent e) {
                   if (e.isPopupTrigger()) {
                       showPopup(e);
                   }
               }
               @Override
                   public void mouseReleased(MouseEvent e) {
                   if (e.isPopupTrigger()) {
                       showPopup(e);
                   }
               }
           });
       
       IlvJScrollManagerView ilvJScrollManagerView = new IlvJScrollManagerView(ilvManagerView);
       // diagramComponent does two jobs: being non-null means the GUI is built, and being enabled
       // means it shows live data.
       diagramComponent = ilvJScrollManagerView;

       diagramComponent.setBackground(Color.white);
       diagramComponent.setBorder(BorderFactory.createEmptyBorder());
       diagramComponent.addHierarchyListener(new HierarchyListener() {
           public void hierarchyChanged(HierarchyEvent e) {
               // Reacts only when the showing state flips to showing, not to other hierarchy
               // changes or to hiding.
               if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
                   diagramComponent.isShowing()) {
                   nowShown();
               }
           }
       });
    }

    void showPopup(MouseEvent me) {
        JDebugger.getInstance().showContextMenu(me, this);
    }

    private void addPopupMenuItemsForNode(ContextMenu popup, Context context) {
        // update runs first so isEnabled reflects the current selection. Each menu item is created
        // once, cached in a static field, and reused by later popups.
        update(actionExpand, context);
        if (actionExpand.isEnabled()) {
            if (menuitemExpand == null)
                menuitemExpand = popup.createMenuItem(actionExpand);
            
            popup.add(menuitemExpand, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
        }
        update(actionCollapse, context);
        if (actionCollapse.isEnabled()) {
            if (menuitemCollapse == null)
                menuitemCollapse = popup.createMenuItem(actionCollapse);
            
            popup.add(menuitemCollapse, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
        }
    }

    private void addPopupMenuItemsForDiagram(ContextMenu popup, Context context) {
      update(actionPerformLayout, context);
      if (actionPerformLayout.isEnabled()) {
        if (menuitemPerformLayout == null)
          menuitemPerformLayout = popup.createMenuItem(actionPerformLayout);
        
        popup.add(menuitemPerformLayout, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
      }
    }

    private void addPopupMenuItemsForCommon(ContextMenu popup, Context context) {
        // Save and Settings go in the common section of the popup, separate from the view-specific
        // items above.
        update(actionSave, context);
        if (actionSave.isEnabled()) {
            if (menuitemSave == null)
                menuitemSave = popup.createMenuItem(actionSave);
            
            popup.add(menuitemSave, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
        }
        update(actionSettings, context);
        if (actionSettings.isEnabled()) {
            if (menuitemSettings == null)
                menuitemSettings = popup.createMenuItem(actionSettings);
            
            popup.add(menuitemSettings, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
        }
    }

    private void saveToFile() {
    }

    private void nowShown() {
        // An update is skipped while the component is disabled; updateData enables it and rebuilds
        // directly.
        if (skippedUpdate && diagramComponent.isEnabled()) {
            updateModel();
        }
    }

    protected void debugContextChanged() {
        // Called after every change to vm, thread or frame, including the null values set by
        // clearData and processFinished.
        evaluator.setDebugContext(vm, thread, frame);
    }

    void everythingChanged() {
        // The cache is cleared first so that re-evaluating the items reads the target's current
        // state instead of earlier results.
        evaluator.clearCache();
        updateModel();
    }

    /**
     * Stores the new debug context and, when the GUI exists, enables it and rebuilds. Before the
     * GUI exists only the context is stored, and getGUI does the first build.
     */
    public void updateData(DebuggingProcess debuggingProcess, DebugVirtualMachine vm, DebugThreadInfo thread, 
                                            DebugStackFrameInfo frame)
    {
        this.debuggingProcess   = debuggingProcess;
        this.vm                 = vm;
        this.thread             = thread;
        this.frame              = frame;

        debugContextChanged();
        
        if (diagramComponent != null) {
            diagramComponent.setEnabled(true);
            everythingChanged();
        }
    }
  
    /**
     * Disables the component and removes the data reference from every graphic, but leaves nodes
     * and links drawn. debuggingProcess stays set, unlike in processFinished, yet update still
     * disables every action but Settings because the component is disabled.
     */
    public void clearData() {
        if (diagramComponent == null) {
            return;
        }

        diagramComponent.setEnabled(false);

        IlvGraphicEnumeration it = ilvGrapher.getObjects();
        while (it.hasMoreElements()) {
            IlvGraphic ilvGraphic = it.nextElement();
            ilvGraphic.setProperty(PROP_DATAINFO, null);
        }

        this.vm     = null;
        this.thread = null;
        this.frame  = null;
        
        debugContextChanged();
    }

    void processFinished(DebuggingProcess debuggingProcess) {
        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its entrySet throws ConcurrentModificationException.
        List<String> namesToRemove = new ArrayList<String>();
        for (Map.Entry<String,DebuggingProcess> entry : expanded.entrySet()) {
            if (entry.getValue() == debuggingProcess) {
                namesToRemove.add(entry.getKey());
            }
        }
        for (String name : namesToRemove) {
            expanded.remove(name);
        }

        // Only the current process clears the context. The graph is then rebuilt with a null
        // process, so each item is evaluated without a live target.
        if (this.debuggingProcess == debuggingProcess) {
            this.debuggingProcess = null;
            this.vm               = null;
            this.thread           = null;
            this.frame            = null;

            debugContextChanged();

            if (diagramComponent != null) {
                diagramComponent.setEnabled(true);
                everythingChanged();
            }
        }
    }

    /**
     * Accepts an EvaluatorItem, an expression String or a DebugDataInfo. Only the first two are
     * kept in evaluatorItems; a DebugDataInfo is drawn once, and the next rebuild hides its node
     * because rebuilds re-add only the listed items.
     */
    void addData(Object o) {
        beforeAdjusting();
        try {
            addDataImpl(o, true);
        } finally {
            afterAdjusting();
        }
    }

    private void updateModel() {
        if (diagramComponent != null) {
            updateModelImpl();
        }
    }
    
    private void beforeAdjusting() {
        // Batches grapher notifications. Every caller pairs this with afterAdjusting in a finally
        // block so adjusting mode is always released, even when a step throws.
        ilvGrapher.setContentsAdjusting(true);
    }
    
    /**
     * Nodes that got PROP_OLD in an earlier pass are fixed, so the layout keeps them in place;
     * every other node present before the layout gets PROP_OLD. The layout runs while contents are
     * still adjusting, so grapher notifications are released only after nodes have their new
     * positions.
     */
    private void afterAdjusting() {
        // fix old nodes, mark new ones
        if (ilvGraphLayout.supportsPreserveFixedNodes()) {
            IlvGraphicEnumeration it = ilvGrapher.getObjects();
            while (it.hasMoreElements()) {
                IlvGraphic ilvGraphic = it.nextElement();
                // Example: node A, added in pass 1, gets PROP_OLD; in pass 2 A is fixed and the
                // new node B gets PROP_OLD; in pass 3 both are fixed. Hidden nodes keep their mark
                // as well.
                if (isNode(ilvGraphic) && ilvGraphic.getProperty(PROP_OLD) != Boolean.TRUE) {
                    ilvGraphic.setProperty(PROP_OLD, Boolean.TRUE);
                } else if (isNode(ilvGraphic)) {
                    ilvGraphLayout.setFixed(ilvGraphic, true);
                }
            }
        }

        performLayout();

        ilvGrapher.setContentsAdjusting(false);

        if (ilvGraphLayout.supportsPreserveFixedNodes()) {
            // Unfixing after each pass means a Perform Layout chosen from the menu, which calls
            // performLayout directly, lays out every node freely.
            ilvGraphLayout.unfixAllNodes();
        }
    }

    /**
     * A rebuild keeps every node but hides it and clears its expansion flag, and it removes every
     * link. Re-adding each item then shows the reused nodes again by name and replays expansions
     * through the expanded map. Hidden nodes are never removed, so their names still resolve.
     */
    private void updateModelImpl() {
        beforeAdjusting();

        try {

            List<IlvLinkImage> linksToRemove;
            linksToRemove = new ArrayList<IlvLinkImage>();

            // Links are collected before removal so the grapher's enumeration is not walked while
            // its contents change.
            IlvGraphicEnumeration it = ilvGrapher.getObjects();
            while (it.hasMoreElements()) {
                IlvGraphic ilvGraphic = it.nextElement();
                if (isLink(ilvGraphic)) {
                    linksToRemove.add((IlvLinkImage) ilvGraphic);
                } else {
                    ilvGraphic.setProperty(PROP_EXPANDED, null);
                    ilvGraphic.setVisible(false);
                }
            }

            for (IlvLinkImage link : linksToRemove) {
                try {
                    ilvGrapher.removeLink(link, false);
                } catch (Exception e) {
                    // report the failure and go on with the remaining links
                    System.err.println("Exception thrown while removing link - " + e);
                    System.err.println("link class is " + link.getClass().getName());
                    System.err.println("label is " + getLabelFromGraphic(link));
                }
            }

            for (EvaluatorItem ei : evaluatorItems) {
                // false because these items are already in the list; true would append each one
                // again on every rebuild.
                addDataImpl(ei, false);
            }

        } finally {
            afterAdjusting();
        }
    }

    private void restoreExpandedChildren(IlvGraphic parentNode) {
        // The child list is snapshotted before any expansion adds links to the grapher.
        List<IlvGraphic> children = new ArrayList<IlvGraphic>();
        IlvGraphicEnumeration itLinksFromParent = ilvGrapher.getLinksFrom(parentNode);
        while (itLinksFromParent.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage)itLinksFromParent.nextElement();
            IlvGraphic childNode = link.getTo();
            children.add(childNode);
        }
        for (IlvGraphic node : children) {
            restoreExpanded(node);
        }
    }

    /**
     * Recursion through expandNodeImpl and restoreExpandedChildren ends on cycles, because a node
     * already flagged as expanded returns at once. Only composite names are put in the map, so
     * nodes without a name never match.
     */
    private void restoreExpanded(IlvGraphic node) {
        String name = ilvGrapher.getObjectName(node);
        if (expanded.containsKey(name)) {
            expandNodeImpl(node);
        }
    }

    /**
     * When the argument is of some other type, or evaluation gives no data, data stays null;
     * addNodeForData then makes a new unnamed node labelled "?".
     */
    private void addDataImpl(Object o, boolean addToList) {
        EvaluatorItem ei        = null;
        DebugDataInfo     data      = null;

        if (o instanceof EvaluatorItem) {
            ei = (EvaluatorItem)o;
        } else if (o instanceof String) {
            ei = new EvaluatorItem((String)o);
        } else if (o instanceof DebugDataInfo) {
            data = (DebugDataInfo)o;
        }

        if (ei != null) {
            Object info = ei.evaluate(debuggingProcess, evaluator);
            data = Evaluator.getDataInfo(info);
        }

        // The item node is created first, then the value node, and the link runs from the
        // expression to its value.
        IlvGraphic nodeForEvaluatorItem = (ei != null ? addNodeForEvaluatorItem(ei, addToList) : null);
        IlvGraphic nodeForData          = addNodeForData(data);
        if (nodeForEvaluatorItem != null) {
            addLink(nodeForEvaluatorItem, nodeForData);
        }
        // The value node is expanded again if its name was recorded as expanded earlier, even by a
        // different item.
        restoreExpanded(nodeForData);
    }

    /**
     * Adds the item to the list when asked, then reuses its node if the name already exists,
     * showing it again if it was hidden. For example, an item with expression count and hashCode
     * 42 is named "EI count 42", so items are told apart by hash as well as by expression.
     */
    private IlvGraphic addNodeForEvaluatorItem(EvaluatorItem ei, boolean addToList) {
        if (addToList) {
            evaluatorItems.add(ei);
        }

        IlvGraphic node = getNodeForEvaluatorItem(ei);
        if (node != null) {
            if (!node.isVisible()) {
                node.setVisible(true);
            }
            return node;
        }

        IlvGeneralNode ilvGeneralNode = new IlvGeneralNode();

        ilvGeneralNode.setShapeType(2);
        ilvGeneralNode.setFillStyle(1);
        ilvGeneralNode.setBackground(Color.white);

        ilvGeneralNode.setLabelPosition(16);
        // The label interface is the node itself, so getLabelFromGraphic and setLabelForGraphic
        // read and write the node's own label.
        ilvGeneralNode.setProperty(PROP_ILVLABELINTERFACE, ilvGeneralNode);
        ilvGeneralNode.setProperty(PROP_EVALITEM, ei);

        setLabelForGraphic(ilvGeneralNode, ei.getExpression());

        ilvGrapher.addNode(ilvGeneralNode, false);

        String name = getNameForEvaluatorItem(ei);
        ilvGrapher.setObjectName(ilvGeneralNode, name);

        return ilvGeneralNode;
    }

    private String getNameForEvaluatorItem(EvaluatorItem ei) {
        return "EI " + ei.getExpression() + " " + ei.hashCode();
    }
    /**
     * Only composites get a name, taken from their unique ID. The same object reached through
     * several paths therefore maps to one node, and shared references and cycles show as links
     * meeting at one node. Primitives and null data get null.
     */
    private String getNameForData(DebugDataInfo data) {
        String name = null;
        if (data instanceof DebugDataCompositeInfo) {
            name = "ID " + ((DebugDataCompositeInfo)data).getUniqueID();
        }
        return name;
    }
    private IlvGraphic getNodeForName(String name) {
        if (name != null) {
            return (IlvGraphic)ilvGrapher.getObject(name);
        }
        return null;
    }
    private IlvGraphic getNodeForEvaluatorItem(EvaluatorItem ei) {
        return getNodeForName(getNameForEvaluatorItem(ei));
    }
    private IlvGraphic getNodeForData(DebugDataInfo data) {
        return getNodeForName(getNameForData(data));
    }

    /**
     * A node found by name is shown again and, when it now holds a different data object (compared
     * by identity), relabelled. An unnamed value can never be found, so each call for a primitive
     * or null value creates a new node.
     */
    private IlvGraphic addNodeForData(DebugDataInfo data) {
        IlvGraphic node = getNodeForData(data);
        if (node != null) {
            if (!node.isVisible()) {
                node.setVisible(true);
            }

            if (node.getProperty(PROP_DATAINFO) != data) {
                node.setProperty(PROP_DATAINFO, data);
                setLabelForGraphic(node, getLabelForData(data));
            }

            return node;
        }

        // The inner composite holds the text and an optional icon placed by attachment. The outer
        // composite centres that inner group on a relief rectangle with 4-pixel insets.
        IlvCompositeGraphic labelAndIcon = new IlvCompositeGraphic();
        labelAndIcon.setLayout(new IlvAttachmentLayout());
        
        IlvText ilvText = new IlvText();
        ilvText.setWrappingMode((short)0);
        ilvText.setLabel(getLabelForData(data));

        // The box is measured under the view's current transformer and later grown to make room
        // for the icon.
        IlvRect bbox = ilvText.getLabelBBox(ilvManagerView.getTransformer());

        labelAndIcon.setChildren(0, ilvText);

        Icon icon = null;
        if (data instanceof DebugDataPrimitiveInfo) {
            icon = DataPanel.getPrimitiveIcon();
        } else if (data instanceof DebugDataArrayInfo) {
            icon = DataPanel.getArrayIcon();
        } else if (data instanceof DebugDataObjectInfo) {
            icon = DataPanel.getObjectIcon();
        }
        
        // Only ImageIcon is drawn; any other Icon, or no icon for null data, leaves the node with
        // text alone.
        if (icon instanceof ImageIcon) {
            // not handling other icon types at this point in time!
            //
            Image image = ((ImageIcon)icon).getImage();
            int iconWidth = icon.getIconWidth();
            int iconHeight = icon.getIconHeight();

            IlvIcon ilvIcon = new IlvIcon(image, new IlvRect(0, 0, iconWidth, iconHeight));
            labelAndIcon.setChildren(1, ilvIcon);
            labelAndIcon.setConstraints(1, new 
                    IlvAttachmentConstraint(IlvAttachmentLocation.RightCenter, 
                    IlvAttachmentLocation.LeftCenter));

            bbox.expand(iconWidth, 0);
            // Example: a text box 14 high with a 16-pixel icon becomes 16 high; a taller text box
            // keeps its height.
            if (bbox.height < iconHeight)
                bbox.height = iconHeight;
        }

        IlvReliefRectangle rect = new IlvReliefRectangle(bbox);
        rect.setBackground(Color.lightGray);
        
        IlvCompositeGraphic ilvCompositeGraphic = new IlvCompositeGraphic();

        ilvCompositeGraphic.setLayout(new IlvCenteredLayout(new Insets(4,4,4,4)));
        ilvCompositeGraphic.setChildren(0, rect);
        ilvCompositeGraphic.setChildren(1, labelAndIcon);

        // The label interface is the IlvText, so setLabelForGraphic changes only the text when
        // addNodeForData relabels a reused node.
        ilvCompositeGraphic.setProperty(PROP_ILVLABELINTERFACE, ilvText);
        ilvCompositeGraphic.setProperty(PROP_DATAINFO, data);

        ilvGrapher.addNode(ilvCompositeGraphic, false);

        String name = getNameForData(data);
        if (name != null) {
            ilvGrapher.setObjectName(ilvCompositeGraphic, name);
        }

        return ilvCompositeGraphic;
    }

    /**
     * Builds the label in three cases. A composite that is null gives "null". Other data gives the
     * type text, then a line break and the value text when the value is non-empty: type T and
     * value V give "T\nV". Null data gives "?".
     */
    private String getLabelForData(DebugDataInfo data) {
        String label = "";
        
        if (data instanceof DebugDataCompositeInfo && ((DebugDataCompositeInfo)data).isNull()) {
            label += "null";
        } else if (data != null) {
            String type = DataPanel.makeType(data, dataPanelSettings.isShowPackages());
            label += type;
            
            String value = DataPanel.makeDataValue(data);
            if (value != null && value.length() > 0) {
                label += "\n";
                label += value;
            }
        } else {
            label += "?";
        }
        
        return label;
    }

    private IlvGraphic getSelectedNode() {
        // Returns the only selected object when it is not a link, and null when nothing, several
        // objects or a link are selected, or before the GUI exists.
        if (diagramComponent != null && ilvSelectInteractor != null) {
            IlvGraphicEnumeration it = ilvSelectInteractor.getSelectedMovingObjects(ilvGrapher);
            if (it.hasMoreElements()) {
                IlvGraphic ilvGraphic = it.nextElement();
                if (!it.hasMoreElements() && isNode(ilvGraphic)) {
                    return ilvGraphic;
                }
            }
        }
        return null;
    }

    /**
     * Enabled for a selected node that is not yet expanded and holds composite data. Null or
     * primitive data fails the instanceof test.
     */
    private boolean canExpandNode() {
        IlvGraphic node = getSelectedNode();
        if (   node != null
            && node.getProperty(PROP_EXPANDED) != Boolean.TRUE
            && node.getProperty(PROP_DATAINFO) instanceof DebugDataCompositeInfo) {
            return true;
        }
        return false;
    }

    private void expandNode(IlvGraphic node) {
        beforeAdjusting();
        try {
            expandNodeImpl(node);
        } finally {
            afterAdjusting();
        }
    }

    /**
     * The expanded flag is set before any children are added, so a cycle leading back to this node
     * stops at the check above. For objects, expand-expression nodes are added first and field
     * nodes after them, unless all fields are hidden; arrays add one node per element. Children
     * that were expanded before are then expanded again.
     */
    private void expandNodeImpl(IlvGraphic node) {
        if (node.getProperty(PROP_EXPANDED) == Boolean.TRUE) {
            return;
        }
        DebugDataInfo data = (DebugDataInfo)node.getProperty(PROP_DATAINFO);
        if (data instanceof DebugDataCompositeInfo) {
            node.setProperty(PROP_EXPANDED, Boolean.TRUE);

            String name = getNameForData(data);
            // The name is non-null here because data is composite, and it is recorded with the
            // process that is current now.
            expanded.put(name, debuggingProcess);

            if (data instanceof DebugDataObjectInfo) {
                DebugDataObjectInfo dataObject = (DebugDataObjectInfo)data;
                
                String  expression = objectPreferences.getExpandExpression(dataObject);
                if (expression != null) {
                    addNodesForObjectExpandExpression(node, dataObject, expression);
                }

                boolean hideAllFields = objectPreferences.getHideAllFields(dataObject);
                if (!hideAllFields) {
                    addNodesForObjectFields(node, dataObject);
                }

            } else if (data instanceof DebugDataArrayInfo) {

                DebugDataArrayInfo dataArray = (DebugDataArrayInfo)data;
                addNodesForArray(node, dataArray);

            }
                
            restoreExpandedChildren(node);
        }
    }

    private void addLink(IlvGraphic parentNode, IlvGraphic childNode) {
        addLink(parentNode, childNode, null);
    }

    /**
     * Wraps a polyline in a composite link drawn 3 wide. When a name is given, a label in a
     * rounded rectangle is attached to the link, and the link's label interface points at that
     * text.
     */
    private void addLink(IlvGraphic parentNode, IlvGraphic childNode, String linkName) {
        IlvPolylineLinkImage link = new IlvPolylineLinkImage(parentNode, childNode, true, null);
        IlvCompositeLink clink = new IlvCompositeLink(parentNode, childNode, true);
        clink.setLink(link);
        clink.setLineWidth(3f);

        if (linkName != null) {
            // top: the label, surrounded with a rectangle
            IlvCompositeGraphic composite = new IlvCompositeGraphic();
            composite.setLayout(new IlvCenteredLayout(new Insets(4,4,4,4)));
            IlvText ilvText = new IlvText();
            ilvText.setBackground(Color.white);
            ilvText.setFillOn(true);
            ilvText.setLabel(linkName);
            IlvRect bbox = ilvText.getLabelBBox(ilvManagerView.getTransformer());
            IlvRectangle rect = new IlvRectangle(bbox);
            rect.setRadius(10);
            composite.setChildren(0, rect);
            composite.setChildren(1, ilvText);
            clink.setChildren(0, composite);
            clink.setConstraints(0, new IlvAttachmentConstraint(IlvLinkAttachmentLocation.NearFromLink, 
                                                                IlvLinkAttachmentLocation.FromLink));

            clink.setProperty(PROP_ILVLABELINTERFACE, ilvText);
        }
        ilvGrapher.addLink(clink, false);
    }

    private void addNodesForObjectExpandExpression(IlvGraphic parentNode, 
                                                   DebugDataObjectInfo dataObject,
                                                   String expression)
    {
        try {
        
            // A separate evaluator is scoped to the object, so the tokens are evaluated against it
            // and not against the current frame.
            Evaluator objectEvaluator = new Evaluator(true);
            objectEvaluator.setDebugContext(dataObject);

            String[] tokens = ObjectPreferences.tokenizeExpandExpression(expression);
            for (int itoken = 0, tokensLength = tokens.length; itoken < tokensLength ; itoken++) {
                String      token = tokens[itoken];
                DebugDataInfo   data  = Evaluator.getDataInfo(objectEvaluator.evaluate(token));

                // Tokens that evaluate to null are skipped; each other token becomes a child
                // linked with the token text as its label.
                if (data != null) {
                    IlvGraphic childNode = addNodeForData(data);
                    addLink(parentNode, childNode, token);
                }
            }
        }
        
        // ignore all exceptions -- if there's a problem evaluating an expression just 
        // don't add any more nodes.
        //
        catch (Exception e) { }
    }

    private void addNodesForObjectFields(IlvGraphic parentNode, DebugDataObjectInfo dataObject) {

        // The final and static filters are applied by getFields; sorting by name, if enabled,
        // follows before any per-field check.
        DebugFieldInfo[] fields = 
            dataObject.getFields(-1,
                                 dataPanelSettings.isHideFinalFields(),
                                 dataPanelSettings.isHideStaticFields());
        if (dataPanelSettings.isSortFieldsByName()) {
            Arrays.sort(fields, DataPanel.getComparatorForFields());
        }

        for (int i = 0, fieldsLength = fields.length; i < fieldsLength; ++i) {
            DebugFieldInfo field = fields[i];

            String fieldName = field.getName();

            // check for user-defined filters on the field's declaring class
            //
            if (useFilters) {
                String className = field.getDeclaringClassInfo().getName();
                
                List hiddenFields = objectPreferences.getHiddenFields(className);
                if (hiddenFields != null && hiddenFields.contains(fieldName)) {
                    continue;
                }
            }

            if (DataPanel.shouldSkipField(field)) {
                continue;
            }

            DebugDataInfo data = field.getDataInfo();

            IlvGraphic childNode = addNodeForData(data);
            addLink(parentNode, childNode, fieldName);
        }
    }

    private void addNodesForArray(IlvGraphic parentNode, DebugDataArrayInfo dataArray) {

        // Every element that getArrayElements returns gets its own child, linked with labels
        // "[0]", "[1]" and so on by position.
        DebugArrayElementInfo[] arrayElements = dataArray.getArrayElements();

        for (int i = 0, arrayElementsLength = arrayElements.length; i < arrayElementsLength; ++i) {
            DebugArrayElementInfo   arrayElement = arrayElements[i];
            DebugDataInfo               arrayElementData = arrayElement.getDataInfo();

            IlvGraphic      childNode = addNodeForData(arrayElementData);

            addLink(parentNode, childNode, "[" + i + "]");
        }
    }

    private boolean canCollapseNode() {
        IlvGraphic node = getSelectedNode();
        // Enabled only for a selected node that carries the expanded flag.
        if (node != null && node.getProperty(PROP_EXPANDED) == Boolean.TRUE) {
            return true;
        }
        return false;
    }

    private void collapseNode(IlvGraphic node) {
        beforeAdjusting();
        try {
            collapseNodeImpl(node, true);
        } finally {
            afterAdjusting();
        }
    }

    /**
     * Removes each link from the parent. A child is collapsed and hidden only when no other link
     * still points to it, so shared nodes stay visible. Recursive calls pass false so descendants
     * stay in the expanded map. Example: A shows B and B shows C; collapsing A hides B and C, and
     * expanding A later re-expands B through restoreExpandedChildren, showing C again.
     */
    private void collapseNodeImpl(IlvGraphic parentNode, boolean removeFromExpanded) {
        if (parentNode.getProperty(PROP_EXPANDED) != Boolean.TRUE) {
            return;
        }
        DebugDataInfo data = (DebugDataInfo)parentNode.getProperty(PROP_DATAINFO);
        if (data instanceof DebugDataCompositeInfo) {
            // The flag is cleared before the links are walked, so a cycle back to this node
            // returns at the first check.
            parentNode.setProperty(PROP_EXPANDED, null);
            if (removeFromExpanded) {
                String name = getNameForData(data);
                expanded.remove(name);
            }

            List<IlvLinkImage> linksFromParent = new ArrayList<IlvLinkImage>();

            IlvGraphicEnumeration itLinksFromParent = ilvGrapher.getLinksFrom(parentNode);
            while (itLinksFromParent.hasMoreElements()) {
                IlvLinkImage link = (IlvLinkImage)itLinksFromParent.nextElement();
                linksFromParent.add(link);
            }

            for (IlvLinkImage link : linksFromParent) {
                IlvGraphic childNode = link.getTo();
                ilvGrapher.removeLink(link, false);

                // The count is read after this link is removed. A child also linked from another
                // parent has a count of 1 and stays.
                if (ilvGrapher.getLinksToCount(childNode) == 0) {
                    collapseNodeImpl(childNode, false);
                    childNode.setVisible(false);
                }
            }
        }
    }

    private void useLayout(IlvGraphLayout newLayout) {
      // The old layout is detached before the new one is attached, so only one layout is bound to
      // the grapher.
      if (ilvGraphLayout != newLayout) {
        if (ilvGraphLayout != null) 
          ilvGraphLayout.detach();
        ilvGraphLayout = newLayout;
        ilvGraphLayout.attach(ilvGrapher);
      }
    }

    private void performLayout() {
      try {
          // Layout errors are printed and swallowed, so afterAdjusting still clears the adjusting
          // mode and unfixes nodes.
          ilvGraphLayout.performLayout();
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    private static boolean isLink(IlvGraphic ilvGraphic) {
        return ilvGraphic instanceof IlvLinkImage;
    }
    /**
     * Any graphic that is not a link image counts as a node, both value composites and expression
     * nodes.
     */
    private static boolean isNode(IlvGraphic ilvGraphic) {
        return !isLink(ilvGraphic);
    }

    /**
     * Returns "" when a graphic has no label interface property, such as a link added without a
     * name.
     */
    private static String getLabelFromGraphic(IlvGraphic ilvGraphic) {
        IlvLabelInterface ilvLabelInterface = (IlvLabelInterface) ilvGraphic.getProperty(PROP_ILVLABELINTERFACE);
        if (ilvLabelInterface != null) {
            return ilvLabelInterface.getLabel();
        }
        return "";
    }
    /**
     * Does nothing on a graphic without a label interface property.
     */
    private void setLabelForGraphic(IlvGraphic ilvGraphic, String label) {
        IlvLabelInterface ilvLabelInterface = (IlvLabelInterface) ilvGraphic.getProperty(PROP_ILVLABELINTERFACE);
        if (ilvLabelInterface != null) {
            ilvLabelInterface.setLabel(label);
        }
    }

    /**
     * The scroll view around ilvManagerView. Being non-null means the GUI is built; being enabled
     * means it holds live data.
     */
    private JComponent diagramComponent;
    private IlvGrapher ilvGrapher;
    private IlvHierarchicalLayout ilvHierarchicalLayout;
    /**
     * The layout that afterAdjusting and performLayout use, set only through useLayout.
     */
    private IlvGraphLayout ilvGraphLayout;

    private IlvManagerView ilvManagerView;
    private IlvSelectInteractor ilvSelectInteractor;

    private boolean                 skippedUpdate;
    /**
     * Debug context from the last updateData. clearData nulls vm, thread and frame;
     * processFinished nulls all four for the current process.
     */
    private DebuggingProcess        debuggingProcess;
    private DebugVirtualMachine         vm;
    private DebugThreadInfo             thread;
    private DebugStackFrameInfo         frame;

    private boolean useFilters;
    
    private ObjectPreferences objectPreferences;
    private Evaluator evaluator;
    /**
     * Watched items in the order they were added. Each rebuild walks this list, and it is the only
     * source of top-level nodes.
     */
    private List<EvaluatorItem> evaluatorItems;

    private Map<String, DebuggingProcess> expanded;

    private String title;

    private DiagramWindowSettings diagramSettings;
    private DataPanelSettings dataPanelSettings;

    /**
     * Static, so every window instance and the main menu share the same action objects and their
     * enabled state.
     */
    private static IdeAction actionExpand;
    private static IdeAction actionCollapse;
    
    private static IdeAction actionPerformLayout;

    private static IdeAction actionSave;
    private static IdeAction actionSettings;

    /**
     * Created on the first popup that shows each action and reused by every later popup.
     */
    private static JMenuItem menuitemExpand;
    private static JMenuItem menuitemCollapse;
    private static JMenuItem menuitemPerformLayout;

    private static JMenuItem menuitemSave;
    private static JMenuItem menuitemSettings;

    /**
     * findOrCreateCmdID returns the same ID for the same string, so update and handleEvent can
     * compare command IDs with ==.
     */
    private static final int EXPAND_CMD_ID = 
    Ide.findOrCreateCmdID("DebugDiagramExpand");

    private static final int COLLAPSE_CMD_ID =
    Ide.findOrCreateCmdID("DebugDiagramCollapse");
    
    private static final int PERFORM_LAYOUT_CMD_ID = Ide.findOrCreateCmdID("DebugDiagramPerformLayout");

    private static final int SAVE_CMD_ID =
      Ide.findOrCreateCmdID("DebugDiagramSave");

    private static final int SETTINGS_CMD_ID =
      Ide.findOrCreateCmdID("DebugDiagramSettings");

    private static final int SHOW_HIDDEN_CHILD_CMD_PREFIX = 
            Ide.findOrCreateCmdID("DebugDiagramShowHiddenChild");

    static final String DIAGRAM_WINDOW_ID      = "Debugger.DiagramWindow";
    private static Icon diagramTabIcon  = null;
    
    // the DebugDataInfo for a node (MAY BE NULL!!!)
    //
    private static final String PROP_DATAINFO       = "DebugDataInfo";

    // the EvaluatorItem for a node (if any -- only for nodes created through adding an expr)
    //
    private static final String PROP_EVALITEM       = "EvaluatorItem";

    // used to make sure that each node is expanded only once per (updateable) model
    //
    private static final String PROP_EXPANDED       = "IsExpanded";

    // used internally to work w/ the IlvGraphLayout.setPreserveFixedNodes() API
    //
    private static final String PROP_OLD            = "IsOld";

    // ILVGraphic Property to store the ILVLabelInterface for a given graphic
    //
    private static final String PROP_ILVLABELINTERFACE = "IlvLabelInterface";
}
