/*
 * A parse-tree node that carries a string buffer and writes it out as XQueryX through an XQXGen.
 * It chooses the element layout by the global XPath.newXQueryXGrammar flag.
 */
package oracle.xquery.parser;

import org.xml.sax.helpers.AttributesImpl;

public class XPathStringValue extends SimpleNode
{
  /**
   * Set only through setValue. getStringValue, toString and dumpSAX all dereference it, so it must
   * be set before any of them runs.
   */
  StringBuffer value;

  public void setValue(StringBuffer value)
  {
    this.value = value;
  }

  public StringBuffer getValue() {
    return value;
  }

  public String getStringValue() {
    return value.toString();
  }

  public XPathStringValue(int id) {
    super(id);
  }

  public XPathStringValue(XPath parser, int id) {
    super(parser, id);
  }

  public String toString(String prefix) {
    // Looks up the node's label in XPathTreeConstants.jjtNodeName by id, so id must be 0 to 21.
    // toString() passes a null prefix, which string concatenation writes as the word null before
    // the label.
    return prefix + XPathTreeConstants.jjtNodeName[id] + " : value = " + value.toString();
  }

  public String toString()
  {
    return toString(null);
  }

  public void dump(String prefix)
  {
    String text = toString(prefix);
    if (text != null)
      System.out.println(text);
  }

  public void dumpSAX(XQXGen gen)
  {
    String text = getValue().toString();
    AttributesImpl attrs = XQXGen.getAttrs("datatype", "CHARSTRING");

    if (XPath.newXQueryXGrammar)
    {
      // whitespace-only text produces no output in the new grammar
      if ((text == null) || (text.trim().length() <= 0)) {
        return;
      }
      gen.startElement("computedTextConstructor");
      gen.startElement("argExpr");
      gen.startElement("stringConstantExpr");
      gen.startElement("value");
      gen.characters(text);
      gen.endElement("value");
      gen.endElement("stringConstantExpr");
      gen.endElement("argExpr");
      gen.endElement("computedTextConstructor");
    }
    else
    {
      // In the older layout, whitespace-only text is still written, with a spaceOnly attribute
      // whose value is the text itself; a single space gives spaceOnly equal to that space.
      if (text.trim().length() == 0)
        attrs = XQXGen.addAttr(attrs, "spaceOnly", text);
      gen.startElement("constant", attrs);
      gen.characters(text);
      gen.endElement("constant");
    }
  }
}
