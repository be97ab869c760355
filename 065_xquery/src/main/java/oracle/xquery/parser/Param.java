/*
 * Holds a function parameter's name and writes it as a param element. The name is a QName child in
 * the new grammar or a paramName attribute in the old one, and the parameter's children follow it.
 */
package oracle.xquery.parser;

public class Param extends SimpleNode
{

  String name;

  public void setName(String n) { name = n; }
  public String getName() { return name; }

  public Param(int i) { super(i); }
  public Param(XPath p, int i) { super(p, i); }

  public void dumpSAX(XQXGen gen)
  {
     if (XPath.newXQueryXGrammar)
     {
        gen.startElement("param");
        XQueryXUtils.printQName(gen, name, "varName");
        dumpSAXChildren(gen);
        gen.endElement("param");
     }
     else
     {
        gen.startElement("param", XQXGen.getAttrs("paramName", getName()));
        dumpSAXChildren(gen);
        gen.endElement("param");
     }
  }

}
