/*
 * Writes XQueryX as SAX events to a ContentHandler. Callers open and close elements by local name
 * and add text, and each element gets the namespace URI and prefix that were fixed when the
 * handler was set. The static helpers build AttributesImpl sets with an empty namespace and CDATA
 * type, matching the lookup in getAttrValue. Every SAXException is rethrown as an XQException.
 */
package oracle.xquery.parser;

import oracle.xquery.XQException;
import oracle.xquery.XQMesg;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XQXGen
{
  public static final String NameSpace = "http://www.w3c.org/2001/06/xqueryx";
  public static final String newXQueryXGrammarNameSpace = "http://www.w3.org/2005/XQueryX";
  public XQMesg msg = null;
  private String namespaceUri;
  private String namespaceQual;
  private ContentHandler contentHandler;

  public XQXGen(ContentHandler handler, XQMesg msg)
  {
    // The URI and prefix come from XPath.newXQueryXGrammar as read at construction: xqx: with the
    // 2005 URI, or q: with the older one. The literals equal the two NameSpace constants.
    if (XPath.newXQueryXGrammar)
      setContentHandler(handler, "http://www.w3.org/2005/XQueryX", "xqx:");
    else {
      setContentHandler(handler, "http://www.w3c.org/2001/06/xqueryx", "q:");
    }

    this.msg = msg;
  }

  public void characters(String text) {
    char[] chars = text.toCharArray();
    try {
      contentHandler.characters(chars, 0, chars.length);
    } catch (SAXException e) {
      // No method here declares a throws clause, so XQException is necessarily unchecked, and
      // handler failures reach callers without one.
      throw new XQException(e);
    }
  }

  public void startElement(String name)
  {
    startElement(name, null);
  }

  public void startElement(String name, Attributes attributes) {
    // SAX handlers expect a non-null Attributes, so a missing set becomes an empty one.
    if (attributes == null) {
      attributes = new AttributesImpl();
    }
    try
    {
      // The qualified name is the prefix plus the local name, so xqx: and value give xqx:value,
      // with namespaceUri as the element's URI.
      contentHandler.startElement(namespaceUri, name, namespaceQual + name, attributes);
    } catch (SAXException e) {
      throw new XQException(e);
    }
  }

  public void endElement(String name)
  {
    try {
      contentHandler.endElement(namespaceUri, name, namespaceQual + name);
    } catch (SAXException e) {
      throw new XQException(e);
    }
  }

  /**
   * Replaces the handler, URI and prefix together. An element opened before this call is closed
   * under whatever values are current when endElement runs.
   */
  public void setContentHandler(ContentHandler handler, String uri, String qualifier)
  {
    contentHandler = handler;
    namespaceUri = uri;
    namespaceQual = qualifier;
  }

  public static String getAttrValue(Attributes attributes, String name)
  {
    if (attributes == null)
      return null;
    // Looks up by the empty namespace URI, the same URI that addAttr stores.
    return attributes.getValue("", name);
  }

  public static AttributesImpl addAttr(AttributesImpl attrs, String name, String value)
  {
    // Mutates and returns the passed set, which lets the createAttrs overloads chain; attrs must
    // be non-null.
    attrs.addAttribute("", name, name, "CDATA", value);
    return attrs;
  }

  public static AttributesImpl createAttrs(String name, String value)
  {
    return addAttr(new AttributesImpl(), name, value);
  }

  public static AttributesImpl createAttrs(String name1, String value1, String name2, String value2) {
    return addAttr(createAttrs(name1, value1), name2, value2);
  }

  public static AttributesImpl createAttrs(String name1, String value1, String name2, String value2, String name3, String value3) {
    return addAttr(createAttrs(name1, value1, name2, value2), name3, value3);
  }

  /**
   * Attributes from name and value pairs, in order: { "n1", "v1", "n2", "v2" }.
   */
  public static AttributesImpl createAttrs(String[] namesAndValues) {
    AttributesImpl attrs = new AttributesImpl();
    // Stops when no value follows a name, so an odd-length array drops its last entry: length 5
    // adds the pairs at 0,1 and 2,3 only. An empty array gives an empty set.
    for (int i = 0; i + 1 < namesAndValues.length; i += 2)
      addAttr(attrs, namesAndValues[i], namesAndValues[i + 1]);
    return attrs;
  }

  public static AttributesImpl getAttrs(String name, String value)
  {
    // Same result as createAttrs(name, value): a new set holding one attribute.
    return addAttr(new AttributesImpl(), name, value);
  }
}
