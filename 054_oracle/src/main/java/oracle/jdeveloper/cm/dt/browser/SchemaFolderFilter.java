package oracle.jdeveloper.cm.dt.browser;

import java.util.Arrays;

import oracle.javatools.marshal.TransientMarker;
import oracle.jdeveloper.cm.dt.ConnectionFilter;

/**
 * Filter for schema folders that holds the object types to show, a visible-only flag and a
 * show-all flag.
 */
public class SchemaFolderFilter implements ConnectionFilter
{
  /**
   * Create a SchemaFolderFilter.
   */
  public SchemaFolderFilter()
  {
  }
  
  /**
   * Create a SchemaFolderFilter with an object filter.
   */
  public SchemaFolderFilter(String[] filter)
  {
    this();
    setFilter(filter);
  }

  /**
   * Indicate whether this properites filter is equal to another.
   */
  public boolean equals(Object o)
  {
    // The type arrays are compared element by element, so two filters with separate but equal
    // arrays are equal.
    return (o instanceof SchemaFolderFilter)
        && Arrays.equals(_filter, ((SchemaFolderFilter)o)._filter)
        && _showAll == ((SchemaFolderFilter) o)._showAll
        && _visible == ((SchemaFolderFilter) o)._visible;
  }

  /**
   * Return a hash code consistent with equals.
   */
  public int hashCode()
  {
    int hash = Arrays.hashCode(_filter);
    hash = 31 * hash + (_showAll ? 1 : 0);
    hash = 31 * hash + (_visible ? 1 : 0);
    return hash;
  }
  
  /**
   * Overriden from ConnectionFilter.
   */
  public Object copyTo(Object target)
  {
    // A target that is not a SchemaFolderFilter throws ClassCastException. A null target yields a
    // new filter.
    SchemaFolderFilter copy = 
      (target != null) ? (SchemaFolderFilter)target
        : new SchemaFolderFilter();
    
    // The array itself is shared, not copied. Changing an element through one filter changes the
    // other.
    copy._filter = _filter;
    copy._showAll = _showAll;
    copy._visible = _visible;
    
    return copy;
  }
  
  /**
   * Set array of Objects to filter.
   */
  public void setFilter(String[] filter)
  {
    _filter = filter;
  }

  /**
   * Retrieve array of Object filters.
   */
  public String[] getFilter()
  {
    return _filter;
  }

  /**
   * Determine if only the visible objects should be shown.
   */
  public void setVisibleObjectsOnly(boolean visible)
  {
    _visible = visible;
  }

  /**
   * Return if only visible objects should be shown.
   */
  public boolean isVisibleObjectsOnly()
  {
    return _visible;
  }

  /**
   * Is "Show All" property set?
   */
  public boolean isShowAll() throws TransientMarker
  {
    // Only the stored flag is returned. No TransientMarker is ever thrown here.
    return _showAll;
  }

  /**
   * Set the "Show All" property.
   */
  public void setShowAll(boolean showAll)
  {
    _showAll = showAll;
  }

  // The array of object types to show
  private String[] _filter;
  
  // Indicate whether only visible objects should show
  private boolean _visible;
  
  // Indicate whether the show all property is set
  private boolean _showAll;
}
