/*
 * Holds the watch window options, which consist of one DataPanelSettings object, stored in the
 * debugger extension's client settings under KEY_SETTINGS. Copying goes through copyTo, which
 * copies the nested settings into the target's own object instead of sharing it, and equality
 * compares only those nested settings.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class WatchWindowSettings
  implements Copyable
{
  /**
   * The cast assumes the entry stored under KEY_SETTINGS is a WatchWindowSettings.
   */
  static WatchWindowSettings getInstance()
  {
    ClientSetting setting = ClientSetting.findOrCreate(JDebugger.getExtensionID());
    return (WatchWindowSettings) setting.getData(WatchWindowSettings.KEY_SETTINGS);
  }
  
  public WatchWindowSettings()
  {
    defaultInit();
  }
  
  public WatchWindowSettings(WatchWindowSettings that)
  {
    if (that == null) {
      defaultInit();
    }
    else {
      that.copyTo(this);
    }
  }
  
  private void defaultInit()
  {
  }
  
  // ----- Implements Copyable -----
  public Object copyTo(Object object)
  {
    // A null target gets a new instance; any other target must be a WatchWindowSettings or the
    // cast throws ClassCastException.
    WatchWindowSettings that = (object != null
                         ? (WatchWindowSettings) object
                         : new WatchWindowSettings());
    this._dataPanelSettings.copyTo(that._dataPanelSettings);
    return that;
  }
  
  public DataPanelSettings getDataPanelSettings()
  {
    return _dataPanelSettings;
  }
  
  /**
   * Copies panel's values into the owned object rather than keeping panel, so later changes to
   * panel do not reach these settings.
   */
  public void setDataPanelSettings(DataPanelSettings panel) 
  {
    panel.copyTo(_dataPanelSettings);
  }
  
  public boolean equals(final Object object)
  {
    if (object == null || object.getClass() != this.getClass())
    {
      return false;
    }
    return this.equalsImpl((WatchWindowSettings)object);
  }
  
  protected final boolean equalsImpl (final WatchWindowSettings that)
  {
    return ModelUtil.areEqual(this._dataPanelSettings, that._dataPanelSettings);
  }
  
  private DataPanelSettings _dataPanelSettings = new DataPanelSettings();
  
  public static final String KEY_SETTINGS = "WatchWindowOptions";
}
