package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Locatable;

/**
 * A navigator element of a database connection (a catalog, schema or object folder) that carries
 * properties such as ConnectionType and OBJECT_ID, and is found by its URL.
 */
public interface DatabaseElement extends Locatable {

  Object getProperty(String key);

  void setProperty(String key, Object value);
}
