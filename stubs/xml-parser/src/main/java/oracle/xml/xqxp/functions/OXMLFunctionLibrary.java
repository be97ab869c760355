// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

/** A set of functions in one namespace, found by name and arity. */
public abstract class OXMLFunctionLibrary
{
  public abstract OXMLFunction getFunction(String name, int numParams);

  public abstract String getNamespace();
}
