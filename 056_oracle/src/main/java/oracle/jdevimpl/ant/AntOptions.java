package oracle.jdevimpl.ant;

import oracle.ide.util.Copyable;

/**
 * The IDE-wide Ant settings: which targets of a buildfile the Run Target
 * menus list.
 */
public class AntOptions implements Copyable
{
  private boolean _showOnlyMainTargets;
  private boolean _showImportedTargets = true;

  public AntOptions()
  {
  }

  /**
   * @return whether the menus list only the targets that have a description
   * (when the buildfile has such targets).
   */
  public boolean getShowOnlyMainTargets()
  {
    return _showOnlyMainTargets;
  }

  public void setShowOnlyMainTargets(boolean showOnlyMainTargets)
  {
    _showOnlyMainTargets = showOnlyMainTargets;
  }

  /**
   * @return whether the menus list the targets of imported buildfiles.
   */
  public boolean getShowImportedTargets()
  {
    return _showImportedTargets;
  }

  public void setShowImportedTargets(boolean showImportedTargets)
  {
    _showImportedTargets = showImportedTargets;
  }

  public Object copyTo(Object target)
  {
    AntOptions copy = (target != null) ? (AntOptions)target : new AntOptions();
    copy._showOnlyMainTargets = _showOnlyMainTargets;
    copy._showImportedTargets = _showImportedTargets;
    return copy;
  }
}
