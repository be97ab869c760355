/*
 * Holds a name-like token of the parse tree and writes it as one XQueryX element, chosen by
 * nodeType and the XPath.newXQueryXGrammar flag. ATOMIC_TYPE, PI_TARGET and PI_VALUE each have
 * their own element, and every other code falls through to a generic QName element.
 */
package oracle.xquery.parser;

public class Qname extends SplNode
{
  protected String name;

  /**
   * Codes compared against nodeType. Only ATOMIC_TYPE, PI_TARGET and PI_VALUE change the output;
   * the rest share the default.
   */
  public final static byte ATOMIC_TYPE = 1;
  public final static byte LOCAL_NAME = 2;
  public final static byte NODE_NAME = 3;
  public final static byte TYPE_NAME = 4;
  public final static byte COLLATION = 5;
  public final static byte ATTR_VALUE = 6; 
  public final static byte PI_TARGET = 7;
  public final static byte PI_VALUE = 8;

  public void setName(String name) {
    this.name = name;
  }
  public void setAndNormalizeName(String name) throws ParseException {
    this.name = ParserUtil.normalize(name);
  }
  public String getName() {
    return name;
  }

  public Qname(int id) {
    super(id);
  }

  public Qname(XPath p, int id) {
    super(p, id);
  }

  /* Dumps contents for a particular node in XQueryX format */
  public void dumpSAX(XQXGen xQeryXGen) {
    if(XPath.newXQueryXGrammar) {
      switch (nodeType) {
        case ATOMIC_TYPE:
          // In the new vocabulary, atomic types and the default go through printQName, while the
          // PI target and value stay plain text in both vocabularies.
          XQueryXUtils.printQName(xQeryXGen, getName(),"atomicType");
          break;
        case PI_TARGET:
          xQeryXGen.startElement("piTarget");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("piTarget");
          break;
        case PI_VALUE:
          xQeryXGen.startElement("piValue");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("piValue");
          break;
        default:
          XQueryXUtils.printQName(xQeryXGen, getName(),"QName");
      }
    } else {
      // The old vocabulary writes the name as raw text in every case.
      switch (nodeType) {
        case ATOMIC_TYPE:
          xQeryXGen.startElement("atomicType");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("atomicType");
          break;
        case PI_TARGET:
          xQeryXGen.startElement("piTarget");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("piTarget");
          break;
        case PI_VALUE:
          xQeryXGen.startElement("piValue");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("piValue");
          break;
        default:
          xQeryXGen.startElement("QName");
          xQeryXGen.characters (getName());
          xQeryXGen.endElement("QName");
      }
    }
  }

}
