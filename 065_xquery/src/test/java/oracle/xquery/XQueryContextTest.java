/*
 * Runs whole queries end to end through the command-line entry point. Each test hands query text
 * to run, which writes it to a temporary file and sends System.out into a UTF-8 buffer. It then
 * calls XQueryContext.main with -xqfile and a -baseurl pointing at the books.xml resource,
 * restores the stream and returns the printed text. Expected strings list one result item per line
 * ending in "\n".
 */
package oracle.xquery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The jobs of the XQueryContext start: each query is written to a file and run through main,
 * as "java oracle.xquery.XQueryContext -xqfile q.xq -baseurl file:..." does, with the result
 * read from standard output.
 */
public class XQueryContextTest
{
  /**
   * Each test gets a fresh folder, so the fixed name q.xq never clashes between tests. run can be
   * called only once per test, because newFile throws when the file already exists.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /** Runs main on the query, with the test's books.xml as base URL, and gives what it printed. */
  private String run(String query) throws Exception
  {
    File f = dir.newFile("q.xq");
    FileWriter w = new FileWriter(f);
    w.write(query);
    // Closing flushes the query to disk before main opens the file.
    w.close();
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush plus an explicit UTF-8 encoding match the decoding at the return, so non-ASCII
    // output survives the round trip.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try
    {
      XQueryContext.main(new String[] { "-xqfile", f.getPath(),
                                         "-baseurl", getClass().getResource("books.xml").toString() });
    }
    finally
    {
      // Restored in finally so that when main throws, as in the syntax-error test, later output
      // goes back to the real console.
      System.setOut(old);
    }
    // Normalising line endings keeps the expected strings the same on Windows.
    return out.toString("UTF-8").replace("\r\n", "\n");
  }

  @Test
  public void pathOverFile() throws Exception
  {
    assertEquals("<title lang=\"en\">Everyday Italian</title>\n"
                 + "<title lang=\"en\">Harry Potter</title>\n"
                 + "<title lang=\"en\">Learning XML</title>\n",
                 run("doc(\"books.xml\")/bookstore/book/title"));
  }

  @Test
  public void flworWithWhereAndOrderBy() throws Exception
  {
    // Only the two books priced at least 30 pass the where clause, and descending order puts the
    // dearer Learning XML first.
    assertEquals("Learning XML\nEveryday Italian\n",
                 run("for $b in doc(\"books.xml\")/bookstore/book\n"
                     + "where $b/price >= 30\n"
                     + "order by $b/price descending\n"
                     + "return $b/title/text()"));
  }

  @Test
  public void constructedElement() throws Exception
  {
    // The attribute value 2 is the count of books from 2005, the same two books that become the
    // items b1 and b2.
    assertEquals("<list n=\"2\"><item id=\"b1\">Everyday Italian</item>"
                 + "<item id=\"b2\">Harry Potter</item></list>\n",
                 run("<list n=\"{count(doc('books.xml')//book[year = 2005])}\">{\n"
                     + "  for $b in doc('books.xml')//book[year = 2005]\n"
                     + "  return <item id=\"{$b/@id}\">{string($b/title)}</item>\n"
                     + "}</list>"));
  }

  @Test
  public void builtInFunctions() throws Exception
  {
    // The comma operator gives a sequence of three items, each printed on its own line; book[3] is
    // Learning XML, upper-cased.
    assertEquals("99.94\n3\nLEARNING XML\n",
                 run("sum(doc('books.xml')//price), count(doc('books.xml')//book),"
                     + " upper-case(doc('books.xml')//book[3]/title)"));
  }

  @Test
  public void syntaxErrorGivesTheParserMessage() throws Exception
  {
    try
    {
      // "retur" in place of "return" is a syntax error. The XQException passes out of main through
      // run, because run's finally block does not catch it.
      run("for $b in doc('books.xml')//book\nretur $b");
      fail("no error");
    }
    catch (XQException e)
    {
      String m = e.getMessage();
      // The message carries the static error code, the position of the bad token and the token
      // that was expected.
      assertTrue(m, m.startsWith("XPST0003"));
      assertTrue(m, m.contains("Encountered \"retur\" at line 2, column 1."));
      assertTrue(m, m.contains("\"return\""));
    }
  }
}
