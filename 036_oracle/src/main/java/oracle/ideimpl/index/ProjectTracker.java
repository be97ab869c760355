/*
 * Keeps FileTableManager current as projects gain children. The tracker attaches itself as an
 * observer to each project when it opens and detaches when it closes. Every time a CHILD_ADDED
 * message arrives, it invalidates the parent directory of each added node. The constructor
 * attaches to projects that are already cached when install runs.
 */
package oracle.ideimpl.index;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.index.file.FileTableManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;

public class ProjectTracker
  extends NodeListener
  implements Observer
{
  private final FileTableManager fileTableManager;

  public static final void install()
  {
    Node.addNodeListenerForType(Project.class, new ProjectTracker());
  }

  private ProjectTracker()
  {
    super();
    fileTableManager = FileTableManager.getFileTableManager();
    // Projects opened before install raise no open event, so they are attached here.
    Iterator iterator = NodeFactory.getCachedNodes();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if (object instanceof Project)
      {
        projectOpened((Project)object);
      }
    }
  }
  
  public void nodeOpened(NodeEvent e)
  {
    Node node = e.getNode();
    if (node instanceof Project)
    {
      projectOpened((Project)node);
    }
  }

  public void nodeClosed(NodeEvent e)
  {
    Node node = e.getNode();
    if (node instanceof Project)
    {
      projectClosed((Project)node);
    }
  }

  /**
   * Only CHILD_ADDED is acted on; all other message types are ignored. Added objects that are not
   * Nodes, and nodes whose URL has no parent, are skipped.
   */
  public void update(Object observed, UpdateMessage change)
  {
    int id = change.getMessageID();
    if (id == UpdateMessage.CHILD_ADDED)
    {
      Iterator iterator = change.getAddObjects().iterator();
      while (iterator.hasNext())
      {
        Object object = iterator.next();
        if (object instanceof Node)
        {
          Node node = (Node)object;
          URL dir = URLFileSystem.getParent(node.getURL());
          if (dir != null)
          {
            fileTableManager.invalidateDir(dir, false);
          }
        }
      }
    }
  }

  private void projectOpened(Project project)
  {
    project.attach(this);
  }
  
  private void projectClosed(Project project)
  {
    project.detach(this);
  }
}
