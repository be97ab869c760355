package oracle.bali.xml.gui.jdev.util;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevStatusBarGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.daf.DafIdeManager;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;

public class JDevUtils
{

  /**
   * Returns the "active" code editor associated with the XML model
   * represented by <code>xmlContext</code>. The first code editor that is
   * showing is chosen; otherwise the first code editor found, or
   * <code>null</code> if there is none.
   * <p>
   * To open a code editor, use {@link #openCodeEditor}.
   */
  public static CodeEditor getCodeEditor(JDevXmlContext xmlContext)
  {
    // A fresh IDE context is built from the XML context on every call.
    Context ideContext = JDevXmlContext.createContext(xmlContext);
    List editors = EditorManager.getEditorManager().findEditors(ideContext);
    CodeEditor ret = null;
    // A null editor list is handled like an empty one, and editors that are not code editors are
    // ignored.
    if (editors != null)
    {
      for (Iterator itor = editors.iterator(); itor.hasNext();)
      {
        Object curEditor = itor.next();
        if (curEditor instanceof CodeEditor)
        {
          CodeEditor ce = (CodeEditor) curEditor;
          // An editor with a null GUI counts as not showing, but it can still be the fallback.
          Component gui = ce.getGUI();
          // First code editor that is showing wins:
          if ((gui != null) && gui.isShowing())
          {
            return ce;
          }
          // Otherwise fall back to the first code editor found:
          if (ret == null) ret = ce;
        }
      }
    }
    return ret;
  }

  /**
   * Opens the code editor for the XML model represented by
   * <code>xmlContext</code>. This may produce a visual side-effect, so use it
   * only on an explicit user action; otherwise use {@link #getCodeEditor}.
   */
  public static void openCodeEditor(JDevXmlContext xmlContext)
  {
    EditorManager em = EditorManager.getEditorManager();
    Context ideContext = JDevXmlContext.createContext(xmlContext);
    // This may open a new frame. Use getCodeEditor for lookups that must not change what the user
    // sees.
    em.openEditorInFrame(CodeEditor.class, ideContext);
  }

  /**
   * The JDevStatusBarGui associated with the JDev XML context.
   */
  public static JDevStatusBarGui getStatusGui(JDevXmlContext xmlContext)
  {
    // Returns null when there is no status bar GUI or it is of another type.
    XmlGui gui = GuiXmlContextUtils.getGui(xmlContext, XmlUsage.STATUS_BAR);
    if (gui instanceof JDevStatusBarGui)
    {
      return (JDevStatusBarGui) gui;
    }
    return null;
  }

  /*
   * The DafGraph for the project, or null if there is none.
   */
  public static DafGraph getDafGraph(Project project)
  {
    // Returns null for a null project or a project without a DAF instance. Otherwise returns the
    // graph with the NORMAL policy.
    if (project != null)
    {
      Daf daf =
        DafIdeManager.getInstance().getDafInstance(project.getURL());

      if (daf != null)
      {
        return daf.getGraph(DafGraphPolicy.NORMAL);
      }
    }
    return null;
  }

}
