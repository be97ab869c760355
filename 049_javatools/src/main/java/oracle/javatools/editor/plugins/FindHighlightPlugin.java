package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;

/**
 * Finds text in an editor and highlights the occurrences.
 */
public class FindHighlightPlugin implements EditorPlugin
{
  /** Name of the highlight style of found text. */
  public static final String FIND_HIGHLIGHT_STYLE = "highlight-find-occurrences";

  private static final HighlightStyle s_style;

  static
  {
    HighlightRegistry registry = EditorProperties.getProperties().getHighlightRegistry();
    HighlightStyle style = registry.lookupStyle(FIND_HIGHLIGHT_STYLE);
    if (style == null)
      style = registry.createStyle(FIND_HIGHLIGHT_STYLE, "Search Results", 50, null, new Color(0xFF, 0xF0, 0x80));
    s_style = style;
  }

  private BasicEditorPane _editor;
  private HighlightLayer _layer;

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    _layer = editor.createHighlightLayer();
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.destroyHighlightLayer(_layer);
    _layer = null;
    _editor = null;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    if ("document".equals(event.getPropertyName()) && _editor != null)
    {
      _editor.destroyHighlightLayer(_layer);
      _layer = _editor.createHighlightLayer();
    }
  }

  /**
   * Finds the next occurrence of the text.
   * @param startOffset where the search starts; a backward search looks at text before it.
   * @param wrapAround true to go on from the other end of the document when none is found.
   * @param wholeWord true to accept only occurrences not inside a longer word.
   * @param highlightAll true to highlight every occurrence; the old highlights are always
   * cleared.
   * @return the offset of the occurrence, or -1.
   */
  public int findText(String text, int startOffset, boolean forward, boolean matchCase, boolean wrapAround,
                      boolean wholeWord, boolean highlightAll)
  {
    clearFindHighlighting();
    if (text == null || text.length() == 0 || _editor == null)
      return -1;
    String content = getContent();
    String haystack = matchCase ? content : content.toLowerCase();
    String needle = matchCase ? text : text.toLowerCase();
    int found = search(haystack, needle, startOffset, forward, wholeWord);
    if (found < 0 && wrapAround)
      found = search(haystack, needle, forward ? 0 : haystack.length(), forward, wholeWord);
    if (highlightAll && _layer != null)
    {
      for (int i = search(haystack, needle, 0, true, wholeWord); i >= 0;
           i = search(haystack, needle, i + needle.length(), true, wholeWord))
        _layer.addHighlight(s_style, i, i + needle.length());
    }
    return found;
  }

  public void clearFindHighlighting()
  {
    if (_layer != null)
      _layer.removeAllHighlights();
  }

  private String getContent()
  {
    Document document = _editor.getDocument();
    try
    {
      return document.getText(0, document.getLength());
    }
    catch (BadLocationException e)
    {
      return "";
    }
  }

  private static int search(String haystack, String needle, int from, boolean forward, boolean wholeWord)
  {
    int i = forward ? haystack.indexOf(needle, Math.max(0, from))
                    : haystack.lastIndexOf(needle, from - needle.length());
    while (i >= 0 && wholeWord && !isWholeWord(haystack, i, needle.length()))
      i = forward ? haystack.indexOf(needle, i + 1) : haystack.lastIndexOf(needle, i - 1);
    return i;
  }

  private static boolean isWholeWord(String s, int start, int length)
  {
    boolean before = start == 0 || !Character.isJavaIdentifierPart(s.charAt(start - 1));
    int end = start + length;
    boolean after = end >= s.length() || !Character.isJavaIdentifierPart(s.charAt(end));
    return before && after;
  }
}
