package oracle.ide.model;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.util.PatternFilters;

/**
 * Supplies a project's content as its children in a navigator: the folders and files of all its
 * content sets, merged, or with "show-root-dirs" each root directory as a folder of its own; with
 * "show-content-set-names", in a folder for each content set that holds some, named after it.
 * With "enable-working-sets", only what the project's current working set holds.
 */
public class ContentSetFilter extends ChildFilterHelper
{
  static
  {
    // A project shows its content anew when its working sets change (another set chosen, files
    // hidden or shown).
    Project.addProjectChangeListener(WorkingSets.DATA_KEY, new ProjectChangeListener()
    {
      public void projectPropertiesChanged(ProjectChangeEvent event)
      {
        UpdateMessage.fireStructureChanged(event.getProject());
      }
    });
  }

  public void initChildren(Context context, List children)
  {
    Project project = context.getProject();
    if (project == null)
    {
      return;
    }
    ProjectContent content = ProjectContent.getInstance(project);
    PatternFilters workingSetFilters = null;
    if (context.getBoolean("enable-working-sets"))
    {
      workingSetFilters = WorkingSet.getCurrentWorkingSetFilters(project);
    }
    if (!context.getBoolean("show-content-set-names"))
    {
      addContent(content.getAllContents(), workingSetFilters, context, children);
      return;
    }
    ContentSetProvider[] providers = ProjectContent.getContentSetProviders();
    List missing = content.getMissingContentSetKeys();
    for (int i = 0; i < providers.length; i++)
    {
      if (!missing.contains(providers[i].getKey()))
      {
        final String label = providers[i].getLabel();
        DefaultFolder category = new DefaultFolder()
        {
          public String getShortLabel()
          {
            return label;
          }
        };
        addContent(content.getContentSet(providers[i].getKey()), workingSetFilters, context,
                   category._children);
        if (category.size() > 0)
        {
          children.add(category);
        }
      }
    }
  }

  private static void addContent(ContentSet contents, PatternFilters workingSetFilters,
                                 Context context, List children)
  {
    ContentLevel level = ContentLevel.newInstanceForHideDirs(contents, workingSetFilters, true);
    if (context.getBoolean("show-root-dirs"))
    {
      level.addRootFolders(context, children);
    }
    else
    {
      level.addFlatDirs(context, children);
    }
  }
}
