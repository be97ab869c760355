package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

/**
 * A Context says what an action or command works on: the view it came from, the workspace,
 * project and node, the selected elements, the event that started it, and any further
 * properties by name.
 */
public final class Context
{
  private static final Element[] NO_SELECTION = new Element[0];

  private View _view;
  private Workspace _workspace;
  private Project _project;
  private Node _node;
  private Element[] _selection;
  private EventObject _event;
  private Map _properties;

  public Context()
  {
  }

  /**
   * Copies the context; the copy has its own properties.
   */
  public Context(Context context)
  {
    if (context != null)
    {
      _view = context._view;
      _workspace = context._workspace;
      _project = context._project;
      _node = context._node;
      _selection = context._selection;
      _event = context._event;
      if (context._properties != null)
      {
        _properties = new HashMap(context._properties);
      }
    }
  }

  public Context(View view, Workspace workspace, Project project, Node node)
  {
    _view = view;
    _workspace = workspace;
    _project = project;
    _node = node;
  }

  public Context(Workspace workspace, Project project)
  {
    this(null, workspace, project, null);
  }

  public Context(Project project)
  {
    this(null, null, project, null);
  }

  /**
   * A context on the element: a Node becomes the context's node; any element becomes its
   * selection.
   */
  public Context(Element element)
  {
    if (element instanceof Node)
    {
      _node = (Node) element;
    }
    if (element != null)
    {
      _selection = new Element[] { element };
    }
  }

  /**
   * Returns a context on the active workspace and project, with the node and selection of the
   * last active view.
   */
  public static Context newIdeContext()
  {
    IdeMainWindow mainWindow = Ide.getMainWindow();
    View view = mainWindow != null ? mainWindow.getLastActiveView() : null;
    if (view != null)
    {
      return view.getContext();
    }
    return newIdeContext((View) null, null);
  }

  /**
   * Returns a context on the node in the active workspace and project.
   */
  public static Context newIdeContext(Element element)
  {
    Context context = newIdeContext((View) null, null);
    if (element instanceof Node)
    {
      context._node = (Node) element;
    }
    if (element != null)
    {
      context._selection = new Element[] { element };
    }
    return context;
  }

  public static Context newIdeContext(Node node)
  {
    return newIdeContext((Element) node);
  }

  public static Context newIdeContext(Workspace workspace)
  {
    Context context = new Context(null, workspace, null, null);
    context._project = workspace != null ? workspace.currentActiveProject() : null;
    return context;
  }

  public static Context newIdeContext(Project project)
  {
    return new Context(null, Ide.getActiveWorkspace(), project, null);
  }

  /**
   * Returns a context on the view, its selection, and the active workspace and project; the
   * node is the first selected Node.
   */
  public static Context newIdeContext(View view)
  {
    return newIdeContext(view, null);
  }

  public static Context newIdeContext(View view, EventObject event)
  {
    Context context = new Context(view, Ide.getActiveWorkspace(), Ide.getActiveProject(), null);
    context._event = event;
    if (view != null)
    {
      Element[] selection = view.getSelection();
      context._selection = selection;
      if (selection != null && selection.length > 0 && selection[0] instanceof Node)
      {
        context._node = (Node) selection[0];
      }
    }
    return context;
  }

  public View getView()
  {
    return _view;
  }

  public void setView(View view)
  {
    _view = view;
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  public Project getProject()
  {
    return _project;
  }

  public void setProject(Project project)
  {
    _project = project;
  }

  public Node getNode()
  {
    return _node;
  }

  public void setNode(Node node)
  {
    _node = node;
  }

  /**
   * Returns the selected elements; never null.
   */
  public Element[] getSelection()
  {
    return _selection != null ? _selection : NO_SELECTION;
  }

  public void setSelection(Element[] selection)
  {
    _selection = selection;
  }

  /**
   * Returns the first selected element, or the node when nothing is selected.
   */
  public Element getElement()
  {
    if (_selection != null && _selection.length > 0)
    {
      return _selection[0];
    }
    return _node;
  }

  /**
   * Makes the element the context's only selected element.
   */
  public void setElement(Element element)
  {
    _selection = element != null ? new Element[] { element } : null;
  }

  public EventObject getEvent()
  {
    return _event;
  }

  public void setEvent(EventObject event)
  {
    _event = event;
  }

  public synchronized boolean containsProperty(String name)
  {
    return _properties != null && _properties.containsKey(name);
  }

  public synchronized Object getProperty(String name)
  {
    return _properties != null ? _properties.get(name) : null;
  }

  public synchronized Object getProperty(String name, Object defaultValue)
  {
    Object value = getProperty(name);
    return value != null ? value : defaultValue;
  }

  public synchronized void setProperty(String name, Object value)
  {
    if (_properties == null)
    {
      _properties = new HashMap();
    }
    if (value == null)
    {
      _properties.remove(name);
    }
    else
    {
      _properties.put(name, value);
    }
  }

  /**
   * Returns the boolean property of the name; false when it is not set.
   */
  public boolean getBoolean(String name)
  {
    return Boolean.TRUE.equals(getProperty(name));
  }

  public void setBoolean(String name, boolean value)
  {
    setProperty(name, Boolean.valueOf(value));
  }

  /**
   * Returns the int property of the name; 0 when it is not set.
   */
  public int getInt(String name)
  {
    Object value = getProperty(name);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public void setInt(String name, int value)
  {
    setProperty(name, Integer.valueOf(value));
  }

  public synchronized void removeProperty(String name)
  {
    if (_properties != null)
    {
      _properties.remove(name);
    }
  }

  public String toString()
  {
    return "Context[workspace=" + _workspace + ", project=" + _project + ", node=" + _node + "]";
  }
}
