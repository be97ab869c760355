/*
 * Writes one file holding a public class and a second top-level class, then opens the application
 * on that folder through AuditTest. It adds renames of both classes to one MoveClassesCriteria and
 * checks which file URLs the criteria record. It also checks which projects the usage search
 * covers.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdevimpl.audit.core.AuditTest;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.oprs.moveclasses.MoveClassesURLHandler;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A class rename, as RenameController makes it (a move within the package): the file named after
 * the class is renamed with it, not for another class of the file; the usage search runs in the
 * workspace's project.
 */
public class RenameClassTest
{
  @Test
  public void renamesTheFileOfThePrimaryClass() throws Exception
  {
    File dir = Files.createTempDirectory("rename").toFile();
    File item = new File(dir, "src/p/Item.java");
    item.getParentFile().mkdirs();
    // Item is named after the file; Other shares the file without owning its name.
    Files.write(item.toPath(), "package p; public class Item { } class Other { }".getBytes());
    Context context = AuditTest.application(dir);
    Project project = context.getProject();

    MoveClassesCriteria criteria = new MoveClassesCriteria(false, false, "Rename", "Rename");
    // Other's rename is added first, yet it adds no URL of its own to the criteria.
    criteria.addClassMove(JavaManager.getJavaManager(project), "p", "Other", "p", "Thing");
    criteria.addClassMove(JavaManager.getJavaManager(project), "p", "Item", "p", "Product");

    URL itemUrl = URLFactory.newFileURL(item.getPath());
    // Item.java appears exactly once among the old URLs.
    assertArrayEquals(new URL[] { itemUrl }, criteria.getOldUrls());
    // The new file name follows the renamed primary class: Item.java becomes Product.java in the
    // same folder.
    assertEquals(URLFactory.newFileURL(new File(dir, "src/p/Product.java").getPath()),
                 criteria.getNewUrlFor(itemUrl));
    // The cast on null selects the getIncludedProjects overload that takes a ProgressIndicator;
    // the only project expected is the workspace's one.
    assertArrayEquals(new Project[] { project }, new MoveClassesURLHandler().getIncludedProjects(
      new SearchOperationImpl(context, criteria), (ProgressIndicator)null));
  }
}
