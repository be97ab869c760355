package oracle.ide.model;

import java.util.EventObject;

import oracle.javatools.data.ChangeInfo;

/**
 * Tells a ProjectChangeListener which properties of a project changed. The source is the
 * HashStructure that changed: the project's shared or the user's properties.
 */
public class ProjectChangeEvent extends EventObject
{
  private final Project _project;
  private final ChangeInfo[] _details;

  public ProjectChangeEvent(Object source, Project project, ChangeInfo[] details)
  {
    super(source);
    _project = project;
    _details = details;
  }

  public Project getProject()
  {
    return _project;
  }

  public ChangeInfo[] getChangeDetails()
  {
    return _details;
  }
}
