package oracle.dbtools.raptor.snippet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SnippetAddinTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clearUserSnippets() {
    System.clearProperty("raptor.user.snippets");
  }

  /**
   * A snippet saved by the snippet dialog's controller into the user's file is listed, beside the
   * shipped categories, when a new addin (the next start) loads the snippets.
   */
  @Test
  public void savedUserSnippetIsThereOnTheNextLoad() throws Exception {
    File userFile = new File(tmp.getRoot(), "UserSnippets.xml");
    SnippetController.getInstance().saveSnippet("select sysdate from dual", "Now", "the date and time",
                                                 "My Snippets", userFile, false);
    System.setProperty("raptor.user.snippets", userFile.getPath());

    SnippetAddin addin = new SnippetAddin();
    List<String> categories = Arrays.asList(addin.getCategories("PLSQL"));
    assertTrue(categories.toString(), categories.contains("Aggregate Functions"));
    List<Snippet> mine = addin.getSnippets("PLSQL", "My Snippets");
    assertEquals(1, mine.size());
    assertEquals("Now", mine.get(0).getName());
    assertEquals("select sysdate from dual", mine.get(0).getCode());
  }
}
