// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

/** An XQuery sequence, read item by item with next() and getItem(). */
public interface XMLSequence
{
  boolean next();

  OXMLItem getItem();
}
