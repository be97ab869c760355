package oracle.jdevimpl.runner.debug;

import javax.swing.JTable;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 *  DebugWindowSettings represents options for the debugger.
 *  The settings are persisted in the registry under the key 
 *  <code>KEY_SETTINGS</code> under the Debug extension ID branch.
 *
 */
public final class DebugWindowSettings 
  extends ChangeEventSource 
  implements Copyable
{
  /**
   * KEY_SETTINGS defines the debuggger options key to be used for persistence.
   */
  public static final String KEY_SETTINGS = "DebugWindowOptions";

  /**
   * Start options are compared with equals, so the text itself is the value's identity. The
   * options panel treats any value that matches neither step option as START_RUNNING.
   */
  static final String START_RUNNING = "running";
  static final String START_STEPOVER = "stepover";
  static final String START_STEPINTO = "stepinto";

  /**
   * DebugWindowSettings constructs a default instance of this class.
   */  
  public DebugWindowSettings()
  {
    // defaultInit must assign every field. A field it misses keeps the Java default (0, false or
    // null), and a null _startOption would make the options panel fail on startOption.equals.
    this.defaultInit();
  }
  
  /**
   * DebugWindowSettings constructs an instance of this class that is initialized
   * to the same values as those of the specified instance.
   *
   * @param that The instance used to initialize the values of this instance.
   */
  public DebugWindowSettings( DebugWindowSettings that )
  {
    // A null source gives a default instance instead of failing.
    if ( null != that )
    {
      // copyToImpl also fires a change event on this object before the constructor returns.
      that.copyToImpl( this );
    }
    else
    {
      this.defaultInit();
    }
  }

  
  private void defaultInit()
  {
    _tableResizeMode = JTable.AUTO_RESIZE_NEXT_COLUMN;
    _contextMenusOnMainMenu = false;
    _useFilters = false;
    // The default lies within the panel's 0..1000 retries spin box.
    _connectionRetries = 30;
    _showToolTipInCodeEditor = true;
    _showToolbarInLogWindow = true;
    _promptForDebuggerHostForDatabaseDebugging = false;
    _localPortRange = false;
    // Default range 4000..4999 covers 1000 ports with min <= max, the rule the options panel
    // enforces on exit when the range is enabled.
    _localPortRangeMin = 4000;
    _localPortRangeMax = 4999;
    _startOption = START_RUNNING;
  }


  /**
   * Gets a copy of this settings instance.  The copy shares
   * no state with the original.
   * @param newSettings optional existing settings. If null, new settings
   * are created and returned.
   * @return a copy of this settings instance.
   */
  public Object copyTo( Object newSettings )
  {
    // Throws ClassCastException if newSettings is some other type. A fresh instance is built with
    // defaults first and then fully overwritten.
    DebugWindowSettings copy = newSettings != null
      ? (DebugWindowSettings) newSettings
      : new DebugWindowSettings();
    this.copyToImpl( copy );
    return copy;
  }

  /**
   * Copies this instance into that one and fires a change event on it.
   * @param that The instance to be modified to be a copy of this
   * instance.
   */
  protected final void copyToImpl( DebugWindowSettings that )
  {
    // Every field must be listed here, in equalsImpl and in defaultInit. A field missing here
    // would silently keep its default in every copy. _startOption is a String and is immutable, so
    // sharing the reference keeps the copy independent.
    that._tableResizeMode = _tableResizeMode;
    that._contextMenusOnMainMenu = _contextMenusOnMainMenu;
    that._useFilters = _useFilters;
    that._connectionRetries = _connectionRetries;
    that._showToolTipInCodeEditor = _showToolTipInCodeEditor;
    that._showToolbarInLogWindow = _showToolbarInLogWindow;
    that._promptForDebuggerHostForDatabaseDebugging = _promptForDebuggerHostForDatabaseDebugging;
    that._localPortRange = _localPortRange;
    that._localPortRangeMin = _localPortRangeMin;
    that._localPortRangeMax = _localPortRangeMax;
    that._startOption = _startOption;
    // Fired only after all fields are assigned, so listeners see the complete new state. It fires
    // even when no value actually changed.
    that.fireChangeEvent();
  }

  /**
   * Gets the JTable resize mode.
   * @return The JTable resize mode.
   */
  public int getTableResizeMode()
  {
    return _tableResizeMode;
  }
  
  /**
   * Sets the JTable resize mode for various debugger tables, such as
   * the local variables table.
   * @param mode The JTable resize mode.
   * @see JTable#setAutoResizeMode
   */
  public void setTableResizeMode( int mode )
  {
    // Setters do not fire change events; listeners are notified only through copyToImpl.
    _tableResizeMode = mode;
  }



  public boolean isContextMenusOnMainMenu()
  {
    return _contextMenusOnMainMenu;
  }
  
  public void setContextMenusOnMainMenu( boolean enabled )
  {
    _contextMenusOnMainMenu = enabled;
  }

  /**
   * Gets whether or not to use filters in the data display views.
   * @return true if filters are used.
   */
  public boolean isUseFilters()
  {
    return _useFilters;
  }

  /**
   * Sets whether or not to use filters in the data display views.
   * @param useFilters true to use filters.
   */
  public void setUseFilters( boolean useFilters )
  {
    this._useFilters = useFilters;
  }

  /**
   * Gets the number of retries to connect to a running Java debug target.
   * @return The number of retries. 
   */
  public int getConnectionRetries()
  {
    return _connectionRetries;
  }

  /**
   * Sets the number of retries to connect to a running Java debug target.
   * @param retries The number of retries to attempt.
   */
  public void setConnectionRetries( int retries )
  {
    _connectionRetries = retries;
  }

  /**
   * Gets a flag indicating whether or not tool tips should be displayed
   * when hovering over datatips in the code editor during a debug session.
   * @return true if tooltips should be displayed, FALSE if not.
   */  
  public boolean isShowToolTipInCodeEditor()
  {
    return _showToolTipInCodeEditor;
  }

  /**
   * Sets a flag indicating whether or not tool tips should be displayed
   * when hovering over datatips in the code editor during a debug session.
   *
   * @param enabled TRUE to enable tool tips, FALSE to disable tool tips
   */  
  public void setShowToolTipInCodeEditor( boolean enabled )
  {
    _showToolTipInCodeEditor = enabled;
  }
    
      
  /**
   * isShowToolbarInLogWindow returns a flag to indicate whether or not to
   * display the toolbar in the log window.
   *
   * @return true to display the toolbar, false to not display it
   */
  public boolean isShowToolbarInLogWindow()
  {
    return _showToolbarInLogWindow;
  }


  /**
   * setShowToolbarInLogWindow sets a flag to indicate whether or not to
   * display the toolbar in the log window.
   *
   * @param enabled true to display the toolbar, false to not display it
   */
  public void setShowToolbarInLogWindow( boolean enabled )
  {
    _showToolbarInLogWindow = enabled;
  } 

    
  public boolean isPromptForDebuggerHostForDatabaseDebugging()
  {
    return _promptForDebuggerHostForDatabaseDebugging;
  }
  
  public void setPromptForDebuggerHostForDatabaseDebugging( boolean enabled )
  {
    _promptForDebuggerHostForDatabaseDebugging = enabled;
  }

  public boolean isLocalPortRange()
  {
    return _localPortRange;
  }
  
  public void setLocalPortRange( boolean enabled )
  {
    _localPortRange = enabled;
  }
  
  public int getLocalPortRangeMin()
  {
    return _localPortRangeMin;
  }
  
  public void setLocalPortRangeMin( int port )
  {
    // No check against the max is made here. Only the options panel rejects min > max, and only
    // when the range is enabled.
    _localPortRangeMin = port;
  }
  
  public int getLocalPortRangeMax()
  {
    return _localPortRangeMax;
  }
  
  public void setLocalPortRangeMax( int port )
  {
    _localPortRangeMax = port;
  }
  
  public String getStartOption()
  {
    return _startOption;
  }

  public void setStartOption( String option )
  {
    _startOption = option;
  }


  /**
   * @param obj The other instance to compare against.
   * @return TRUE if this instances state matches the object instance passed in.
   */
  @Override
  public boolean equals( Object obj )
  {
    boolean result = false;
    
    if ( null != obj )
    {
      // Exact class match. The class is final, so this differs from instanceof only in rejecting
      // null, which is handled above.
      if ( getClass() == obj.getClass() )
      {
        result = equalsImpl( (DebugWindowSettings) obj );
      }
    }
    
    return result;
  }

  /**
   * Must compare the same fields that copyToImpl copies. _startOption is compared by value through
   * ModelUtil.areEqual rather than by reference.
   */
  protected final boolean equalsImpl( DebugWindowSettings other )
  {
    return 
    (
      (_tableResizeMode == other._tableResizeMode) &&
      (_contextMenusOnMainMenu == other._contextMenusOnMainMenu) &&
      (_useFilters == other._useFilters) &&
      (_connectionRetries == other._connectionRetries) &&
      (_showToolTipInCodeEditor == other._showToolTipInCodeEditor) &&
      (_showToolbarInLogWindow == other._showToolbarInLogWindow) &&
      (_promptForDebuggerHostForDatabaseDebugging == other._promptForDebuggerHostForDatabaseDebugging) &&
      (_localPortRange == other._localPortRange) &&
      (_localPortRangeMin == other._localPortRangeMin) &&
      (_localPortRangeMax == other._localPortRangeMax) &&
      (ModelUtil.areEqual(_startOption, other._startOption))
    ); 
  }

  
  /**
   * Gets the singleton instance of the settings from the registry.
   *
   * @return A singleton settings instance.
   */
  public static DebugWindowSettings getInstance()
  {
    // No settings object is created here. The method returns whatever is stored under KEY_SETTINGS
    // in the debugger extension's client setting, and the cast fails if another type is stored
    // there.
    Addin debugAddin = AddinManager.getAddinManager().getAddin( JDebugger.class );
    ClientSetting settings = ClientSetting.findOrCreate( 
      AddinManager.getAddinManager().getExtensionForAddin( debugAddin ).getID() );
     
    DebugWindowSettings o = (DebugWindowSettings) 
      settings.getData( KEY_SETTINGS );
    
    return o;
  }
  
  private int _tableResizeMode;
  private boolean _contextMenusOnMainMenu;
  private boolean _useFilters;
  private int _connectionRetries;
  private boolean _showToolTipInCodeEditor;
  private boolean _showToolbarInLogWindow;
  private boolean _promptForDebuggerHostForDatabaseDebugging;
  private boolean _localPortRange;
  private int _localPortRangeMin;
  private int _localPortRangeMax;
  private String _startOption;
}
