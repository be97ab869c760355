package oracle.jdevimpl.runner.debug;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Map;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.debugger.support.JDIInformationProvider;

/**
 * Abstract base for debugger data windows that show a tree table of values. It is its own command
 * controller, context-menu listener, drag source and drop target, and it assumes exactly 7 table
 * columns throughout.
 */
abstract class DataPanel
  implements UpdateableDataWindow, ColumnMenuListener, ContextMenuListener,
             Controller,
             DropTargetListener, DragSourceListener, DragGestureListener,
             TreeSelectionListener, TreeExpansionListener {
  private       JScrollPane      scrollPane;

  protected     DebuggingProcess      debuggingProcess = null;
  protected     DebugVirtualMachine   vm = null;
  protected     DebugStackFrameInfo   frame = null;
          
                             // the object-preferences associated with this data-panel
  private       boolean     useFilters;
  private       ObjectPreferences    objectPreferences;

                             // so we can update the state 
                             // of the 'Breakpoint Instance Filter'
                             // menus between instance filtered and instance unfiltered 
  private       Map  breakpointInstanceFilterActions;
          
  private       DataPanelSettings dataPanelSettings;

  protected     int           preferredVisibleRowCount;

  protected     int _VIEW_WHOLE_CMD_ID;
  protected     int _VIEW_ANNOTATIONS_CMD_ID;
  protected     int _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID;
  protected     int _ADJUST_RANGE_CMD_ID;
  protected     int _TOGGLE_VALUE_CMD_ID;
  protected     int _MODIFY_VALUE_CMD_ID;
  protected     int _DIAGRAM_CMD_ID;
  protected     int _WATCH_CMD_ID;
  protected     int _INSPECT_CMD_ID;
  protected     int _WATCH_CLASSLOADER_CMD_ID;
  protected     int _INSPECT_CLASSLOADER_CMD_ID;
  protected     int _GOTO_CMD_ID;
  protected     int _GOTO_DECLARED_CMD_ID;
  protected     int _GOTO_FIELD_CMD_ID;
  protected     int _USE_FILTERS_CMD_ID;
  protected     int _OBJECT_PREFERENCES_CMD_ID;
  protected     int _COLLAPSE_ALL_CMD_ID;
  protected     int _SAVE_CMD_ID;

  protected     TableColumn[]                                 column;
  private       boolean[]   columnShowing;

  private static DataFlavor[]            transferFlavors;

  private        boolean adjustColumnsAlreadyDone;


  /**
   * The GUI is built on first request and the same scroll pane is returned afterwards.
   */
  Component getGUI() {
    if (this.scrollPane == null)
      createGUI();
    
    return this.scrollPane;
  }

  
  void loadSettings() {
    int[] columnGeometry = dataPanelSettings.getColumnWidth();
    // Assumes the settings arrays and column have at least 7 entries. A stored width of 0 means no
    // width was ever saved for that column, so its computed width is kept.
    for (int col = 0; col < 7; col++) {
      // if the column-width is 0, it indicates that debugger is
      // being restarted for the very first time
      // --> calculate the column width after restart
      if (columnGeometry[col] != 0) {
        // something has been changed related to the column-width
        // --> don't recalculate the columnwidth in the restart
        adjustColumnsAlreadyDone = true;
        column[col].setPreferredWidth(columnGeometry[col]);
      }
    }
    TableColumnModel ctm = treeTable.getColumnModel();
    // The order string is written by saveSettings as comma-terminated identifiers, e.g.
    // "Name,Value,". Parsing yields "Name", then "Value", then an empty name that stops the loop.
    String c = dataPanelSettings.getColumnOrder();
    if (c != null) {
      for (int i = 0; i < 7; i++) {
        int colTrm = c.indexOf(',');
        String cname;
        if (colTrm != -1) {
          cname = c.substring(0, colTrm);
          c = c.substring(colTrm + 1);
        } else
          cname = c;
        // An empty name means the saved list is exhausted, including the empty piece after the
        // trailing comma.
        if (cname.length() == 0)
          break;
        try {
          int oldcol = ctm.getColumnIndex(cname);
          // Each pass moves the named column into view position i, so after i passes the first i
          // positions match the saved order.
          if (oldcol != i)
            treeTable.moveColumn(oldcol, i);
        } catch (Exception e) {
        }
      }
    }
  }

  void debugWindowSettingsChanged(DebugWindowSettings dbgSettings) {
    // Settings arriving before the GUI exists are ignored.
    if (treeTable == null)      return;

    useFilters = dbgSettings.isUseFilters();
  }

  void dataPanelSettingsChanged(boolean sortFieldsChanged) {
    if (treeTable == null)      return;

    boolean[] columnVisibleAttrib = dataPanelSettings.getColumnVisible();
    // Only columns whose visibility changed are touched, so addColumn and removeColumn never run
    // twice for the same column. A re-added column is appended at the end of the view.
    for (int i = 0; i < 7; i++) {
      if (columnShowing[i] != columnVisibleAttrib[i]) {
        columnShowing[i] = columnVisibleAttrib[i];
        if (columnVisibleAttrib[i])
          treeTable.addColumn(column[i]);
        else
          treeTable.removeColumn(column[i]);
      }
    }
    
    if (sortFieldsChanged && treeTable.isEnabled())
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            everythingChanged();
          }});
    
    // Width comes from the table, and height fits header, rows and horizontal scroll bar. For
    // example, a 20 header, 10 rows of 16 and a 17 scroll bar give 197. This relies on createGUI
    // having set scrollPane whenever treeTable is set.
    Dimension pSize = treeTable.getPreferredSize();
    pSize.height = treeTable.getTableHeader().getPreferredSize().height +
                      this.preferredVisibleRowCount * treeTable.getRowHeight() +
                      this.scrollPane.getHorizontalScrollBar().getPreferredSize().height;
    this.scrollPane.setPreferredSize(pSize);
  }

  void saveSettings() {
    if (treeTable == null)      return;

    int[] columnGeometry = dataPanelSettings.getColumnWidth();
    // Widths of hidden columns are saved too, because column holds all 7 whether shown or not.
    for (int col = 0; col < 7; col++) {
      columnGeometry[col] = column[col].getWidth();
    }
    
    TableColumnModel ctm = treeTable.getColumnModel();
    // Only columns in the model are written, so hidden columns are left out of the saved order.
    // Each identifier ends with a comma, which loadSettings relies on.
    String c = "";
    for (Enumeration e = ctm.getColumns(); e.hasMoreElements();) {
      TableColumn col = (TableColumn)e.nextElement();
      c += col.getIdentifier() + ",";
    }
    dataPanelSettings.setColumnOrder(c);
  }

  Context getContext() {
    return getContext(null);
  }
  
  /**
   * Builds the context for the selected item. JDI information from the current frame is added
   * before that of the item's own info object.
   */
  Context getContext(EventObject event) {
    DataItem dataItem = getSelectedDataItem();
    
    JDIInformationProvider dataItemInfo = null;
    if (dataItem != null) {
      Object result = dataItem.getDataInfo();
      if (result instanceof JDIInformationProvider)
        dataItemInfo = (JDIInformationProvider)result;
    }

    Context context = ContextBuilder.buildContext(dataItem, dockableWindow,
                                                  event, debuggingProcess,
                                                  dataItemInfo);
    
    if (this.frame instanceof JDIInformationProvider)
      ContextBuilder.addJDIInformation(context, (JDIInformationProvider)this.frame);
    if (dataItem != null) {
      Object result = dataItem.getInfo();
      if (result instanceof JDIInformationProvider)
        ContextBuilder.addJDIInformation(context, (JDIInformationProvider)result);
    }

    return context;
  }


  protected DataTreeTableModel model;
  protected JFastTreeTable treeTable;

  protected DockableWindow dockableWindow;



  //
  //interface TreeSelectionListener
  //
  public void valueChanged(TreeSelectionEvent e) {
  }

  //
  //interface TreeExpansionListener
  //
  public void treeExpanded(TreeExpansionEvent event) {
    DataTreeTableModel.mav$branchExpanded(model, event.getPath());
  }

  public void treeCollapsed(TreeExpansionEvent event) {
    DataTreeTableModel.mav$branchCollapsed(model, event.getPath());
  }
  //
  //interface DragGestureListener
  //
  public void dragGestureRecognized(DragGestureEvent e) {
    // Only copy drags start. canDrag returns the offered flavors, or null to refuse the drag. The
    // flavors are kept in a static field shared by every panel.
    if (e.getDragAction() == DnDConstants.ACTION_COPY) {
      Point p = e.getDragOrigin();
      TreePath treePath = this.model.getTreePathAtPoint(p);
      DataItem item = this.model.getDataItemForTreePath(treePath);
      // check whether allows drag at all
      transferFlavors = item.canDrag(treePath);
      if (transferFlavors != null) {
        try {  
          // A single opaque black pixel at offset 0,0 serves as the drag image.
          BufferedImage tempImage = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
          tempImage.setRGB(0, 0, 0xff000000);
          Point offset = new Point(0, 0);
  
          e.startDrag(null,
                      tempImage,
                      offset,
                      item,
                      this);
        } catch (Exception ex) {
        }
      }
    }
  }
  
  //
  //interface DragSourceListener
  //
  public void dragEnter(DragSourceDragEvent e) {
  }

  public void dropActionChanged(DragSourceDragEvent e) {
  }
  
  public void dragDropEnd(DragSourceDropEvent e) {
  }

  public void dragExit(DragSourceEvent e) {
  }

  public void dragOver(DragSourceDragEvent e) {
  }
  
  //
  //interface DropTargetListener
  //
  public void dragEnter(DropTargetDragEvent e) {
    checkDrag(e);
  }
  
  public void dragOver(DropTargetDragEvent e) {
    checkDrag(e);
  }
  
  public void dragExit(DropTargetEvent e) {
  }
  
  public void drop(DropTargetDropEvent e) {
    checkDrop(e);
  }
  
  public void dropActionChanged(DropTargetDragEvent e) {
  }

  /**
   * By default every drag and drop onto the panel is refused; subclasses override these two
   * methods to accept.
   */
  protected void checkDrag(DropTargetDragEvent e) {
    e.rejectDrag();
  }

  protected void checkDrop(DropTargetDropEvent e) {
    e.rejectDrop();
  }

  
  //
  //interface Controller 
  //
  public boolean handleEvent(IdeAction action, Context context) {
    // Branches are tested in order and the first equal id wins, so the command ids must be
    // distinct. Each branch returns true even with no selection, which consumes the command.
    int cmdId = action.getCommandId();
    if (cmdId == _VIEW_WHOLE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewWhole();
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewAnnotations();
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.viewAnnotationsForClass();
      return true;
    }
    if (cmdId == _ADJUST_RANGE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.adjustRange(treePath);
      return true;
    }
    if (cmdId == _TOGGLE_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.toggleValue();
      return true;
    }
    if (cmdId == _MODIFY_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.modifyValue();
      return true;
    }
    if (cmdId == _WATCH_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.watch(treePath);
      return true;
    }
    if (cmdId == _INSPECT_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null)
        dataItem.inspect(treePath);
      return true;
    }
    if (cmdId == _WATCH_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.watchClassLoader();
      return true;
    }
    if (cmdId == _INSPECT_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.inspectClassLoader();
      return true;
    }
    if (cmdId == _GOTO_CMD_ID || cmdId == _GOTO_DECLARED_CMD_ID || cmdId == _GOTO_FIELD_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null)
        dataItem.showSource(cmdId);
      return true;
    }

    if (cmdId == _USE_FILTERS_CMD_ID) {
      // The choice goes through the global debugger. The local useFilters is refreshed later
      // through debugWindowSettingsChanged.
      JDebugger.getInstance().setUseFilters(action.getState());
      return true;
    }
    
    if (cmdId == _OBJECT_PREFERENCES_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      // Needs object data with a known actual class, the same test update uses to enable this
      // command.
      if (dataItem != null && dataItem.data instanceof DebugDataObjectInfo && DataItem.ra$actualClassInfo(dataItem) != null)
        ObjectPreferencesPanel.showObjectPreferencesDialog(DataItem.ra$actualClassInfo(dataItem), dataPanelSettings.isSortFieldsByName());
      
      return true;
    }
    
    if (cmdId == _COLLAPSE_ALL_CMD_ID) {
      DataTreeTableModel.mav$collapseAll(model);
      return true;
    }
    if (cmdId == _SAVE_CMD_ID) {
      saveToFile();
      return true;
    }
    // copy the focused cell's value to the clipboard
    if (cmdId == 18) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        int iFocusedColumn = this.treeTable.getSelectedColumn();
        if (iFocusedColumn != -1) {
          Object o = dataItem.getValueOfColumn(iFocusedColumn);
          if (o != null)
            IdeUtil.copyToClipboard(o.toString());
        }
      }
      return true;
    }

    // Any other action is looked up in the instance-filter map, keyed by action. Its "UserData"
    // value must be a non-null Boolean saying whether the filter is set now, and the command
    // toggles it.
    DebugBreakpoint dbp = (DebugBreakpoint)this.breakpointInstanceFilterActions.get(action);
    if (dbp != null) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        DebugDataInfo ddi = dataItem.getDataInfo();
        if (ddi instanceof DebugDataObjectInfo) {
          DebugDataObjectInfo data = (DebugDataObjectInfo) ddi;
          Boolean isInstanceFilterSet = (Boolean) action.getValue("UserData");
          if (isInstanceFilterSet.booleanValue()) {
            dbp.removeInstanceFilter(data);
          } else {
            dbp.addInstanceFilter(data);
          }
  
          // The breakpoints window is refreshed after every toggle so its instance-filter display
          // stays current.
          JDebugger.getInstance().updateBreakpointsWindowInstanceFilters();
        }
      }
      
      return true;
    }

    return false;
  }
 
  
  public boolean update(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    

    // Actions owned by this panel are disabled when the table is missing, its parent is hidden or
    // the table is disabled. They are also disabled without a process and VM, before any
    // per-command test. Actions of other owners skip this gate.
    if (action.getValue("Debugger.actionOwner") == this) {
      if (treeTable == null || !isParentVisible()) {
        action.setEnabled(false);
        return true;
      }
      
      if (!treeTable.isEnabled() || debuggingProcess == null || vm == null) {
        action.setEnabled(false);
        return true;
      }
    }

    if (cmdId == _VIEW_WHOLE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canViewWhole());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        // A non-null result is both the enable flag and the menu label. On null, the label reverts
        // to the action's "NoCtxName" value.
        String name = dataItem.canViewAnnotations(action);
        if (name != null) {
          action.setEnabled(true);
          action.putValue(Action.NAME, name);
        } else {
          action.setEnabled(false);
          action.putValue(Action.NAME, action.getValue("NoCtxName"));
        }
      } else {
        action.setEnabled(false);
        action.putValue(Action.NAME, action.getValue("NoCtxName"));
      }

      return true;
    }
    if (cmdId == _VIEW_ANNOTATIONS_FOR_CLASS_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canViewAnnotationsForClass());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _ADJUST_RANGE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canAdjustRange());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _TOGGLE_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canToggleValue());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _MODIFY_VALUE_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canModifyValue());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _DIAGRAM_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null) {
        action.setEnabled(dataItem.canDiagram(treePath));
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _WATCH_CMD_ID || cmdId == _INSPECT_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      TreePath treePath = getSelectedTreePath();
      if (dataItem != null && treePath != null) {
        action.setEnabled(dataItem.canWatchAndInspect(treePath));
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _WATCH_CLASSLOADER_CMD_ID || cmdId == _INSPECT_CLASSLOADER_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        action.setEnabled(dataItem.canWatchInspectClassLoader());
      } else {
        action.setEnabled(false);
      }
      return true;
    }
    if (cmdId == _GOTO_CMD_ID || cmdId == _GOTO_DECLARED_CMD_ID || cmdId == _GOTO_FIELD_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        // Same label rule as the annotations command, with the label depending on which goto
        // command asks.
        String name = dataItem.canShowSource(cmdId);
        if (name != null) {
          action.setEnabled(true);
          action.putValue(Action.NAME, name);
        } else {
          action.setEnabled(false);
          action.putValue(Action.NAME, action.getValue("NoCtxName"));
        }
      } else {
        action.setEnabled(false);
        action.putValue(Action.NAME, action.getValue("NoCtxName"));
      }
      return true;
    }

    if (cmdId == _USE_FILTERS_CMD_ID) {
      // The check mark mirrors the last settings received. The command is enabled only when some
      // hidden fields are defined.
      action.setState(this.useFilters);
      
      action.setEnabled(!objectPreferences.isHiddenFieldsEmpty());
      
      return true;
    }

    if (cmdId == _OBJECT_PREFERENCES_CMD_ID) {
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null && dataItem.data instanceof DebugDataObjectInfo && DataItem.ra$actualClassInfo(dataItem) != null) {
        action.setEnabled(true);
      } else {
        action.setEnabled(false);
      }
      return true;  
    }
    
    if (cmdId == _COLLAPSE_ALL_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    if (cmdId == _SAVE_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    // copy the focused cell's value to the clipboard
    if (cmdId == 18) {
      DataItem dataItem = getSelectedDataItem();
      // treeTable is used unchecked here; for actions owned by this panel the gate above already
      // returned when it is null.
      int iFocusedColumn = this.treeTable.getSelectedColumn();
      action.setEnabled((dataItem != null && iFocusedColumn != -1));
      return true;
    }

    DebugBreakpoint dbp = (DebugBreakpoint)this.breakpointInstanceFilterActions.get(action);
    if (dbp != null) {
      // Enabled when the selected item holds object data, the only kind an instance filter can
      // take.
      DataItem dataItem = getSelectedDataItem();
      if (dataItem != null) {
        DebugDataInfo ddi = dataItem.getDataInfo();
        if (ddi instanceof DebugDataObjectInfo) {
          action.setEnabled(true);
        }
      }

      return true;
    }

    
    return false;
  }
  
}
