// Stand-in for the XML parser library (oracle.xml.parser.schema): a schema component.
package oracle.xml.parser.schema;

/**
 * A component (element or type declaration) of a schema. This parser keeps no schema components
 * on its nodes, so none is ever made; sequences only name the type.
 */
public class XSDNode
{
}
