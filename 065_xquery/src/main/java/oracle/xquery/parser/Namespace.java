/*
 * Records a namespace declaration, either a prefix bound to a URI or a default element or function
 * namespace, and writes it through XQXGen. The default setters set their flag and store the
 * normalized URI, while setPrefix keeps the prefix as given. With the new grammar the output is
 * nested elements: defaultNamespaceDecl with a category, or namespaceDecl with a prefix, followed
 * by uri. With the old grammar it is one empty namespaceDecl element whose attributes carry the
 * flags, the prefix and the value.
 */
package oracle.xquery.parser;

import org.xml.sax.helpers.AttributesImpl;

public class Namespace extends SimpleNode
{
  String prefix;
  String value;
  boolean defaultElemNS = false;
  boolean defaultFuncNS = false;

  public void setPrefix(String p) { prefix  = p; }
  public void setDefaultElemNS(String uri) throws ParseException { defaultElemNS = true; setValue(uri); }
  public void setDefaultFuncNS(String uri) throws ParseException { defaultFuncNS = true; setValue(uri); }

  // this takes care of entity refs and removing quotes
  public void setValue(String v) throws ParseException
  {
      value = ParserUtil.normalize(v);
  }

  public Namespace(int i) { super(i); }

  public void dumpSAX(XQXGen gen)
  {
    if (XPath.newXQueryXGrammar)
    {
       if (defaultElemNS || defaultFuncNS)
       {
          gen.startElement("defaultNamespaceDecl");
          gen.startElement("defaultNamespaceCategory");
          // If both flags are set, element is chosen as the category.
          if (defaultElemNS)
            gen.characters("element");
          else
            gen.characters("function");
          gen.endElement("defaultNamespaceCategory");
       }
       else
       {
          gen.startElement("namespaceDecl");
          gen.startElement("prefix");
          gen.characters(prefix);
          gen.endElement("prefix");
       }
       gen.startElement("uri");
       gen.characters(value);
       gen.endElement("uri");
       // The closing tag repeats the opening test, so the default and prefixed forms each end with
       // the tag they opened.
       if (defaultElemNS || defaultFuncNS)
          gen.endElement("defaultNamespaceDecl");
       else
          gen.endElement("namespaceDecl");
    }
    else
    {
       AttributesImpl a0 = XQXGen.createAttrs("defaultElemNS", defaultElemNS ? "true" : "false",
                                              "defaultFuncNS", defaultFuncNS ? "true" : "false");
       // A prefix attribute is added only for a prefixed declaration; default declarations carry
       // just the flags and the value.
       if (! defaultElemNS && ! defaultFuncNS)
       {
          a0 = XQXGen.addAttr(a0, "prefix", prefix);
       }

       a0 = XQXGen.addAttr(a0, "value", value);

       gen.startElement("namespaceDecl", a0);
       gen.endElement("namespaceDecl");
    }
  }
}
