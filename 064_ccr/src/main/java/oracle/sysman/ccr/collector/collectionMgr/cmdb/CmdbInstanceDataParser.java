/*
 * Builds CMDB instance data from XML with SAX. The parse fills a list of Instances, one per
 * INSTANCES element, each holding an Instance per INSTANCE element with its PROPERTY name and
 * value pairs. The callbacks share cursor fields for the current type, instance and property:
 * start tags set them and end tags clear them, so misplaced elements are caught as the document
 * streams past. The root element's attributes are kept for the target getters. A second parse
 * appends to the same list of types.
 */
package oracle.sysman.ccr.collector.collectionMgr.cmdb;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads CMDB instance data:
 * <pre>
 *   &lt;CMDB_INSTANCE_DATA TARGET_NAME="" TARGET_TYPE="" COLLECTION_GROUP="" HOST_NAME=""
 *       INSTALL_LOCATION="" CONFIG_LOCATION="" ORG_ID="" COLLECTION_TS="" TIMEZONE=""&gt;
 *     &lt;INSTANCES PACKAGE_NAME="" TYPE_NAME=""&gt;
 *       &lt;INSTANCE IVID="" PARENT_IVID="" PARENT_PROPERTY="" PARENT_PACKAGE_NAME=""
 *           PARENT_TYPE_NAME="" POSITION=""&gt;
 *         &lt;PROPERTY NAME=""&gt;value&lt;/PROPERTY&gt;
 *       &lt;/INSTANCE&gt;
 *     &lt;/INSTANCES&gt;
 *   &lt;/CMDB_INSTANCE_DATA&gt;
 * </pre>
 * The target attributes are optional (a collection carries them only when imported).
 */
public class CmdbInstanceDataParser extends DefaultHandler
{
  private String m_contents = null;
  private String m_metadataVersion = null;

  private ArrayList m_instanceTypes = new ArrayList();
  /**
   * Null until a CMDB_INSTANCE_DATA element is seen, which makes every target getter return null.
   */
  private Attributes m_target = null;
  private Instances m_currentType = null;
  private Instance m_currentInstance = null;
  private String m_propertyName = null;
  /**
   * Non-null only between a PROPERTY start and end tag; characters uses this as its signal to
   * collect text.
   */
  private StringBuffer m_propertyValue = null;

  /**
   * @param contents the instance data, or null when it is read from an InputSource
   * @param metadataVersion version of the metadata the data was collected with
   */
  public CmdbInstanceDataParser(String contents, String metadataVersion)
  {
    m_contents = contents;
    m_metadataVersion = metadataVersion;
  }

  public void parseInstanceData() throws SAXException, IOException
  {
    // Needs the contents given at construction; the InputSource overload is for data held
    // elsewhere.
    parseInstanceData(new InputSource(new StringReader(m_contents)));
  }

  public void parseInstanceData(InputSource source) throws SAXException, IOException
  {
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(source, this);
    }
    catch (ParserConfigurationException pce)
    {
      throw new SAXException(pce);
    }
  }

  /**
   * External entities and DTDs are not read; each resolves to empty content.
   */
  public InputSource resolveEntity(String publicId, String systemId)
  {
    // Returning empty content instead of null stops the parser from opening any external entity or
    // DTD location.
    return new InputSource(new StringReader(""));
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException
  {
    if (qName.equals("CMDB_INSTANCE_DATA"))
    {
      // Copied because SAX may reuse the Attributes object once startElement returns.
      m_target = new org.xml.sax.helpers.AttributesImpl(attrs);
    }
    else if (qName.equals("INSTANCES"))
    {
      m_currentType = new Instances(attrs.getValue("PACKAGE_NAME"), attrs.getValue("TYPE_NAME"));
      m_instanceTypes.add(m_currentType);
    }
    else if (qName.equals("INSTANCE"))
    {
      // INSTANCES end tags clear the current type, so an INSTANCE after a closed INSTANCES also
      // fails here.
      if (m_currentType == null)
        throw new SAXException("INSTANCE outside INSTANCES");
      m_currentInstance = new Instance(m_currentType);
      m_currentInstance.setGuid(attrs.getValue("IVID"));
      // The parent fields are read only when PARENT_IVID is present; otherwise the instance keeps
      // no parent link.
      if (attrs.getValue("PARENT_IVID") != null)
      {
        m_currentInstance.setParentGuid(attrs.getValue("PARENT_IVID"));
        m_currentInstance.setParentProperty(attrs.getValue("PARENT_PROPERTY"));
        m_currentInstance.setParentPackageName(attrs.getValue("PARENT_PACKAGE_NAME"));
        m_currentInstance.setParentTypeName(attrs.getValue("PARENT_TYPE_NAME"));
      }
      if (attrs.getValue("POSITION") != null)
      {
        try
        {
          // For example, POSITION="3" marks list item 3, while POSITION="x" ends the whole parse
          // with an exception.
          m_currentInstance.setListItem(Integer.parseInt(attrs.getValue("POSITION")));
        }
        catch (NumberFormatException nfe)
        {
          throw new SAXException("Invalid POSITION: " + attrs.getValue("POSITION"));
        }
      }
      // Added now, at its start tag, so the properties read afterwards reach the same object
      // already in the list.
      m_currentType.addInstance(m_currentInstance);
    }
    else if (qName.equals("PROPERTY"))
    {
      if (m_currentInstance == null)
        throw new SAXException("PROPERTY outside INSTANCE");
      m_propertyName = attrs.getValue("NAME");
      // A fresh buffer per PROPERTY; SAX may deliver one text value in several characters calls,
      // and all of them append here.
      m_propertyValue = new StringBuffer();
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    if (m_propertyValue != null)
      m_propertyValue.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName)
  {
    // A duplicate property NAME is passed to addProperty again; the result depends on Instance.
    if (qName.equals("PROPERTY") && m_propertyValue != null)
    {
      m_currentInstance.addProperty(m_propertyName, m_propertyValue.toString());
      // Cleared so whitespace between elements is not collected into the next property.
      m_propertyValue = null;
    }
    else if (qName.equals("INSTANCE"))
    {
      // Cleared so a PROPERTY outside any INSTANCE fails in startElement.
      m_currentInstance = null;
    }
    else if (qName.equals("INSTANCES"))
    {
      m_currentType = null;
    }
  }

  /**
   * @return the instance types read, as Instances elements
   */
  public ArrayList getInstanceTypes()
  {
    // The live list: a later parse, or a change by the caller, shows through it.
    return m_instanceTypes;
  }

  public String getMetadataVersion()
  {
    return m_metadataVersion;
  }

  private String target(String attr)
  {
    return m_target == null ? null : m_target.getValue(attr);
  }

  public String getTargetName()
  {
    return target("TARGET_NAME");
  }

  public String getTargetType()
  {
    return target("TARGET_TYPE");
  }

  public String getCollectionGroupName()
  {
    return target("COLLECTION_GROUP");
  }

  public String getHostName()
  {
    return target("HOST_NAME");
  }

  public String getInstallLocation()
  {
    return target("INSTALL_LOCATION");
  }

  public String getConfigLocation()
  {
    return target("CONFIG_LOCATION");
  }

  public String getOrgId()
  {
    return target("ORG_ID");
  }

  public String getCollectionTS()
  {
    return target("COLLECTION_TS");
  }

  public String getTimezone()
  {
    return target("TIMEZONE");
  }
}
