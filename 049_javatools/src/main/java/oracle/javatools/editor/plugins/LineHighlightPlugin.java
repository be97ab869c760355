/*
 * Keeps one highlight on the caret's line: install creates a highlight layer and listens to the
 * caret, each caret move or document change moves that single highlight, and deinstall removes the
 * listener and the layer. updateHighlight uses the editor and layer that install stores, so it
 * runs only between install and deinstall.
 */
package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;

/**
 * Highlights the line the caret is on.
 */
public class LineHighlightPlugin implements EditorPlugin, CaretListener
{
  /** Name of the highlight style of the caret line. */
  public static final String LINE_HIGHLIGHT_STYLE = "highlight-current-line";

  private static final HighlightStyle s_style;

  /**
   * The style is looked up first, so a style already registered under this name is reused rather
   * than created again.
   */
  static
  {
    HighlightRegistry registry = EditorProperties.getProperties().getHighlightRegistry();
    HighlightStyle style = registry.lookupStyle(LINE_HIGHLIGHT_STYLE);
    if (style == null)
      style = registry.createStyle(LINE_HIGHLIGHT_STYLE, "Current Line", 1, null, new Color(0xF0, 0xF5, 0xFF));
    s_style = style;
  }

  private BasicEditorPane _editor;
  private HighlightLayer _layer;
  private HighlightedText _highlight;

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    _layer = editor.createHighlightLayer();
    editor.addCaretListener(this);
    // Highlights the starting caret line at once, without waiting for the caret to move.
    updateHighlight();
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.removeCaretListener(this);
    editor.destroyHighlightLayer(_layer);
    _layer = null;
    _highlight = null;
    _editor = null;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // a new document needs a new layer, since highlights follow the document's positions
    if ("document".equals(event.getPropertyName()) && _editor != null)
    {
      _editor.destroyHighlightLayer(_layer);
      _layer = _editor.createHighlightLayer();
      // The old highlight belonged to the destroyed layer, so clearing it makes updateHighlight
      // add a new one to the new layer instead of changing a stale one.
      _highlight = null;
      updateHighlight();
    }
  }

  public void caretUpdate(CaretEvent event)
  {
    updateHighlight();
  }

  private void updateHighlight()
  {
    int line = _editor.getLineFromOffset(_editor.getCaretPosition());
    // The first call adds the highlight and later calls move it, so each layer holds at most one.
    if (_highlight == null)
      _highlight = _layer.addLineHighlight(s_style, line);
    else
      _layer.changeLineHighlight(_highlight, s_style, line);
  }
}
