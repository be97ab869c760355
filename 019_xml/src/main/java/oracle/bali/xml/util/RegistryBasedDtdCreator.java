package oracle.bali.xml.util;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the DTD of a document by its public identifier in a registry of known DTDs, else by its
 * system identifier.
 */
public final class RegistryBasedDtdCreator
{
  private RegistryBasedDtdCreator()
  {
  }

  public static RegistryBasedDtdCreator getInstance()
  {
    return _INSTANCE;
  }

  public synchronized void registerDtd(String publicId, URL dtd)
  {
    _dtds.put(publicId, dtd);
  }

  /**
   * @return the registered DTD of the public id, else the system id as a URL, else null
   */
  public synchronized URL findDtd(String publicId, String systemId)
  {
    URL dtd = publicId == null ? null : _dtds.get(publicId);
    if (dtd != null || systemId == null)
      return dtd;
    try
    {
      return new URL(systemId);
    }
    catch (java.net.MalformedURLException e)
    {
      return null;
    }
  }

  private final Map<String, URL> _dtds = new HashMap<String, URL>();
  private static final RegistryBasedDtdCreator _INSTANCE = new RegistryBasedDtdCreator();
}
