/*
 * Holds a path of steps joined by / or // as two parallel arrays and writes it as XQueryX. The new
 * vocabulary writes the steps flat and inserts an explicit descendant-or-self step for each //.
 * The old one nests xpathStep elements so the path groups from the left.
 */
package oracle.xquery.parser;

public class RelativePathExpr extends ExprSingle
{
  /**
   * exprArr[i] is the i-th step and prefixArr[i] is the separator before it. The two arrays have
   * the same length, and prefixArr[0] may be null.
   */
  ExprSingle[] exprArr;
  SplNode[] prefixArr;

  public RelativePathExpr(int id) {
    super(id);
  }

  public RelativePathExpr(XPath p, int id) {
    super(p, id);
  }

  /** Dumps contents for a particular node in XQueryX format **/
  public void dumpSAX(XQXGen xQeryXGen) {
    if(XPath.newXQueryXGrammar) {
      int length = exprArr.length;
      for (int i = 0; i < length; i++) {
        // node type 11 marks a "//" step separator
        if (prefixArr[i] != null && prefixArr[i].getNodeType() == SplNode.SLASH_SLASH){
          xQeryXGen.startElement("stepExpr");
          xQeryXGen.startElement("xpathAxis");
          xQeryXGen.characters("descendant-or-self");
          xQeryXGen.endElement("xpathAxis");
          xQeryXGen.startElement("anyKindTest");
          xQeryXGen.endElement("anyKindTest");
          xQeryXGen.endElement("stepExpr");
          exprArr[i].dumpSAX(xQeryXGen);
        } else 
          exprArr[i].dumpSAX(xQeryXGen);
      }
    } else {
      int length = exprArr.length;
      // Opens one xpathStep per separator, from the last down to index 1, so the outermost one
      // covers the whole path. For a/b//c, this opens SLASHSLASH then SLASH, and the next loop
      // closes SLASH after b and SLASHSLASH after c. The opens and closes balance when every
      // prefix from index 1 is SLASH or SLASH_SLASH.
      for (int i = length - 1; i > 0; i--) {
        if (prefixArr[i].getNodeType() == SplNode.SLASH) 
          xQeryXGen.startElement("xpathStep", XQXGen.getAttrs("step", "SLASH"));
        else if (prefixArr[i].getNodeType() == SplNode.SLASH_SLASH)
          xQeryXGen.startElement("xpathStep", XQXGen.getAttrs("step", "SLASHSLASH"));
      }
      for (int i = 0; i < length; i++) {
        exprArr[i].dumpSAX(xQeryXGen);
        if (i != 0)
          xQeryXGen.endElement("xpathStep");
      }
    }

  }
  public void dump(String prefix) {
    System.out.println(prefix + "Relative Path Expr Begin");
    if (exprArr != null) {
      for (int i = 0; i < exprArr.length; i++) {
        // prefixArr[0] is never printed, matching the old-vocabulary writer, which also starts
        // separators at index 1.
        if (i != 0)
          prefixArr[i].dump(prefix + "prefix[" + i + "]");
        exprArr[i].dump(prefix + "expr[" + i + "]");
      }
    }
    System.out.println(prefix + "Relative Path Expr End");
  }

  public SplNode[] getPrefixArr() {
    return prefixArr;
  }

  public ExprSingle[] getExprArr() {
    return exprArr;
  }
}
