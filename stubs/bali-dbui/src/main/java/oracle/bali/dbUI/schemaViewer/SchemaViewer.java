// Stand-in for the database UI library (oracle.bali.dbUI.schemaViewer): a tree of schemas, tables and columns.
package oracle.bali.dbUI.schemaViewer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class SchemaViewer extends JTree
{
  public SchemaViewer()
  {
    super(new DefaultMutableTreeNode());
    setRootVisible(false);
  }
}
