/*
 * Shows the project settings tab for deployment profiles and hands all editing to a
 * DeploymentPanelContent. On entry it loads the content from the project in the context, on exit
 * it commits it, and apply finishes creating any new profile; cancel does nothing. The data key
 * and property keys select the DeploymentProfiles hash and its two structures, the definitions map
 * and the name list.
 */
package oracle.jdeveloper.deploy.dt;

import oracle.ide.model.Project;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.TraversableContext;

/**
 * ProjectDeploymentPanel wraps the tab to edit the deployment profiles
 * information in a project.
 * 
 */
public class ProjectDeploymentPanel
  extends ProjectSettingsTraversablePanel
  implements ApplyListener
{
  private DeploymentPanelContent _content = 
                              new DeploymentPanelContent(this);
  
  private Project project;
  
  private static final String[] PROPERTY_KEYS =
    new String[] { DeploymentProfiles.PROFILE_DEFINITIONS,
                   DeploymentProfiles.PROFILE_LIST };

  public String getDataKey()
  {
    return DeploymentProfiles.DATA_KEY;
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  public boolean isUserOnly()
  {
    return true;
  }

  public void onProjectPanelEntry(TraversableContext tc)
  {
    setHelpID("f1_run_pp_profile_html");
    // The project is kept so it can be used after this call.
    project = ProjectSettingsTraversablePanel.getProject(tc);
    _content.loadFrom(project);
  }
  

  public void onExit(TraversableContext tc) {
    _content.commitTo();
  }

  public void apply(ApplyEvent applyEvent) {
    _content.finishNewProfileCreation();
  }

  public void cancel(ApplyEvent applyEvent) {
  }
}
