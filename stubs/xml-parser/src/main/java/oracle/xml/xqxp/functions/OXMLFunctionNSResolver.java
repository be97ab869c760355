// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

/** Gives the function library for a namespace outside the registered ones. */
public interface OXMLFunctionNSResolver
{
  OXMLFunctionLibrary resolveNamespace(String namespace);
}
