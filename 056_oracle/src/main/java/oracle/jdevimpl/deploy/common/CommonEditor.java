package oracle.jdevimpl.deploy.common;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedArchives;
import oracle.jdeveloper.deploy.dt.Profile;

/**
 * Keeps what every profile editor shares in the editor's data namespace:
 * the IDE context it was opened in, the workspace and project of the
 * profile, and the profile itself.
 */
public final class CommonEditor
{
  private static final String CONTEXT_KEY   = "context";
  private static final String WORKSPACE_KEY = "workspace";
  private static final String PROJECT_KEY   = "project";
  private static final String PROFILE_KEY   = "profile";

  private CommonEditor()
  {
  }

  public static void putContext(Context context, Namespace ds)
  {
    ds.findAndReplace(CONTEXT_KEY, context);
  }

  public static Context getContext(Namespace ds)
  {
    return (Context)ds.find(CONTEXT_KEY);
  }

  public static void putWorkspace(Node workspace, Namespace ds)
  {
    ds.findAndReplace(WORKSPACE_KEY, workspace);
  }

  public static Node getWorkspace(Namespace ds)
  {
    return (Node)ds.find(WORKSPACE_KEY);
  }

  public static void putProject(Node project, Namespace ds)
  {
    ds.findAndReplace(PROJECT_KEY, project);
  }

  public static Node getProject(Namespace ds)
  {
    return (Node)ds.find(PROJECT_KEY);
  }

  public static void putProfile(Profile profile, Namespace ds)
  {
    ds.findAndReplace(PROFILE_KEY, profile);
  }

  public static Profile getProfile(Namespace ds)
  {
    return (Profile)ds.find(PROFILE_KEY);
  }

  /**
   * The archives selected for the profile's primary contributor: those of
   * the filters of its first project file group that has filters.
   */
  public static SelectedArchives getSelectedArchives(Namespace ds)
  {
    FileGroups fileGroups = FileGroupsEditor.getFileGroups(ds);
    FileGroup[] groups = (fileGroups != null) ? fileGroups.getGroups() : null;
    if (groups != null)
    {
      for (int i = 0; i < groups.length; i++)
      {
        if (groups[i] instanceof ProjectFileGroup)
        {
          CdaSettings filters = ((ProjectFileGroup)groups[i]).getFilters();
          if (filters != null)
            return filters.getSelectedArchives();
        }
      }
    }
    return null;
  }
}
