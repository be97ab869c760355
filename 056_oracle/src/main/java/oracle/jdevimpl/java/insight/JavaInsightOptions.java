/*
 * Holds five code insight flags, all true by default. InsightContext reads them from the
 * "oracle.jdeveloper" client setting and uses a fresh instance with these defaults when none is
 * stored.
 */
package oracle.jdevimpl.java.insight;

import oracle.ide.util.Copyable;

/**
 * Code insight settings kept under "JavaInsightOptions".
 */
public class JavaInsightOptions implements Copyable
{
  private boolean _autoImport = true;
  private boolean _explicitImport = true;
  private boolean _showAccessIcons = true;
  private boolean _showDeprecated = true;
  private boolean _strikethruDeprecated = true;

  public JavaInsightOptions()
  {
  }

  /**
   * Copies every flag into the target, or into a new instance when the target is null, and returns
   * it. A target of another type fails the cast.
   */
  public Object copyTo(Object target)
  {
    JavaInsightOptions copy = target != null ? (JavaInsightOptions) target : new JavaInsightOptions();
    copy._autoImport = _autoImport;
    copy._explicitImport = _explicitImport;
    copy._showAccessIcons = _showAccessIcons;
    copy._showDeprecated = _showDeprecated;
    copy._strikethruDeprecated = _strikethruDeprecated;
    return copy;
  }

  public boolean getAutoImport()
  {
    return _autoImport;
  }

  public void setAutoImport(boolean autoImport)
  {
    _autoImport = autoImport;
  }

  public boolean getExplicitImport()
  {
    return _explicitImport;
  }

  public void setExplicitImport(boolean explicitImport)
  {
    _explicitImport = explicitImport;
  }

  public boolean getShowAccessIcons()
  {
    return _showAccessIcons;
  }

  public void setShowAccessIcons(boolean showAccessIcons)
  {
    _showAccessIcons = showAccessIcons;
  }

  public boolean getShowDeprecated()
  {
    return _showDeprecated;
  }

  public void setShowDeprecated(boolean showDeprecated)
  {
    _showDeprecated = showDeprecated;
  }

  public boolean getStrikethruDeprecated()
  {
    return _strikethruDeprecated;
  }

  public void setStrikethruDeprecated(boolean strikethruDeprecated)
  {
    _strikethruDeprecated = strikethruDeprecated;
  }
}
