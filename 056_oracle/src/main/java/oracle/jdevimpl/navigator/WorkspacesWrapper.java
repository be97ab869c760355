package oracle.jdevimpl.navigator;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspaces;

/**
 * The root folder of the application and system navigators: the IDE's open applications under a
 * label and icon of its own. It passes the changes of the application list on to its observers,
 * so the navigators follow applications being opened and closed.
 */
final class WorkspacesWrapper extends SubjectFolder
{
  WorkspacesWrapper(String label, Icon icon)
  {
    _label = label;
    _icon = icon;
    Workspaces workspaces = Ide.getWorkspaces();
    if (workspaces != null)
    {
      workspaces.attach(new Observer()
      {
        public void update(Object observed, UpdateMessage change)
        {
          notifyObservers(WorkspacesWrapper.this, change);
        }
      });
    }
  }

  public String getShortLabel()
  {
    return _label;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  @Override
  ArrayList getChildrenList()
  {
    ArrayList children = new ArrayList();
    Workspaces workspaces = Ide.getWorkspaces();
    if (workspaces != null)
    {
      Iterator iter = workspaces.getChildren();
      while (iter.hasNext())
      {
        children.add(iter.next());
      }
    }
    return children;
  }

  private final String _label;
  private final Icon _icon;
}
