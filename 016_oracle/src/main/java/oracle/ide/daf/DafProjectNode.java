package oracle.ide.daf;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafGraph;

/**
 * The IDE project (and its workspace) that a DAF graph was built for.
 */
public final class DafProjectNode
{
  private DafProjectNode(Workspace workspace, Project project)
  {
    _workspace = workspace;
    _project = project;
  }

  /** The project node of the graph's DAF instance, or null when the graph has none. */
  public static DafProjectNode getInstance(DafGraph graph)
  {
    synchronized (_nodes)
    {
      return _nodes.get(graph.getOwningInstance());
    }
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public Project getProject()
  {
    return _project;
  }

  private final Workspace _workspace;
  private final Project _project;

  private static final Map<Daf, DafProjectNode> _nodes = new WeakHashMap<Daf, DafProjectNode>();
}
