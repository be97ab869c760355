/*
 * Adds declaration browsing to XML code editors. Given an offset, it reports the text range of
 * whatever can be navigated to its declaration, and on a click it runs the go-to-declaration
 * action for the editor. Both paths find the code editor that owns the plugin's pane and then its
 * XML context, doing nothing or returning null when either is missing.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.Point;

import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.GoToDeclarationAction;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.ceditor.AbstractBrowseClickPlugin;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;

import org.w3c.dom.Node;

public class XmlBrowseClickPlugin extends AbstractBrowseClickPlugin
{
  protected void performDeclarationClick(
    Point clickPoint)
  {
    // Look up the code editor owning the editor pane
    BasicEditorPane editorPane = getEditorPane();
    CodeEditor codeEditor = editorPane != null
      ? CodeEditor.getCodeEditor(editorPane)
      : null;

    if (codeEditor != null)
    {
      Context ideContext = codeEditor.getContext();
      JDevXmlContext context = JDevXmlContext.getXmlContext(ideContext);
      if (context != null)
      {
        GoToDeclarationAction.goToDeclaration(context, codeEditor);
      }
    }
  }


  protected NumberRange getIdentifierAtOffset(
    int offset)
  {
    // Do the same sort of pane and code editor acquisition here as in
    // performDeclarationClick
    BasicEditorPane editorPane = getEditorPane();
    CodeEditor codeEditor = editorPane != null
      ? CodeEditor.getCodeEditor(editorPane)
      : null;

    if (codeEditor != null)
    {
      Context ideContext = codeEditor.getContext();
      JDevXmlContext context = JDevXmlContext.getXmlContext(ideContext);
      if (context != null)
      {
        // Find the text offsets of whatever can be navigated to its
        // declaration at the given offset.
        XmlModel model = context.getModel();
        // The model read lock is held while DOM positions are turned into text offsets, and the
        // finally block releases it even when a lookup throws.
        model.acquireReadLock();
        try
        {
          int[] startEnd = new int[2];
          // -1 marks an offset that was not found; a range is returned only if both ends were set,
          // otherwise the method returns null.
          startEnd[0] = startEnd[1] = -1;

          DomRange domRange = GoToDeclarationAction.
                              getDomRangeIfCanGoToDeclaration(context, offset);
          if (domRange != null)
          {
            startEnd[0] = model.getTextOffset(domRange.getStart());
            startEnd[1] = model.getTextOffset(domRange.getEnd());
          }
          else
          {
            // When no DOM range applies, the navigable node's own text offsets are used instead,
            // filled into startEnd by getTextOffsets.
            final Node node = GoToDeclarationAction.
                              getNodeIfCanGoToDeclaration(context, offset);
            if (node != null)
            {
              model.getDomModel().getTextOffsets(node, startEnd);
            }
          }

          if (startEnd[0] >= 0 && startEnd[1] >= 0)
          {
            return new NumberRange(startEnd[0], startEnd[1]);
          }
        }
        finally
        {
          model.releaseReadLock();
        }
      }
    }

    return null;
  }
}
