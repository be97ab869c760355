/*
 * Holds the debugger classes window's display options: class loader and package display, sort
 * column and direction, and column visibility, widths and order. A shared instance is read from
 * the client settings stored for the debugger extension under KEY_SETTINGS. Instances are copied
 * field by field through copyTo or the copy constructor, and each copy fires a change event on its
 * target. equals compares the same fields that copying transfers.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Settings for the classes window.
 * 
 */
public final class ClassesWindowSettings extends ChangeEventSource
  implements Copyable
{
  /** Key used for persisting these settings. */
  public static final String KEY_SETTINGS = "ClassesWindowOptions";
  
  private boolean _showClassLoaders;
  private boolean _showClassLoadersAsTree;
  
  
  private boolean _showPackages;
  private boolean _showPackagesAsTree;  
  
  private int _sortColumn;
  private boolean _sortAscending;
  
  //------------------------- layout properties -------------------------//
  
  private boolean[] _columnVisible;
  private int[] _columnWidth;
  
  private String _columnOrder;
  
  private boolean _showPackageStructure;
  
  /**
   * Casts whatever the client setting holds under KEY_SETTINGS, so that entry must be a
   * ClassesWindowSettings.
   */
  static ClassesWindowSettings getInstance()
  {
    return (ClassesWindowSettings) ClientSetting.findOrCreate(
      JDebugger.getExtensionID()).getData(KEY_SETTINGS);
  }
  
  /** Any array must be initialized */
  private void initArrays() {
    // Both arrays hold exactly four entries, one per column. Every constructor calls this before
    // defaults or copies run, since both write into these arrays rather than replacing them.
    _columnVisible = new boolean[4];
    _columnWidth   = new int    [4];
  }
  
  /**
   * Uses default settings.
   */
  public ClassesWindowSettings()
  {    
    super();
    initArrays();
    defaultInit();
  }
  
  /**
   * Uses settings from <code>that</code>.
   * Uses the default settings if <code>that</code> is <code>null</code>.
   * 
   * @param that to copy settings from.
   */
  public ClassesWindowSettings(ClassesWindowSettings that)
  {    
    super();
    initArrays();
    if(that == null )
    {
      defaultInit();
    }
    else
    {
      // Copying through copyToImpl fills this object's own arrays with the values from that and
      // fires a change event on this new instance.
      that.copyToImpl(this);
    }
  }

  /**
   * Defaults: class loaders hidden but shown as a tree once enabled, packages shown as a tree,
   * ascending sort on column 0, only column 0 visible, all widths 0 and no saved column order.
   */
  private void defaultInit()
  {
    _showClassLoaders = false;
    _showClassLoadersAsTree = true;
    
    _showPackages = true;
    _showPackagesAsTree = true;
    
    _sortColumn = 0;
    _sortAscending = true;
       
    Arrays.fill(_columnVisible, false);
    _columnVisible[0] = true;

    Arrays.fill(_columnWidth, 0);
    
    _columnOrder = null;
  }
  
  /**
   * Copies these settings into <code>object</code>.
   */
  public Object copyTo(Object object)
  {
    // A null target gets a new default instance, which copyToImpl then overwrites; a non-null
    // target must be a ClassesWindowSettings or the cast fails.
    ClassesWindowSettings copy = object != null ? (ClassesWindowSettings)object 
    : new ClassesWindowSettings();
    
    copyToImpl(copy);
    
    return copy;
  }
  
  protected final void copyToImpl(ClassesWindowSettings copy)
  {
    copy._showClassLoaders = _showClassLoaders;
    copy._showClassLoadersAsTree = _showClassLoadersAsTree;
     
    copy._showPackages = _showPackages;
    copy._showPackagesAsTree = _showPackagesAsTree;
        
    copy._sortColumn = _sortColumn;
    copy._sortAscending = _sortAscending;
    
    // Element-by-element copies keep each object's arrays separate, so later edits to one don't
    // show in the other; the order String is shared, which is harmless since strings are
    // immutable.
    System.arraycopy(_columnVisible, 0, copy._columnVisible, 0, _columnVisible.length);
    System.arraycopy(_columnWidth,   0, copy._columnWidth,   0, _columnWidth.length);
    
    copy._columnOrder = _columnOrder;
    
    // Fired on the target only after every field is set, so listeners see the complete new state.
    copy.fireChangeEvent();
  }
  
  public boolean isShowClassLoaders()
  {
    return _showClassLoaders;
  }
  
  /**
   * Setters only store the value and fire no change event; only copyToImpl notifies listeners.
   */
  public void setShowClassLoaders(boolean showClassLoaders)
  {
    _showClassLoaders = showClassLoaders;
  }
  
  public boolean isShowClassLoadersAsTree()
  {
    return _showClassLoadersAsTree;
  }
  
  public void setShowClassLoadersAsTree(boolean showClassLoadersAsTree)
  {
    _showClassLoadersAsTree = showClassLoadersAsTree;
  }
  
  public boolean isShowPackages()
  {
    return _showPackages;
  }
  
  public void setShowPackages(boolean showPackages)
  {
    _showPackages = showPackages;
  }
  
  public boolean isShowPackagesAsTree()
  {
    return _showPackagesAsTree;
  }
  
  public void setShowPackagesAsTree(boolean showPackagesAsTree)
  {
    _showPackagesAsTree = showPackagesAsTree;
  }
   
  public int getSortColumn()
  {
    return _sortColumn;
  }
  
  public void setSortColumn(int sortColumn)
  {
    _sortColumn = sortColumn;
  }
  
  public boolean isSortAscending()
  {
    return _sortAscending;
  }
  
  public void setSortAscending(boolean sortAscending)
  {
    _sortAscending = sortAscending;
  }
  
  public void toggleSortAscending()
  {
    _sortAscending = !_sortAscending;
  }
  
  /**
   * Returns the stored array itself, so writes by the caller change these settings directly,
   * without a change event.
   */
  public boolean[] getColumnVisible()
  {
    return _columnVisible;
  }
  
  public void setColumnVisible(boolean[] columnVisible)
  {
    // Copies into the existing four-slot array: a shorter input leaves the remaining entries
    // unchanged, a longer one makes System.arraycopy throw IndexOutOfBoundsException, and null
    // throws NullPointerException.
    System.arraycopy(columnVisible, 0, _columnVisible, 0, columnVisible.length);
  }
  
  public int[] getColumnWidth()
  {
    return _columnWidth;
  }
  
  public void setColumnWidth(int[] columnWidth)
  {
    System.arraycopy(columnWidth, 0, _columnWidth, 0, columnWidth.length);
  }
  
  public String getColumnOrder()
  {
    return _columnOrder;
  }
  
  public void setColumnOrder(String columnOrder)
  {
    _columnOrder = columnOrder;
  }
  
  public boolean equals(Object o)
  {
    // Requires exactly the same runtime class, so an instance of any other class never compares
    // equal.
    if(o == null || o.getClass() != getClass())
    {
      return false;
    }
    else
    {
      return equalsImpl((ClassesWindowSettings)o);
    }
  }
  
  protected final boolean equalsImpl(ClassesWindowSettings that)
  {
    // Arrays are compared element by element, and the column order through ModelUtil.areEqual.
    return _showClassLoaders == that._showClassLoaders && 
      _showClassLoadersAsTree == that._showClassLoadersAsTree && 
      _showPackages == that._showPackages && _showPackagesAsTree == that._showPackagesAsTree &&
      _sortColumn == that._sortColumn && _sortAscending == that._sortAscending &&
      Arrays.equals(_columnVisible, that._columnVisible) &&
      Arrays.equals(_columnWidth, that._columnWidth) &&
      ModelUtil.areEqual(_columnOrder, that._columnOrder);
  }
}
