// Stand-in for the XML parser library (oracle.xml.xslt): a namespace node of the XSLT processor.
package oracle.xml.xslt;

/**
 * A namespace node made by the XSLT processor. The JDK's DOM under this parser has no namespace
 * nodes in the tree, so none is ever made; axis code tests for it and moves past.
 */
public class XSLNamespace
{
}
