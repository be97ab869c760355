// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): told of tables added to and removed from a view builder.
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBTableListener extends EventListener
{
  void tableAdding(ViewBuilderEvent e);

  void tableAdded(ViewBuilderEvent e);

  void tableRemoving(ViewBuilderEvent e);

  void tableRemoved(ViewBuilderEvent e);
}
