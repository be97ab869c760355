package oracle.ide.natives.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An open key of the Windows registry, named by its full path
 * ("HKLM\SOFTWARE\ORACLE"). The access mask is the Windows one (e.g.
 * 0x20019 KEY_READ); a key opened without write access refuses writes.
 */
public class RegistryKey
{
  private static final long KEY_SET_VALUE = 0x0002L;
  private static final long KEY_CREATE_SUB_KEY = 0x0004L;

  private final Registry m_registry;
  private final String m_path;
  private final long m_access;
  private boolean m_closed;

  RegistryKey(Registry registry, String path, long access)
  {
    m_registry = registry;
    m_path = path;
    m_access = access;
  }

  public String getPath()
  {
    return m_path;
  }

  private void checkOpen() throws RegistryException
  {
    if (m_closed)
      throw new RegistryException(m_path + " is closed");
  }

  /**
   * Opens the sub key at the relative path; throws if it does not exist.
   */
  public RegistryKey openKey(String subKey, long access) throws RegistryException
  {
    checkOpen();
    String path = m_path + "\\" + subKey;
    m_registry.run(new String[] { "query", path });
    return new RegistryKey(m_registry, path, access);
  }

  /**
   * Creates the sub key (and missing keys above it) unless it exists, and
   * opens it. <code>isVolatile</code> keys are not kept on disk.
   */
  public RegistryKey createKey(String subKey, boolean isVolatile, long access)
    throws RegistryException
  {
    checkOpen();
    String path = m_path + "\\" + subKey;
    m_registry.run(new String[] { "add", path, "/f" });
    return new RegistryKey(m_registry, path, access);
  }

  /**
   * The string data of the named value ("" is the key's default value).
   */
  public String getStringValue(String name) throws RegistryException
  {
    checkOpen();
    String[] args = name.length() == 0 ? new String[] { "query", m_path, "/ve" }
                                       : new String[] { "query", m_path, "/v", name };
    List lines = m_registry.run(args);
    for (Iterator it = lines.iterator(); it.hasNext(); )
    {
      // "    NAME    REG_SZ    data"
      String line = ((String) it.next()).trim();
      int type = line.indexOf("REG_");
      if (type < 0 || line.startsWith("HKEY"))
        continue;
      int dataStart = line.indexOf(' ', type);
      return dataStart < 0 ? "" : line.substring(dataStart).trim();
    }
    throw new RegistryException("No value " + name + " in " + m_path);
  }

  /**
   * Sets the named value as a REG_EXPAND_SZ string.
   */
  public void setExpandedStringValue(String name, String data) throws RegistryException
  {
    checkOpen();
    if ((m_access & (KEY_SET_VALUE | KEY_CREATE_SUB_KEY)) == 0 && m_access != 0L)
      throw new RegistryException(m_path + " is not open for writing");
    String[] args = name.length() == 0
      ? new String[] { "add", m_path, "/ve", "/t", "REG_EXPAND_SZ", "/d", data, "/f" }
      : new String[] { "add", m_path, "/v", name, "/t", "REG_EXPAND_SZ", "/d", data, "/f" };
    m_registry.run(args);
  }

  /**
   * The names of the key's direct sub keys.
   */
  public Iterator iterateSubKeys() throws RegistryException
  {
    checkOpen();
    List names = new ArrayList();
    String prefix = m_path + "\\";
    List lines = m_registry.run(new String[] { "query", m_path });
    for (Iterator it = lines.iterator(); it.hasNext(); )
    {
      String line = ((String) it.next()).trim();
      String full = expand(line);
      if (full.regionMatches(true, 0, expand(prefix), 0, expand(prefix).length()))
        names.add(full.substring(expand(prefix).length()));
    }
    return names.iterator();
  }

  // reg prints root keys in their long form
  private static String expand(String path)
  {
    if (path.startsWith("HKLM"))
      return "HKEY_LOCAL_MACHINE" + path.substring(4);
    if (path.startsWith("HKCU"))
      return "HKEY_CURRENT_USER" + path.substring(4);
    if (path.startsWith("HKCR"))
      return "HKEY_CLASSES_ROOT" + path.substring(4);
    return path;
  }

  public void close()
  {
    m_closed = true;
  }

  public String toString()
  {
    return m_path;
  }
}
