package oracle.ide.editor;

/**
 * An editor of text that can move its caret to a line.
 */
public interface TextEditor
{
  /**
   * Moves the caret to the line and column (both 1-based), selecting the line when
   * <code>select</code>.
   */
  public void gotoLine(int line, int column, boolean select);
}
