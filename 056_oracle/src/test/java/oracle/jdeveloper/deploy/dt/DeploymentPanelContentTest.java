/*
 * Two tests that press a page's Swing buttons directly and check which buttons are still enabled
 * after a delete. The first starts the IDE without a UI and gives a project one archive profile.
 * It loads the project into DeploymentPanelContent and clicks Delete, then expects Edit and Delete
 * off and no profiles defined. The second puts one file group into a Namespace and enters
 * FileGroupNDRPanel with it. It selects the group in the list and clicks Remove, then expects that
 * button to be disabled.
 */
package oracle.jdeveloper.deploy.dt;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.model.DataContainer;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.common.FileGroupNDRPanel;
import oracle.jdevimpl.deploy.common.FileGroupsEditor;

import org.junit.Test;

import static oracle.jdevimpl.refactoring.RefactorMenuTest.component;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the project's Deployment page, deleting the only profile leaves nothing selected, so Edit
 * and Delete no longer act on the removed profile; on a profile's File Groups page, deleting the
 * only group leaves Delete disabled.
 */
public class DeploymentPanelContentTest
{
  @Test
  public void deletingTheOnlyProfileLeavesNothingToEdit() throws Exception
  {
    File dir = Files.createTempDirectory("profiles").toFile();
    // The system folder goes under the new temporary directory and is set before startup.
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    Profile profile =
      Deployment.createDeploymentProfile(project, "app", ArchiveProfile.class);
    profile.setName("app");
    // Registers the profile with the project, so loadFrom sees it as the only profile.
    DeploymentProfiles.addProfile(project, profile);

    JPanel panel = new JPanel();
    DeploymentPanelContent content = new DeploymentPanelContent(panel);
    content.loadFrom(project);
    // The panel holds the label, the tree, then the Edit, New and Delete buttons.
    JButton edit = (JButton)panel.getComponent(2);
    JButton delete = (JButton)panel.getComponent(4);
    // Edit is enabled before the delete, so the checks below show that the delete turned it off.
    assertTrue(edit.isEnabled());

    delete.doClick();

    assertFalse(edit.isEnabled());
    assertFalse(delete.isEnabled());
    // The profile is gone from the project's defined profiles, not only from the panel.
    assertTrue(DeploymentProfiles.getInstance((DataContainer)project).getDefinedProfiles(false).isEmpty());
  }

  @Test
  public void deletingTheOnlyFileGroupLeavesNothingToDelete()
  {
    FileGroups groups = new FileGroups();
    groups.addFileGroup(new PackagingFileGroup("Project Output", "project-output"));
    Namespace data = new Namespace();
    FileGroupsEditor.setFileGroups(groups, data);
    FileGroupNDRPanel page = new FileGroupNDRPanel();
    page.onEntry(new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL));
    // Selects the one group, which the next assertion expects to enable Remove.
    component(page, JList.class).setSelectedIndex(0);
    JButton delete = button(page, "Remove");
    assertTrue(delete.isEnabled());

    delete.doClick();

    assertFalse(delete.isEnabled());
  }

  /**
   * Searches depth-first for the first JButton whose text is exactly this one, descending into
   * every child container; returns null when there is none.
   */
  private static JButton button(Container container, String text)
  {
    for (Component child : container.getComponents())
    {
      JButton found = child instanceof JButton && text.equals(((JButton) child).getText()) ? (JButton) child
                      : child instanceof Container ? button((Container) child, text) : null;
      if (found != null)
        return found;
    }
    return null;
  }
}
