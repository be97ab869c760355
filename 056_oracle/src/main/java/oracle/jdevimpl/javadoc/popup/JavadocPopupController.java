package oracle.jdevimpl.javadoc.popup;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.javadoc.JavadocArb;
import oracle.jdevimpl.refactoring.ElementAt;

/**
 * Quick Javadoc: shows, in a popup at the caret of a Java source editor, the documentation
 * JavadocFormater builds for the class, method or field named at the caret, or the one the caret
 * is in. The action sits in the editor's context menu for Java sources.
 */
public final class JavadocPopupController implements Controller, ContextMenuListener
{
  private static final int QUICK_JAVADOC_CMD_ID = Ide.findOrCreateCmdID("ojji.QuickJavadoc");

  private final IdeAction _action;

  public JavadocPopupController()
  {
    String s = JavadocArb.getString(19);
    _action = IdeAction.get(QUICK_JAVADOC_CMD_ID, null, StringUtils.stripMnemonic(s),
                            CodeMenuConstants.CATEGORY_CODE_MENU,
                            Integer.valueOf(StringUtils.getMnemonicKeyCode(s)),
                            null, null, true);
    _action.addController(this);

    EditorManager editorManager = EditorManager.getEditorManager();
    ContextMenu contextMenu = editorManager != null ? editorManager.getContextMenu() : null;
    if (contextMenu != null)
    {
      contextMenu.addContextMenuListener(this);
    }
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action.getCommandId() != QUICK_JAVADOC_CMD_ID)
    {
      return false;
    }
    if (context.getView() instanceof CodeEditor)
    {
      CodeEditor editor = (CodeEditor) context.getView();
      BasicEditorPane pane = editor.getFocusedEditorPane();
      String html = getJavadocAt(context.getProject(), context.getNode(), pane.getCaretPosition());
      showPopup(pane, html != null ? html : JavadocArb.getString(20));
    }
    return true;
  }

  public boolean update(IdeAction action, Context context)
  {
    if (action.getCommandId() != QUICK_JAVADOC_CMD_ID)
    {
      return false;
    }
    action.setEnabled(context.getView() instanceof CodeEditor
                      && context.getNode() instanceof JavaSourceNode);
    return true;
  }

  /**
   * The documentation of the class, method or field a name at the offset of the Java source
   * node means, else of the innermost one around the offset; or null when there is none.
   */
  public static String getJavadocAt(Project project, Node node, int offset)
  {
    if (project == null || node == null)
    {
      return null;
    }
    URL url = node.getURL();
    SourceFile file = JavaManager.getJavaManager(project).getSourceFile(url);
    if (file == null)
    {
      return null;
    }
    SourceElement element = file.getElementAt(offset);
    // the member a name at the offset means (a method called, a class named), documented where
    // its source is at hand (not a JDK class's member, nor a local variable)
    ElementAt at = ElementAt.elementAt(file, element);
    if (at != null && at.getElementType() != ElementAt.PACKAGE)
    {
      element = at.getSourceElement() instanceof SourceMember ? at.getSourceElement() : null;
    }
    while (element != null && !(element instanceof SourceMember))
    {
      element = element.getParent();
    }
    if (element == null)
    {
      return null;
    }
    String html = JavadocFormater.getInstance().getJavadoc((SourceMember) element);
    return html == null || html.length() == 0 ? null : html;
  }

  private static void showPopup(BasicEditorPane pane, String html)
  {
    JEditorPane view = new JEditorPane("text/html", html);
    view.setEditable(false);
    view.setCaretPosition(0);
    JScrollPane scroller = new JScrollPane(view);
    scroller.setPreferredSize(new Dimension(450, 250));
    JPopupMenu popup = new JPopupMenu();
    popup.add(scroller);
    int x = 0;
    int y = 0;
    try
    {
      Rectangle r = pane.modelToView(pane.getCaretPosition());
      if (r != null)
      {
        x = r.x;
        y = r.y + r.height;
      }
    }
    catch (BadLocationException e)
    {
      // shown at the pane's corner
    }
    popup.show(pane, x, y);
  }

  public void menuWillShow(ContextMenu popup)
  {
    Context context = popup.getContext();
    if (context.getView() instanceof CodeEditor && context.getNode() instanceof JavaSourceNode)
    {
      JMenuItem item = popup.createMenuItem(_action, 510.0f);
      popup.add(item, CodeMenuConstants.SECTION_SOURCE_CTXT_MENU);
    }
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }
}
