package oracle.bali.xml.dom;

/**
 * What an XML declaration says: version, encoding and standalone; null for what it leaves out.
 */
public class XmlDeclarationInfo
{
  public static final String VERSION_1_0 = "1.0";

  public XmlDeclarationInfo(String version, String encoding, String standalone)
  {
    _version = version;
    _encoding = encoding;
    _standalone = standalone;
  }

  public String getVersion()
  {
    return _version;
  }

  public String getEncoding()
  {
    return _encoding;
  }

  public String getStandalone()
  {
    return _standalone;
  }

  /**
   * @return the declaration as it is written at the start of a document
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("<?xml version=\"");
    sb.append(_version == null ? VERSION_1_0 : _version).append('"');
    if (_encoding != null)
      sb.append(" encoding=\"").append(_encoding).append('"');
    if (_standalone != null)
      sb.append(" standalone=\"").append(_standalone).append('"');
    return sb.append("?>").toString();
  }

  private final String _version;
  private final String _encoding;
  private final String _standalone;
}
