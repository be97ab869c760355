/*
 * Installs the file table and index managers by hand, without starting the IDE, maps .java and
 * .jpr to their node classes and registers the Java indexer for Java source nodes. Three sources
 * are written, the project's index over their folder is asked for the keyword "total", and the
 * hits are reduced to sorted file names.
 */
package oracle.jdeveloper.java.index;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.TreeSet;

import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.index.keyword.KeywordCriteria;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.index.IndexManagerImpl;
import oracle.ideimpl.index.file.FileTableManagerImpl;
import oracle.jdeveloper.model.JavaSourceNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The project index finds a word in Java sources, which have their own indexer, as a rename's
 * usage search asks it.
 */
public class JavaIndexerTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void keywordQueryFindsJavaSources() throws Exception
  {
    System.setProperty("persistence.directory", _dir.newFolder("sys").getPath() + File.separator);
    // These mappings let NodeFactory pick JavaSourceNode and Project by extension; the cast of the
    // .jpr node to Project relies on the second one.
    Recognizer.mapExtensionToClass(".java", JavaSourceNode.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    // Both managers are set before addIndexer, which is called on whatever getIndexManager returns
    // at that point.
    FileTableManager.setFileTableManager(new FileTableManagerImpl());
    IndexManager.setIndexManager(new IndexManagerImpl());
    // What JavaAddin.initialize() registers.
    IndexManager.getIndexManager().addIndexer(JavaSourceNode.class, JavaIndexer.class);

    File src = _dir.newFolder("src");
    new File(src, "p").mkdirs();
    // A declares total and B reads it as a.total, while C never mentions it, so the expected hits
    // are A.java and B.java only.
    write(new File(src, "p/A.java"), "package p; public class A { public int total; }");
    write(new File(src, "p/B.java"), "package p; class B { int twice(A a) { return a.total * 2; } }");
    write(new File(src, "p/C.java"), "package p; class C { }");
    Project project = (Project) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), "app.jpr")));
    Index index = IndexManager.getIndexManager().getIndex(project, URLFactory.newDirURL(src));

    URL[] hits = index.query(KeywordCriteria.get(new String[] { "total" })).get();
    // A TreeSet sorts the names, so the comparison does not depend on the order the index returns
    // its URLs in.
    TreeSet names = new TreeSet();
    for (int i = 0; i < hits.length; i++)
    {
      names.add(URLFileSystem.getFileName(hits[i]));
    }
    assertEquals("[A.java, B.java]", names.toString());
  }

  private static void write(File file, String text) throws Exception
  {
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
  }
}
