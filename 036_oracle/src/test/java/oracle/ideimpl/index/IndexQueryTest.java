/*
 * Tests the index end to end on real files. setUpManagers registers the managers and the file
 * system helper once for the class. Each test then writes files into its own folder with write(),
 * gets an index for a directory through newIndex() or the manager, and compares the results as
 * sorted file names through names(). The managers and the persistence directory are shared by all
 * tests.
 */
package oracle.ideimpl.index;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.TreeSet;

import oracle.ide.Context;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.index.keyword.KeywordCriteria;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.index.file.FileTableManagerImpl;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The index answers file-name queries from its file table and word queries from the hashes
 * the keyword indexer stored; files changed through the IDE are indexed again; a project's
 * content sets keep their filters across a save and a new read.
 */
public class IndexQueryTest
{
  @ClassRule
  public static TemporaryFolder _system = new TemporaryFolder();

  /**
   * A fresh, empty folder for each test, so files written by one test are not seen by the next.
   */
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @BeforeClass
  public static void setUpManagers()
  {
    // Points persisted data at the class folder before any manager is created; the value ends in a
    // file separator.
    System.setProperty("persistence.directory", _system.getRoot().getPath() + File.separator);
    // These mappings make NodeFactory.findOrCreate return a TextNode for .txt files and a Project
    // for .jpr files, which the casts in the tests depend on.
    Recognizer.mapExtensionToClass(".txt", TextNode.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    // What IndexingAddin.initialize() registers, without the menus.
    FileTableManager.setFileTableManager(new FileTableManagerImpl());
    IndexManager.setIndexManager(new IndexManagerImpl());
    // fileSavedFromTheIdeIsIndexedAgain depends on this helper being installed.
    IndexingFileSystemHelper.install();
  }

  private File write(String path, String text) throws IOException
  {
    // Paths are relative to the per-test folder and may name subdirectories, as in
    // "src/a/Alpha.txt"; the parents are made first so that FileWriter can create the file.
    File file = new File(_dir.getRoot(), path);
    file.getParentFile().mkdirs();
    FileWriter w = new FileWriter(file);
    w.write(text);
    // Closing flushes the text to disk before any index reads it.
    w.close();
    return file;
  }

  private Index newIndex(File root) throws Exception
  {
    // The project file sits next to the root and takes the root's name plus ".jpr", so root
    // .../src gives .../src.jpr.
    Project project = (Project) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(root.getParentFile(), root.getName() + ".jpr")));
    // The index is scoped to the root directory rather than to the whole project.
    return IndexManager.getIndexManager().getIndex(project, URLFactory.newDirURL(root));
  }

  private static String[] names(URL[] urls)
  {
    // A TreeSet sorts the names and drops duplicates, so the assertions do not depend on the order
    // or repetition of the URLs the index returns.
    TreeSet names = new TreeSet();
    for (int i = 0; i < urls.length; i++)
    {
      names.add(URLFileSystem.getFileName(urls[i]));
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  @Test
  public void findsFilesByNameAndByWord() throws Exception
  {
    File alpha = write("src/a/Alpha.txt", "class Alpha uses Beta");
    write("src/b/Beta.txt", "class Beta");
    write("src/Gamma.txt", "nothing here");
    Index index = newIndex(new File(_dir.getRoot(), "src"));

    QueryCriteria byName = new QueryCriteria();
    // Lower-case "al" still finds Alpha.txt, so the assertion expects the name match to ignore
    // case.
    byName.put("file.name.starts.with", "al");
    assertArrayEquals(new String[] { "Alpha.txt" }, names(index.query(byName).get()));

    // "Beta" is found both in the file where it is the class word and in Alpha's text, which uses
    // it; blockingQuery returns the URLs directly, while query returns a result read through
    // get().
    assertArrayEquals(new String[] { "Alpha.txt", "Beta.txt" },
                      names(index.blockingQuery(KeywordCriteria.get("Beta"))));
    // Several keywords: files holding any of them.
    assertArrayEquals(new String[] { "Alpha.txt", "Gamma.txt" },
                      names(index.query(KeywordCriteria.get(new String[] { "Alpha", "nothing" })).get()));
    // A word found in no file gives an empty array, not null.
    assertEquals(0, index.query(KeywordCriteria.get("Delta")).get().length);

    // Name and word together: files meeting both.
    QueryCriteria both = KeywordCriteria.get("Beta");
    both.put("file.name.ends.with", "pha");
    assertArrayEquals(new String[] { "Alpha.txt" }, names(index.query(both).get()));
    // The criteria stay the caller's: asked again, they give the same file.
    assertArrayEquals(new String[] { "Alpha.txt" }, names(index.query(both).get()));

    // The word's place in the file: starts, ends, flags.
    int[][] where = index.locate(URLFactory.newFileURL(alpha), "keyword", "Beta");
    // In "class Alpha uses Beta", Beta occupies characters 17 to 20, so its start is 17 and its
    // end, one past the last character, is 21.
    assertArrayEquals(new int[] { 17 }, where[0]);
    assertArrayEquals(new int[] { 21 }, where[1]);
  }

  @Test
  public void fileSavedFromTheIdeIsIndexedAgain() throws Exception
  {
    File notes = write("docs/notes.txt", "first draft");
    Index index = newIndex(new File(_dir.getRoot(), "docs"));
    // Delta is absent before the edit, so finding it later shows that the file was indexed again.
    assertEquals(0, index.query(KeywordCriteria.get("Delta")).get().length);

    TextNode node = (TextNode) NodeFactory.findOrCreate(URLFactory.newFileURL(notes));
    oracle.javatools.buffer.TextBuffer buffer = node.acquireTextBuffer();
    // The buffer is changed only under its write lock, which the finally block releases even if
    // the insert fails.
    buffer.writeLock();
    try
    {
      // Appending at the buffer's length turns the text into "first draft Delta".
      buffer.insert(buffer.getLength(), " Delta".toCharArray());
    }
    finally
    {
      buffer.writeUnlock();
    }
    Thread.sleep(50);
    // Saving writes through the "file" helper, which invalidates the directory's file table.
    node.save();
    // Releases the buffer acquired above, once it has been saved.
    node.releaseTextBuffer();

    assertArrayEquals(new String[] { "notes.txt" },
                      names(index.query(KeywordCriteria.get("Delta")).get()));
    // The old words are still found, so the new indexing covers the whole file and not only the
    // added text.
    assertArrayEquals(new String[] { "notes.txt" },
                      names(index.query(KeywordCriteria.get("draft")).get()));
  }

  @Test
  public void reopenedProjectListsAFileUnderItsSourcePathOnce() throws Exception
  {
    // The content sets a new project gets (056 JavaEditionAddin): src with "**", and the project
    // folder with "*", its top level only.
    ProjectContent.registerContentSetProvider(new ContentSetProvider("test/javaContentSet", "Java")
    {
      // Adds the project's src folder with "**", which matches files at any depth below it.
      public void initContentSet(ContentSet set, URL projectDir, Context context)
      {
        set.getURLPath().add(URLFactory.newDirURL(projectDir, "src"));
        set.getPatternFilters().addInclude("**");
      }
    });
    // Cart.java lies two levels under src, so it is reached through the src entry, not through the
    // project folder entry, which covers the top level only.
    write("Shop/src/shop/Cart.java", "class Cart");
    URL url = URLFactory.newFileURL(new File(_dir.getRoot(), "Shop/Shop.jpr"));
    Project project = (Project) NodeFactory.findOrCreate(url);
    // Applies the registered providers, including the one above, to the new project's content
    // sets.
    ProjectContent.initializeContentSets(project);
    ContentSet folder = ContentSet.getInstance(project, ProjectContent.RESOURCES_KEY);
    folder.getURLPath().add(URLFileSystem.getParent(url));
    folder.getPatternFilters().addInclude("*");
    // The save writes the content sets and their filters into Shop.jpr.
    project.save();

    // Dropping the cached node makes the next findOrCreate read the project anew from the saved
    // file.
    NodeFactory.uncache(url);
    Project reread = (Project) NodeFactory.findOrCreate(url);
    QueryCriteria byName = new QueryCriteria();
    byName.put("file.name.starts.with", "C");
    // Exactly one hit for names starting with "C" means that Cart.java, found with the filters
    // read back, is listed once and not a second time through the project folder.
    assertEquals(1, IndexManager.getIndexManager().getIndex(reread).query(byName).get().length);
  }

  @Test(expected = IllegalArgumentException.class)
  public void emptyQueryIsRejected() throws Exception
  {
    // An empty criteria object has nothing to match, and the query throws the
    // IllegalArgumentException the test expects.
    newIndex(_dir.getRoot()).query(new QueryCriteria());
  }
}
