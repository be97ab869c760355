package oracle.ide.model;

import java.net.URL;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;

/**
 * Supplies a project's content as its children in a navigator: the folders and files of all its
 * content sets, merged, or with "show-root-dirs" each root directory as a folder of its own. With
 * "enable-working-sets", only what the project's current working set holds.
 */
public class ContentSetFilter extends ChildFilterHelper
{
  public void initChildren(Context context, List children)
  {
    Project project = context.getProject();
    if (project == null)
    {
      return;
    }
    ContentSet contents = ProjectContent.getInstance(project).getAllContents();
    PatternFilters workingSetFilters = null;
    if (context.getBoolean("enable-working-sets"))
    {
      workingSetFilters = WorkingSet.getCurrentWorkingSetFilters(project);
    }
    if (context.getBoolean("show-root-dirs"))
    {
      IntersectedFilters filters = new IntersectedFilters(workingSetFilters);
      URL[] roots = contents.getAllRootDirs().getEntries();
      for (int i = 0; i < roots.length; i++)
      {
        children.add(ContentLevel.newInstanceForShowDirs(roots[i], filters, true)
                       .newFolder(context));
      }
    }
    else
    {
      ContentLevel.newInstanceForHideDirs(contents, workingSetFilters, true)
        .addFlatDirs(context, children);
    }
  }
}
