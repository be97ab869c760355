package oracle.jdevimpl.runner.debug;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;
import java.util.Arrays;
import java.util.Iterator;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JFastTreeTable;
import oracle.ideri.util.Product;
import oracle.jdevimpl.debugger.shared.GenericSignature;
import oracle.jdevimpl.debugger.support.DebugAnnotationInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugHasAnnotations;
import oracle.jdevimpl.debugger.support.DebugHeapAncestor;
import oracle.jdevimpl.debugger.support.DebugHeapInfo;
import oracle.jdevimpl.debugger.support.DebugHeapSubset;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

abstract class DataPanel
    implements UpdateableDataWindow, ColumnMenuListener,
               ContextMenuListener, Controller, DropTargetListener, 
               DragSourceListener, DragGestureListener,
               TreeSelectionListener, TreeExpansionListener
{
  protected DataTreeTableModel model;
  protected JFastTreeTable     treeTable;

  protected DebuggingProcess   debuggingProcess;
  protected DebugVirtualMachine vm;
  protected DebugThreadInfo    thread;
  protected DebugStackFrameInfo frame;

/**
 * A single element of the data tree table. The same element supplies the
 * values of all columns of its row.
 */
protected class DataItem
    extends BaseElement
    implements Transferable
{
  protected Object           info;
  protected DebugDataInfo    data;
  private DebugClassInfo     actualClassInfo;
  private DebugClassInfo     declaredClassInfo;
  protected DebugHeapInfo    ancestorHeapInfo;
  protected int              ancestorDepth;
  protected String           displayName;
  protected String           expressionPart;
  protected String           displayType;
  protected String           displayValue;

  private DataItem[]         children;
  private DataArrayRange     arrayRange;
  private Boolean            cachedMayHaveChildren;
  private String             cachedDisplayName;
  private String             cachedActualType;
  private String             cachedDeclaredType;
  private String             cachedValue;
  private String             cachedValueExpressionUsed;
  private String             cachedHexValue;
  private String             cachedAddress;
  private String             cachedID;
  private DataItem           parentDataItem;
  private boolean            isExpanded;


  String getToolTip(int col, TreePath path)
  {
    String toolTip = null;
    switch (col)
    {
    case 0:
      toolTip = makeNameToolTip(path);
      if (toolTip == null || toolTip.length() == 0) {
        // This uses the raw displayName field, which may be null; the empty result is then turned
        // into null below.
        toolTip = displayName;
      }
      break;
    case 1:
      // getValueOfColumn must run before getValueExpressionUsed, since computing the value is what
      // sets the expression.
      toolTip = (String) getValueOfColumn(col);
      String exp = getValueExpressionUsed();
      if (exp != null) {
        toolTip = DbgArb.format(849, exp, toolTip);
      }
      break;
    case 2:
      // The type tooltip skips the cache and always shows package names.
      toolTip = getActualType(true, true);
      break;
    case 3:
      if (declaredClassInfo != null) {
        toolTip = makeType(null, declaredClassInfo, true, info);
      }
      break;
    default:
      toolTip = (String) getValueOfColumn(col);
      break;
    }
    // An empty tooltip is returned as null.
    if (toolTip != null && toolTip.length() > 0) {
      return toolTip;
    }
    return null;
  }


  @Override
  public String getShortLabel()
  {
    return getDisplayName();
  }

  @Override
  public Object getData()
  {
    return this;
  }

  @Override
  public boolean mayHaveChildren()
  {
    // Nothing is cached while the tree table is disabled, so a disabled table reports no children
    // and the answer is worked out again once it is enabled. The other cached getters follow the
    // same rule.
    if ((cachedMayHaveChildren == null) && treeTable.isEnabled())
    {
      // With "hide unrelated" on, top-level items other than heap ancestors never expand.
      if ((ancestorDepth == 0) && !(info instanceof DebugHeapAncestor)
          && ra$dataPanelSettings(DataPanel.this).isHideUnrelated())
      {
        cachedMayHaveChildren = Boolean.FALSE;
      }
      else if (data instanceof DebugDataCompositeInfo)
      {
        if (((DebugDataCompositeInfo) data).isNull())
        {
          cachedMayHaveChildren = Boolean.FALSE;
        }
        else if (Product.isRaptor()
                 && actualClassInfo != null
                 && actualClassInfo.getName().startsWith("$Oracle.Builtin."))
        {
          cachedMayHaveChildren = Boolean.FALSE;
        }
        else
        {
          cachedMayHaveChildren = Boolean.TRUE;
        }
      }
      else if (info instanceof DebugClassInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugHeapSubset)
      {
        cachedMayHaveChildren = Boolean.FALSE;
      }
      else if (info instanceof DebugHeapInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugHeapAncestor)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else if (info instanceof DebugAnnotationInfo)
      {
        cachedMayHaveChildren = Boolean.TRUE;
      }
      else
      {
        cachedMayHaveChildren = Boolean.FALSE;
      }

    }

    // A cache left unset because the table was disabled counts as no children.
    return (cachedMayHaveChildren != null) ? cachedMayHaveChildren.booleanValue() : false;
  }

  @Override
  public Iterator getChildren()
  {
    return Arrays.asList(getChildNodes()).iterator();
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return ra$transferFlavors();
  }

  public boolean isDataFlavorSupported(DataFlavor dataFlavor)
  {
    // Flavors are matched with equals against the list from ra$transferFlavors.
    int      cFlavors = ra$transferFlavors().length;

    for (int i = 0; i < cFlavors; i++)
    {
      if (dataFlavor.equals(ra$transferFlavors()[i]))
        return true;
    }

    return false;
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException
  {
    // First, try to get it from the object's represented values.
    if (flavor.equals(getExpressionFlavor()))
    {
      Expression expr = makeExpression(null);
      if (expr != null)
      {
        return expr;
      }
    }
    else if (flavor.equals(getHeapObjectFlavor()) &&
             getAddressOfObject() != 0)
    {
      return (data);
    }

    // Otherwise fall back to the short label as plain text.
    if (flavor.equals(DataFlavor.stringFlavor))
    {
      return getShortLabel();
    }

    throw new UnsupportedFlavorException(flavor);
  }

  protected Object getValueOfColumn(int i)
  {
    switch (i)
    {
    case 0:
      return (getDisplayName());
    case 1:
      return getValue();
    case 2:
      return getActualType();
    case 3:
      return getDeclaredType();
    case 4:
      return getHexValue();
    case 5:
      return getAddress();
    case 6:
      return getID();
    default:
      return "";
    }
  }

  String getExpressionPart()
  {
    return expressionPart;
  }

  String getDisplayName()
  {
    if ((cachedDisplayName == null) && treeTable.isEnabled())
    {
      // An explicit displayName overrides the computed one.
      if (displayName != null)
      {
        cachedDisplayName = displayName;
      }
      else
      {
        cachedDisplayName = makeDisplayName(info, ra$dataPanelSettings(DataPanel.this)
            .isShowPackages());
      }
    }

    return (cachedDisplayName != null) ? cachedDisplayName : "";
  }

  String getActualType()
  {
    return getActualType(false, false);
  }

  String getActualType(boolean ignoreCached, boolean showPackage)
  {
    // Bypassing the cache also bypasses a preset displayType, and the result is not stored.
    if (ignoreCached)
    {
      return getTheActualType(showPackage);
    }
    else
    {
      if ((cachedActualType == null) && treeTable.isEnabled())
      {
        if (displayType != null)
        {
          cachedActualType = displayType;
        }
        else
        {
          cachedActualType = getTheActualType(showPackage);
        }
      }
      return (cachedActualType != null) ? cachedActualType : "";
    }
  }

  private String getTheActualType(boolean showPackage)
  {
    // Actual Type is determined by the String argument of a
    // generic signature, if it is present, otherwise default to
    // the classInfo attrib of our data object.
    String result = null;
    // A generic signature takes precedence over the class info. Only the part from '<' onward is
    // kept and passed to makeType. For example, "java.util.List<java.lang.String>" gives
    // "<java.lang.String>". With no '<', null is passed.
    if ( (info != null) && (info instanceof DebugVariableInfo) &&
         (((DebugVariableInfo)info).getGenericSignature() != null))
    {
      // For variables the signature is processed with package names always on. For fields the
      // package setting applies.
      result = GenericSignature.processGenericSignature(
        ((DebugVariableInfo)info).getGenericSignature(), true);    
      if (result != null)
      {
        String strippedName = null;
        int index = result.indexOf('<');
        if (index != -1)
        {
          strippedName = result.substring(index);
        }
        result = makeType(((DebugVariableInfo)info).getDataInfo(), 
          actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()), 
          strippedName);
      }      
    }
    else if ( (info != null) && (info instanceof DebugFieldInfo) &&
             (((DebugFieldInfo)info).getGenericSignature() != null))
    {
      result = GenericSignature.processGenericSignature(
        ((DebugFieldInfo)info).getGenericSignature(),
        (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()));
      if (result != null)
      {
        String strippedName = null;
        int index = result.indexOf('<');
        if (index != -1)
        {
          strippedName = result.substring(index);
        }

        result = makeType(((DebugFieldInfo)info).getDataInfo(), 
          actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()),
          strippedName);
      }
    }
    
    // This is reached when there is no generic signature or processing it gave null.
    if (result == null)
    {
      result = makeType(data, actualClassInfo, (showPackage || ra$dataPanelSettings(DataPanel.this).isShowPackages()));
    }
    return result;
  }

  String getDeclaredType()
  {
    if ((cachedDeclaredType == null) && treeTable.isEnabled())
    {
      cachedDeclaredType = makeType(null, declaredClassInfo,
          ra$dataPanelSettings(DataPanel.this).isShowPackages(),
          info);
    }

    return (cachedDeclaredType != null) ? cachedDeclaredType : "";
  }

  String getValue()
  {
    if ((cachedValue == null) && treeTable.isEnabled())
    {
      // This is reset on every recompute so a stale expression never outlives its value. A preset
      // displayValue leaves it null.
      cachedValueExpressionUsed = null;
      if (displayValue != null)
      {
        cachedValue = displayValue;
      }
      else
      {
        // The one-element array is an out-parameter through which makeDataValue reports the
        // expression it evaluated.
        String[] expressionUsed = new String[1];
        cachedValue = makeDataValue(info, data, expressionUsed);
        if (expressionUsed[0] != null) {
          cachedValueExpressionUsed = expressionUsed[0];
        }
      }
    }

    return (cachedValue != null) ? cachedValue : "";
  }

  String getValueExpressionUsed()
  {
    return cachedValueExpressionUsed;
  }

  String getHexValue()
  {
    if ((cachedHexValue == null) && treeTable.isEnabled())
    {
      cachedHexValue = makeHexValue(info, data);
    }

    return (cachedHexValue != null) ? cachedHexValue : "";
  }

  String getAddress()
  {
    if ((cachedAddress == null) && treeTable.isEnabled())
    {
      // Storing "" first caches a zero address as blank, so it is not looked up again.
      cachedAddress = "";

      long address = getAddressOfObject();
      if (address != 0)
      {
        // For example, an address of 6699 is shown as "0x1A2B".
        cachedAddress = "0x" + Long.toHexString(address).toUpperCase();
      }
    }

    return (cachedAddress != null) ? cachedAddress : "";
  }

  String getID()
  {
    if ((cachedID == null) && treeTable.isEnabled())
    {
      // A zero ID is cached as blank, like a zero address.
      cachedID = "";

      if (data instanceof DebugDataCompositeInfo)
      {
        long id = ((DebugDataCompositeInfo) data).getUniqueID();
        if (id != 0)
        {
          cachedID = Long.toString(id);
        }
      }
    }

    return (cachedID != null) ? cachedID : "";
  }

  // Returns the children created so far without creating any.
  public Iterator getLazyChildren()
  {
    // This never triggers building; it is empty until getChildNodes has run.
    if( children != null )
      return Arrays.asList(children).iterator();
    else
      return Arrays.asList(new Object[0]).iterator();
  }

  int countChildNodes()
  {
    return (getChildNodes()).length;
  }

  DataItem[] getChildNodes()
  {
    if (children == null) {
      // Until the parent is expanded, a fresh empty array is returned and nothing is stored. This
      // lets the real children be built on the first call after expansion.
      if (parentDataItem != null && !parentDataItem.isExpanded) {
        return new DataItem[0]; // no children until the parent is expanded
      }
      if (data instanceof DebugDataObjectInfo)
      {
        children = mav$makeDataItemsForObject(DataPanel.this, this,
            (DebugDataObjectInfo) data);
      }
      else if (data instanceof DebugDataArrayInfo)
      {
        children = mav$makeDataItemsForArray(DataPanel.this, this,
            (DebugDataArrayInfo) data, arrayRange);
      }
      else if (info instanceof DebugClassInfo)
      {
        children = mav$makeDataItemsForClass(DataPanel.this, this,
            (DebugClassInfo) info);
      }
      else if (info instanceof DebugHeapSubset)
      {
        children = new DataItem[0];
      }
      else if (info instanceof DebugHeapInfo)
      {
        children = mav$makeDataItemsForHeapInfo(DataPanel.this, this,
            (DebugHeapInfo) info);
      }
      else if (info instanceof DebugHeapAncestor)
      {
        children = mav$makeDataItemsForHeapAncestor(DataPanel.this, this,
            (DebugHeapAncestor) info);
      }
      else if (info instanceof DebugAnnotationInfo)
      {
        children = mav$makeDataItemsForAnnotation(DataPanel.this, this,
            (DebugAnnotationInfo) info);
      }

      // A kind with no builder gets an empty array, so the result is still cached and not rebuilt
      // on every call.
      if (children == null) {
        children = new DataItem[0];
      }

      // Each child's back link is what the expansion check above relies on, so every child must
      // get it.
      for (int i = 0; i < children.length; i++) {
        children[i].parentDataItem = this;
      }
    }

    return children;
  }

  void clearChildren(TreePath path)
  {
    // The highlight is saved before the children are dropped and restored after the change event,
    // so the rebuild does not lose it.
    DataTreeTableModel.mav$saveHighlight(model);
    children = null;
    model.fireChanged(path);
    DataTreeTableModel.mav$restoreHighlight(model, false);
  }

  boolean canViewWhole()
  {
    return ( data instanceof DebugDataCompositeInfo &&
        ((DebugDataCompositeInfo) data).canGetWholeThing() );
  }

  void viewWhole()
  {
    if ( data instanceof DebugDataCompositeInfo )
    {
      DebugDataCompositeInfo dci =
          (DebugDataCompositeInfo) data;

      String dlgTitle = DbgArb.getString(364);

      MemoViewDialog.showMemoViewDialog ( dlgTitle,
          getActualType(), getDisplayName(), dci);
    }
  }

  String canViewAnnotations(IdeAction action) {
    // Annotations are offered only for fields and variables that carry at least one. Otherwise the
    // result is null.
    if (info instanceof DebugHasAnnotations && 
        ((DebugHasAnnotations)info).countAnnotations() > 0) {
      if (info instanceof DebugFieldInfo) {
        return DbgArb.getString(325);
      }
      if (info instanceof DebugVariableInfo) {
        return DbgArb.getString(326);
      }
    }
    return null;
  }

  void viewAnnotations() {
    if ((info instanceof DebugFieldInfo || info instanceof DebugVariableInfo) && 
        info instanceof DebugHasAnnotations) {
      DebugAnnotationInfo[] annos = ((DebugHasAnnotations)info).getAnnotations();
      
      String type = getDeclaredType();
      String name = getDisplayName();

      String dlgTitle;
      if (info instanceof DebugFieldInfo) {
        dlgTitle = DbgArb.format(918, type, name);
      } else {
        dlgTitle = DbgArb.format(921, type, name);
      }

      showAnnotationsDialog(dlgTitle, ra$dataPanelSettings(DataPanel.this),
          debuggingProcess, vm, thread, frame, annos);
    }
  }

  boolean canViewAnnotationsForClass() {
    return actualClassInfo instanceof DebugHasAnnotations && 
      ((DebugHasAnnotations)actualClassInfo).countAnnotations() > 0;
  }

  void viewAnnotationsForClass() {
    if (actualClassInfo instanceof DebugHasAnnotations) {
      DebugAnnotationInfo[] annos = ((DebugHasAnnotations)actualClassInfo).getAnnotations(); 

      String className = actualClassInfo.getName();
      String dlgTitle = DbgArb.format(919, className);

      showAnnotationsDialog(dlgTitle, ra$dataPanelSettings(DataPanel.this),
          debuggingProcess, vm, thread, frame, annos);
    }
  }    

  boolean canAdjustRange()
  {
    // Only arrays can be ranged, and not those shown beneath a heap view.
    return ancestorHeapInfo == null && data instanceof DebugDataArrayInfo;
  }

  void adjustRange(TreePath path)
  {
    DebugDataArrayInfo array = (DebugDataArrayInfo) data;
    int start = array.getArrayStart();
    int count = array.getArrayCount();
    // A null dialog leaves the range and the children unchanged.
    AdjustRangeDialog dialog = AdjustRangeDialog.showAdjustRangeDialog
        (getActualType(), getDisplayName(), start, count,
            arrayRange.getStart(), arrayRange.getCount());

    if (dialog != null)
    {
      arrayRange.setStart(dialog.getStart());
      arrayRange.setCount(dialog.getCount());
      // The range is stored per array so it is reused, and the cleared children are rebuilt with
      // it.
      ra$arrayRanges(DataPanel.this).put(array, arrayRange);
      clearChildren(path);
    }
  }

  boolean canToggleValue()
  {
    if ( data != null &&
         actualClassInfo.isPrimitive () &&
         actualClassInfo.getName().equals( "boolean" ) &&
         data.canModifyDataWithString() )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  void toggleValue()
  {
    String value = getValue();
    // Any value other than "true", ignoring case, parses as false, so toggling it writes "true".
    Boolean bValue = Boolean.valueOf( value );
    String newValue = ( new Boolean( !bValue.booleanValue() )).toString();

    if ( ModifyValueDialog.toggleValue ( data, newValue ))
    {
      // The debugger is told of the change only when the write reports success.
      JDebugger.getInstance().dataHasBeenModified();
    }
  }

  boolean canModifyValue()
  {
    // Booleans are changed by toggling, so they are not offered for general modification.
    if ( canToggleValue() ||  data == null )
    {
        return false;
    }

    // The actual field value can be changed if...
    boolean isWritable = false;
    // true if we can edit the value of this field
    if( data != null )
        isWritable = data.canModifyDataWithString();

    // an object/array can be nullified if this is true
    // .. or if the contents of an object/array can be changed if this is true
    boolean isAddressWritable = false;
    boolean isAddressNullable = false;
    // A composite may be re-pointed or set to null even when its value cannot be written as a
    // string.
    if( data instanceof DebugDataCompositeInfo )
    {
        DebugDataCompositeInfo dci = (DebugDataCompositeInfo) data;
        //true if we can change the address value of this field
        isAddressWritable = dci.canSetAddressOfObject();
        //true if we can nullify this field
        isAddressNullable = dci.canSetAddressOfObjectToNull();
    }
    if( isWritable || isAddressWritable || isAddressNullable )
    {
        return true;
    }

    return false;
  }
}

}
