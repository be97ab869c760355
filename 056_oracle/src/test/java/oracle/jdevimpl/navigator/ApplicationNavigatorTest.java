package oracle.jdevimpl.navigator;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.TNode;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.ApplicationChangeEvent;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Applications navigator of the IDE started with its window: the tree under a project with
 * packages, and its inits' tool bar items. Needs a display (Xvfb).
 */
public class ApplicationNavigatorTest
{
  private static ProjectNavigatorWindow s_projects;
  private static TNode s_project;

  @BeforeClass
  public static void startIde() throws Exception
  {
    Context app = startWithZoo("navigator");
    EventQueue.invokeAndWait(() -> {
      // the projects' window the Applications navigator hosts, showing the application chosen
      s_projects = (ProjectNavigatorWindow) DockStation.getDockStation().findDockable(
        new ViewId("_SUB_ApplicationNavigatorWindow", "_SUB_ApplicationNavigatorName"));
      s_projects.applicationChanged(new ApplicationChangeEvent(2, app.getWorkspace()));
      s_project = s_projects.getTreeExplorer().getRoot().getChildAt(0);
    });
  }

  /**
   * Starts the IDE with its window and opens an application whose src holds zoo (with food),
   * shop and com/acme/util.
   */
  static Context startWithZoo(String prefix) throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory(prefix).toFile();
    for (String path : new String[] { "zoo/Animal.java", "zoo/food/Meal.java", "shop/Ticket.java",
                                      "com/acme/util/Util.java" })
    {
      new File(dir, "src/" + path).getParentFile().mkdirs();
      Files.write(new File(dir, "src/" + path).toPath(), "class A { }".getBytes());
    }
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    return AuditTest.application(dir);
  }

  private static List<String> labels(TNode node)
  {
    List<String> labels = new ArrayList<String>();
    for (int i = 0; i < node.getChildCount(); i++)
    {
      labels.add(node.getChildAt(i).getData().getShortLabel());
    }
    return labels;
  }

  /**
   * The project's Java content shows its packages, zoo holding its food package and its file, and
   * com/acme, which hold no files, joined with util up to the Flat Level.
   */
  @Test
  public void projectShowsItsPackages()
  {
    TNode java = s_project.getChildAt(0);
    assertEquals("Java Content", java.getData().getShortLabel());
    assertEquals("[com.acme.util, shop, zoo]", labels(java).toString());
    assertEquals("[food, Animal.java]", labels(java.getChildAt(2)).toString());
  }

  /**
   * Over a package the window's context names the application's project, not the IDE's active
   * one (none yet: the default project), so File &gt; Exclude Project Content is on.
   */
  @Test
  public void contextNamesTheProjectOfTheSelection() throws Exception
  {
    final Context[] context = new Context[1];
    EventQueue.invokeAndWait(() -> {
      s_projects.getTreeExplorer().setSelected(s_project.getChildAt(0).getChildAt(2));
      context[0] = s_projects.getContext(null);
    });
    assertEquals(s_project.getData(), context[0].getProject());
    IdeAction exclude = IdeActions.getFileRemoveFromIDEAction();
    exclude.updateAction(context[0]);
    assertTrue(exclude.isEnabled());
  }

  /** Toggle Directories, on the tool bar its init filled, shows the source root as a folder. */
  @Test
  public void toggleDirectoriesShowsTheSourceRoot() throws Exception
  {
    int toggleDirs = Ide.findOrCreateCmdID("ContentSetSupport.toggleDirs");
    AbstractButton button = null;
    for (java.awt.Component c : s_projects.getToolbar().getComponents())
    {
      if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof IdeAction &&
          ((IdeAction) ((AbstractButton) c).getAction()).getCommandId() == toggleDirs)
      {
        button = (AbstractButton) c;
      }
    }
    assertNotNull(button);
    EventQueue.invokeAndWait(button::doClick);
    assertEquals("[src]", labels(s_project.getChildAt(0)).toString());
    EventQueue.invokeAndWait(button::doClick);
  }
}
