/*
 * Holds one variable binding of a for, let or quantified clause: the variable, an optional type
 * declaration, an optional positional variable and the bound expression. Two independent codes
 * steer how it is written: nodeType tells an in-binding from an equals-binding, and the exprType
 * field tells which clause owns it. The new vocabulary treats both node types alike and wraps the
 * expression according to exprType. The old vocabulary picks its element by nodeType and carries
 * the names as attributes.
 */
package oracle.xquery.parser;

import oracle.xquery.XQException;

import org.xml.sax.helpers.AttributesImpl;

public class VarExpr extends SplNode
{
  /**
   * The bound expression. dumpSAX dereferences it for both accepted node types, so it must be set
   * before writing, as must variable.
   */
  protected SimpleNode expr;
  protected PrimaryExpr variable;
  /**
   * Optional; when null, no type element is written.
   */
  protected SplNode typeDecl; 
  protected PrimaryExpr posVariable;
  /**
   * Clause code held by this class, separate from the node type. Its values overlap the node-type
   * values 1 and 2, so each is read only against its own constants.
   */
  protected byte exprType; 

  /**
   * Node-type codes read through getNodeType.
   */
  public final static byte VARIABLE_IN_EXPR = 1;
  public final static byte VARIABLE_EQUALS_EXPR = 2;
  /**
   * Clause codes stored in exprType.
   */
  public final static byte FOR_EXPR = 1;
  public final static byte LET_EXPR = 2;
  public final static byte QUANTIFIED_EXPR = 3;
  
  public void setExprType(byte exprType) {
    this.exprType = exprType;
  }

  public byte getExprType() {
    return this.exprType;
  }

  public void setExpr(SimpleNode expr) {
    this.expr = expr;
  }

  public SimpleNode getExpr() {
    return this.expr;
  }

  public void setVariable(PrimaryExpr var) {
    this.variable = var;
  }

  public PrimaryExpr getVariable() {
    return this.variable;
  }

  public void setTypeDeclaration(SplNode node) {
    typeDecl = node;
  }

  public void setPosVariable (PrimaryExpr variable) {
    this.posVariable = variable;
  }

  public PrimaryExpr getPosVariable() {
    return this.posVariable;
  }

  public VarExpr(int id) {
    super(id);
  }

  public VarExpr(XPath p, int id) {
    super(p, id);
  }

  /* Dumps contents for a particular node in XQueryX format */
  public void dumpSAX(XQXGen xQeryXGen) {
    if(XPath.newXQueryXGrammar) {
      switch (getNodeType()) {
        case VARIABLE_IN_EXPR:
        case VARIABLE_EQUALS_EXPR:
          xQeryXGen.startElement("typedVariableBinding");
          XQueryXUtils.printQName(xQeryXGen, variable.getName(), "varName");
          if (typeDecl != null) {
            typeDecl.dumpSAX(xQeryXGen);   // typeDeclaration/TypeCode
          }
          xQeryXGen.endElement("typedVariableBinding");
          // The positional variable follows the closed binding element rather than sitting inside
          // it.
          if (this.posVariable != null)
             posVariable.dumpSAX(xQeryXGen);
          if (getExprType() == FOR_EXPR) {
            xQeryXGen.startElement("forExpr");
            expr.dumpSAX(xQeryXGen);
            xQeryXGen.endElement("forExpr");
          } else if (getExprType() == LET_EXPR) {
            xQeryXGen.startElement("letExpr");
            expr.dumpSAX(xQeryXGen);
            xQeryXGen.endElement("letExpr");
          } else if (getExprType() == QUANTIFIED_EXPR) {
            xQeryXGen.startElement("sourceExpr");
            expr.dumpSAX(xQeryXGen);
            xQeryXGen.endElement("sourceExpr");
          }else {
            expr.dumpSAX(xQeryXGen);
          }
          break;
        default:
          // Any other node type raises XQE-0001, naming the method and the numeric code.
          throw new XQException(xQeryXGen.msg.getMessage2("XQE-0001", "VarExpr:dumpSAX; unknown type:", 
              Integer.toString(getNodeType())));
      }
    } else {
      // The variable name, and the positional name when present, go out as attributes of the
      // binding element.
      AttributesImpl attrs = XQXGen.getAttrs("variable", variable.getName());
      if (posVariable != null) {
        XQXGen.addAttr(attrs, "positionalVar", posVariable.getName());
      }

      switch (getNodeType()) {
        case VARIABLE_IN_EXPR:
          xQeryXGen.startElement("variableInExpr", attrs);
          if (typeDecl != null) {
            typeDecl.dumpSAX(xQeryXGen);
          }
          expr.dumpSAX(xQeryXGen);
          xQeryXGen.endElement("variableInExpr");
          break;
        case VARIABLE_EQUALS_EXPR:
          xQeryXGen.startElement("letAssignment", attrs);
          if (typeDecl != null) {
            typeDecl.dumpSAX(xQeryXGen);
          }
          expr.dumpSAX(xQeryXGen);
          xQeryXGen.endElement("letAssignment");
          break;
        default:
          throw new XQException(xQeryXGen.msg.getMessage2("XQE-0001", "VarExpr:dumpSAX; unknown type:", 
              Integer.toString(getNodeType())));
      }
    }
  }

  /**
   * Prints only the variable and the expression, skipping any that are null; the type declaration
   * and positional variable are not shown.
   */
  public void dump(String prefix){
    if (variable != null) {
      System.out.println(prefix + "Variable Begin");
      variable.dump(prefix + "  ");
      System.out.println(prefix + "Variable END");
    }
    if (expr != null) {
      System.out.println(prefix + "In Expr Begin");
      expr.dump(prefix + "  ");
      System.out.println(prefix + "IN Expr End");
    }
  }
}
