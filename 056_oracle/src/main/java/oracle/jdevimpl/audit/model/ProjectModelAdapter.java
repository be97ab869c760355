/*
 * Adapts one IDE project into the audit model tree, below a workspace adapter and above the
 * adapters built from the project's root content-set directories. The constructor fixes the
 * project and an optional working set, and both stay final afterwards. The project is the only
 * construct this adapter locates or resolves. Child adapters come from createContainedModels
 * through the factory, and ordering and containment are decided by the identity of workspace and
 * project adapters.
 */
package oracle.jdevimpl.audit.model;

import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetCache;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

/**
 * Model adapter for a project.
 * 
 * 
 */
public class ProjectModelAdapter extends ContainerModelAdapter
{
  public ProjectModelAdapter(ModelFactory factory, ModelType modelType, 
    ContainerModelAdapter workspace, Project project)
  {
    super(factory, modelType, workspace, project);
    
    this.project = project;
    
    // The working set stays null unless filtering is on and the current set is not the all-files
    // set, so choosing all files behaves the same as having no filtering.
    WorkingSet workingSet = null;    
    if (factory.isWorkingSetFilteringEnabled())
    {
      WorkingSets workingSets = WorkingSets.getInstance(project);
      if (workingSets.getCurrentWorkingSet() != 
        workingSets.getWorkingSet(WorkingSets.ALL_FILES_WORKING_SET_LABEL))
      {
        workingSet = workingSets.getCurrentWorkingSet();
      }
    }    
    this.workingSet = workingSet;        
  }
  
  /**
   * @return null as projects do not have directories
   */
  public ContentSetDirectory getDirectory()
  {
    return null;
  }
  
  public Project getProject()
  {
    return this.project;
  }
  
  /**
   * @return working sets applied for this project. If project has no
   *   <br>working set, then return null
   */
  public WorkingSet getWorkingSet()
  {
    return workingSet;
  }
  
  public Object getRoot()
  {
    return this.project;
  }
  
  /**
   * Yields a one-element array holding this adapter's own location when the element is its
   * project, and null for any other element.
   */
  public Location[] getElementLocations(Element element)
  {
    if (!getProject().equals(element))
    {
      return null;
    }
    return new Location[]{getLocation()};
  }  
  
  public Location getLocation(Object construct)
  {
    if (getProject().equals(construct))
    {
      return getLocation();
    }
    return null;    
  }
  
  /**
   * A location whose model is not this adapter resolves to null; any other location resolves to
   * the project.
   */
  public Object getConstruct(Location location)
  {
    if (!equals(location.getModel()))
    {
      return null;
    }  
    return getProject();
  }
  
  protected void createContainedModels(Object construct)
  {
    assert getProject().equals(construct)
      : getProject() + " != " + construct;
        
    ModelFactory factory = getFactory();
    Project project = this.project;

    // The cache is keyed on this project and its workspace. Each root directory, with its URL,
    // becomes the source of its own contained adapters, so a project with no root directories gets
    // no children.
    ContentSetCache contentSetCache = factory.getContentSetCache(project, getWorkspace());    
    for (ContentSetDirectory root : contentSetCache.getRootContentSetDirectories())
    {
      Collection<ModelAdapter> models =  
        factory.getContainedModelAdapters(root,
          root.getURL(), this);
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
    assert getFactory() == that.getFactory() : "generation mismatch: " + this + " - " + that;
    
    // Adapters in different workspaces are ordered by their workspaces first, so the contents of
    // two workspaces never interleave.
    int comparison = compareSiblings(getWorkspaceAdapter(), that.getWorkspaceAdapter());
    if (comparison != 0)
    {
      return comparison;
    }
        
    comparison = compareSiblings(this, that.getProjectAdapter());
    // Zero here means the other adapter sits under this project. Answering -1 puts the project
    // ahead of its contents, since only the identical object returned 0 above.
    if (comparison == 0)
    {
      comparison = -1;
    }
    return comparison;
  }  
  
  public boolean contains(ModelAdapter model)
  {
    assert getFactory() == model.getFactory()
      : "generation mismatch: " + this + " - " + model;
    
    // Both checks use identity, so a model belongs here only when its workspace and project
    // adapters are these exact instances.
    return 
      getWorkspaceAdapter() == model.getWorkspaceAdapter() &&
      this == model.getProjectAdapter();
  }

  public boolean contains(Object construct, Location location)
  {
    assert getFactory() == location.getModel().getFactory()
      : "generation mismatch: " + this + " - " + location;
    
    assert getProject().equals(construct);
    assert this == location.getModel();
    return true;
  }

  public Node getNode()
  {
    return this.project;
  }

  public Object label(Object construct)
  {
    String label = ((Element)construct).getShortLabel();
    // For example, a project labelled "App" with the working set "UI" shows "App (UI)", and the
    // tooltip below gets the same suffix.
    if (workingSet != null)
      label = label + " (" + workingSet.getName() + ')';
    return label;
  }
  
  public Object summary(Object construct)
  {
    String tooltip = ((Element)construct).getToolTipText();
    if (workingSet != null)
      tooltip = tooltip + " (" + workingSet.getName() + ')';
    return tooltip;
  }
  
  public Icon icon(Object construct)
  {
    return ((Element)construct).getIcon();
  }

  private final Project project;
  
  /**
   * The working set applied for this project
   */
  private final WorkingSet workingSet;
}
