/*
 * Builds applications from workspace and project files under a class-wide temporary folder and
 * drives a ProjectNavigatorWindow directly with ApplicationChangeEvents. The tests check which
 * projects the tree lists after selecting, leaving and selecting another application; that opening
 * a context holding only an application leaves the project node not IS_OPENED; that a
 * ContentSetSupport contribution reads, copies and saves its preferences through the window's
 * layout; and that showing a file in the default project leaves the caller's context without a
 * workspace.
 */
package oracle.ide.navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.layout.ViewId;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.util.DefaultStructuredPropertyAccess;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The project navigator's tree shows the projects of the application the application navigator
 * selects, and its contributions (NavigatorInits) keep their display preferences in its layout.
 */
public class ProjectNavigatorTreeTest
{
  @ClassRule
  public static TemporaryFolder _dir = new TemporaryFolder();

  @BeforeClass
  public static void setUp()
  {
    // Points the IDE's system directory into the temporary folder before any test runs, so state
    // the IDE writes stays there.
    System.setProperty("ide.system.dir", new File(_dir.getRoot(), "system").getPath());
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
  }

  /**
   * Project names are paths inside the application's folder, added in array order, which the
   * tree's listing is expected to keep.
   */
  private static Workspace application(String name, String[] projects) throws Exception
  {
    Workspace app = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), name + "/" + name + ".jws")));
    for (int i = 0; i < projects.length; i++)
    {
      app.add(NodeFactory.findOrCreate(
        URLFactory.newFileURL(new File(_dir.getRoot(), name + "/" + projects[i]))));
    }
    return app;
  }

  /**
   * Reads the short labels of the node's children in order; asking for the child count loads them.
   */
  private static List labels(TNode node)
  {
    List labels = new ArrayList();
    for (int i = 0; i < node.getChildCount(); i++)
    {
      labels.add(node.getChildAt(i).getData().getShortLabel());
    }
    return labels;
  }

  /**
   * Uses the same view id for both parts as the picker test does.
   */
  private static ProjectNavigatorWindow newWindow(List initFactories)
  {
    return new ProjectNavigatorWindow(new Context(), new ViewId("_SUB_Applications", "_SUB_Applications"),
                                      initFactories);
  }

  @Test
  public void treeShowsTheProjectsOfTheSelectedApplication() throws Exception
  {
    Workspace hr = application("hr", new String[] { "model.jpr", "view.jpr" });
    Workspace sales = application("sales", new String[] { "orders.jpr" });
    ProjectNavigatorWindow navigator = newWindow(Collections.EMPTY_LIST);

    // State change 2 selects hr, so the tree's root lists hr's two projects.
    navigator.applicationChanged(new ApplicationChangeEvent(2, hr));
    assertEquals(java.util.Arrays.asList(new String[] { "model.jpr", "view.jpr" }),
                 labels(navigator.getTreeExplorer().getRoot()));

    // Leaves hr with state change 1 before selecting sales, the same order the application
    // navigator uses.
    navigator.applicationChanged(new ApplicationChangeEvent(1, hr));
    navigator.applicationChanged(new ApplicationChangeEvent(2, sales));
    assertEquals(Collections.singletonList("orders.jpr"),
                 labels(navigator.getTreeExplorer().getRoot()));
  }

  @Test
  public void showingTheApplicationOpensNoProjectTheUserDidNotOpen() throws Exception
  {
    Workspace shop = application("shop", new String[] { "shop.jpr" });
    ProjectNavigatorWindow navigator = newWindow(Collections.EMPTY_LIST);
    navigator.applicationChanged(new ApplicationChangeEvent(2, shop));
    TNode project = navigator.getTreeExplorer().getRoot().getChildAt(0);

    // No editor in front and nothing selected: the context holds the application only.
    Context context = new Context();
    context.setWorkspace(shop);
    // The context holds the application only, so the project node is expected to stay not
    // IS_OPENED afterwards.
    navigator.openContext(context);
    assertFalse(project.isSet(TNodeConstants.IS_OPENED));
  }

  @Test
  public void contributionsKeepTheirPreferencesInTheLayout()
  {
    // The factory makes the contribution through its (NavigatorWindow, Context) constructor when
    // the window is built.
    List factories = Collections.singletonList(new NavigatorInitFactory(ContentSetSupport.class));
    ProjectNavigatorWindow navigator = newWindow(factories);

    Context context = new Context();
    navigator.copyPreferencesTo(context);
    // With no layout loaded the contribution copies its default flat level, 3.
    assertEquals(3, context.getInt("flat-level"));

    DefaultStructuredPropertyAccess layout = new DefaultStructuredPropertyAccess("navigator");
    // Layout values are strings: "5" and "true" are read as 5 and true.
    layout.setProperty("flat-level", "5");
    layout.setProperty("show-root-dirs", "true");
    navigator.loadLayout(layout);
    navigator.copyPreferencesTo(context);
    assertEquals(5, context.getInt("flat-level"));
    assertEquals(true, context.getBoolean("show-root-dirs"));

    DefaultStructuredPropertyAccess saved = new DefaultStructuredPropertyAccess("saved");
    // Saving writes the loaded level back as the string "5".
    navigator.saveLayout(saved);
    assertEquals("5", saved.getProperty("flat-level", null));
  }

  @Test
  public void showingAFileOutsideAnyApplicationSearchesTheDefaultProject() throws Exception
  {
    NavigatorManager manager = new ProjectNavigatorManager()
    {
      protected NavigatorWindow createNavigatorWindow()
      {
        return newWindow(Collections.EMPTY_LIST);
      }
    };
    // The context holds the default project and a node for notes.txt, which belongs to no
    // application.
    Context context = new Context(null, null, Ide.getDefaultProject(), NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "notes.txt"))));

    // The navigator looks in the default workspace; the caller's context keeps none, so File >
    // Open of a project still asks for an application to hold it.
    assertNotNull(manager.showNavigator(context));
    // The caller's context still has no workspace after the navigator is shown.
    assertNull(context.getWorkspace());
  }
}
