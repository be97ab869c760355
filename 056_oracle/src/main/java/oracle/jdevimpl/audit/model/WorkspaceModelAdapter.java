/*
 * Adapts one IDE workspace into the audit model tree, between the root adapter and the adapters
 * for the workspace's child nodes. The workspace is fixed at construction and is the only
 * construct this adapter locates or resolves. Its children are created by handing each child node
 * to the factory, and ordering and containment depend on each model's workspace adapter being this
 * exact instance.
 */
package oracle.jdevimpl.audit.model;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

/**
 * Model adapter for a workspace.
 * 
 */
public class WorkspaceModelAdapter extends ContainerModelAdapter
{
  public WorkspaceModelAdapter(ModelFactory factory, ModelType modelType, 
    Workspace workspace)
  {
    super(factory, modelType, workspace);
    
    this.workspace = workspace;
  }
  
  /**
   * @return workspace which I belong to
   */
  public Workspace getWorkspace()
  {
    return this.workspace;
  }
  
  /**
   * @return null <code>Project</code> is not applicable for a workspace
   */
  public Project getProject()
  {
    return null;
  }
  
  /**
   * @return null <code>ContentSetDirectory</code> is not relevant for a workspace
   */
  public ContentSetDirectory getDirectory()
  {
    return null;
  }
  
  public Object getRoot()
  {
    return this.workspace;
  }
  
  /**
   * Yields a one-element array with this adapter's own location only when the element equals its
   * workspace; otherwise null.
   */
  public Location[] getElementLocations(Element element)
  {
    if (getWorkspace().equals(element))
    {
      return new Location[]{getLocation()};
    }
    return null;
  }  
  
  public Location getLocation(Object construct)
  {
    if (getWorkspace().equals(construct))
    {
      return getLocation();
    }
    return null;
  }
  
  /**
   * Only locations whose model equals this adapter resolve, and they resolve to the workspace
   * itself.
   */
  public Object getConstruct(Location location)
  {
    if (!equals(location.getModel()))
    {
      return null;
    }
    return getWorkspace();
  }
  
  protected void createContainedModels(Object construct)
  {
    Workspace workspace = getWorkspace();
    assert workspace.equals(construct);
        
    ModelFactory factory = getFactory();
    for (Iterator it = workspace.getChildren(); it.hasNext(); /*noop*/)
    {
      Node node = (Node)it.next();
      // Unlike the root and project adapters, no URL is passed here, so the factory gets null for
      // each child node.
      Collection<ModelAdapter> models =  
        factory.getContainedModelAdapters(node, null, this);
      addContainedModels(models);
    }
  }
  
  public int compareTo(Object o)
  {
    if (this == o)
    {
      return 0;
    }
    
    ModelAdapter that = (ModelAdapter)o;
    assert getFactory() == that.getFactory()
      : "generation mismatch: " + this + " - " + that;

    // A zero result means the other adapter lies under this workspace. It is turned into -1 so the
    // workspace sorts ahead of its contents, since only the identical object returned 0.
    int comparison = compareSiblings(this, that.getWorkspaceAdapter());
    
    if (comparison == 0)
    {
      comparison = -1;
    }
    return comparison;
  }  
  
  public boolean contains(ModelAdapter que)
  {
    assert getFactory() == que.getFactory()
      : "generation mismatch: " + this + " - " + que;
    
    // Membership is decided by identity: a model is contained only when its workspace adapter is
    // this very instance.
    ContainerModelAdapter workspace = que.getWorkspaceAdapter();
    return 
      this == workspace;
  }

  public boolean contains(Object construct, Location location)
  {
    assert getFactory() == location.getModel().getFactory()
      : "generation mismatch: " + this + " - " + location;    
    assert getWorkspace().equals(construct);
    assert this == location.getModel();
    return true;
  }

  public Node getNode()
  {
    return this.workspace;
  }

  public Object label(Object construct)
  {
    return ((Element)construct).getShortLabel();
  }
  
  public Object summary(Object construct)
  {
    return ((Element)construct).getToolTipText();
  }
  
  public Icon icon(Object construct)
  {
    return ((Element)construct).getIcon();
  }

  private final Workspace workspace;
}
