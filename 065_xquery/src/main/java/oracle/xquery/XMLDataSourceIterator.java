package oracle.xquery;

import oracle.xml.xqxp.datamodel.OXMLItem;

/**
 * Reads the items of an XMLDataSource: start (with or without parameters), then fetch into the
 * given item until it returns false, then close.
 */
public interface XMLDataSourceIterator
{
  void start();

  void start(OXMLItem[] params);

  boolean fetch(OXMLItem item);

  void close();
}
