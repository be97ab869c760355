// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;

/** What a function gets from the query it runs in: new items and sequences. */
public interface OXMLFunctionContext
{
  OXMLItem createItem();

  OXMLSequence createSequence();

  /** The focus: the context item, its position (from 1) and the context size. */
  OXMLItem getContextItem();

  int getContextPosition();

  int getContextSize();
}
