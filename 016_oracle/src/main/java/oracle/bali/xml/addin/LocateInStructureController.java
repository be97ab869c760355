/*
 * Moves the structure window's selection to the XML node under the active code editor's caret, by
 * handing the caret offset to the current explorer when that explorer is an XmlCodeExplorer.
 */
package oracle.bali.xml.addin;

import oracle.bali.xml.addin.explorer.XmlCodeExplorer;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerManager;

/**
 * Locate in Structure: selects, in the structure window, the node at the code editor's caret.
 */
public class LocateInStructureController extends XmlActionController
{
  public LocateInStructureController()
  {
    super("XML.LocateInStructure", "XMLADDIN.LOCATE_IN_STRUCTURE");
  }

  void run(XMLSourceNode node, Context context)
  {
    // A caret offset exists only in a code editor view; from any other view the command does
    // nothing.
    if (!(context.getView() instanceof CodeEditor))
      return;
    Explorer explorer = ExplorerManager.getExplorerManager().getCurrentExplorer();
    if (explorer instanceof XmlCodeExplorer)
      ((XmlCodeExplorer)explorer).selectNodeAtOffset(
        ((CodeEditor)context.getView()).getCaretPosition());
  }
}
