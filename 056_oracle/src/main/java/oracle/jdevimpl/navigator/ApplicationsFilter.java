/*
 * Fills the navigator root's children with the IDE's open applications, sorted by file name, after
 * any children already in the list.
 */
package oracle.jdevimpl.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.model.Workspaces;

/**
 * Supplies the open applications as the children of the navigator's root, sorted by file name.
 */
final class ApplicationsFilter extends ChildFilterHelper
{
  @Override
  public void initChildren(Context context, List children)
  {
    Workspaces workspaces = Ide.getWorkspaces();
    if (workspaces != null)
    {
      // Sorting a separate list keeps the order of children already passed in; only the
      // applications are sorted.
      ArrayList applications = new ArrayList();
      Iterator iter = workspaces.getChildren();
      while (iter.hasNext())
      {
        applications.add(iter.next());
      }
      // Names are compared ignoring case, and names that differ only in case are ordered exactly.
      Collections.sort(applications, _comparator);
      children.addAll(applications);
    }
  }

  /**
   * One comparator is shared by every filter; it keeps no state.
   */
  private static final FileNameComparator _comparator = new FileNameComparator();
}
