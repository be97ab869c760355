/*
 * Builds a check box for each other project in the workspace that holds the edited project. A box
 * starts checked when the edited properties already hold a ProjectLibrary pointing at that
 * project. On leaving the page, the boxes are turned back into added or removed ProjectLibrary
 * entries. onEntry fills parallel lists that onExit reads index by index, so onExit acts only on
 * what the last onEntry showed. Projects are matched throughout by the external form of their
 * URLs, not by URL.equals.
 */
package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.library.ProjectLibrary;
import oracle.jdeveloper.resource.JProjectArb;

/**
 * The Dependencies page of the project properties: a check box for each other project of the
 * project's workspace; a checked project is a dependency of this one (a ProjectLibrary in its
 * DependencyConfiguration), so it is built first and its output is on this project's class
 * path. Dependencies of other kinds (deployment profiles) are left as they are.
 */
public class JProjectDependencyPanel extends ProjectSettingsTraversablePanel
{
  private final JPanel _boxes = new JPanel();
  /**
   * _checks and _urls are parallel: entry i of each belongs to the same project, and onEntry
   * refills both together.
   */
  private final List _checks = new ArrayList();
  private final List _urls = new ArrayList();

  public JProjectDependencyPanel()
  {
    setHelpID("f1_idedprojectdependencies_html");
    setLayout(new BorderLayout(0, 5));
    _boxes.setLayout(new BoxLayout(_boxes, BoxLayout.Y_AXIS));
    JLabel label = new JLabel(JProjectArb.getString(174).replace("&", ""));
    add(label, BorderLayout.NORTH);
    add(new JScrollPane(_boxes), BorderLayout.CENTER);
  }

  public void onEntry(TraversableContext tc)
  {
    Project project = getProject(tc);
    // Clearing comes before the null check, so without a project the page is empty and onExit
    // finds no boxes to apply.
    _boxes.removeAll();
    _checks.clear();
    _urls.clear();
    if (project == null)
    {
      return;
    }
    // The check state comes from the properties being edited, not from the saved project, so
    // returning to the page shows choices not yet applied.
    List dependedOn = projectDependencies(DependencyConfiguration.getInstance(getPropertyData(tc)));
    Workspace workspace = findWorkspace(project);
    if (workspace != null)
    {
      for (Iterator it = workspace.getChildren(); it.hasNext(); )
      {
        Object child = it.next();
        // The edited project itself is skipped, so it is never offered as its own dependency.
        if (child instanceof Project && !sameURL(((Project) child).getURL(), project.getURL()))
        {
          Project other = (Project) child;
          JCheckBox box = new JCheckBox(other.getShortLabel(), dependedOn.contains(key(other.getURL())));
          _boxes.add(box);
          _checks.add(box);
          _urls.add(other.getURL());
        }
      }
    }
    _boxes.revalidate();
    _boxes.repaint();
  }

  public void onExit(TraversableContext tc)
  {
    Project project = getProject(tc);
    if (project == null)
    {
      return;
    }
    DependencyConfiguration config = DependencyConfiguration.getInstance(getPropertyData(tc));
    // Only entries for projects shown as boxes are added or removed. Other dependency kinds, and
    // ProjectLibrary entries for projects no longer in the workspace, are kept as they are.
    List current = config.getDependencyList();
    for (int i = 0; i < _checks.size(); i++)
    {
      URL url = (URL) _urls.get(i);
      boolean wanted = ((JCheckBox) _checks.get(i)).isSelected();
      ProjectLibrary existing = find(current, url);
      // A box left as it was changes nothing: checked with an entry already there, or unchecked
      // with none.
      if (wanted && existing == null)
      {
        ProjectLibrary dep = new ProjectLibrary();
        dep.setSourceURL(url);
        // The owner URL is set to the project's own URL as well.
        dep.setSourceOwnerURL(url);
        config.addDependency(dep);
      }
      else if (!wanted && existing != null)
      {
        config.removeDependency(existing);
      }
    }
  }

  private static Workspace findWorkspace(Project project)
  {
    // Prefers the active workspace when it lists the project. Otherwise the first workspace that
    // lists it wins, and if none does, the active one is returned anyway, which may be null or
    // lack the project.
    Workspace active = Ide.getActiveWorkspace();
    if (active != null && contains(active, project))
    {
      return active;
    }
    if (Ide.getWorkspaces() != null)
    {
      for (Iterator it = Ide.getWorkspaces().getChildren(); it != null && it.hasNext(); )
      {
        Object w = it.next();
        if (w instanceof Workspace && contains((Workspace) w, project))
        {
          return (Workspace) w;
        }
      }
    }
    return active;
  }

  private static boolean contains(Workspace workspace, Project project)
  {
    for (Iterator it = workspace.getChildren(); it.hasNext(); )
    {
      Object child = it.next();
      if (child instanceof Project && sameURL(((Project) child).getURL(), project.getURL()))
      {
        return true;
      }
    }
    return false;
  }

  private static List projectDependencies(DependencyConfiguration config)
  {
    List keys = new ArrayList();
    List deps = config.getDependencyList();
    for (int i = 0; deps != null && i < deps.size(); i++)
    {
      if (deps.get(i) instanceof ProjectLibrary)
      {
        keys.add(key(((ProjectLibrary) deps.get(i)).getSourceURL()));
      }
    }
    return keys;
  }

  private static ProjectLibrary find(List deps, URL url)
  {
    for (int i = 0; deps != null && i < deps.size(); i++)
    {
      Object d = deps.get(i);
      if (d instanceof ProjectLibrary && sameURL(((ProjectLibrary) d).getSourceURL(), url))
      {
        return (ProjectLibrary) d;
      }
    }
    return null;
  }

  private static String key(URL url)
  {
    // A null URL maps to the empty string, so two nulls count as the same URL and a null never
    // matches a real project.
    return url != null ? url.toExternalForm() : "";
  }

  private static boolean sameURL(URL a, URL b)
  {
    return key(a).equals(key(b));
  }
}
