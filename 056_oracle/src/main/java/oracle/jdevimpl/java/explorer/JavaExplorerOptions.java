package oracle.jdevimpl.java.explorer;

import oracle.ide.util.Copyable;

/**
 * The settings of the Java structure explorer, kept in the IDE settings
 * under "JavaExplorerOptions": the sort order (0 by location, 1 by name,
 * 2 by type, 3 by access), the show and hide filter bit masks, the grouping
 * (group order and which groups start expanded) and whether access icons
 * are shown.
 */
public class JavaExplorerOptions implements Copyable
{
  private int _sortOrder;
  private int _showFilter;
  private int _hideFilter;
  private int _expandedGroups;
  private int[] _groupOrder;
  private boolean _showAccessIcons;

  /**
   * Defaults: in source order, every kind of element shown, none hidden, no
   * grouping, all groups expanded, access icons shown.
   */
  public JavaExplorerOptions()
  {
    _sortOrder = 0;
    _showFilter = 0x1FF;
    _hideFilter = 0;
    _expandedGroups = 0xFF3;
    _groupOrder = new int[0];
    _showAccessIcons = true;
  }

  public Object copyTo(Object target)
  {
    JavaExplorerOptions copy = target != null ? (JavaExplorerOptions) target
                                              : new JavaExplorerOptions();
    copy._sortOrder = _sortOrder;
    copy._showFilter = _showFilter;
    copy._hideFilter = _hideFilter;
    copy._expandedGroups = _expandedGroups;
    copy._groupOrder = _groupOrder.clone();
    copy._showAccessIcons = _showAccessIcons;
    return copy;
  }

  public int getSortOrder()
  {
    return _sortOrder;
  }

  public void setSortOrder(int sortOrder)
  {
    _sortOrder = sortOrder;
  }

  public int getShowFilter()
  {
    return _showFilter;
  }

  public void setShowFilter(int showFilter)
  {
    _showFilter = showFilter;
  }

  public int getHideFilter()
  {
    return _hideFilter;
  }

  public void setHideFilter(int hideFilter)
  {
    _hideFilter = hideFilter;
  }

  public int getExpandedGroups()
  {
    return _expandedGroups;
  }

  public void setExpandedGroups(int expandedGroups)
  {
    _expandedGroups = expandedGroups;
  }

  public int[] getGroupOrder()
  {
    return _groupOrder;
  }

  public void setGroupOrder(int[] groupOrder)
  {
    _groupOrder = groupOrder;
  }

  public boolean getShowAccessIcons()
  {
    return _showAccessIcons;
  }

  public void setShowAccessIcons(boolean showAccessIcons)
  {
    _showAccessIcons = showAccessIcons;
  }
}
