package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.util.Arrays;

import oracle.jdeveloper.cm.dt.ConnectionFilter;

/**
 * Object Type filter used by folders to specify a set of object types
 * that can be displayed.
 */
public final class ObjectTypeFilter
  implements ConnectionFilter
{
  /**
   * Default (empty) constructor.
   */
  public ObjectTypeFilter() {
    super();
  }

  /**
   * Constructor which sets the list items that this filter will display.
   */
  public ObjectTypeFilter(String[] displayedItems) {
    this();
    setDisplayedTypes(displayedItems);
  }

  /**
   * Gets the list of displayed types.
   */
  public String[] getDisplayedTypes() {
    // The array itself is returned, not a copy, so changes to it change this filter.
    return _displayedTypes;
  }

  /**
   * Sets the list of displayed types.
   */
  public void setDisplayedTypes(String[] value) {
    _displayedTypes = value;
  }

  public boolean equals(Object o) {
    // Arrays are compared element by element, and two null arrays are equal.
    return ((o instanceof ObjectTypeFilter)
      && Arrays.equals(this._displayedTypes, ((ObjectTypeFilter) o)._displayedTypes));
  }

  public Object copyTo(Object o) {
    ObjectTypeFilter copy = (ObjectTypeFilter) (o != null ? o : new ObjectTypeFilter());
    // The copy shares the same array as this filter.
    copy._displayedTypes = this._displayedTypes;
    return copy;
  }

  private String[] _displayedTypes;
}
