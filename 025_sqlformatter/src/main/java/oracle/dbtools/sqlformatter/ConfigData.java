package oracle.dbtools.sqlformatter;

import oracle.dbtools.formatter.FormatOptions;
import oracle.javatools.util.Copyable;

/**
 * The formatter's settings, kept by the extension's ClientSetting under KEY_SETTINGS: the
 * FormatOptions that SQLFormatCommand formats by and that the options page edits.
 */
public class ConfigData implements Copyable {

  /**
   * The key of the settings in the ClientSetting, in the IDE settings and in the options page's
   * context.
   */
  static final String KEY_SETTINGS = "IdeSettings4SQLFormatter0.4";

  private FormatOptions _formatOptions = new FormatOptions();

  public ConfigData() {
  }

  public FormatOptions getFormatOptions() {
    return _formatOptions;
  }

  public void setFormatOptions(FormatOptions formatOptions) {
    _formatOptions = formatOptions;
  }

  /**
   * A null destination yields a new instance. The options are copied, not shared, so the page's
   * copy can be changed and dropped on Cancel.
   */
  public Object copyTo(Object dest) {
    ConfigData cd = (dest != null ? (ConfigData) dest : new ConfigData());
    cd._formatOptions =
      _formatOptions == null ? null : (FormatOptions) _formatOptions.copyTo(cd._formatOptions);
    return cd;
  }
}
