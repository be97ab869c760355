/*
 * Adapts the IDE's single Workspaces collection into the root of the audit model tree, with one
 * child adapter set for each open workspace. It has no workspace, project, directory or node of
 * its own. Equality, ordering and containment are defined so that every RootModelAdapter counts as
 * the same root, sorts before everything else, and contains every model from its factory.
 */
package oracle.jdevimpl.audit.model;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.ModelArb;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

/**
 * Model adapter representing the application root. At the moment, this is the
 * <code>Workspaces</code> element.
 * 
 */
public class RootModelAdapter extends ContainerModelAdapter
{
  public RootModelAdapter(ModelFactory factory, ModelType modelType)
  {
    super(factory, modelType);
  }
  
  public Workspace getWorkspace()
  {
    return null;
  }
  
  public Project getProject()
  {
    return null;
  }

  public ContentSetDirectory getDirectory()
  {
    return null;
  }

  public Object getRoot()
  {
    return Ide.getWorkspaces();
  }
  
  /**
   * Only a Workspaces element maps to a location, namely this adapter's own location; anything
   * else yields null.
   */
  public Location[] getElementLocations(Element element)
  {
    if (element instanceof Workspaces)
    {
      return new Location[]{getLocation()};
    }
    else
    {
      return null;      
    }
  }
  
  protected void createContainedModels(Object construct)
  {
    assert construct == Ide.getWorkspaces();
        
    Workspaces workspaces = Ide.getWorkspaces();
    ModelFactory factory = getFactory();
    // Each workspace is passed to the factory together with its URL and this adapter as parent,
    // and the adapters returned are added in the workspaces' iteration order.
    for (Iterator it = workspaces.getChildren(); it.hasNext(); /*noop*/)
    {
      Workspace workspace = (Workspace)it.next();
      Collection<ModelAdapter> models =  
        factory.getContainedModelAdapters(workspace, 
          workspace.getURL(), this);
      addContainedModels(models);
    }
  }
  
  public Location getLocation(Object construct)
  {
    if (construct == Ide.getWorkspaces())
    {
      return getLocation();
    }
    else
    {
      return null;
    }
  }  
  
  public Object getConstruct(Location location)
  {
    // Because equals accepts any RootModelAdapter, a location on any root adapter from the same
    // factory resolves to the workspaces.
    if (equals(location.getModel()))
    {
      return Ide.getWorkspaces();
    }
    else
    {
      return null;
    }    
  }
  
  public boolean equals(Object o)
  {
    // Any two root adapters are equal, and the assertion requires them to come from the same
    // factory.
    if (o instanceof RootModelAdapter)
    {
      RootModelAdapter that = (RootModelAdapter)o; 
      assert getFactory() == that.getFactory()
        : "generation mismatch: " + this + " - " + that;
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public int hashCode()
  {
    // A constant hash keeps hashCode consistent with equals, which treats every root adapter as
    // equal.
    return 0;
  }
  
  public int compareTo(Object o)
  {
    assert getFactory() == ((ModelAdapter)o).getFactory()
      : "generation mismatch: " + this + " - " + o;
    
    if (o == this)
    {
      return 0;
    }
    else
    {
      // Any other adapter sorts after the root, so the root always comes first in an ordering.
      return -1;
    }  
  }
  
  public boolean contains(Location location)
  {
    assert getFactory() == location.getModel().getFactory()
      : "generation mismatch: " + this + " - " + location;  
    // The root contains every location and model from its factory, so both contains overloads
    // always answer true.
    return true;
  }
  
  public boolean contains(ModelAdapter model)
  {
    assert getFactory() == model.getFactory()
      : "generation mismatch: " + this + " - " + model;  
    return true;
  }  
  
  public boolean contains(Object construct, Location location)
  {
    assert this == location.getModel();
    assert getFactory() == location.getModel().getFactory()
      : "generation mismatch: " + this + " - " + location;    
    assert construct == Ide.getWorkspaces();
    
    return true;
  }    

  public Node getNode()
  {
    return null;
  }
  
  public Object label(Object construct)
  {
    return ModelArb.getString(42);
  }
  
  public Object summary(Object construct)
  {
    return ModelArb.getString(42);
  }
  
  public Icon icon(Object construct)
  {
    return IdeArb.getIcon(158);
  }
}
