/*
 * Tests that HashStructureIO writes a settings tree of strings, primitives, a URL, a nested list
 * and a nested hash to an XML file and reads back an equal tree. It also tests that a file holding
 * merge-conflict markers loads from its first branch, with the fallback flag set.
 */
package oracle.ide.marshal.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.ide.net.URLFactory;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HashStructureIOTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void savesAndLoadsSettingsTree() throws Exception
  {
    final File dir = tmp.newFolder("prefs");
    final URL url = URLFactory.newFileURL(new File(dir, "product-preferences.xml"));

    final HashStructure hash = HashStructure.newInstance();
    hash.putString("title", "SQL Worksheet");
    hash.putBoolean("autoCommit", true);
    hash.putInt("fetchSize", 50);
    hash.putURL("lastDir", URLFactory.newFileURL(new File(dir, "scripts")));
    final ListStructure list = hash.getOrCreateListStructure("recent");
    list.add("a.sql");
    list.add(Integer.valueOf(2));
    // The null element checks that a list gap survives the round trip, since the loaded hash must
    // equal the saved one.
    list.add(null);
    hash.getOrCreateHashStructure("editor").putString("font", "Monospaced");

    final HashStructureIO io = new HashStructureIO("http://xmlns.oracle.com/ide/hash", "ide:settings");
    io.save(url, hash);

    final HashStructure back = (HashStructure) io.load(url);
    assertEquals(hash, back);
    assertTrue(back.getBoolean("autoCommit", false));
    assertEquals(50, back.getInt("fetchSize", 0));
    // A well-formed file loads without the fallback.
    assertFalse(io.isLastLoadUsedFallback());
  }

  @Test
  public void loadsFirstBranchOfMergeConflict() throws Exception
  {
    final File f = tmp.newFile("conflict.xml");
    final String eol = System.getProperty("line.separator");
    // Joins the lines with the platform line separator, so each conflict marker sits on a line of
    // its own.
    final String xml =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + eol +
      "<hash>" + eol +
      "<<<<<<< mine" + eol +
      "<value n=\"k\" v=\"mine\"/>" + eol +
      "=======" + eol +
      "<value n=\"k\" v=\"theirs\"/>" + eol +
      ">>>>>>> theirs" + eol +
      "</hash>" + eol;
    try (FileOutputStream os = new FileOutputStream(f))
    {
      os.write(xml.getBytes(StandardCharsets.UTF_8));
    }
    final HashStructureIO io = new HashStructureIO(null, "hash");
    final HashStructure hash = HashStructure.newInstance();
    // open fills the given hash, and the value from the mine branch wins over theirs for key k.
    io.open(URLFactory.newFileURL(f), hash);
    assertEquals("mine", hash.getString("k"));
    assertTrue(io.isLastLoadUsedFallback());
  }
}
