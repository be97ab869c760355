package oracle.jdevimpl.deploy.common;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * Keeps the file groups of the profile being edited in the editor's data
 * namespace, gives the panels the file group they are showing, and works out
 * the contribution path of a file group: the directories and archives whose
 * files the group puts in the archive.
 */
public final class FileGroupsEditor
{
  /**
   * The key of the profile's FileGroups.
   */
  private static final String FILE_GROUPS_KEY = "file-groups";

  /**
   * The key of the file group being shown, the same key the file group tree
   * nodes and FileGroupsPanel use.
   */
  private static final String FILE_GROUP_KEY = "file-group";

  private FileGroupsEditor()
  {
  }

  public static void setFileGroups(FileGroups fileGroups, Namespace ds)
  {
    ds.findAndReplace(FILE_GROUPS_KEY, fileGroups);
  }

  public static FileGroups getFileGroups(Namespace ds)
  {
    return (FileGroups)ds.find(FILE_GROUPS_KEY);
  }

  public static FileGroup getFileGroup(Namespace ds)
  {
    Object group = ds.find(FILE_GROUP_KEY);
    return (group instanceof FileGroup) ? (FileGroup)group : null;
  }

  public static PackagingFileGroup getPackagingFileGroup(Namespace ds)
  {
    FileGroup group = getFileGroup(ds);
    return (group instanceof PackagingFileGroup) ? (PackagingFileGroup)group : null;
  }

  public static ProjectFileGroup getProjectFileGroup(Namespace ds)
  {
    FileGroup group = getFileGroup(ds);
    return (group instanceof ProjectFileGroup) ? (ProjectFileGroup)group : null;
  }

  public static LibraryFileGroup getLibraryFileGroup(Namespace ds)
  {
    FileGroup group = getFileGroup(ds);
    return (group instanceof LibraryFileGroup) ? (LibraryFileGroup)group : null;
  }

  /**
   * The contribution path of a packaging group, contributor by contributor:
   * a chosen location (1) or library archive (4) as is, the project output
   * directory (2), the project class path (3), the project source path (6)
   * and the class paths of the project's dependencies (7). Other contributor
   * types add nothing here.
   */
  public static URLPath getContribPath(PackagingFileGroup group,
                                       DataContainer container)
  {
    URLPath path = new URLPath();
    Contributor[] contribs = group.getContributors();
    if (contribs == null)
      return path;
    Project project = (container instanceof Project) ? (Project)container : null;
    for (int i = 0; i < contribs.length; i++)
    {
      Contributor contrib = contribs[i];
      if (contrib == null)
        continue;
      switch (contrib.getType())
      {
      case 1:
      case 4:
        if (contrib.getLocation() != null)
          path.add(contrib.getLocation());
        break;
      case 2:
        if (project != null)
        {
          URL output = JavaProject.getInstance(project).getOutputDirectory();
          if (output != null)
            path.add(output);
        }
        break;
      case 3:
        if (project != null)
          path.add(PathsConfiguration.getInstance(project).getClassPath());
        break;
      case 6:
        if (project != null)
          path.add(PathsConfiguration.getInstance(project).getSourcePath());
        break;
      case 7:
        if (project != null)
          addDependencies(project, path);
        break;
      default:
        break;
      }
    }
    return path;
  }

  /**
   * The class paths of the libraries a library group selects.
   */
  public static URLPath getContribPath(LibraryFileGroup group, Project project)
  {
    URLPath path = new URLPath();
    Object[] ids = group.getSelectedLibraries();
    if (ids == null)
      return path;
    for (int i = 0; i < ids.length; i++)
    {
      Library library = JLibraryManager.findLibrary(ids[i]);
      if (library != null)
        path.add(library.getClassPath());
    }
    return path;
  }

  private static void addDependencies(Project project, URLPath path)
  {
    Iterator deps = DependencyConfiguration.getInstance(project).getDependencies();
    while (deps != null && deps.hasNext())
    {
      Object dep = deps.next();
      if (dep instanceof Library)
        path.add(((Library)dep).getClassPath());
      else if (dep instanceof Dependable
               && ((Dependable)dep).getSource() instanceof Project)
      {
        URL output = JavaProject.getInstance((Project)((Dependable)dep).getSource())
                                .getOutputDirectory();
        if (output != null)
          path.add(output);
      }
    }
  }
}
