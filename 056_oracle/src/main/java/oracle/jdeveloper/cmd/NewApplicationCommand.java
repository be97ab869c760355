package oracle.jdeveloper.cmd;

import java.net.URL;

import oracle.ide.Ide;
import oracle.ide.cmd.NewWorkspaceCommand;
import oracle.ide.controller.Command;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.NewWorkspacePanel;

/**
 * The navigator's "New Application" command: asks for the application's folder and file, creates
 * the workspace there with one project of the same name beside it, saves the project and makes
 * them the active workspace and project. The workspace stays new until it is saved, so Exit leaves
 * it out when the user does not save it.
 */
public class NewApplicationCommand extends Command
{
  public static final int CMD_ID =
    Ide.findOrCreateCmdID(NewApplicationCommand.class.getName());

  public NewApplicationCommand()
  {
    super(CMD_ID);
  }

  public int doit() throws Exception
  {
    NewWorkspacePanel panel = new NewWorkspacePanel(false, false, true);
    if (!panel.runDialog())
      return 1;
    URL wspURL = panel.getFileURL();
    Workspace workspace = NewWorkspaceCommand.createEmptyWorkspace(getContext(), wspURL);
    if (workspace == null)
      return 1;
    String name = URLFileSystem.getName(wspURL);
    URL projURL = URLFactory.newURL(URLFileSystem.getParent(wspURL), name + Project.EXT);
    Project project = NewEmptyProjectCommand.createProjectInWorkspace(projURL, workspace);
    if (project == null)
      return 1;
    project.save();
    Ide.setActiveWorkspace(workspace);
    Ide.setActiveProject(project);
    return 0;
  }
}
