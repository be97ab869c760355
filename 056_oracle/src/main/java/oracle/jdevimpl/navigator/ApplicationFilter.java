/*
 * Fills a navigator node's children with the projects of the context's workspace, sorted by file
 * name; when the context has no workspace, nothing is added.
 */
package oracle.jdevimpl.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.model.Workspace;

final class ApplicationFilter extends ChildFilterHelper
{

  @Override
  public void initChildren(Context context, List children)
  {
    Workspace workspace = context.getWorkspace();
    if (workspace != null)
    {
      ArrayList projects = new ArrayList();
      Iterator iter = workspace.getChildren();
      while (iter.hasNext())
      {
        projects.add(iter.next());
      }
      // Sorting a separate list before addAll keeps any entries already in children first and in
      // their own order.
      Collections.sort(projects, _comparator);
      children.addAll(projects);
    }
  }

  private static final FileNameComparator _comparator = new FileNameComparator();
}
