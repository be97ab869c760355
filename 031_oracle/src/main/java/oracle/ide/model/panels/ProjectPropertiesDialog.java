package oracle.ide.model.panels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;

/**
 * The project properties dialog: the pages extensions add, in a tree, for one project.
 */
public final class ProjectPropertiesDialog
{
  private static final List _panels = new ArrayList();

  private ProjectPropertiesDialog()
  {
  }

  /** Adds a page (with its child pages) to the dialog. */
  public static synchronized void addPanel(Navigable navigable)
  {
    if (!_panels.contains(navigable))
      _panels.add(navigable);
  }

  public static boolean showDialog(Project project)
  {
    return showDialog(Ide.getMainWindow(), project, null);
  }

  /**
   * Shows the dialog for the project, with the page whose labels are <code>selection</code>
   * (from the first level down) selected; true when the user confirmed it.
   */
  public static boolean showDialog(Component parent, Project project, String[] selection)
  {
    final Navigable[] panels;
    synchronized (ProjectPropertiesDialog.class)
    {
      panels = (Navigable[]) _panels.toArray(new Navigable[_panels.size()]);
    }
    final MDDPanel mdd = new MDDPanel(panels);
    final Namespace data = new Namespace();
    data.put(ProjectSettingsTraversablePanel.PROJECT_KEY, project);
    final TDialogLauncher launcher =
      new TDialogLauncher(parent, project.getShortLabel(), mdd, data);
    launcher.initDialog();
    if (selection != null)
      mdd.selectPath(selection);
    try
    {
      return launcher.showDialog();
    }
    finally
    {
      launcher.dispose();
    }
  }
}
