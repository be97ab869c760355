package oracle.sysman.ccr.collector.softwareMgr;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A software component of the collector: either a package deployed in the
 * inventory, described by its jar manifest, or an update the server offers
 * for download.
 */
public class Component
{
  static final String ATTR_NAME = "Component-Name";
  static final String ATTR_VERSION = "Component-Version";
  static final String ATTR_BUILD_DATE = "Component-Build-Date";
  static final String ATTR_HEADER = "Component-Header";
  static final String ATTR_ARCH = "Component-Architecture";

  private String m_name = null;
  private String m_version = null;
  private String m_buildDate = null;
  private String m_header = null;
  private String m_arch = null;
  private String m_filename = null;
  private Boolean m_mandatory = null;

  /**
   * A deployed component, read from the manifest of its package.
   * @throws InvalidComponentException when the file is no jar or lacks the name or version
   */
  public Component(File packageFile) throws InvalidComponentException
  {
    Manifest manifest = null;
    try
    {
      JarFile jar = new JarFile(packageFile);
      try
      {
        manifest = jar.getManifest();
      }
      finally
      {
        jar.close();
      }
    }
    catch (IOException ioe)
    {
      throw new InvalidComponentException("Unable to read " + packageFile, ioe);
    }
    if (manifest == null)
      throw new InvalidComponentException(packageFile + " has no manifest");
    Attributes attrs = manifest.getMainAttributes();
    m_name = attrs.getValue(ATTR_NAME);
    m_version = attrs.getValue(ATTR_VERSION);
    if (m_name == null || m_version == null)
      throw new InvalidComponentException(packageFile + " does not name its component and version");
    m_buildDate = attrs.getValue(ATTR_BUILD_DATE);
    m_header = attrs.getValue(ATTR_HEADER);
    if (m_header == null)
      m_header = "X-ORCL-COMP-" + m_name.toUpperCase();
    m_arch = attrs.getValue(ATTR_ARCH);
  }

  /**
   * An update offered by the server.
   * @param filename the location of the package on the server
   */
  Component(String name, String version, String filename, boolean mandatory)
  {
    m_name = name;
    m_version = version;
    m_filename = filename;
    m_mandatory = Boolean.valueOf(mandatory);
  }

  public String getComponentName()
  {
    return m_name;
  }

  public String getComponentVersion()
  {
    return m_version;
  }

  public String getComponentBuildDate()
  {
    return m_buildDate;
  }

  /**
   * @return the HTTP header name under which the component's version is reported
   */
  public String getComponentHeader()
  {
    return m_header;
  }

  public String getComponentArchitecture()
  {
    return m_arch;
  }

  /**
   * @return the location of an offered update on the server, null for a deployed component
   */
  public String getComponentFilename()
  {
    return m_filename;
  }

  /**
   * @throws ComponentStateException for a deployed component, which is no update
   */
  public boolean isMandatory() throws ComponentStateException
  {
    if (m_mandatory == null)
      throw new ComponentStateException("Component " + m_name + " is deployed, not offered for update");
    return m_mandatory.booleanValue();
  }
}
