package oracle.ide.model.panels;

import oracle.ide.model.Project;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.data.PropertyStorage;

/**
 * A page of the project properties dialog; the project edited is in the dialog's data under
 * {@link #PROJECT_KEY}.
 */
public abstract class ProjectSettingsTraversablePanel extends DefaultTraversablePanel
{
  public static final String PROJECT_KEY = "Project";

  /** The project the dialog edits; null when the data holds none. */
  public static Project getProject(Namespace data)
  {
    final Object o = data != null ? data.find(PROJECT_KEY) : null;
    return o instanceof Project ? (Project) o : null;
  }

  /** True when the dialog edits the default project settings (for new projects). */
  public static boolean isDefaultProject(Namespace data)
  {
    final Project project = getProject(data);
    return project != null && project.isDefaultProject();
  }

  /**
   * Loads the page: a page overrides onProjectPanelEntry to read the settings it edits.
   */
  public void onEntry(TraversableContext tc)
  {
    onProjectPanelEntry(tc);
  }

  public void onProjectPanelEntry(TraversableContext tc)
  {
  }

  /**
   * The key under which the project keeps the page's settings, or null.
   */
  public String getDataKey()
  {
    return null;
  }

  /**
   * The names of the settings the page edits under its data key.
   */
  public String[] getPropertyKeys()
  {
    return new String[0];
  }

  /** The settings the page edits: those of the project in the dialog's data. */
  public static PropertyStorage getPropertyData(Namespace data)
  {
    return getProject(data);
  }
}
