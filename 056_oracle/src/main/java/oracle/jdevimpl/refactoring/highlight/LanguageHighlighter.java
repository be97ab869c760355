package oracle.jdevimpl.refactoring.highlight;

import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * Highlights the usages of the element at the selection in the editors of
 * one language. The highlight plugin of an editor attaches each highlighter
 * that can handle the editor's node and asks it to highlight as the
 * selection moves.
 */
public interface LanguageHighlighter
{
  /** Whether this highlighter handles the node's language. */
  public boolean canHighlight(Node node);

  public void attach(Context context);

  public void detach();

  /**
   * Highlights, through the plugin, the usages of the element between the
   * offsets.
   */
  public void highlight(Context context, HighlighPlugin plugin, int startOffset, int endOffset);
}
