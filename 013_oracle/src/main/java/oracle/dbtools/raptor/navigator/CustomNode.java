package oracle.dbtools.raptor.navigator;

import java.util.Map;

/**
 * A navigator node defined outside the built-in object types, naming its object, its type and
 * connection, with extra values (a dictionary) for the queries and actions run on it.
 */
public interface CustomNode {

  String getObjectType();

  String getObjectName();

  String getConnectionName();

  String getConnType();

  /**
   * Extra values by name, or null.
   */
  Map<String, Object> getDict();
}
