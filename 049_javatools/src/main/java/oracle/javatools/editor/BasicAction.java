package oracle.javatools.editor;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Indentation settings and helpers shared by the editor's editing actions.
 */
public final class BasicAction
{
  private BasicAction()
  {
  }

  /**
   * @return the number of columns one indent level takes in the editor.
   */
  public static int getIndentSizeProperty(BasicEditorPane editor)
  {
    return editor.getIntegerProperty("indent-size");
  }

  /**
   * @return the number of columns between tab stops in the editor.
   */
  public static int getTabSizeProperty(BasicEditorPane editor)
  {
    return editor.getIntegerProperty("tab-size");
  }

  /**
   * @return true when indentation is written with tabs.
   */
  public static boolean getUseTabsProperty(BasicEditorPane editor)
  {
    return editor.getBooleanProperty("use-tabs");
  }

  /**
   * @return the offset of the first character of the range that is not a space or tab, or -1
   * when the range holds only blanks.
   */
  public static int skipLeadingIndent(ReadTextBuffer buffer, int startOffset, int endOffset)
  {
    for (int i = startOffset; i < endOffset; i++)
    {
      char c = buffer.getChar(i);
      if (c == '\n' || c == '\r')
        return -1;
      if (c != ' ' && c != '\t')
        return i;
    }
    return -1;
  }

  /**
   * @return the whitespace that indents to the given column: tabs as far as they go when
   * {@code useTabs}, then spaces.
   */
  public static String buildIndent(boolean useTabs, int tabSize, int indent)
  {
    StringBuilder sb = new StringBuilder(indent);
    int column = 0;
    if (useTabs && tabSize > 0)
      for (; column + tabSize <= indent; column += tabSize)
        sb.append('\t');
    for (; column < indent; column++)
      sb.append(' ');
    return sb.toString();
  }
}
