package oracle.jdeveloper.model;

import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.UpdateMessage;

/**
 * Tells a project's observers when the technologies of its technology scope change, so what is
 * offered by technology (galleries, palettes, editors' grammars) follows the new scope.
 */
final class JProjectTechnologyNotifier extends ProjectChangeListener
{
  private JProjectTechnologyNotifier()
  {
  }

  static void initialize()
  {
    Project.addProjectChangeListener(TechnologyScopeConfiguration.DATA_KEY,
                                     new JProjectTechnologyNotifier());
  }

  public void projectPropertiesChanged(ProjectChangeEvent event)
  {
    Project project = event.getProject();
    project.notifyObservers(project, new UpdateMessage(UpdateMessage.PROPERTY_SET, project));
  }
}
