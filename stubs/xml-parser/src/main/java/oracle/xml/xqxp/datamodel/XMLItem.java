// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

/** An item of an XQuery sequence: a node or an atomic value. */
public interface XMLItem
{
}
