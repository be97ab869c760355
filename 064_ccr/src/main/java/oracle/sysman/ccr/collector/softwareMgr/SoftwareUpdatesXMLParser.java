package oracle.sysman.ccr.collector.softwareMgr;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's answer to the component inventory:
 * <pre>
 *   &lt;updates&gt;
 *     &lt;component name="..." version="..." file="/path/on/server.jar" mandatory="true|false"/&gt;
 *     &lt;CSIRegistrationAction CSI="..." REGISTRATION_CIPHER="..." COUNTRY_CODE="..."/&gt;
 *   &lt;/updates&gt;
 * </pre>
 */
class SoftwareUpdatesXMLParser extends DefaultHandler
{
  private Vector m_components = new Vector();
  private Vector m_clientActions = new Vector();

  public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException
  {
    if (qName.equals("component"))
    {
      String name = attrs.getValue("name");
      String version = attrs.getValue("version");
      String file = attrs.getValue("file");
      if (name == null || version == null || file == null)
        throw new SAXException("A component needs a name, a version and a file");
      m_components.add(new Component(name, version, file, "true".equalsIgnoreCase(attrs.getValue("mandatory"))));
    }
    else if (qName.equals("CSIRegistrationAction"))
    {
      m_clientActions.add(new CSIRegistrationAction(attrs));
    }
  }

  /**
   * @return the updates offered for download
   */
  Component[] getFilesForDownload()
  {
    return (Component[]) m_components.toArray(new Component[m_components.size()]);
  }

  /**
   * @return the actions the server asks for, as ClientAction elements
   */
  Vector getClientActions()
  {
    return m_clientActions;
  }
}
