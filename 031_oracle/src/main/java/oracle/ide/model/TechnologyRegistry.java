package oracle.ide.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The technologies projects can use, each with a name and description shown to the user.
 */
public final class TechnologyRegistry
{
  private static final TechnologyRegistry _instance = new TechnologyRegistry();

  private final Map _technologies = new LinkedHashMap();

  private TechnologyRegistry()
  {
  }

  public static TechnologyRegistry getInstance()
  {
    return _instance;
  }

  public synchronized void registerTechnology(String key, String name, String description)
  {
    _technologies.put(key, new String[] { name, description });
  }

  /**
   * Returns the name of the technology, or null if it is not registered.
   */
  public synchronized String getName(String key)
  {
    String[] t = (String[]) _technologies.get(key);
    return t != null ? t[0] : null;
  }
}
