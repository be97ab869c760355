/*
 * Records a module declaration's prefix and URI, and writes them as a moduleDecl element with
 * prefix and uri children.
 */
package oracle.xquery.parser;

public class ModuleDecl extends SimpleNode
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
      // normalize drops the outer quotes and turns a doubled delimiter into one, so the text
      // 'a''b' becomes a'b; a null or empty string comes back unchanged.
      value = ParserUtil.normalize(v);
  }

  public ModuleDecl(int i) { super(i); }

  public void dumpSAX(XQXGen gen)
  {
    gen.startElement("moduleDecl");
    gen.startElement("prefix");
    // The prefix is written exactly as setPrefix stored it, with no normalization.
    gen.characters(prefix);
    gen.endElement("prefix");
    gen.startElement("uri");
    gen.characters(value);
    gen.endElement("uri");
    gen.endElement("moduleDecl");
  }

}
