package oracle.jdevimpl.java.editing;

import oracle.ide.util.Copyable;

/**
 * Java editing settings kept under "JavaEditingOptions": the brace
 * placement older settings used, and whether the indexing progress dialog
 * is shown.
 */
public class JavaOptions implements Copyable
{
  private boolean _openBraceSameLine = true;
  private boolean _showIndexerDialog = true;

  public JavaOptions()
  {
  }

  public Object copyTo(Object target)
  {
    JavaOptions copy = target != null ? (JavaOptions) target : new JavaOptions();
    copy._openBraceSameLine = _openBraceSameLine;
    copy._showIndexerDialog = _showIndexerDialog;
    return copy;
  }

  public boolean getOpenBraceSameLine()
  {
    return _openBraceSameLine;
  }

  public void setOpenBraceSameLine(boolean openBraceSameLine)
  {
    _openBraceSameLine = openBraceSameLine;
  }

  public boolean getShowIndexerDialog()
  {
    return _showIndexerDialog;
  }

  public void setShowIndexerDialog(boolean showIndexerDialog)
  {
    _showIndexerDialog = showIndexerDialog;
  }
}
