package oracle.dbtools.raptor.snippet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SnippetAddinTest {
  /** The user's snippet file lives under user.home, read when the controller's class loads. */
  @BeforeClass
  public static void userHome() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("snippets").toString());
  }

  /**
   * A snippet saved by the snippet dialog's controller into the user's file is listed, beside the
   * shipped categories, when a new addin (the next start) loads the snippets.
   */
  @Test
  public void savedUserSnippetIsThereOnTheNextLoad() throws Exception {
    SnippetController.getInstance().saveSnippet("select sysdate from dual", "Now", "the date and time",
                                                 "My Snippets", null, false);

    SnippetAddin addin = new SnippetAddin();
    List<String> categories = Arrays.asList(addin.getCategories("PLSQL"));
    assertTrue(categories.toString(), categories.contains("Aggregate Functions"));
    List<Snippet> mine = addin.getSnippets("PLSQL", "My Snippets");
    assertEquals(1, mine.size());
    assertEquals("Now", mine.get(0).getName());
    assertEquals("select sysdate from dual", mine.get(0).getCode());
  }

  /** A snippet file that cannot be read is left as it is, not written over with the new snippet. */
  @Test
  public void saveKeepsAFileItCannotParse() throws Exception {
    java.io.File file = Files.createTempFile("snippets", ".xml").toFile();
    String stored = "<snippets><group category=\"Mine\" language=\"PLSQL\">" +
                    "<snippet name=\"Old\" description=\"\"><code>select 1 from dual</code></snippet>";
    Files.write(file.toPath(), stored.getBytes("UTF-8"));
    SnippetController.getInstance().saveSnippet("select 2 from dual", "New", "", "Mine", file, false);
    assertEquals(stored, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }
}
