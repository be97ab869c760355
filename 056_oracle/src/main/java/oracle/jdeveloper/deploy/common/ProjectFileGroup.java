package oracle.jdeveloper.deploy.common;

import oracle.javatools.data.HashStructure;

/**
 * A ProjectFileGroup is a file group that takes the files of the project itself: the project
 * files chosen for the archive, filtered by class dependency analysis settings.
 */
public class ProjectFileGroup extends FileGroup
{
  public ProjectFileGroup()
  {
    // The cast picks the String constructor over the HashStructure one.
    this((String)null);
  }

  public ProjectFileGroup(HashStructure hash)
  {
    super(hash);
  }

  public ProjectFileGroup(String displayName)
  {
    super(displayName);
  }

  public final int type()
  {
    return PROJECT_FILE_GROUP;
  }

  public Object copyTo(Object target)
  {
    ProjectFileGroup copy = target != null ?
      (ProjectFileGroup)target : new ProjectFileGroup();
    copyToImpl(copy);
    return copy;
  }

  /**
   * The project files chosen for the archive. Created on first use, so never null. */
  public SelectedProjectFiles getContributors()
  {
    return new SelectedProjectFiles(_hash.getOrCreateHashStructure("contributors"));
  }

  /**
   * The dependency analysis settings that filter the chosen files. Created on first use, so
   * never null. */
  public CdaSettings getFilters()
  {
    return new CdaSettings(_hash.getOrCreateHashStructure("filters"));
  }

  public boolean equals(Object obj)
  {
    if (obj == null || obj.getClass() != getClass())
      return false;
    return equalsImpl((ProjectFileGroup)obj);
  }
}
