package oracle.ide.ceditor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.view.View;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.editor.gutter.LineGutterPlugin;

/**
 * The line gutter of a code editor. A popup trigger over the gutter shows the shared gutter
 * context menu for a context whose view is the gutter's GutterView (owned by the code editor);
 * the context carries the line clicked (1-based) and the mark under the mouse, if any.
 */
public class CodeEditorGutter extends LineGutterPlugin
{
  private static final String LINE_PROPERTY = "CodeEditorGutter.line";
  private static final String MARK_PROPERTY = "CodeEditorGutter.mark";

  private static ContextMenu s_contextMenu;

  private final CodeEditor _codeEditor;
  private final GutterView _view;

  public CodeEditorGutter(CodeEditor codeEditor)
  {
    _codeEditor = codeEditor;
    _view = new GutterView(codeEditor, this);
  }

  public CodeEditor getCodeEditor()
  {
    return _codeEditor;
  }

  /**
   * The context of the gutter's code editor.
   */
  public Context getContext()
  {
    return _codeEditor.getContext();
  }

  /**
   * The one context menu shared by the gutters of all code editors.
   */
  public static synchronized ContextMenu getGutterContextMenu()
  {
    if (s_contextMenu == null)
    {
      s_contextMenu = new ContextMenu();
    }
    return s_contextMenu;
  }

  /**
   * @return the 1-based line the gutter menu was opened on, or 0 for a context not made by a
   * gutter.
   */
  public static int getLineForContext(Context context)
  {
    Integer line = (Integer) context.getProperty(LINE_PROPERTY);
    return line != null ? line.intValue() : 0;
  }

  /**
   * @return the mark the gutter menu was opened on, or null.
   */
  public static GutterMark getMarkForContext(Context context)
  {
    return (GutterMark) context.getProperty(MARK_PROPERTY);
  }

  /**
   * True when the gutter menu was opened on a mark, whose owner then contributes the items.
   */
  public static boolean isMarkDroppingDown(Context context)
  {
    return getMarkForContext(context) != null;
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
    if (event.isPopupTrigger())
      showContextMenu(event);
    else
      super.mousePressed(event);
  }

  @Override
  public void mouseReleased(MouseEvent event)
  {
    if (event.isPopupTrigger())
      showContextMenu(event);
    else
      super.mouseReleased(event);
  }

  private void showContextMenu(MouseEvent event)
  {
    int line = getLineFromRow(getClosestRowFromCoordinate(event.getY()));
    List marks = new ArrayList();
    getMarksOnLine(marks, line);
    Context context = _view.getContext(event);
    context.setProperty(LINE_PROPERTY, Integer.valueOf(line + 1));
    if (!marks.isEmpty())
    {
      context.setProperty(MARK_PROPERTY, marks.get(0));
    }
    getGutterContextMenu().show(context);
  }

  /**
   * The view of a gutter, owned by its code editor, so that commands can tell a click in the
   * gutter from one in the text.
   */
  public static final class GutterView extends View
  {
    private final CodeEditorGutter _gutter;

    GutterView(CodeEditor owner, CodeEditorGutter gutter)
    {
      _gutter = gutter;
      setOwner(owner);
    }

    @Override
    public Component getGUI()
    {
      return _gutter;
    }

    @Override
    public ContextMenu getContextMenu()
    {
      return getGutterContextMenu();
    }
  }
}
