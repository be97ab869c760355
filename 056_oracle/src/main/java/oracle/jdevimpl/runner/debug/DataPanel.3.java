package oracle.jdevimpl.runner.debug;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.docking.DockableWindow;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeProfile;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.Helpers;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Panel that presents debugger data in a tree table.
 */
abstract class DataPanel
    extends Object
    implements ContextMenuListener,
               Controller,
               DragGestureListener,
               DragSourceListener,
               DropTargetListener,
               TreeExpansionListener,
               TreeSelectionListener,
               ColumnMenuListener,
               UpdateableDataWindow
{
  protected DockableWindow    dockableWindow;
  protected String            title;
  protected DataTreeTableModel model;
  protected JFastTreeTable    treeTable;
  private   JScrollPane       scrollPane;

  /** Indicates whether an update was skipped while the window was not shown */
  private boolean skippedUpdate;

  /** The debugger context for whom we currently display (set in updateData) */
  protected DebuggingProcess debuggingProcess;
  protected DebugVirtualMachine    vm;
  protected DebugThreadInfo        thread;
  protected DebugStackFrameInfo    frame;

  private boolean useFilters;
  private Map     breakpointInstanceFilterActions;

  protected IdeAction _actionViewWhole;
  protected IdeAction _actionViewAnnotations;
  protected IdeAction _actionViewAnnotationsForClass;
  protected IdeAction _actionAdjustRange;
  protected IdeAction _actionToggleValue;
  protected IdeAction _actionModifyValue;
  protected IdeAction _actionDiagram;
  protected IdeAction _actionWatch;
  protected IdeAction _actionInspect;
  protected IdeAction _actionWatchClassLoader;
  protected IdeAction _actionInspectClassLoader;
  protected IdeAction _actionGoto;
  protected IdeAction _actionGotoDeclared;
  protected IdeAction _actionGotoField;
  protected IdeAction _actionUseFilters;
  protected IdeAction _actionObjectPreferences;
  protected IdeAction _actionCollapseAll;
  protected IdeAction _actionSave;

  protected JMenuItem _menuitemViewWhole;
  protected JMenuItem _menuitemViewAnnotations;
  protected JMenuItem _menuitemViewAnnotationsForClass;
  protected JMenuItem _menuitemAdjustRange;
  protected JMenuItem _menuitemToggleValue;
  protected JMenuItem _menuitemModifyValue;
  protected JMenuItem _menuitemDiagram;
  protected JMenuItem _menuitemWatch;
  protected JMenuItem _menuitemInspect;
  protected JMenuItem _menuitemWatchClassLoader;
  protected JMenuItem _menuitemInspectClassLoader;
  protected JMenuItem _menuitemGoto;
  protected JMenuItem _menuitemGotoDeclared;
  protected JMenuItem _menuitemGotoField;
  protected JMenuItem _menuitemUseFilters;
  protected JMenuItem _menuitemObjectPreferences;
  protected JMenuItem _menuitemCollapseAll;
  protected JMenuItem _menuitemSave;

  ///////////////////////////////////////////////////////////////////////////

  public void menuWillShow(ContextMenu contextmenu)
  {
    // Every open data panel receives this callback, so each must add items only to menus raised
    // from its own tree table or scroll pane inside its own window.
    Context context = contextmenu.getContext();
    // Make sure that either the tree table or the scroll pane is the
    // source of the event...
    if ((this.treeTable == null) ||
        (context.getView() != this.dockableWindow) ||
        ((!Helpers.contextMatchesSource(context, this.treeTable)) &&
         (!Helpers.contextMatchesSource(context, this.scrollPane))))
    {
      // The context's graphical element does not descend from this class
      // or context's view is a different dockable window
      return;
    }
    
    // Sections are added in a fixed order: new, selected item (only with a selection), data, tree
    // table, then common.
    addPopupMenuItemsForNew(contextmenu, context);

    DataItem dataItem = getSelectedDataItem();
    if (dataItem != null)
    {
      addPopupMenuItemsForDataItem(contextmenu, context);
    }
    addPopupMenuItemsForData(contextmenu, context);
    addPopupMenuItemsForTreeTable(contextmenu, context);
    addPopupMenuItemsForCommon(contextmenu, context);
  }

  public void menuWillHide(ContextMenu contextmenu)
  {
  }

  /**
   * No default action; false leaves the event to other handlers.
   */
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  // Customizer method - called before any context menu actions are added
  protected void addPopupMenuItemsForNew(ContextMenu contextmenu, Context context)
  {
  }

  protected void addPopupMenuItemsForDataItem(ContextMenu contextmenu,
                                              Context context)
  {
    // These actions are used without a null check, so every panel must create them. Diagram, watch
    // and inspect below are checked for null and may be left unset.
    update(this._actionViewWhole, context);
    if (this._actionViewWhole.isEnabled())
    {
      // Menu items are created once, on the first show where the action is enabled, and the same
      // item is added again on later shows.
      if (this._menuitemViewWhole == null)
      {
        this._menuitemViewWhole = contextmenu.createMenuItem(this._actionViewWhole);
      }
      contextmenu.add(this._menuitemViewWhole,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionViewAnnotations, context);
    if (this._actionViewAnnotations.isEnabled())
    {
      if (this._menuitemViewAnnotations == null)
      {
        this._menuitemViewAnnotations = contextmenu.createMenuItem(this._actionViewAnnotations);
      }
      contextmenu.add(this._menuitemViewAnnotations,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionViewAnnotationsForClass, context);
    if (this._actionViewAnnotationsForClass.isEnabled())
    {
      if (this._menuitemViewAnnotationsForClass == null)
      {
        this._menuitemViewAnnotationsForClass = contextmenu.createMenuItem(this._actionViewAnnotationsForClass);
      }
      contextmenu.add(this._menuitemViewAnnotationsForClass,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionAdjustRange, context);
    if (this._actionAdjustRange.isEnabled())
    {
      if (this._menuitemAdjustRange == null)
      {
        this._menuitemAdjustRange = contextmenu.createMenuItem(this._actionAdjustRange);
      }
      contextmenu.add(this._menuitemAdjustRange,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    update(this._actionToggleValue, context);
    if (this._actionToggleValue.isEnabled())
    {
      if (this._menuitemToggleValue == null)
      {
        this._menuitemToggleValue = contextmenu.createMenuItem(this._actionToggleValue);
      }
      contextmenu.add(this._menuitemToggleValue,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionModifyValue, context);
    if (this._actionModifyValue.isEnabled())
    {
      if (this._menuitemModifyValue == null)
      {
        this._menuitemModifyValue = contextmenu.createMenuItem(this._actionModifyValue);
      }
      contextmenu.add(this._menuitemModifyValue,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    // Optional action: a panel that leaves it null simply has no such item.
    if (this._actionDiagram != null)
    {
      update(this._actionDiagram, context);
      if (this._actionDiagram.isEnabled())
      {
        if (this._menuitemDiagram == null)
        {
          this._menuitemDiagram = contextmenu.createMenuItem(this._actionDiagram);
        }
        contextmenu.add(this._menuitemDiagram,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    if (this._actionWatch != null)
    {
      update(this._actionWatch, context);
      if (this._actionWatch.isEnabled())
      {
        if (this._menuitemWatch == null)
        {
          this._menuitemWatch = contextmenu.createMenuItem(this._actionWatch);
        }
        contextmenu.add(this._menuitemWatch,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    if (this._actionInspect != null)
    {
      update(this._actionInspect, context);
      if (this._actionInspect.isEnabled())
      {
        if (this._menuitemInspect == null)
        {
          this._menuitemInspect = contextmenu.createMenuItem(this._actionInspect);
        }
        contextmenu.add(this._menuitemInspect,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }

    update(this._actionWatchClassLoader, context);
    if (this._actionWatchClassLoader.isEnabled())
    {
      if (this._menuitemWatchClassLoader == null)
      {
        this._menuitemWatchClassLoader = contextmenu.createMenuItem(this._actionWatchClassLoader);
      }
      contextmenu.add(this._menuitemWatchClassLoader,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }
    update(this._actionInspectClassLoader, context);
    if (this._actionInspectClassLoader.isEnabled())
    {
      if (this._menuitemInspectClassLoader == null)
      {
        this._menuitemInspectClassLoader = contextmenu.createMenuItem(this._actionInspectClassLoader);
      }
      contextmenu.add(this._menuitemInspectClassLoader,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
    }

    update(this._actionGoto, context);
    if (this._actionGoto.isEnabled())
    {
      if (this._menuitemGoto == null)
      {
        this._menuitemGoto = contextmenu.createMenuItem(this._actionGoto);
      }
      contextmenu.add(this._menuitemGoto,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }
    update(this._actionGotoDeclared, context);
    if (this._actionGotoDeclared.isEnabled())
    {
      if (this._menuitemGotoDeclared == null)
      {
        this._menuitemGotoDeclared = contextmenu.createMenuItem(this._actionGotoDeclared);
      }
      contextmenu.add(this._menuitemGotoDeclared,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }
    update(this._actionGotoField, context);
    if (this._actionGotoField.isEnabled())
    {
      if (this._menuitemGotoField == null)
      {
        this._menuitemGotoField = contextmenu.createMenuItem(this._actionGotoField);
      }
      contextmenu.add(this._menuitemGotoField,
                      JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
    }

    addBreakpointInstanceFilterActions(contextmenu, context);
  }

  private void addBreakpointInstanceFilterActions(ContextMenu contextmenu,
                                                  Context     context)
  {
    // Rebuilt on every menu show, so the map only ever holds the check actions of the menu now
    // being built. It maps each generated action to the DebugBreakpoint it toggles.
    this.breakpointInstanceFilterActions.clear();

    DataItem item = getSelectedDataItem();
    if (item == null)
    {
      return;
    }
    DebugDataInfo data = item.getDataInfo();
    if (!(data instanceof DebugDataObjectInfo))
    {
      return;
    }
    DebugDataObjectInfo objectInfo = (DebugDataObjectInfo)data;

    // One set is shared by every isInstanceFilterAppropriate call below rather than created per
    // breakpoint, so each call sees what earlier calls put in it.
    Set classNames = new HashSet();
    // Keyed by Breakpoint, so a breakpoint met twice across the lists yields one entry, with the
    // state from the last visit. HashMap order is not list order, so the submenu order is not the
    // order of the breakpoint lists.
    Map breakpoints = new HashMap();
    List[] breakpointLists = Breakpoint.getBreakpoints(context.getWorkspace(),
                                                       context.getProject());
    int n = breakpointLists.length;
    for (int i = 0; i < n; i++)
    {
      List breakpointList = breakpointLists[i];
      Iterator iter = breakpointList.iterator();
      while (iter.hasNext())
      {
        Breakpoint breakpoint = (Breakpoint)iter.next();
        DebugBreakpoint debugBreakpoint = breakpoint.getDebugBreakpoint(this.debuggingProcess);
        if (debugBreakpoint != null &&
            debugBreakpoint.isInstanceFilterAppropriate(objectInfo, classNames))
        {
          Boolean checkboxState = debugBreakpoint.isInstanceFilterSet(objectInfo) ?
                                  Boolean.TRUE :
                                  Boolean.FALSE;
          breakpoints.put(breakpoint, checkboxState);
        }
      }
    }
    // With no breakpoint that applies to the selected object, no submenu is added at all.
    if (breakpoints.isEmpty())
    {
      return;
    }

    JMenu submenu = contextmenu.createSubMenu(DbgArb.getString(353),
                                              DbgArb.getInteger(354));
    int j = 0;
    Iterator iter = breakpoints.keySet().iterator();
    while (iter.hasNext())
    {
      Breakpoint breakpoint = (Breakpoint)iter.next();
      Boolean checkboxState = (Boolean)breakpoints.get(breakpoint);
      String description = DbgArb.format(355,
                                         breakpoint.getTypeString(),
                                         breakpoint.getDescription());
      // Command IDs come from the position in this menu, not the breakpoint. For three entries the
      // names end in 0, 1 and 2, and the next show reuses them from 0.
      int cmdId = Ide.findOrCreateCmdID("DebugDataInstanceFilter"+j++);
      IdeAction action = IdeAction.get(cmdId,
                                       null,
                                       description,
                                       null,
                                       null,
                                       null,
                                       -1,
                                       checkboxState,
                                       true);
      // Name, user data and state are set on every show because the same command ID can stand for
      // a different breakpoint at that position on a later show.
      action.putValue("Name", description);
      action.putValue("UserData", checkboxState);
      action.putValue("Check", Boolean.TRUE);
      action.setState(checkboxState);
      // The panel is the controller for these check actions; breakpointInstanceFilterActions is
      // how an action is traced back to its breakpoint.
      action.addController(this);
      // The loop above only kept breakpoints whose getDebugBreakpoint result for this process was
      // non-null.
      this.breakpointInstanceFilterActions.put(action,
                                               breakpoint.getDebugBreakpoint(this.debuggingProcess));
      JMenuItem menuitem = contextmenu.createMenuItem(action);
      submenu.add(menuitem);
    }
    contextmenu.add(submenu, JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
  }

  protected void addPopupMenuItemsForData(ContextMenu contextmenu,
                                          Context context)
  {
    update(this._actionUseFilters, context);
    if (this._actionUseFilters.isEnabled())
    {
      if (this._menuitemUseFilters == null)
      {
        this._menuitemUseFilters = contextmenu.createMenuItem(this._actionUseFilters);
      }
      contextmenu.add(this._menuitemUseFilters,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
    }

    update(this._actionObjectPreferences, context);
    if (this._actionObjectPreferences.isEnabled())
    {
      if (this._menuitemObjectPreferences == null)
      {
        this._menuitemObjectPreferences = contextmenu.createMenuItem(this._actionObjectPreferences);
      }
      contextmenu.add(this._menuitemObjectPreferences,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_SPECIFIC_CTXT_MENU);
    }
  }

  protected void addPopupMenuItemsForTreeTable(ContextMenu contextmenu,
                                               Context context)
  {
    update(this._actionCollapseAll, context);
    if (this._actionCollapseAll.isEnabled())
    {
      if (this._menuitemCollapseAll == null)
      {
        this._menuitemCollapseAll = contextmenu.createMenuItem(this._actionCollapseAll);
      }
      contextmenu.add(this._menuitemCollapseAll,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_TREE_CTXT_MENU);
    }
  }

  protected void addPopupMenuItemsForCommon(ContextMenu contextmenu,
                                            Context context)
  {
    update(this._actionSave, context);
    if (this._actionSave.isEnabled())
    {
      if (this._menuitemSave == null)
      {
        this._menuitemSave = contextmenu.createMenuItem(this._actionSave);
      }
      contextmenu.add(this._menuitemSave,
                      JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_COMMON_CTXT_MENU);
    }
  }

  /**
   * Shows a popup menu for the current selection and event.
   */
  void showPopup(final MouseEvent event)
  {
    JDebugger.getInstance().showContextMenu(event,
                                            this.dockableWindow,
                                            this.treeTable);
  }

  private void saveToFile()
  {
    // This local shadows the field: it is the dialog title, while this.title is the panel name
    // used in the HTML header and the error text.
    String title = RunMgrArb.format(102, this.title);
    URLChooser urlchooser = DialogUtil.newURLChooser(getContext());
    if (JDebugger.lastSavedFile != null)
    {
      urlchooser.setSelectedURL(JDebugger.lastSavedFile);
    }
    int result = urlchooser.showSaveDialog(Ide.getMainWindow(), title);
    // Only a result of 0 goes on to write the file; any other result ends here without writing.
    if (result == 0)
    {
      URL url = urlchooser.getSelectedURL();
      if (url != null)
      {
        JDebugger.lastSavedFile = url;
        PrintWriter out;
        Exception exception = null;

        WaitCursor waitcursor = Ide.getWaitCursor();
        waitcursor.show();
        try
        {
          // The suffix keeps its dot and is compared in upper case, so "dump.Htm" gives ".HTM" and
          // is written as HTML.
          String suffix = URLFileSystem.getSuffix(url).toUpperCase();
          boolean isHTML = suffix.equals(".HTML") ||
                           suffix.equals(".HTM");
          if (isHTML)
          {
            out = JDebugger.printHtmlHeader(url,
                                            this.title);
          }
          else
          {
            out = new PrintWriter(new BufferedOutputStream(URLFileSystem.openOutputStream(url)));
          }
          // HTML output is the header, the model rows, then the footer; any other suffix gets the
          // rows only.
          DataTreeTableModel.mav$save(this.model, out, isHTML);
          if (isHTML)
          {
            JDebugger.printHtmlFooter(out);
          }
          out.flush();
          out.close();
        }
        catch (Exception e)
        {
          exception = e;
        }
        // Hidden before the error dialog opens, so the busy cursor does not stay up while the
        // dialog is showing.
        waitcursor.hide();
        if (exception != null)
        {
          // Message shows the platform path of the target rather than the URL.
          String exceptionMessage = DbgArb.format(872, this.title, URLFileSystem.getPlatformPathName(url));
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                              exception,
                                              title,
                                              exceptionMessage,
                                              null);
        }
      }
    }
  }

  void nowShown()
  {
    // Only refreshes when an update was skipped; a disabled table means clearData ran, and that
    // state must not be refilled.
    if (this.skippedUpdate && this.treeTable.isEnabled())
    {
      everythingChanged();
    }
  }

  void everythingChanged()
  {
    if (this.model != null)
    {
      this.model.updateDataForModel();
    }
  }

  private void updateColumn(int columnIndex)
  {
    DataTreeTableModel.mav$clearCacheForColumn(this.model, columnIndex);
    TableModel tablemodel = this.treeTable.getModel();
    // Event covers every row of the one column, rows 0 to rowCount-1.
    TableModelEvent event = new TableModelEvent(tablemodel,
                                                0,
                                                tablemodel.getRowCount()-1,
                                                columnIndex);
    if (tablemodel instanceof AbstractTableModel)
    {
      ((AbstractTableModel)tablemodel).fireTableChanged(event);
    }
    // Column 0 also needs a model-wide change. The highlight is saved before fireChanged and
    // restored after, so the change does not lose it.
    if (columnIndex == 0)
    {
      DataTreeTableModel.mav$saveHighlight(this.model);
      this.model.fireChanged();
      DataTreeTableModel.mav$restoreHighlight(this.model, false);
    }
  }

  /**
   * Changing the filter setting refreshes the whole model.
   */
  void setUseFilters(boolean aUseFilters) { this.useFilters = aUseFilters;
                                            everythingChanged(); }

  /**
   * Invoked when the debug context has changed.
   */
  protected void debugContextChanged() { }

  /**
   *  Implements UpdateableDataWindow.  Display stuff for a new debug context.
   *  @see UpdateableDataWindow
   */
  public void updateData(DebuggingProcess aDebuggingProcess,
                         DebugVirtualMachine aVM,
                         DebugThreadInfo aThread,
                         DebugStackFrameInfo aFrame)
  {
    // Stays -1 when profiling is off; endEvent is only called under the same flag.
    int eventId = -1;
    if (ProfilingEvents.eventOn[4])
    {
      eventId = IdeProfile.startEvent(ProfilingEvents.eventId[4],
                                      this.title);
    }
    this.debuggingProcess = aDebuggingProcess;
    this.vm               = aVM;
    this.thread           = aThread;
    this.frame            = aFrame;
    
    // Called after all four fields are set, so an override sees the new context.
    debugContextChanged();
    // Without a tree table the context is still stored; it is used once the table exists.
    if (this.treeTable != null)
    {
      // Re-enables a table that clearData disabled before refreshing it.
      this.treeTable.setEnabled(true);
      everythingChanged();
    }
    if (ProfilingEvents.eventOn[4])
    {
      IdeProfile.endEvent(eventId);
    }
  }

  /**
   *  Implements UpdateableDataWindow.
   *  @see UpdateableDataWindow
   */
  public void clearData()
  {
    // Nothing to clear before the tree table exists; no profiling event is started in that case.
    if (this.treeTable == null)
    {
      return;
    }
    int eventId = -1;
    if (ProfilingEvents.eventOn[9])
    {
      eventId = IdeProfile.startEvent(ProfilingEvents.eventId[9],
                                      this.title);
    }
    // Disabled first, so nowShown will not refill the model while the panel is cleared.
    this.treeTable.setEnabled(false);
    this.model.clearDataForModel();
    // debuggingProcess is kept here; only processFinished resets it.
    this.vm     = null;
    this.thread = null;
    this.frame  = null;
    debugContextChanged();
    if (ProfilingEvents.eventOn[9])
    {
      IdeProfile.endEvent(eventId);
    }
  }

  protected abstract void addDataItems();

  ///////////////////////////////////////////////////////////////////////////

  /**
   *  Called to notify the data panel that a process has finished
   */
  void processFinished(final DebuggingProcess finishedProcess)
  {
    // Tree model
    if (this.model != null)
    {
      // The model is told about every finished process, even one this panel is not showing.
      this.model.processFinished(finishedProcess);
    }
    // Panel itself
    if (this.debuggingProcess == finishedProcess)
    {
      this.debuggingProcess = null;
      this.vm     = null;
      this.thread = null;
      this.frame  = null;
      debugContextChanged();
      if (this.treeTable != null)
      {
        // The table is left enabled here, unlike clearData, and refreshed with a null context.
        this.treeTable.setEnabled(true);
        everythingChanged();
      }
    }
  }
}
