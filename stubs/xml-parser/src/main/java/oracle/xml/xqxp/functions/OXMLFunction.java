// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/** A function callable from XQuery: its name, arity, types and body. */
public abstract class OXMLFunction
{
  public abstract String getFunctionName();

  public abstract int getNumberArgs();

  public abstract OXMLSequenceType getReturnType();

  public abstract OXMLSequenceType getArgType(int arg);

  public abstract OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args);
}
