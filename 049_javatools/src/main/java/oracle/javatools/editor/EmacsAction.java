package oracle.javatools.editor;

/**
 * State of the Emacs style editing actions: the mark of each editor.
 */
public class EmacsAction
{
  private static final String MARK_PROPERTY = "emacs-mark";

  private EmacsAction()
  {
  }

  public static void setMark(BasicEditorPane editor, int mark)
  {
    editor.putClientProperty(MARK_PROPERTY, Integer.valueOf(mark));
  }

  /**
   * @return the mark, or -1 when none was set.
   */
  public static int getMark(BasicEditorPane editor)
  {
    Object mark = editor.getClientProperty(MARK_PROPERTY);
    return mark instanceof Integer ? ((Integer)mark).intValue() : -1;
  }
}
