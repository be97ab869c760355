package oracle.ide.model;

import java.util.EventListener;

/**
 * Told when projects open, close, are copied, or their properties change.
 * @see Project#addProjectChangeListener(String, ProjectChangeListener)
 */
public class ProjectChangeListener implements EventListener
{
  public void projectOpened(Project project)
  {
  }

  public void projectClosed(Project project)
  {
  }

  public void projectCopied(Project project, Project copy)
  {
  }

  public void projectPropertiesChanged(ProjectChangeEvent event)
  {
  }
}
