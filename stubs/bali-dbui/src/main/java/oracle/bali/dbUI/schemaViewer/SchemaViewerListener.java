// Stand-in for the database UI library (oracle.bali.dbUI.schemaViewer): told when a table or column is activated.
package oracle.bali.dbUI.schemaViewer;

import java.util.EventListener;

public interface SchemaViewerListener extends EventListener
{
  void tableActivated(SchemaViewerEvent e);

  void columnActivated(SchemaViewerEvent e);
}
