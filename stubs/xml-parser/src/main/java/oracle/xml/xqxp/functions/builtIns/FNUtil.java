// Stand-in for the XML parser library (oracle.xml.xqxp): built-in XQuery functions, written for the XQuery engine.
package oracle.xml.xqxp.functions.builtIns;

import javax.xml.namespace.QName;

import oracle.i18n.text.OraCollator;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/** Small tests and conversions the functions and the engine share. */
public class FNUtil
{
  public static boolean isNode(OXMLItem item)
  {
    return item.getPrimitiveType() == OXMLSequenceType.NODE;
  }

  public static boolean isUntypedAtomic(OXMLItem item)
  {
    return item.getPrimitiveType() == OXMLSequenceType.UNTYPED;
  }

  public static QName getNodeQName(XMLNode node)
  {
    return node.getQName();
  }

  /** The collator for a collation name; null (code point order) for none or BINARY. */
  public static OraCollator getCollator(String collation, String charSet)
  {
    if (collation == null || collation.equalsIgnoreCase("BINARY"))
      return null;
    return OraCollator.getInstance(collation);
  }

  /** The string value of an item: a node's text or an atomic value's lexical form. */
  public static String stringValue(OXMLItem item)
  {
    if (item == null)
      return "";
    return item.getLexicalValue();
  }
}
