package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.resource.ModelArb;
import oracle.javatools.data.ListStructure;

/**
 * A workspace (application): a file that lists the URLs of its projects and remembers which
 * project is active.
 */
public class Workspace extends HashStructureNode
{
  public static final String EXT = ".jws";

  private static final String CHILDREN_KEY = "listOfChildren";
  private static final String ACTIVE_PROJECT_KEY = "activeProject";

  private Project _activeProject;

  public Workspace()
  {
    super();
    // Saved on the user's word, so File > Exit asks for a changed one and leaves a new one not
    // saved out of the open applications.
    getAttributes().set(ElementAttributes.SAVEABLE);
  }

  public Workspace(URL url)
  {
    this();
    setURL(url);
  }

  /**
   * Returns true if the workspace lists the element.
   */
  public static boolean contains(Workspace workspace, Element element)
  {
    return workspace != null && workspace.containsChild(element);
  }

  private ListStructure urls()
  {
    return getSharedPropertiesOnly().getOrCreateListStructure(CHILDREN_KEY);
  }

  private static int indexOf(ListStructure list, URL url)
  {
    String s = String.valueOf(url);
    for (int i = 0; i < list.size(); i++)
    {
      if (s.equals(String.valueOf(list.get(i))))
      {
        return i;
      }
    }
    return -1;
  }

  public Iterator getChildren()
  {
    ListStructure list = urls();
    List children = new ArrayList(list.size());
    for (int i = 0; i < list.size(); i++)
    {
      Object entry = list.get(i);
      URL url = entry instanceof URL ? (URL) entry : oracle.ide.net.URLFactory.newURL(String.valueOf(entry));
      try
      {
        children.add(NodeFactory.findOrCreate(url));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return children.iterator();
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  public boolean canAdd(Element element)
  {
    return element instanceof Project;
  }

  public boolean add(Element element)
  {
    if (!canAdd(element) || containsChild(element))
    {
      return false;
    }
    urls().add(((Node) element).getURL());
    markDirty(true);
    return true;
  }

  /**
   * Adds the element and, when notify is true and it was added, tells the workspace's observers.
   */
  public boolean add(Element element, boolean notify)
  {
    boolean added = add(element);
    if (added && notify)
    {
      UpdateMessage.fireChildAdded(this, element);
    }
    return added;
  }

  /**
   * A string the workspace stores under the key, or null.
   */
  public String getProperty(String key)
  {
    return getProperties().getString(key);
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  public boolean remove(Element element)
  {
    if (!(element instanceof Locatable))
    {
      return false;
    }
    ListStructure list = urls();
    int i = indexOf(list, ((Locatable) element).getURL());
    if (i < 0)
    {
      return false;
    }
    list.remove(i);
    if (element == _activeProject)
    {
      _activeProject = null;
    }
    markDirty(true);
    return true;
  }

  public boolean containsChild(Element child)
  {
    return child instanceof Locatable && indexOf(urls(), ((Locatable) child).getURL()) >= 0;
  }

  public int size()
  {
    return urls().size();
  }

  public void removeAll()
  {
    urls().clear();
    _activeProject = null;
    markDirty(true);
  }

  /**
   * Returns the active project: the one set, else the one whose URL was stored, else the
   * first project.
   */
  public Project currentActiveProject()
  {
    if (_activeProject != null && containsChild(_activeProject))
    {
      return _activeProject;
    }
    URL url = getActiveProjectURL();
    Project first = null;
    for (Iterator i = getChildren(); i.hasNext(); )
    {
      Object child = i.next();
      if (child instanceof Project && first == null)
      {
        first = (Project) child;
      }
      if (child instanceof Project &&
          (url == null || String.valueOf(url).equals(String.valueOf(((Project) child).getURL()))))
      {
        _activeProject = (Project) child;
        return _activeProject;
      }
    }
    return first;
  }

  public void setActiveProject(Project project)
  {
    _activeProject = project;
    setActiveProjectURL(project != null ? project.getURL() : null);
  }

  public URL getActiveProjectURL()
  {
    return getSharedPropertiesOnly().getURL(ACTIVE_PROJECT_KEY);
  }

  public void setActiveProjectURL(URL url)
  {
    getSharedPropertiesOnly().putURL(ACTIVE_PROJECT_KEY, url);
  }

  public Icon getIcon()
  {
    return ModelArb.getIcon(ModelArb.IMAGE_WORKSPACE);
  }

  public Object copyTo(Object target)
  {
    Workspace copy = target != null ? (Workspace) target : new Workspace();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Returns a context on this workspace and its active project.
   */
  public Context newContext()
  {
    return new Context(this, currentActiveProject());
  }
}
