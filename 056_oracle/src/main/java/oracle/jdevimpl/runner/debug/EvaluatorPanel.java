package oracle.jdevimpl.runner.debug;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableWindow;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;

/**
 * A data panel whose rows are expressions (EvaluatorItems): the watches,
 * the inspected expression, the smart data. Each row shows the expression's
 * value in the current frame; a row can be pinned to the object it shows.
 */
abstract class EvaluatorPanel extends DataPanel
{
  protected IdeAction _actionPin;
  protected IdeAction _actionUnpin;
  protected int _PIN_CMD_ID;
  protected int _UNPIN_CMD_ID;

  private JMenuItem _menuitemPin;
  private JMenuItem _menuitemUnpin;

  /** Evaluates the rows' expressions in the panel's context. */
  private final Evaluator evaluator = new Evaluator(true);

  EvaluatorPanel(DockableWindow dockableWindow, DataPanelSettings dataPanelSettings)
  {
    super(dockableWindow, dataPanelSettings);
  }

  /**
   * Adds a row for the expression to root (the panel's root when null).
   *
   * @param hideIfUnavailable leave the row out when the expression has no
   *        value here
   * @param readOnly the row's expression can't be edited
   */
  void addDataItem(List root, EvaluatorItem ei, boolean hideIfUnavailable, boolean readOnly)
  {
    evaluator.setDebugContext(vm, thread, frame);
    Object info = ei.evaluate(debuggingProcess, evaluator);
    if (info == null && hideIfUnavailable)
      return;
    EvaluatorDataItem item = new EvaluatorDataItem(ei, info, readOnly);
    if (root == null)
    {
      getRoot().add(item);
      everythingChanged();
    }
    else
      root.add(item);
  }

  /*
   * Pinning.
   */

  private EvaluatorDataItem getSelectedEvaluatorDataItem()
  {
    DataItem dataItem = getSelectedDataItem();
    return dataItem instanceof EvaluatorDataItem ? (EvaluatorDataItem) dataItem : null;
  }

  protected void addPopupMenuItemsForDataItem(ContextMenu contextmenu, Context context)
  {
    super.addPopupMenuItemsForDataItem(contextmenu, context);
    if (_actionPin != null)
    {
      update(_actionPin, context);
      if (_actionPin.isEnabled())
      {
        if (_menuitemPin == null)
          _menuitemPin = contextmenu.createMenuItem(_actionPin);
        contextmenu.add(_menuitemPin,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }
    if (_actionUnpin != null)
    {
      update(_actionUnpin, context);
      if (_actionUnpin.isEnabled())
      {
        if (_menuitemUnpin == null)
          _menuitemUnpin = contextmenu.createMenuItem(_actionUnpin);
        contextmenu.add(_menuitemUnpin,
                        JDeveloperMenuConstants.SECTION_DEBUGBER_VIEW_ITEM_CTXT_MENU);
      }
    }
  }

  public boolean update(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (_actionPin != null && (cmdId == _PIN_CMD_ID || cmdId == _UNPIN_CMD_ID))
    {
      EvaluatorDataItem item = getSelectedEvaluatorDataItem();
      boolean enabled = false;
      if (item != null && debuggingProcess != null)
      {
        boolean pinned = item.ei.isPinned(debuggingProcess);
        if (cmdId == _PIN_CMD_ID)
          enabled = !pinned && item.getPinnableData() != null;
        else
          enabled = pinned && item.ei.canUnpin();
      }
      action.setEnabled(enabled);
      return true;
    }
    return super.update(action, context);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (_actionPin != null && (cmdId == _PIN_CMD_ID || cmdId == _UNPIN_CMD_ID))
    {
      EvaluatorDataItem item = getSelectedEvaluatorDataItem();
      if (item != null && debuggingProcess != null)
      {
        if (cmdId == _PIN_CMD_ID)
          item.ei.pin(debuggingProcess, item.getPinnableData());
        else
          item.ei.unpin(debuggingProcess);
        everythingChanged();
      }
      return true;
    }
    return super.handleEvent(action, context);
  }

  /**
   * A row of an expression.
   */
  class EvaluatorDataItem extends DataItem
  {
    final EvaluatorItem ei;
    private final boolean readOnly;

    EvaluatorDataItem(EvaluatorItem ei, Object info, boolean readOnly)
    {
      super(info != null ? info : ei, ei.getName(), ei.getExpression());
      this.ei = ei;
      this.readOnly = readOnly;
    }

    /**
     * The object the row shows, when it can be pinned.
     */
    DebugDataCompositeInfo getPinnableData()
    {
      DebugDataInfo data = Evaluator.getDataInfo(getInfo());
      if (data instanceof DebugDataCompositeInfo && !((DebugDataCompositeInfo) data).isNull())
        return (DebugDataCompositeInfo) data;
      return null;
    }

    /**
     * A row's expression can be edited unless the panel made it, or it was
     * made for an object (it has no expression).
     */
    boolean canEditExpression()
    {
      return !readOnly && ei.getExpression() != null;
    }

    /**
     * Asks for a new expression and shows its value in the row; false when
     * the user cancelled.
     */
    boolean editExpression(String title, String prompt, String historyName, TreePath treePath)
    {
      String expression =
        EditWatchDialog.showEditWatchDialog(title, prompt, historyName, ei.getExpression());
      if (expression == null)
        return false;
      ei.setExpression(expression);
      if (debuggingProcess != null)
        ei.unpin(debuggingProcess);
      evaluator.setDebugContext(vm, thread, frame);
      Object info = ei.evaluate(debuggingProcess, evaluator);
      modifyInfo(info != null ? info : ei, ei.getName(), expression, treePath);
      return true;
    }
  }
}
