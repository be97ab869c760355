package oracle.xquery.exec;

import oracle.xml.xqxp.datamodel.OXMLItem;

/**
 * Pulls the result items of an expression: Restart before the first Fetch, Fetch until it
 * returns null, then Close.
 */
public interface ExprResultIterator
{
  void Restart();

  OXMLItem Fetch();

  void Close();
}
