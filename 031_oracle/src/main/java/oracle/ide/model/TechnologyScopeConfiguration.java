package oracle.ide.model;

import java.util.ArrayList;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The technologies a project uses (for example "Java", "XML"), kept in its properties; the IDE
 * offers the wizards and menus of these technologies first.
 */
public final class TechnologyScopeConfiguration extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.ide.model.TechnologyScopeConfiguration";
  private static final String TECHNOLOGIES = "technologyScope";

  private TechnologyScopeConfiguration(HashStructure hash)
  {
    super(hash);
  }

  /**
   * Called once when projects are first used; the configuration needs no registration beyond
   * its data key.
   */
  static void init()
  {
  }

  public static TechnologyScopeConfiguration getInstance(PropertyStorage project)
  {
    return new TechnologyScopeConfiguration(findOrCreate(project, DATA_KEY));
  }

  /**
   * Returns the keys of the project's technologies.
   */
  public TechnologyScope getTechnologyScope()
  {
    return new TechnologyScope(new ArrayList(_hash.getOrCreateListStructure(TECHNOLOGIES)));
  }

  /**
   * Makes the project's technologies the given keys, in their order (duplicates dropped).
   */
  public void setTechnologyScope(String[] keys)
  {
    oracle.javatools.data.ListStructure list = _hash.getOrCreateListStructure(TECHNOLOGIES);
    list.clear();
    for (int i = 0; keys != null && i < keys.length; i++)
    {
      if (keys[i] != null && !list.contains(keys[i]))
      {
        list.add(keys[i]);
      }
    }
  }
}
