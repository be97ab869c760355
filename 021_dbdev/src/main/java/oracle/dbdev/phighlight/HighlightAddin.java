/*
 * On start-up it creates two highlight styles, red for PL/SQL errors and yellow for warnings, and
 * binds them to the overview margin's error and warning categories. It then registers a factory
 * that builds plugins for every code editor. For an editor on a PlSqlNode, the factory returns a
 * HighlightEditorPlugin, a Query, and a TooltipPlugin that joins those two. The styles live in
 * static fields that HighlightEditorPlugin reads while drawing.
 */
package oracle.dbdev.phighlight;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import oracle.dbdev.plscope.Query;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.model.Node;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightStyle;

public class HighlightAddin implements Addin
{
  /**
   * Static so plugins can reach the styles without a reference to the addin; null until initialize
   * has run.
   */
  private static HighlightStyle _errorHighlightStyle;
  private static HighlightStyle _warningHighlightStyle;
  static final String ERROR_CATEGORY = "PLSQLERROR";
  static final String WARNING_CATEGORY = "PLSQLWARNING";

  public HighlightAddin()
  {
    super();
  }

  public void initialize()
  {
    // The -E and -W suffixes on the class name keep the two style ids distinct.
    _errorHighlightStyle =  CodeEditor.createHighlightStyle
    (this.getClass().getName() + "-E", "PLSQL Errors", 50, null, null, 0, 4, Color.RED);

    _warningHighlightStyle =  CodeEditor.createHighlightStyle
    (this.getClass().getName() + "-W", "PLSQL Warnings", 50, null, null, 0, 4, new Color(240, 240, 0));

    FileOverviewMargin.setMarkColor(ERROR_CATEGORY, _errorHighlightStyle);
    FileOverviewMargin.setMarkColor(WARNING_CATEGORY, _warningHighlightStyle);

    CodeEditor.registerFactory
    (
      new EditorPluginsFactory()
      {
        public List createPlugins(Context context)
        {
          ArrayList ret = new ArrayList();
          Node node = context.getNode();

          // Editors on any other node type get an empty list, so no plugins are added to them.
          if (node instanceof PlSqlNode)
          {
            HighlightEditorPlugin h = new HighlightEditorPlugin();
            ret.add(h);

            Query q = new Query();
            ret.add(q);

            // The TooltipPlugin gets the same two instances, so its tooltips read this editor's
            // errors and identifier data.
            ret.add(new TooltipPlugin(h,q));
          }

          return ret;
        }
      }
    );
  }

  public static HighlightStyle getErrorHighlightStyle()
  {
    return _errorHighlightStyle;
  }
  
  public static HighlightStyle getWarningHighlightStyle()
  {
    return _warningHighlightStyle;
  }
}
