/*
 * Numbers the parse-tree node types, from JJTVOID = 0 to JJTSIMPLENODE = 21, and gives each one a
 * printable name at the same index in jjtNodeName.
 */
package oracle.xquery.parser;

public abstract interface XPathTreeConstants
{
  public static final int JJTVOID = 0;
  public static final int JJTSPLNODE = 1;
  public static final int JJTMODULEDECL = 2;
  public static final int JJTNAMEDSPLNODE = 3;
  public static final int JJTEXPRSINGLE = 4;
  public static final int JJTEXPR = 5;
  public static final int JJTFLWOREXPR = 6;
  public static final int JJTPRIMARYEXPR = 7;
  public static final int JJTVAREXPR = 8;
  public static final int JJTFORCLAUSE = 9;
  public static final int JJTLETCLAUSE = 10;
  public static final int JJTQNAME = 11;
  public static final int JJTQUANTIFIEDEXPR = 12;
  public static final int JJTIFEXPR = 13;
  public static final int JJTRELATIVEPATHEXPR = 14;
  public static final int JJTATTRIBUTE = 15;
  public static final int JJTATTRIBUTELIST = 16;
  public static final int JJTXPATHSTRINGVALUE = 17;
  public static final int JJTNAMESPACE = 18;
  public static final int JJTFUNCTIONDEFN = 19;
  public static final int JJTPARAM = 20;
  public static final int JJTSIMPLENODE = 21;
  /**
   * Indexed by the constants above: jjtNodeName[JJTXPATHSTRINGVALUE] is XPathStringValue.
   * XPathStringValue.toString reads this array, so its order and length must track the constants.
   */
  public static final String[] jjtNodeName = { "void", "SplNode", "ModuleDecl", "NamedSplNode", "ExprSingle", "Expr", "FLWORExpr", "PrimaryExpr", "VarExpr", "ForClause", "LetClause", "Qname", "QuantifiedExpr", "IfExpr", "RelativePathExpr", "Attribute", "AttributeList", "XPathStringValue", "Namespace", "FunctionDefn", "Param", "SimpleNode" };
}
