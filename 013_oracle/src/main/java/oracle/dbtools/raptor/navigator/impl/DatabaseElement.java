package oracle.dbtools.raptor.navigator.impl;

/**
 * A navigator element of a database connection (a catalog, schema or object folder) that carries
 * properties such as ConnectionType and OBJECT_ID.
 */
public interface DatabaseElement {

  Object getProperty(String key);

  void setProperty(String key, Object value);
}
