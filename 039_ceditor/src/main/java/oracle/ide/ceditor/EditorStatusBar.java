/*
 * Keeps a label at the bar's right edge in step with one editor pane's caret: install registers
 * the bar as caret listener and fills the label at once, each caret move refreshes it, and
 * deinstall unregisters it and drops the pane.
 */
package oracle.ide.ceditor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * A status line for an editor pane: shows the caret's line and column (both from 1) while it is
 * installed in the pane.
 */
public class EditorStatusBar extends JPanel implements EditorPlugin, CaretListener
{
  private final JLabel _position = new JLabel(" ");
  private BasicEditorPane _editor;

  public EditorStatusBar()
  {
    super(new BorderLayout());
    add(_position, BorderLayout.EAST);
  }

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    editor.addCaretListener(this);
    updatePosition();
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.removeCaretListener(this);
    _editor = null;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // The pane reference is null after deinstall, so a document change that arrives later does
    // nothing.
    if ("document".equals(event.getPropertyName()) && _editor != null)
      updatePosition();
  }

  public void caretUpdate(CaretEvent e)
  {
    updatePosition();
  }

  private void updatePosition()
  {
    int offset = _editor.getCaretPosition();
    int line = _editor.getLineFromOffset(offset);
    int column = offset - _editor.getLineStartOffset(line);
    _position.setText(CEditorArb.format(CEditorArb.STATUS_LINE_COLUMN, line + 1, column + 1));
  }
}
