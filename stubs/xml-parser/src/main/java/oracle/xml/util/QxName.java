// Stand-in for the XML parser library (oracle.xml.util): a qualified name.
package oracle.xml.util;

import javax.xml.namespace.QName;

/** A qualified name: namespace URI, local part and prefix. */
public class QxName extends QName
{
  public QxName(String namespaceURI, String localPart)
  {
    super(namespaceURI, localPart);
  }

  /** The name as written: prefix:local, or local without a prefix. */
  public String getQName()
  {
    String p = getPrefix();
    return (p == null || p.length() == 0) ? getLocalPart() : p + ":" + getLocalPart();
  }
}
