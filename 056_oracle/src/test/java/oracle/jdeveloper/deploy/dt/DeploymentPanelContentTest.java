package oracle.jdeveloper.deploy.dt;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.model.DataContainer;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the project's Deployment page, deleting the only profile leaves nothing selected, so Edit
 * and Delete no longer act on the removed profile.
 */
public class DeploymentPanelContentTest
{
  @Test
  public void deletingTheOnlyProfileLeavesNothingToEdit() throws Exception
  {
    File dir = Files.createTempDirectory("profiles").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    Project project = (Project)NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    Profile profile =
      Deployment.createDeploymentProfile(project, "app", ArchiveProfile.class);
    profile.setName("app");
    DeploymentProfiles.addProfile(project, profile);

    JPanel panel = new JPanel();
    DeploymentPanelContent content = new DeploymentPanelContent(panel);
    content.loadFrom(project);
    // The panel holds the label, the tree, then the Edit, New and Delete buttons.
    JButton edit = (JButton)panel.getComponent(2);
    JButton delete = (JButton)panel.getComponent(4);
    assertTrue(edit.isEnabled());

    delete.doClick();

    assertFalse(edit.isEnabled());
    assertFalse(delete.isEnabled());
    assertTrue(DeploymentProfiles.getInstance((DataContainer)project).getDefinedProfiles(false).isEmpty());
  }
}
