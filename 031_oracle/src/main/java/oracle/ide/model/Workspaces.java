/*
 * Holds the user's list of open workspaces as URLs under one key of the shared properties, with
 * the active workspace's URL and the working directory beside them. Membership tests, add and
 * remove compare URLs by their string form through indexOf. getChildren turns each stored entry
 * into a Workspace node on every call. Adding or removing an entry marks the node dirty.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.data.ListStructure;

/**
 * The list of the user's open workspaces, kept in the IDE's system directory, with the active
 * one and the directory new workspaces are made in.
 */
public class Workspaces extends HashStructureNode
{
  public static final String FILENAME = "workspaces.xml";

  private static final String CHILDREN_KEY = "listOfChildren";
  private static final String ACTIVE_KEY = "activeWorkspace";
  private static final String WORK_DIR_KEY = "workDirectory";

  public Workspaces()
  {
    super();
  }

  public Workspaces(URL url)
  {
    super();
    setURL(url);
  }

  /**
   * Returns the folder that holds the element in the context: the context's project or
   * workspace if they hold it, else the Workspaces when the element is a workspace.
   */
  public static Folder findOwner(Element element, Context context)
  {
    // Looks in the context's project first, then in its workspace, then in the IDE's global list;
    // the first that holds the element wins, and null means none does.
    if (context != null)
    {
      Project project = context.getProject();
      // A project is held by its workspace, never by itself.
      if (project != null && project != element)
      {
        Folder owner = project.findOwner(element);
        if (owner != null)
        {
          return owner;
        }
      }
      Workspace workspace = context.getWorkspace();
      if (workspace != null && workspace.containsChild(element))
      {
        return workspace;
      }
    }
    Workspaces workspaces = Ide.getWorkspaces();
    if (workspaces != null && workspaces.containsChild(element))
    {
      return workspaces;
    }
    return null;
  }

  private ListStructure urls()
  {
    return getSharedPropertiesOnly().getOrCreateListStructure(CHILDREN_KEY);
  }

  private static int indexOf(ListStructure list, URL url)
  {
    // Comparing strings lets entries kept either as URL objects or as strings match the same URL;
    // the first matching index is returned, or -1 when none matches.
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
      // An entry that is not a URL is rebuilt from its string form.
      URL url = entry instanceof URL ? (URL) entry : oracle.ide.net.URLFactory.newURL(String.valueOf(entry));
      try
      {
        children.add(NodeFactory.findOrCreate(Workspace.class, url));
      }
      catch (Exception e)
      {
        // A workspace that cannot be made is skipped, so the iterator can yield fewer nodes than
        // size() reports.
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
    return element instanceof Workspace;
  }

  public boolean add(Element element)
  {
    // Non-workspaces and URLs already listed are refused, so through this method each URL appears
    // at most once.
    if (!canAdd(element) || containsChild(element))
    {
      return false;
    }
    urls().add(((Node) element).getURL());
    markDirty(true);
    return true;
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
    // Only the first entry with that URL is removed.
    list.remove(i);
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
    // The active workspace URL and the working directory stay as stored.
    urls().clear();
    markDirty(true);
  }

  public URL getActiveWorkspaceURL()
  {
    return getSharedPropertiesOnly().getURL(ACTIVE_KEY);
  }

  public void setActiveWorkspaceURL(URL url)
  {
    getSharedPropertiesOnly().putURL(ACTIVE_KEY, url);
  }

  public URL getWorkDirectory()
  {
    return getSharedPropertiesOnly().getURL(WORK_DIR_KEY);
  }

  public void setWorkDirectory(URL url)
  {
    getSharedPropertiesOnly().putURL(WORK_DIR_KEY, url);
  }

  public Object getData()
  {
    // The node is its own data object.
    return this;
  }

  protected boolean isUserPropertiesEnabled()
  {
    return false;
  }

  public Object copyTo(Object target)
  {
    Workspaces copy = target != null ? (Workspaces) target : new Workspaces();
    copyToImpl(copy);
    return copy;
  }
}
