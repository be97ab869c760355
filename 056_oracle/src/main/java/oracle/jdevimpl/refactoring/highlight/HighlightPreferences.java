package oracle.jdevimpl.refactoring.highlight;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.Copyable;

/**
 * The stored highlight settings: whether usages stay highlighted as the
 * caret moves (sticky mode). Kept in the IDE settings under
 * "HighlightPreferences".
 */
public class HighlightPreferences implements Copyable
{
  private static final String KEY = "HighlightPreferences";

  private boolean _enabled;

  public HighlightPreferences()
  {
  }

  /**
   * The stored settings, created and stored on first use.
   */
  public static HighlightPreferences getInstance()
  {
    ClientSetting setting = ClientSetting.findOrCreate("oracle.jdeveloper");
    HighlightPreferences ret = (HighlightPreferences) setting.getData(KEY);
    if (ret == null)
    {
      ret = new HighlightPreferences();
      setting.putData(KEY, ret);
    }
    return ret;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  public Object copyTo(Object target)
  {
    HighlightPreferences copy = target != null ? (HighlightPreferences) target
                                               : new HighlightPreferences();
    copy._enabled = _enabled;
    return copy;
  }
}
