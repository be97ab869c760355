package oracle.jdeveloper.model;

import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeListener;

/**
 * Brings projects written before the default package was kept in the project (10.1.2.0) up to
 * 10.1.3.01 when they are opened: such a project gets the default package made from its file
 * name, as new projects do.
 */
final class Jpr10120to101301 extends ProjectChangeListener
{
  private Jpr10120to101301()
  {
  }

  static void init()
  {
    Project.addProjectChangeListener(JavaProject.DATA_KEY, new Jpr10120to101301());
  }

  public void projectOpened(Project project)
  {
    JavaProject javaProject = JavaProject.getInstance(project);
    if (!javaProject.containsKey(JavaProject.DEFAULT_PACKAGE) && project.getURL() != null)
    {
      javaProject.setDefaultPackage(JavaProject.generateDefaultPackageName(project));
    }
  }
}
