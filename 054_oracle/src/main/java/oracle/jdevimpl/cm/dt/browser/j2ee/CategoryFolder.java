package oracle.jdevimpl.cm.dt.browser.j2ee;

import oracle.ide.model.DefaultFolder;

/**
 * A folder a J2EE filter groups the managed objects of one type name in
 * ("Applications", "Resources", ...); the folders sort by name.
 */
final class CategoryFolder extends DefaultFolder implements Comparable
{
  private final int _type;
  private final String _name;

  CategoryFolder(int type, String name)
  {
    _type = type;
    _name = name;
  }

  int getType()
  {
    return _type;
  }

  public String getShortLabel()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }

  public int compareTo(Object o)
  {
    return _name.compareTo(((CategoryFolder)o)._name);
  }
}
