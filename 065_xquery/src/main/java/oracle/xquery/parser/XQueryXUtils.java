package oracle.xquery.parser;

import oracle.xquery.exec.XQueryUtils;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Helpers for writing XQueryX.
 */
public class XQueryXUtils
{
  /**
   * Writes a QName as an element named elemName whose text is the local part; a prefix goes in
   * its prefix attribute. "fn:count" as functionName gives
   * &lt;functionName prefix="fn"&gt;count&lt;/functionName&gt;.
   */
  public static void printQName(XQXGen gen, String qname, String elemName)
  {
    String prefix = XQueryUtils.getPrefix(qname);
    AttributesImpl attrs = null;
    if (prefix.length() > 0)
      attrs = XQXGen.createAttrs("prefix", prefix);
    gen.startElement(elemName, attrs);
    gen.characters(XQueryUtils.getLocalName(qname));
    gen.endElement(elemName);
  }
}
