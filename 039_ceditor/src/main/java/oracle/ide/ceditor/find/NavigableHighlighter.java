package oracle.ide.ceditor.find;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Something that highlights ranges in an editor pane and lets FindNavigator step through them.
 * The range array receives the start and end offsets of the highlight found.
 */
public interface NavigableHighlighter
{
  boolean hasHighlights(BasicEditorPane editorPane);

  boolean getHighlightAfter(BasicEditorPane editorPane, int offset, int[] range);

  boolean getHighlightBefore(BasicEditorPane editorPane, int offset, int[] range);

  void clearHighlights(BasicEditorPane editorPane);
}
