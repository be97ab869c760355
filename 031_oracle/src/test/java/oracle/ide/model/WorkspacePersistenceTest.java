/*
 * Each test maps .jws to Workspace and .jpr to Project and creates nodes through NodeFactory
 * inside a temporary folder. Most tests save, uncache the saved URL and read it back with
 * findOrCreate, so the checks run against what the file holds. Only the uncached node is rebuilt;
 * nodes still cached, such as the project, keep their identity, so a reread workspace is expected
 * to hand back the same Project instance.
 */
package oracle.ide.model;

import java.io.File;
import java.net.URL;

import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A workspace file keeps the URLs of its projects and the active one, a project file its settings
 * and the roots of its content sets, across a save and a new read.
 */
public class WorkspacePersistenceTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void workspaceListsItsProjectsAfterSaveAndReload() throws Exception
  {
    URL wsURL = URLFactory.newFileURL(new File(_dir.getRoot(), "app.jws"));
    URL prjURL = URLFactory.newFileURL(new File(_dir.getRoot(), "p1.jpr"));
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);

    Workspace ws = (Workspace) NodeFactory.findOrCreate(wsURL);
    Project project = (Project) NodeFactory.findOrCreate(prjURL);
    // The first add returns true; adding the same project again returns false, keeping the list
    // free of duplicates.
    assertTrue(ws.add(project));
    assertFalse("a project is listed once", ws.add(project));
    ws.setActiveProject(project);
    ws.save();

    // Only the workspace is uncached, so its file is parsed again while the project node stays
    // cached, which lets assertSame hold for its child and active project.
    NodeFactory.uncache(wsURL);
    Workspace reread = (Workspace) NodeFactory.findOrCreate(wsURL);
    assertEquals(1, reread.size());
    assertTrue(reread.containsChild(project));
    assertSame(project, reread.getChildren().next());
    // The active project set before save is restored from the file on read.
    assertSame(project, reread.currentActiveProject());
  }

  @Test
  public void firstProjectIsActiveWhenStoredOneIsNotListed() throws Exception
  {
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    Workspace ws = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "app4.jws")));
    Project project = (Project) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "p4.jpr")));
    ws.add(project);
    // The stored active URL names a project that is not in the workspace, so currentActiveProject
    // falls back to the first listed one, here p4.
    ws.setActiveProjectURL(URLFactory.newFileURL(new File(_dir.getRoot(), "gone.jpr")));

    assertSame(project, ws.currentActiveProject());
  }

  @Test
  public void newProjectSavedWritesItsSettingsToItsFile() throws Exception
  {
    File file = new File(_dir.getRoot(), "p2.jpr");
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    URL url = URLFactory.newFileURL(file);
    Project project = (Project) NodeFactory.findOrCreate(url);
    // The value is put through getProperties but read back through getSharedPropertiesOnly, so
    // save must store it among the shared properties.
    project.getProperties().putString("defaultPackage", "p2");
    project.save();

    NodeFactory.uncache(url);
    Project reread = (Project) NodeFactory.findOrCreate(url);
    assertEquals("p2", reread.getSharedPropertiesOnly().getString("defaultPackage"));
  }

  @Test
  public void projectListsItsFilesAfterSaveAndReload() throws Exception
  {
    File src = _dir.newFolder("src");
    File cart = new File(src, "Cart.java");
    cart.createNewFile();
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    URL url = URLFactory.newFileURL(new File(_dir.getRoot(), "p3.jpr"));
    Project project = (Project) NodeFactory.findOrCreate(url);
    // Adding the src directory as a root of the resources content set makes Cart.java, created on
    // disk beforehand, a child of the project once it is read again.
    ContentSet.getInstance(project, ProjectContent.RESOURCES_KEY).getURLPath()
      .add(URLFactory.newDirURL(src));
    project.save();

    NodeFactory.uncache(url);
    Project reread = (Project) NodeFactory.findOrCreate(url);
    // The first child of the reread project must be the node whose URL is Cart.java's file URL,
    // reached through the saved content set root.
    assertEquals(URLFactory.newFileURL(cart), ((Node) reread.getChildren().next()).getURL());
  }
}
