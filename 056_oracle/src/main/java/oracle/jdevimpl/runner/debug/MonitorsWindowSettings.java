/*
 * Holds the monitors window preferences as two parts, data panel settings and threads panel
 * settings, stored under KEY_SETTINGS in the debugger extension's client settings. Copies are made
 * part by part through each part's copyTo. The setters copy into the existing part objects instead
 * of replacing them, so objects returned by the getters stay current.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class MonitorsWindowSettings implements Copyable {

  /**
   * Reads the shared instance from the extension's client settings; the cast assumes the entry
   * under KEY_SETTINGS has this type.
   */
  static MonitorsWindowSettings getInstance() {
    return (MonitorsWindowSettings)
      ClientSetting.findOrCreate(JDebugger.getExtensionID())
                   .getData(KEY_SETTINGS);
  }

  public MonitorsWindowSettings() {
    defaultInit();
  }

  /**
   * A null source leaves the defaults; otherwise the source's parts are copied into this
   * instance's own parts.
   */
  public MonitorsWindowSettings(final MonitorsWindowSettings that) {
    if (that == null) {
      defaultInit();
    } else {
      that.copyTo(this);
    }
  }

  private void defaultInit() {
  }

  /**
   * Copies both parts into the given object, or into a new instance when the target is null; a
   * non-null target of another class fails the cast.
   */
  public Object copyTo(final Object object) {
    final MonitorsWindowSettings copy = (object != null) ? (MonitorsWindowSettings)object :
                                                           new MonitorsWindowSettings();
    _dataPanelSettings.copyTo(copy._dataPanelSettings);
    _threadsPanelSettings.copyTo(copy._threadsPanelSettings);
    return copy;
  }

  public DataPanelSettings getDataPanelSettings() {
    return _dataPanelSettings;
  }

  public void setDataPanelSettings(final DataPanelSettings dataPanelSettings) {
    dataPanelSettings.copyTo(_dataPanelSettings);
    }

  public ThreadsPanelSettings getThreadsPanelSettings() {
    return _threadsPanelSettings;
  }

  public void setThreadsPanelSettings(final ThreadsPanelSettings threadsPanelSettings) {
    threadsPanelSettings.copyTo(_threadsPanelSettings);
  }

  /**
   * Objects are equal only when their classes match exactly and both parts compare equal.
   */
  @Override
  public boolean equals(final Object o) {
    if ((o == null) || (o.getClass() != getClass())) {
      return false;
    }

    return equalsImpl((MonitorsWindowSettings)o);
  }

  protected final boolean equalsImpl(final MonitorsWindowSettings that) {
    return ModelUtil.areEqual(_dataPanelSettings, that._dataPanelSettings) &&
           ModelUtil.areEqual(_threadsPanelSettings, that._threadsPanelSettings);
  }

  private DataPanelSettings    _dataPanelSettings = new DataPanelSettings();
  private ThreadsPanelSettings _threadsPanelSettings = new ThreadsPanelSettings();

  /**
   * Key under which this object is stored in client settings and found in traversal contexts.
   */
  public static final String KEY_SETTINGS = "MonitorsWindowOptions";

}
