/*
 * Exercises the update machinery end to end on files in a temporary folder. CheckUpdatesRunnable
 * reads update centers given as file URLs, and LocalBundleParser and MasterListParser read
 * documents from byte streams. UpdateManager.installBundle unpacks a zip and records hooks and a
 * restart, and a TaskStack performs and rolls back an InstallExtensionTask. Each runnable runs on
 * the test thread and reports through overridden callbacks that collect into lists, which are
 * checked afterwards.
 */
package oracle.ideimpl.webupdate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.ideimpl.webupdate.parser.LocalBundleParser;
import oracle.ideimpl.webupdate.parser.MasterListParser;
import oracle.ideimpl.webupdate.task.InstallExtensionTask;
import oracle.ideimpl.webupdate.task.TaskContext;
import oracle.ideimpl.webupdate.task.TaskStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CheckUpdatesTest
{
  /**
   * A fresh folder for each test method, removed afterwards, so tests don't see each other's
   * files.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final String NS = "http://xmlns.oracle.com/jdeveloper/update";

  /**
   * Writes the text as UTF-8 to a file of that name in the temporary folder and returns the file.
   */
  private File write(String name, String text) throws Exception
  {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), text.getBytes("UTF-8"));
    return f;
  }

  /** The job: an update center's description is read and its updates are listed. */
  @Test
  public void checksUpdateCenterAndListsItsUpdates() throws Exception
  {
    // Two standalone updates, then a bundle of two; Lint requires acme.core at 2.0 or later, which
    // the bundled Core 2.1 meets.
    File center = write("center.xml",
      "<updates xmlns='" + NS + "'>\n" +
      " <update id='acme.lint' type='extension'><name>Lint</name><version>1.2</version>\n" +
      "  <author>Acme</author><description>Finds slips</description>\n" +
      "  <bundle-url>http://localhost/lint.zip</bundle-url>\n" +
      "  <requirements><requires-extension id='acme.core' minVersion='2.0'/></requirements>\n" +
      " </update>\n" +
      " <update id='fix.1' type='patch'><name>Fix 1</name><version>1.0.1</version></update>\n" +
      " <bundle><name>Core pack</name><bundle-url>http://localhost/core.zip</bundle-url>\n" +
      "  <update id='acme.core'><name>Core</name><version>2.1</version></update>\n" +
      "  <update id='acme.docs'><name>Docs</name><version>2.1</version></update>\n" +
      " </bundle>\n" +
      "</updates>\n");
    UpdateCenter uc = new UpdateCenter();
    uc.setName("Acme");
    uc.setURL(center.toURI().toString());
    final List found = new ArrayList();
    final List errors = new ArrayList();
    // Both stopped and center errors go into errors, so the emptiness check below catches either.
    CheckUpdatesRunnable check = new CheckUpdatesRunnable(java.util.Collections.singletonList(uc))
    {
      protected void finished(Collection updates) { found.addAll(updates); }
      protected void stopped() { errors.add("stopped"); }
      protected void updateCenterError(UpdateCenter c, Throwable t) { errors.add(t); }
    };
    // run is called directly, so every callback has fired before the assertions.
    check.run();

    for (Iterator i = found.iterator(); i.hasNext(); )
    {
      UpdateInfo u = (UpdateInfo) i.next();
      System.out.println(u.getType() + " " + u + " from " + u.getSourceCenter() +
                         " requires " + u.getRequiredUpdates());
    }
    assertTrue(errors.isEmpty());
    // Four updates, flattened in document order: Lint at 0, Fix 1 at 1, Core at 2 and Docs at 3,
    // which the indexes below rely on.
    assertEquals(4, found.size());
    UpdateInfo lint = (UpdateInfo) found.get(0);
    assertEquals("acme.lint", lint.getID());
    assertEquals("1.2", lint.getVersion().toString());
    assertEquals("Finds slips", lint.getDescription());
    assertEquals("http://localhost/lint.zip", lint.getBundle().getDownloadUrl());
    assertSame(uc, lint.getSourceCenter());
    UpdateInfo core = (UpdateInfo) found.get(2);
    assertEquals("Core", core.getName());
    assertEquals(1, lint.getRequiredUpdates().size());
    // The requirement resolves to the very Core object that was found, not to a copy.
    assertSame(core, lint.getRequiredUpdates().iterator().next());
    assertEquals(UpdateInfo.Type.PATCH, ((UpdateInfo) found.get(1)).getType());
    // Core and Docs share one bundle object, whose URL comes from the bundle element rather than
    // from an update.
    assertSame(core.getBundle(), ((UpdateInfo) found.get(3)).getBundle());
    assertEquals("http://localhost/core.zip", core.getBundle().getDownloadUrl());
  }

  /** A requirement whose version range no offered update meets stays unresolved; a center that cannot be read is reported. */
  @Test
  public void unmetRequirementAndUnreadableCenter() throws Exception
  {
    // A needs b at 3.0 or later, but only b 2.0 is offered.
    File center = write("c2.xml",
      "<updates xmlns='" + NS + "'>" +
      "<update id='a'><name>A</name><version>1.0</version><requirements>" +
      "<requires-extension id='b' minVersion='3.0'/></requirements></update>" +
      "<update id='b'><name>B</name><version>2.0</version></update></updates>");
    UpdateCenter good = new UpdateCenter();
    good.setURL(center.toURI().toString());
    UpdateCenter bad = new UpdateCenter();
    bad.setName("Gone");
    bad.setURL(new File(tmp.getRoot(), "missing.xml").toURI().toString());
    final List found = new ArrayList();
    final List failed = new ArrayList();
    List centers = new ArrayList();
    // The unreadable center comes first, so reading the good one afterwards shows that one failure
    // doesn't stop the check.
    centers.add(bad);
    centers.add(good);
    new CheckUpdatesRunnable(centers)
    {
      protected void finished(Collection updates) { found.addAll(updates); }
      protected void stopped() { }
      protected void updateCenterError(UpdateCenter c, Throwable t) { failed.add(c); }
    }.run();
    assertEquals(2, found.size());
    // Index 0 is A, whose unmet requirement leaves its required updates empty.
    assertTrue(((UpdateInfo) found.get(0)).getRequiredUpdates().isEmpty());
    assertEquals(1, failed.size());
    assertSame(bad, failed.get(0));
  }

  /** Local bundle files in the new and in the legacy format. */
  @Test
  public void localBundles() throws Exception
  {
    // New format: destination becomes the install location, and the url of requires-agreement
    // becomes the click-through URL.
    UpdateBundle b = new LocalBundleParser().parse(new ByteArrayInputStream((
      "<bundle xmlns='" + NS + "'><name>Pack</name><destination>ext</destination>" +
      "<update id='x'><name>X</name><version>1</version>" +
      "<requirements><requires-agreement url='http://localhost/license'/></requirements></update>" +
      "</bundle>").getBytes("UTF-8")));
    assertEquals("Pack", b.getName());
    assertEquals("ext", b.getInstallLocation());
    assertEquals(1, b.getUpdates().size());
    assertEquals("http://localhost/license", ((UpdateInfo) b.getUpdates().get(0)).getClickThroughURL());

    // Legacy format: an update-bundle root in its own namespace wraps one update, and the bundle's
    // name and download URL come from that update.
    UpdateBundle legacy = new LocalBundleParser().parse(new ByteArrayInputStream((
      "<update-bundle xmlns='http://xmlns.oracle.com/jdeveloper/updatebundle'>" +
      "<update xmlns='" + NS + "' id='y'><name>Y</name><version>2</version>" +
      "<bundle-url>http://localhost/y.zip</bundle-url></update></update-bundle>").getBytes("UTF-8")));
    assertEquals("Y", legacy.getName());
    assertEquals("http://localhost/y.zip", legacy.getDownloadUrl());
  }

  /** The master list: each center with its flags; a domain pattern limits where it applies. */
  @Test
  public void masterList() throws Exception
  {
    // Main has padding in its id and no domain; Corp has a domain pattern and no selected flag.
    List entries = new MasterListParser().parse(new ByteArrayInputStream((
      "<centers xmlns='http://xmlns.oracle.com/jdeveloper/update/master'>" +
      "<center id=' main ' protected='true' selected='true'><name>Main</name>" +
      "<url>http://localhost/main.xml</url></center>" +
      "<center id='corp'><name>Corp</name><url>http://localhost/corp.xml</url>" +
      "<domain>.*\\.example\\.com</domain></center></centers>").getBytes("UTF-8")));
    assertEquals(2, entries.size());
    MasterListEntry main = (MasterListEntry) entries.get(0);
    // The id is trimmed: ' main ' yields main.
    assertEquals("main", main.getUpdateCenter().getMasterId());
    assertTrue(main.getUpdateCenter().isProtected());
    assertTrue(main.getUpdateCenter().isSelectedByDefault());
    // Without a domain, a center applies to any host name.
    assertTrue(main.appliesTo("anyhost"));
    MasterListEntry corp = (MasterListEntry) entries.get(1);
    // A missing selected attribute means the center is not selected by default.
    assertFalse(corp.getUpdateCenter().isSelectedByDefault());
    assertTrue(corp.appliesTo("build1.example.com"));
    // localhost doesn't match the pattern, so Corp doesn't apply there.
    assertFalse(corp.appliesTo("localhost"));
  }

  /** A downloaded bundle is installed, its post-startup hook scheduled and a restart recorded. */
  @Test
  public void installsBundleAndSchedulesHook() throws Exception
  {
    final File root = tmp.getRoot();
    // Builds a zip with a single one-byte entry under acme/.
    File zip = new File(root, "pack.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    out.putNextEntry(new ZipEntry("acme/pack.jar"));
    out.write(new byte[] { 7 });
    out.close();
    File dest = new File(root, "user-extensions");
    System.setProperty("ide.home.dir", new File(root, "ide").getPath());
    UpdateManager mgr = UpdateManager.getInstance();
    // Every directory points into the temporary folder; the user extensions home is dest.
    mgr.setDirectories(new Directories()
    {
      public String getTemp() { return new File(root, "temp").getPath(); }
      public String getGlobalExtensionsHome() { return new File(root, "extensions").getPath(); }
      public String getPatchesHome() { return root.getPath(); }
      public String getUserExtensionsHome() { return dest.getPath(); }
      public String getGlobalSettingsHome() { return root.getPath(); }
      public String getUserSettingsHome() { return root.getPath(); }
    });
    // Checked first, so a file found afterwards must come from installBundle.
    assertFalse(mgr.getDeferredUpdatesFile().exists());

    mgr.installBundle(zip, dest, java.util.Collections.singletonList("acme.Hook"));

    assertTrue(new File(dest, "acme/pack.jar").isFile());
    // installBundle leaves no zip behind.
    assertFalse(zip.exists());
    java.util.Properties hooks = new java.util.Properties();
    // The install hooks file is read as properties, and the hook class name must be among its
    // keys.
    java.io.FileInputStream in = new java.io.FileInputStream(mgr.getInstallHooksFile());
    hooks.load(in);
    in.close();
    assertTrue(hooks.containsKey("acme.Hook"));
    assertTrue(mgr.getDeferredUpdatesFile().exists());
  }

  /** Installing a bundle zip unpacks it (without META-INF); rolling back removes what it made. */
  @Test
  public void installAndRollBack() throws Exception
  {
    File zip = new File(tmp.getRoot(), "ext.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    // A manifest entry and a jar entry, so the test can show that META-INF is skipped while other
    // entries are unpacked.
    out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
    out.write("Manifest-Version: 1.0\n".getBytes("UTF-8"));
    out.putNextEntry(new ZipEntry("acme/lib/lint.jar"));
    out.write(new byte[] { 1, 2, 3 });
    out.close();
    File dest = new File(tmp.getRoot(), "extensions");

    TaskStack stack = new TaskStack();
    // No directories, and an overwrite answer of yes to every question.
    TaskContext tc = new TaskContext(null, true);
    stack.performTask(new InstallExtensionTask(zip.getPath(), dest.getPath(), false), tc);
    assertTrue(new File(dest, "acme/lib/lint.jar").isFile());
    assertFalse(new File(dest, "META-INF").exists());
    stack.rollbackTasks(tc);
    // Rollback removes the destination directory itself, not only the unpacked files, and leaves
    // the zip in place.
    assertFalse(dest.exists());
    assertTrue(zip.exists());
  }
}
