// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

/** Makes a resolver; named in the system property oracle.xquery.OXMLFunctionNSResolverFactories. */
public interface OXMLFunctionNSResolverFactory
{
  OXMLFunctionNSResolver getResolver();
}
