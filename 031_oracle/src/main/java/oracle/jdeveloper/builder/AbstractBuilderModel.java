package oracle.jdeveloper.builder;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * The state of a gallery builder (what a "New ..." wizard creates and where), started from the
 * context it was invoked in; {@link #build()} creates the result.
 */
public abstract class AbstractBuilderModel
{
  private final Context _context;
  private Project _project;

  protected AbstractBuilderModel(Context context)
  {
    _context = context;
    _project = context != null ? context.getProject() : null;
  }

  public Context getContext()
  {
    return _context;
  }

  public Project getProject()
  {
    return _project;
  }

  public void setProject(Project project)
  {
    _project = project;
  }

  /**
   * The kind of thing built, e.g. "SQL File".
   */
  public abstract String getBuilderType();

  /**
   * Creates what the model describes; returns the new node, or null when it was not made.
   */
  public abstract Node build();
}
