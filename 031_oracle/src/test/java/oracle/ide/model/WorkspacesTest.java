/*
 * Builds a workspace holding a saved project whose resources root is the temporary folder. It then
 * calls Workspaces.findOwner with a context of the workspace and the selected project. The test
 * checks that the owner found is the workspace itself and that removing through it takes the
 * project out of the workspace's children.
 */
package oracle.ide.model;

import java.io.File;

import oracle.ide.Context;
import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * File > Remove from Container with a project selected: the project's owner is its workspace,
 * which removes it.
 */
public class WorkspacesTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void projectIsRemovedFromItsWorkspace() throws Exception
  {
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    Workspace ws = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "app.jws")));
    Project project = (Project) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "app.jpr")));
    ContentSet.getInstance(project, ProjectContent.RESOURCES_KEY).getURLPath()
      .add(URLFactory.newDirURL(_dir.getRoot()));
    // Save writes the content set to app.jpr before the project is added to the workspace.
    project.save();
    ws.add(project);

    Folder owner = Workspaces.findOwner(project, new Context(ws, project));
    assertSame(ws, owner);
    // remove returns true when the project was a child; containsChild then reports it gone from
    // the workspace.
    assertTrue(owner.remove(project));
    assertFalse(ws.containsChild(project));
  }
}
