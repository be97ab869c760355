package oracle.jdeveloper.model;

import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.UpdateMessage;

/**
 * Tells a project's observers that its structure changed when its JDK or libraries change, so
 * the views that show them (the navigators' library folders) read them again.
 */
final class LibraryObserver extends ProjectChangeListener
{
  private LibraryObserver()
  {
  }

  static void init()
  {
    Project.addProjectChangeListener(JProjectLibraries.DATA_KEY, new LibraryObserver());
  }

  public void projectPropertiesChanged(ProjectChangeEvent event)
  {
    UpdateMessage.fireStructureChanged(event.getProject());
  }
}
