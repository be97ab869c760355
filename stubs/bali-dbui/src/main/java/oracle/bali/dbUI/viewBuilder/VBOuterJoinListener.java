// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): told of outer joins set and cleared in a view builder.
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBOuterJoinListener extends EventListener
{
  void outerJoinAdded(ViewBuilderEvent e);

  void outerJoinRemoved(ViewBuilderEvent e);
}
