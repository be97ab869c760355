package oracle.jdevimpl.deploy.common;

import oracle.ide.model.Element;
import oracle.ide.model.Project;

/**
 * A filter on the project files an automatic file selection takes: the
 * selection stores the filters' classes; a filter is made for the project
 * when the selection is computed.
 */
public abstract class JProjectSelectionFilter
{
  /**
   * @return whether the element (and what is under it) may be selected.
   */
  public abstract boolean canBeSelected(Element element);

  /**
   * Makes the filters of the classes for the project: a class with a
   * constructor taking the project gets it. Null classes, classes that are
   * no filters and classes that cannot be made are left out.
   */
  public static JProjectSelectionFilter[] createFilters(Class[] filterClasses, Project project)
  {
    if (filterClasses == null)
      return new JProjectSelectionFilter[0];
    java.util.List filters = new java.util.ArrayList();
    for (int i = 0; i < filterClasses.length; i++)
    {
      Class c = filterClasses[i];
      if (c == null || !JProjectSelectionFilter.class.isAssignableFrom(c))
        continue;
      try
      {
        Object filter;
        try
        {
          filter = c.getConstructor(new Class[] { Project.class }).newInstance(new Object[] { project });
        }
        catch (NoSuchMethodException e)
        {
          filter = c.getConstructor(new Class[0]).newInstance(new Object[0]);
        }
        filters.add(filter);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return (JProjectSelectionFilter[])filters.toArray(new JProjectSelectionFilter[filters.size()]);
  }

  /**
   * @return whether every filter lets the element be selected.
   */
  public static boolean canBeSelected(Element element, JProjectSelectionFilter[] filters)
  {
    for (int i = 0; filters != null && i < filters.length; i++)
    {
      if (!filters[i].canBeSelected(element))
        return false;
    }
    return true;
  }
}
