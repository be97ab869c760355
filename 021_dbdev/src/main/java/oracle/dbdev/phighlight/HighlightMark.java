/*
 * A margin mark for one highlighted problem that reports severity 0, a selection start, a length
 * of to minus from, and a fixed tooltip. Both callers pass equal from and to, so the length is
 * zero.
 */
package oracle.dbdev.phighlight;

import java.awt.event.MouseEvent;

import oracle.javatools.editor.FileOverviewMark;

final class HighlightMark implements FileOverviewMark
{
  public HighlightMark(int from, int to, String tooltip)
  {
    _from = from;
    _to = to;
    _tooltip = tooltip;
  }

  public int getSeverity()
  {
    return 0;
  }

  public int getSelectionStart()
  {
    return _from;
  }

  public int getSelectionLength()
  {
    return _to - _from;
  }

  public String getToolTipText(MouseEvent mouseEvent)
  {
    return _tooltip;
  }

  private int _from;
  private int _to;
  private String _tooltip;
}
