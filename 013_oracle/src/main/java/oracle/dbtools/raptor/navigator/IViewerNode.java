package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.Node;

/**
 * A node that shows a database object in a viewer: it stands for the navigator node it was opened
 * from, and holds the object it shows.
 */
public interface IViewerNode {

  /**
   * The navigator node of the object shown.
   */
  Node getBaseNode();

  DBObject getDBObject();
}
