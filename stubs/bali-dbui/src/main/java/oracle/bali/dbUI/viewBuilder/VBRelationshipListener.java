// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): told of joins added to and removed from a view builder;
// cancelling relationshipAdding stops the join.
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBRelationshipListener extends EventListener
{
  void relationshipAdding(ViewBuilderEvent e);

  void relationshipAdded(ViewBuilderEvent e);

  void relationshipRemoving(ViewBuilderEvent e);

  void relationshipRemoved(ViewBuilderEvent e);
}
