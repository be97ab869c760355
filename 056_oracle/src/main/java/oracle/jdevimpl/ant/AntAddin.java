package oracle.jdevimpl.ant;

import oracle.ide.Addin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.xml.XMLRecognizer;
import oracle.jdeveloper.ant.AntNode;

/**
 * Starts the IDE's Ant support: the Ant manager, buildfiles (an .xml file whose root element is
 * a "project" without namespace) as Ant nodes, and the controller of the run target menus.
 */
public class AntAddin implements Addin
{
  public void initialize()
  {
    new AntManagerImpl();
    XMLRecognizer.mapNamespaceElemToClass(null, "project", AntNode.class);
    AntController controller = new AntController();
    EditorManager.getEditorManager().getContextMenu().addContextMenuListener(controller);
    ExplorerManager.getExplorerManager().getContextMenu().addContextMenuListener(controller);
  }
}
