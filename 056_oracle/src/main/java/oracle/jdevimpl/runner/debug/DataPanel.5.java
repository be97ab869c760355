package oracle.jdevimpl.runner.debug;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.bali.inspector.swing.AbstractTableCellEditor;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.Encodings;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugAnnotationInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugDataPrimitiveInfo;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
* Base class for a debugger data tree table panel.
*/
abstract class DataPanel
    implements UpdateableDataWindow, ColumnMenuListener, ContextMenuListener,
               Controller, DropTargetListener, DragSourceListener, DragGestureListener,
               TreeSelectionListener, TreeExpansionListener
{
  protected DataTreeTableModel      model;
  protected JFastTreeTable          treeTable;

  private   DataTreeCellRenderer    dataTreeCellRenderer;
  private   DataTableCellRenderer   dataTableCellRenderer;

  private   boolean                 skippedUpdate;

  private   ObjectPreferences       objectPreferences;
  private   Map                     arrayRanges;
  private   DataPanelSettings       dataPanelSettings;

  protected IdeAction               _actionObjectPreferences;

  protected TableColumn[]           column;
  private   boolean[]               columnShowing;


  /**
   * Per-array window of elements to show, tied to the process it was made for.
   */
  private final class DataArrayRange
  {
    private DebuggingProcess debuggingProcess;
    private int start;
    private int count;

    DataArrayRange(DebuggingProcess     debuggingProcess,
                   DebugDataArrayInfo   array)
    {
      super();

      this.debuggingProcess = debuggingProcess;

      start = array.getArrayStart();
      count = array.getArrayCount();

      // A count of -1, or one above the default maximum, is clamped to that maximum, so count is
      // never -1 here. For example, a 5000-element array with a maximum of 100 shows 100.
      int max = getDefaultArrayRangeMax();
      if (count == -1 || count > max)
        count = max;
    }

    DebuggingProcess getDebuggingProcess()
    {
      return debuggingProcess;
    }

    int getStart()
    {
      return start;
    }

    void setStart(int start)
    {
      this.start = start;
    }

    int getCount()
    {
      return count;
    }

    void setCount(int count)
    {
      this.count = count;
    }
  }


  /**
   * Returns "" when there is no class or no courtesy type can be made.
   */
  static String   makeType(DebugDataInfo    data,
                           DebugClassInfo   clazz,
                           boolean          showPackage,
                           String           typeParams)
  {
    return makeType(data, clazz, showPackage, null, typeParams);
  }


  static String   makeType(DebugDataInfo    data,
                           DebugClassInfo   clazz,
                           boolean          showPackage,
                           Object           fieldOrVariable,
                           String           typeParams)
  {
    if (clazz != null)
    {
      String t = DebugShared.makeCourtesyType(data, clazz, showPackage, fieldOrVariable, typeParams);
      if (t != null)
        return t;
    }

    return "";
  }


  private static String evaluateDataValue(DebugDataObjectInfo   dataObject,
                                          Set                   setOfEvaluatedDataObjects,
                                          String[]              expressionUsed)
  {
    // add() returns false for an object already in the set, so an object reached again while its
    // own value expression is evaluated yields null instead of recursing without end. The caller
    // then falls back to the courtesy value.
    if (setOfEvaluatedDataObjects.add(dataObject))
    {
      ObjectPreferences objectPreferences = JDebugger.getInstance().getObjectPreferences();

      String expression = objectPreferences.getValueExpression(dataObject);
      if (expression != null)
      {
        // The evaluator runs with the object itself as its context, so the expression can refer to
        // the object's members.
        Evaluator evaluator = new Evaluator(true);
        evaluator.setDebugContext(dataObject);

        Object info = evaluator.evaluate(expression);
        if (info != null)
        {
          DebugDataInfo data = Evaluator.getDataInfo(info);

          // The same set is passed on so nested value expressions share one recursion guard.
          String s = makeDataValue(info, data, setOfEvaluatedDataObjects);
          if (s != null)
          {
            // strip quotes unless the object itself is a String or StringBuffer
            if (s.startsWith("\"") && s.endsWith("\"") && ( false == ( ( "java.lang.String".equals( dataObject.getClassInfo().getName() ) ) ||
                                                                       ( "java.lang.StringBuffer".equals( dataObject.getClassInfo().getName() ) ) ) ) )
              s = s.substring(1, s.length() - 1);
          }

          // The expression is reported only through a one-element array; null or any other length
          // is ignored.
          if ((expressionUsed != null) &&
              (expressionUsed.length == 1))
          {
            expressionUsed[0] = expression;
          }

          // May be null when the nested value could not be made; the caller then falls back.
          return s;
        }
      }
    }

    return null;
  }


  static String   makeDataValue(DebugDataInfo data)
  {
    return makeDataValue(null, data);
  }


  /**
   * Each top-level call starts with a fresh recursion guard.
   */
  static String   makeDataValue(Object              info,
                                DebugDataInfo       data)
  {
    return makeDataValue(info, data, new HashSet(), null);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                Set                 setOfEvaluatedDataObjects)
  {
    return makeDataValue(info, data, setOfEvaluatedDataObjects, null);
  }


  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                String[]            expressionUsed)
  {
    return makeDataValue(info, data, new HashSet(), expressionUsed);
  }


  /**
   * Builds the display text for a value. Returns "" rather than null when nothing applies.
   * Composite values try, in order, the object's value expression, the courtesy value and the raw
   * value.
   */
  static String   makeDataValue(Object              info,
                                DebugDataInfo       data,
                                Set                 setOfEvaluatedDataObjects,
                                String[]            expressionUsed)
  {
    if (data != null)
    {
      String v = null;

      if (data instanceof DebugDataCompositeInfo)
      {
        if (data instanceof DebugDataObjectInfo)
          v = evaluateDataValue((DebugDataObjectInfo) data, setOfEvaluatedDataObjects, expressionUsed);

        if (v == null)
          v = DebugShared.makeCourtesyValue((DebugDataCompositeInfo) data, true, false);

        if (v == null)
          v = data.getValue();
      }
      else
      {
        // A parse failure below leaves this raw value unchanged.
        v = data.getValue();

        if (data instanceof DebugDataPrimitiveInfo)
        {
          try
          {
           DebugClassInfo ci = data.getClassInfo();
            if (ci != null)
            {
              String className = ci.getName();
              if (className.equals("char"))
              {
                // show char values in decimal format
                String hex = data.getHexValue();
                if (hex != null && hex.length() > 0)
                {
                  // Appends the decimal code after the raw value, with four spaces between; hex
                  // "41" adds "    65".
                  int num = Integer.parseInt(hex, 16);
                  v += "    " + num;
                }
              }
              else if (className.equals("byte"))
              {
                // show ascii value when printable
                String hex = data.getHexValue();
                if (hex != null && hex.length() > 0)
                {
                  byte[] b = new byte[1];
                  // Only hex up to 7F fits a byte here; larger values throw, are caught below, and
                  // leave just the numeric value.
                  b[0] = Byte.parseByte(hex, 16);
                  String s = new String(b, Encodings.getDefaultEncoding());
                  // Only a byte that decodes to exactly one character in the default encoding gets
                  // a quoted character appended.
                  if (s.length() == 1)
                  {
                    // insert ascii value after numeric value
                    FastStringBuffer fsb = new FastStringBuffer(v);
                    fsb.append(' ');
                    // Pads so the quote starts at column 7. For v = "65" this appends one space,
                    // then four more, giving seven characters before the quote.
                    for (int i = v.length() + 1; i < 7; i++)
                      fsb.append(' ');
                    fsb.append('\'');
                    fsb.append(s);
                    fsb.append('\'');
                    v = fsb.toString();
                  }
                }
              }
            }
          }
          catch (Exception e)
          {
            ; // ignore
          }
        }
      }

      if (v != null)
        return v;
    }
    else
    {
      // With no data, the text comes from the info object; any other info type gives "".
      if (info instanceof EvaluationInfo)
        return ((EvaluationInfo) info).getValue();
      else if (info instanceof DebugVariableInfo)
        return DbgArb.getString(317);
      else if (info instanceof DebugStackSlotInfo)
        return ((DebugStackSlotInfo) info).getValue();
    }

    return "";
  }


  /**
   * Hex text is prefixed with 0x and upper-cased. Empty or null hex from data gives "".
   */
  static String   makeHexValue(Object              info,
                               DebugDataInfo       data)
  {
    if (data != null)
    {
      String hex = data.getHexValue();
      if (hex != null && hex.length() > 0)
        return "0x" + hex.toUpperCase();
    }
    else
    {
      if (info instanceof EvaluationInfo)
        return "0x" + ((EvaluationInfo) info).getHexValue().toUpperCase();
      else if (info instanceof DebugVariableInfo)
        return DbgArb.getString(317);
      else if (info instanceof DebugStackSlotInfo)
        return "0x" + ((DebugStackSlotInfo) info).getHexValue().toUpperCase();
    }

    return "";
  }


  /**
   * Icons are created on first use and then reused; each gray icon is derived from its base icon.
   */
  private static Icon primitiveIcon       = null,
                      primitiveIconGray   = null,
                      objectIcon          = null,
                      objectIconGray      = null,
                      arrayIcon           = null,
                      arrayIconGray       = null,
                      staticFolderIcon    = null,
                      heapFolderIcon      = null,
                      evaluationIcon      = null;

  static Icon   getPrimitiveIcon()
  {
    if (primitiveIcon == null)
    {
      primitiveIcon = JavaIcons.getIcon(2);
    }

    return primitiveIcon;
  }

  private static Icon getPrimitiveIconGray()
  {
    if (primitiveIconGray == null)
      primitiveIconGray = IdeUtil.grayIcon(getPrimitiveIcon());

    return primitiveIconGray;
  }

  static Icon getObjectIcon()
  {
    if (objectIcon == null)
    {
      objectIcon = JavaIcons.getIcon(0);
    }

    return objectIcon;
  }

  private static Icon getObjectIconGray()
  {
    if (objectIconGray == null)
      objectIconGray = IdeUtil.grayIcon(getObjectIcon());

    return objectIconGray;
  }

  static Icon getArrayIcon()
  {
    if (arrayIcon == null)
      arrayIcon = DbgArb.getIcon(306);

    return arrayIcon;
  }

  private static Icon getArrayIconGray()
  {
    if (arrayIconGray == null)
      arrayIconGray = IdeUtil.grayIcon(getArrayIcon());

    return arrayIconGray;
  }

  private static Icon getStaticFolderIcon()
  {
    if (staticFolderIcon == null)
      staticFolderIcon = DbgArb.getIcon(307);

    return staticFolderIcon;
  }

  private static Icon getHeapFolderIcon()
  {
    if (heapFolderIcon == null)
      heapFolderIcon = DbgArb.getIcon(308);

    return heapFolderIcon;
  }

  private static Icon getEvaluationIcon()
  {
    if (evaluationIcon == null)
      evaluationIcon = IdeIcons.getIcon(20);

    return evaluationIcon;
  }


  // -- draggable objects --------------------------------------------------------

  private static DataFlavor expressionFlavor = null;

  /**
   * Created on first use and then reused for every drag of an expression.
   */
  protected static DataFlavor   getExpressionFlavor()
  {
    if (expressionFlavor == null)
      expressionFlavor = new DataFlavor(Expression.class, "Expression");

    return expressionFlavor;
  }

  private static DataFlavor heapObjectFlavor = null;

  protected static DataFlavor  getHeapObjectFlavor()
  {
    if (heapObjectFlavor == null)
      heapObjectFlavor = new DataFlavor(DebugDataCompositeInfo.class, "HeapObject");

    return heapObjectFlavor;
  }

  private static DataFlavor[] transferFlavors;


  // -- accessors for nested classes ---------------------------------------------

  static Icon maS$getEvaluationIcon()
  {
    return getEvaluationIcon();
  }

  static Map ra$arrayRanges(DataPanel panel)
  {
    return panel.arrayRanges;
  }

  static DataTreeCellRenderer ra$dataTreeCellRenderer(DataPanel panel)
  {
    return panel.dataTreeCellRenderer;
  }

  static DataTableCellRenderer ra$dataTableCellRenderer(DataPanel panel)
  {
    return panel.dataTableCellRenderer;
  }

  static void wa$skippedUpdate(DataPanel panel, boolean skippedUpdate)
  {
    panel.skippedUpdate = skippedUpdate;
  }

  static boolean[] ra$columnShowing(DataPanel panel)
  {
    return panel.columnShowing;
  }

  static DataPanelSettings ra$dataPanelSettings(DataPanel panel)
  {
    return panel.dataPanelSettings;
  }

  static DataItem[] mav$makeDataItemsForObject(DataPanel panel, DataItem item, DebugDataObjectInfo info)
  {
    return panel.makeDataItemsForObject(item, info);
  }

  static DataItem[] mav$makeDataItemsForArray(DataPanel panel, DataItem item, DebugDataArrayInfo info,
                                              DataArrayRange range)
  {
    return panel.makeDataItemsForArray(item, info, range);
  }

  static DataItem[] mav$makeDataItemsForClass(DataPanel panel, DataItem item, DebugClassInfo info)
  {
    return panel.makeDataItemsForClass(item, info);
  }

  static DataItem[] mav$makeDataItemsForHeapInfo(DataPanel panel, DataItem item, DebugHeapInfo info)
  {
    return panel.makeDataItemsForHeapInfo(item, info);
  }

  static DataItem[] mav$makeDataItemsForHeapAncestor(DataPanel panel, DataItem item, DebugHeapAncestor ancestor)
  {
    return panel.makeDataItemsForHeapAncestor(item, ancestor);
  }

  static DataItem[] mav$makeDataItemsForAnnotation(DataPanel panel, DataItem item, DebugAnnotationInfo info)
  {
    return panel.makeDataItemsForAnnotation(item, info);
  }

  static DataFlavor[] ra$transferFlavors()
  {
    return transferFlavors;
  }

  static String mav$prepareDisplayName(DataPanel panel, Object info, String override, String def)
  {
    return panel.prepareDisplayName(info, override, def);
  }

  static Icon maS$getStaticFolderIcon()
  {
    return getStaticFolderIcon();
  }

  static Icon maS$getHeapFolderIcon()
  {
    return getHeapFolderIcon();
  }

  static Icon maS$getPrimitiveIconGray()
  {
    return getPrimitiveIconGray();
  }

  static Icon maS$getArrayIconGray()
  {
    return getArrayIconGray();
  }

  static Icon maS$getObjectIconGray()
  {
    return getObjectIconGray();
  }

  static DataArrayRange mav$getArrayRange(DataPanel panel, DebugDataArrayInfo info)
  {
    return panel.getArrayRange(info);
  }

  static int maS$getDefaultArrayRangeMax()
  {
    return getDefaultArrayRangeMax();
  }

  static boolean mav$handleDoubleClickOrEnter(DataPanel panel, EventObject event, int column)
  {
    return panel.handleDoubleClickOrEnter(event, column);
  }

  static void mav$adjustColumnsAfterResize(DataPanel panel)
  {
    panel.adjustColumnsAfterResize();
  }


  // -- renderers --------------------------------------------------------

  class DataTreeCellRenderer extends DefaultTreeCellRenderer
  {
    /**
     * A single renderer is reused for every row, so these fields describe the cell painted last;
     * the tool tip lookup relies on them.
     */
    private TreePath treePath;
    private DataItem dataItem;

    public Component getTreeCellRendererComponent(JTree   tree,
                                                  Object  value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int     row,
                                                  boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      // Cells that are not data items get plain defaults and no tool tip.
      if (value instanceof DataItem)
      {
        // get treePath; will be needed for getToolTipText()
        treePath = treeTable.getTree().getPathForRow(row);

        // get dataItem
        dataItem = (DataItem) value;

        // set icon, font, enabled
        setIcon(dataItem.getIcon());
        setFont(dataItem.getFont(0));
        // Items for which mav$isUnrelated is true are drawn disabled.
        setEnabled(!DataItem.mav$isUnrelated(dataItem));

        // see if we have an accessible name
        AccessibleContext ac = getAccessibleContext();
        String accessibleName = DataTreeTableModel.mav$getAccessibleNameAt(model, dataItem, 0);

        // Items that can expand get the expanded state worked into their accessible name.
        if (dataItem.mayHaveChildren())
          accessibleName = JDebugger.fixTreeCellAccessibleName(accessibleName, expanded);

        if (accessibleName != null)
          ac.setAccessibleName(accessibleName);
      }
      else
      {
        // clear dataItem
        dataItem = null;

        // set icon, font, enabled; clear tool tip text
        setIcon(null);
        setFont(getNormalFont());
        setEnabled(true);
        setToolTipText(null);
      }

      return this;
    }


    /**
     * The event carries no row, so the tip comes from the path and item kept by the last
     * rendering.
     */
    public String getToolTipText(MouseEvent event)
    {
      // need to determine row in order to return proper value for item rendered
      // therefore definition is deferred to method itself
      if (dataItem != null && treePath != null)
        return dataItem.getToolTip(0, treePath);
      else
        return null;
    }


    /**
     * Drops the references kept from the last rendering so tool tips stop reporting a stale item.
     */
    void clear()
    {
      this.treePath = null;
      this.dataItem = null;
    }

  }  // class DataTreeCellRenderer



  class DataTableCellRenderer extends DefaultTableCellRenderer
  {
    private TreePath treePath;
    private DataItem dataItem;
    private int modelColumn;
    private JPanel panel;

    public Component getTableCellRendererComponent(JTable  table,
                                                   Object  value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int     row,
                                                   int     column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // get treePath and dataItem; will be needed for getToolTipText()
      treePath = treeTable.getTree().getPathForRow(row);
      // Model column indexes are used below, since view column order can differ from the model
      // order.
      dataItem = model.getDataItemForTreePath(treePath);

      // get modelColumn; will be needed for getToolTipText()
      modelColumn = table.convertColumnIndexToModel(column);

      // set font
      setFont(dataItem.getFont(modelColumn));

      // see if we have an accessible name
      AccessibleContext ac = getAccessibleContext();
      String accessibleName = DataTreeTableModel.mav$getAccessibleNameAt(model, dataItem, modelColumn);

      if (accessibleName != null)
        ac.setAccessibleName(accessibleName);

      // have panel display/hide as needed (model column 1 is the value column)
      if ((modelColumn == 1) &&
          (dataItem.getValueExpressionUsed() != null))
      {
        if (panel == null)
          makePanel();

        // Value cells whose text came from a value expression are wrapped in a panel that also
        // shows the evaluation icon.
        panel.add(this, BorderLayout.CENTER);

        return panel;
      }
      else
      {
        // Detaches the renderer from the wrapping panel so it can be returned and painted on its
        // own.
        Container parent = getParent();
        if (parent != null)
          parent.remove(this);

        return this;
      }
    }


    public String getToolTipText(MouseEvent event)
    {
      // need to determine column in order to return proper value for cell rendered
      // therefore definition is deferred to method itself
      if (dataItem != null && treePath != null)
        return dataItem.getToolTip(modelColumn, treePath);
      else
        return null;
    }


    void clear()
    {
      this.treePath = null;
      this.dataItem = null;
    }


    /**
     * Built once and reused. Its tool tip defers to the renderer so hovering anywhere on the
     * wrapped cell shows the same tip. In a renderer the button is only painted, never clicked.
     */
    private void makePanel()
    {
      panel = new JPanel(new BorderLayout(0, 0))
      {
        public String getToolTipText(MouseEvent event)
        {
          return DataTableCellRenderer.this.getToolTipText(event);
        }
      };

      JButton iconButton = new JButton(getEvaluationIcon());
      iconButton.setMargin(new Insets(2, 2, 2, 2));
      panel.add(iconButton, BorderLayout.EAST);
    }

  }  // class DataTableCellRenderer



  /**
   * Editor for the value column. It never changes the value; it exists so the evaluation button
   * can be clicked.
   */
  class ValueCellEditor extends AbstractTableCellEditor
  {
    private JPanel  panel;
    private JLabel  label;

    ValueCellEditor()
    {
      panel = new JPanel(new BorderLayout(0, 0));

      label = new JLabel();
      label.setOpaque(true);
      label.setBorder(new EmptyBorder(1, 1, 1, 1));
      panel.add(label, BorderLayout.CENTER);

      JButton iconButton = new JButton(getEvaluationIcon());
      iconButton.setMargin(new Insets(2, 2, 2, 2));
      iconButton.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                       // Editing is cancelled before the action runs, so the
                                       // action does not act while the cell editor is still open.
                                       cancelCellEditing();

                                       Context context = DataPanel.this.getContext(e);
                                       // The action's enabled state is refreshed for this context
                                       // first, and it runs only if still enabled.
                                       DataPanel.this.update(_actionObjectPreferences, context);

                                       if (_actionObjectPreferences.isEnabled())
                                         DataPanel.this.handleEvent(_actionObjectPreferences, context);
                                     }
                                   });
      panel.add(iconButton, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable   table,
                                                 Object   value,
                                                 boolean  isSelected,
                                                 int      row,
                                                 int      column)
    {
      // Selection colors are used because the row being edited is the selected one.
      label.setForeground(table.getSelectionForeground());
      label.setBackground(table.getSelectionBackground());
      label.setFont(table.getFont());
      label.setText((value == null) ? "" : value.toString());

      return panel;
    }


    public Object getCellEditorValue()
    {
      // Null because the editor only displays the value and has nothing to commit.
      return null;
    }

    public boolean isCellEditable(EventObject anEvent)
    {
      // Only mouse events start editing, so keyboard input never opens this editor.
      if (anEvent instanceof MouseEvent)
        return true;
      else
        return false;
    }

  }  // class ValueCellEditor


}  // class DataPanel
