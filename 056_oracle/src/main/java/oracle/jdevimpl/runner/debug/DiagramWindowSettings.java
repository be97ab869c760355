/*
 * Keeps the debugger's diagram window options as one nested DataPanelSettings object, stored in
 * the IDE client settings under KEY_SETTINGS and reached through getInstance. Copying, setting and
 * equality all work on that nested object. copyTo copies it into the target's own instance and
 * then fires a change event on the target. setDataPanelSettings copies the given values in instead
 * of keeping the caller's reference.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class DiagramWindowSettings extends ChangeEventSource
                                         implements Copyable
{
  public static final String KEY_SETTINGS = 
    "DiagramWindowOptions";
  
  /////////////////////////////////////////////////////////////////////////////

  static DiagramWindowSettings getInstance()
  {
    // Finds the data stored under KEY_SETTINGS for the debugger's extension and casts it to this
    // type.
    return (DiagramWindowSettings) 
      ClientSetting.findOrCreate(
        JDebugger.getExtensionID()).getData(KEY_SETTINGS);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Copyable implementation
  
  public DiagramWindowSettings()
  {
    defaultInit();
  }
  
  /**
   * Clone another DiagramWindowSettings.
   * @param that instance of DiagramWindowSettings to copy from;
   * null means default values
   */
  public DiagramWindowSettings(DiagramWindowSettings that)
  {
    if (that == null)
    {
      defaultInit();
    }
    else
    {
      // The field initializer has already created this instance's own _dataPanelSettings before
      // the constructor body runs, so copyTo has a target to fill.
      that.copyTo(this);
    }
  }

  private void defaultInit()
  {
  }

  public Object copyTo(Object object_)
  {
    // if object_ is null, a new instance is made
    DiagramWindowSettings dup = 
      object_ != null ? (DiagramWindowSettings) object_ 
        : new DiagramWindowSettings();
    copyToImpl(dup);
    return dup;
  }
  
  protected final void copyToImpl(DiagramWindowSettings dup)
  {
    _dataPanelSettings.copyTo(dup._dataPanelSettings);
    
    // The event fires on the copy only after its data is in place, so listeners read the new
    // values.
    dup.fireChangeEvent();
  }
  
  /////////////////////////////////////////////////////////////////////////////
  
  public DataPanelSettings getDataPanelSettings()
  {
    return _dataPanelSettings;
  }

  public void setDataPanelSettings(
    DataPanelSettings dataPanelSettings)
  {
    // The field keeps its own object and only its contents change; a null argument throws
    // NullPointerException here.
    dataPanelSettings.copyTo(_dataPanelSettings);
  }

  /////////////////////////////////////////////////////////////////////////////

  @Override
  public boolean equals(Object o)
  {
    // Because the class is final, comparing exact classes accepts the same objects that instanceof
    // would.
    if (o != null && o.getClass() == this.getClass())
    {
      return equalsImpl((DiagramWindowSettings) o);
    }
    return false;
  } 
  
  protected final boolean equalsImpl(DiagramWindowSettings another)
  {
    return ModelUtil.areEqual(_dataPanelSettings, another._dataPanelSettings);
  }

  /////////////////////////////////////////////////////////////////////////////

  private DataPanelSettings _dataPanelSettings = 
    new DataPanelSettings();
}
