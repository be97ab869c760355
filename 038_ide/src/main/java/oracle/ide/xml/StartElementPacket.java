package oracle.ide.xml;

/**
 * What a document's root element start tag says: its names, its namespace, and the system id of
 * the document type declaration before it (null without one).
 */
public final class StartElementPacket
{
  public String namespaceURI;
  public String localName;
  public String qName;
  public String systemId;
  public String publicId;
}
