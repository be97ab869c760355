package oracle.jdevimpl.style.controller;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.util.Formatting;
import oracle.jdeveloper.controller.JavaSourceNodeActionDelegate;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.Context2ParserHelper;

/**
 * JavaFormatActionDelegate is a NodeActionDelegate, used by the NodeActionController
 * in this package, that formats the Java source file represented by a JavaSourceNode
 * or a selected region thereof.
 */
public class JavaFormatActionDelegate
   extends JavaSourceNodeActionDelegate
{

  /**
   * Existence of a project context and encountering other than a sqlj suffix indicates
   * actions can be performed
   */
  @Override
  public boolean isEnabled(IdeAction action, Context context, Element[] elements,
                           int[] selectedIndices)
  {
    // SQLJ files are excluded even inside a project.
    return context.getProject() != null && !isSQLJ(context.getNode());
  }


  /**
   * Reformats the selected region if there is a valid one, otherwise the whole file.
   * Returns the new selection after a region reformat, or null.
   */
  @Override
  protected int[] doAction(SourceFile sourceFile, Context context, Element[] elements,
                           int[] selectedIndices, IdeAction action)
  {

    int[] newSelection = null;
    Context2ParserHelper helper =
      Context2ParserHelper.createHelper(context);
    JavaManager mgr = helper.getJavaManager();
    if (mgr != null)
    {
      // selectedIndices is read as a start and end pair; null gives -1, which forces a whole-file
      // reformat.
      int startOffset = selectedIndices != null ? selectedIndices[0] : -1;
      int endOffset = selectedIndices != null ? selectedIndices[1] : -1;

      // An empty, reversed or negative range reformats the whole file; a caret with no selection,
      // such as (5, 5), does so.
      if (startOffset >= endOffset || startOffset < 0 || endOffset < 0)
      {
        Formatting.reformatSubtree(sourceFile);
      }
      else
      {
        Formatting.Selection sel = Formatting.reformatRegion(sourceFile, startOffset, endOffset);
        if (sel != null)
        {
          newSelection = new int[2];
          newSelection[0] = sel.getStartOffset();
          // Converts start plus length to an end offset: start 10, length 25 gives {10, 35}.
          newSelection[1] = newSelection[0] + sel.getLength();
        }
      }
    }
    // Null when no JavaManager exists, after a whole-file reformat, or when reformatRegion
    // returned no selection.
    return newSelection;
  }

  private boolean isSQLJ(Node node)
  {
    return URLFileSystem.hasSuffix(node.getURL(), ".sqlj");
  }

}
