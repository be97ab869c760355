/*
 * Holds one highlighted usage as from and to offsets and reports it to the overview margin as a
 * start and a length, e.g. from 10 to 14 gives length 4. The severity is always 0 and the tooltip
 * is the one given at construction.
 */
package oracle.jdevimpl.refactoring.highlight;

import java.awt.event.MouseEvent;

import oracle.javatools.editor.FileOverviewMark;

/**
 * Overview margin mark of one highlighted usage, with its tooltip.
 */
final class HighlightMark implements FileOverviewMark
{
  private int _from;
  private int _to;
  private String _tooltip;

  HighlightMark(int from, int to, String tooltip)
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
}
