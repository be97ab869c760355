/*
 * Holds the Threads debugger tab's options: a flag for showing the thread group structure and a
 * nested ThreadsPanelSettings for the columns. The shared instance lives in the debugger
 * extension's ClientSetting data under KEY_SETTINGS. The nested object is created once with the
 * instance and never replaced. Copying and the setter both copy into it, so references obtained
 * from getThreadsPanelSettings stay current.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Various user options for the Threads debugger tab.
 */
public final class ThreadsWindowSettings
  extends ChangeEventSource
  implements Copyable
{
  public static final String KEY_SETTINGS = "ThreadsWindowOptions";

  static ThreadsWindowSettings getInstance()
  {
    return (ThreadsWindowSettings)
      ClientSetting.findOrCreate(JDebugger.getExtensionID()).
        getData(ThreadsWindowSettings.KEY_SETTINGS);
  }

  public ThreadsWindowSettings()
  {
    defaultInit();
  }

  /**
   * Constructs a new instance, deep-copying the contents of <code>that</code>.
   * @param that may be null to default all attributes
   */
  public ThreadsWindowSettings(ThreadsWindowSettings that)
  {
    // Field initializers run before this body, so the nested settings object already exists when
    // copyToImpl writes into it.
    if (that == null)
      defaultInit();
    else
      that.copyToImpl(this);
  }

  private void defaultInit()
  {
    // the threads panel lists the threads themselves (a group's row has no children)
    _showThreadGroupStructure = false;
  }

  public Object copyTo(Object object)
  {
    ThreadsWindowSettings copy = (object != null) ?
      (ThreadsWindowSettings) object : new ThreadsWindowSettings();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(ThreadsWindowSettings copy)
  {
    copy._showThreadGroupStructure = this._showThreadGroupStructure;
    // The nested copy fires its own change event before this object's event fires on the copy.
    this._threadsPanelSettings.copyTo(copy._threadsPanelSettings);
    copy.fireChangeEvent();
  }

  public ThreadsPanelSettings getThreadsPanelSettings()
  {
    return _threadsPanelSettings;
  }

  public void setThreadsPanelSettings(ThreadsPanelSettings threadsPanelSettings)
  {
    // Copies into the owned object rather than keeping the argument; a null argument throws
    // NullPointerException.
    threadsPanelSettings.copyTo(_threadsPanelSettings);
  }

  public boolean isShowThreadGroupStructure()
  {
    return _showThreadGroupStructure;
  }

  public void setShowThreadGroupStructure(boolean showThreadGroupStructure)
  {
    _showThreadGroupStructure = showThreadGroupStructure;
  }

  public boolean equals(Object o)
  {
    return (o != null) && (o.getClass() == this.getClass()) ?
      this.equalsImpl((ThreadsWindowSettings) o) : false;
  }

  protected final boolean equalsImpl(ThreadsWindowSettings that)
  {
    // The nested settings are compared by content through ThreadsPanelSettings' own equals,
    // reached via ModelUtil.areEqual.
    return ModelUtil.areEqual(_threadsPanelSettings, that._threadsPanelSettings)
      && _showThreadGroupStructure == that._showThreadGroupStructure;
  }

  private ThreadsPanelSettings _threadsPanelSettings =
    new ThreadsPanelSettings();
  private boolean _showThreadGroupStructure;
}
