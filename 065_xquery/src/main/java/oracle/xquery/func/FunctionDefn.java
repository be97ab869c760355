package oracle.xquery.func;

import javax.xml.namespace.QName;

import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xquery.exec.Expr;
import oracle.xquery.exec.Variable;

/**
 * What a function call is bound to: either a function of a library (a Java function object), or
 * a function declared in the query, with its parameters, body and declared return type.
 */
public class FunctionDefn
{
  private QName name;
  private OXMLFunction functionObj;
  private Variable[] parameters;
  private Expr functionExpr;
  private OXMLSequenceType returnType;
  private boolean external;

  /** A library function in namespace ns. */
  public FunctionDefn(String ns, OXMLFunction functionObj)
  {
    this.name = new QName(ns, functionObj.getFunctionName());
    this.functionObj = functionObj;
    this.returnType = functionObj.getReturnType();
    this.external = true;
  }

  /** A function declared in the query; the body is set once it has been compiled. */
  public FunctionDefn(QName name, Variable[] parameters, OXMLSequenceType returnType)
  {
    this.name = name;
    this.parameters = parameters;
    this.returnType = returnType;
  }

  public String getFunctionName()
  {
    String p = name.getPrefix();
    return (p == null || p.length() == 0) ? name.getLocalPart() : p + ":" + name.getLocalPart();
  }

  public QName getQName()
  {
    return name;
  }

  public String getNamespace()
  {
    return name.getNamespaceURI();
  }

  public OXMLFunction getFunctionObj()
  {
    return functionObj;
  }

  public Variable[] getParameters()
  {
    return parameters;
  }

  public int getArity()
  {
    return functionObj != null ? functionObj.getNumberArgs()
      : (parameters == null ? 0 : parameters.length);
  }

  public Expr getFunctionExpr()
  {
    return functionExpr;
  }

  public void setFunctionExpr(Expr body)
  {
    functionExpr = body;
  }

  public OXMLSequenceType getReturnType()
  {
    return returnType;
  }

  /** True for a function implemented outside the query (in Java). */
  public boolean isExternalFunction()
  {
    return external;
  }
}
