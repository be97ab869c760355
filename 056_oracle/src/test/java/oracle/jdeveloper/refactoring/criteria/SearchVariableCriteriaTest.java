/*
 * Writes one source with a local variable, opens it as a Java source node and parses it through a
 * file provider over the temporary folder to find the variable at its declaration. A search for
 * that variable is valid until two characters are removed from the start of its name in the node's
 * buffer. After that it must be invalid and, once the test drops its reference, collectable. The
 * buffer is acquired and released around the edit.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;
import oracle.jdeveloper.model.JavaSourceNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Find usages of a local variable: once the variable's name is edited in the file's buffer, the
 * search can no longer be run again on the old offsets.
 */
public class SearchVariableCriteriaTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * "total =" occurs once, at the declaration; the later "return total" has no " =" and is not
   * matched.
   */
  private static final String A = "package p; class A { int twice(int n) { int total = n * 2; return total; } }";

  @Test
  public void deletingFromTheNameInvalidatesTheSearch() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    File file = new File(_dir.getRoot(), "p/A.java");
    FileWriter w = new FileWriter(file);
    w.write(A);
    w.close();
    Recognizer.mapExtensionToClass(".java", JavaSourceNode.class);
    TextNode node = (TextNode) NodeFactory.findOrCreate(URLFactory.newFileURL(file.getPath()));
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceFile source = provider.getSourceClass("p.A").getOwningSourceFile();
    // The offset is one past the name's start, inside total; the element there may be the variable
    // or its name, and the next line takes the parent in the name case.
    SourceElement name = source.getElementAt(A.indexOf("total =") + 1);
    SourceVariable total = (SourceVariable) (name instanceof SourceVariable ? name : name.getParent());

    SearchVariableCriteria criteria = new SearchVariableCriteria(total, source, false);
    assertTrue(criteria.isValid());
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      // "total" becomes "tal"
      buffer.remove(A.indexOf("total ="), 2);
      assertFalse(criteria.isValid());
      // the spent search is no longer held by the buffer it listened to
      WeakReference<SearchVariableCriteria> spent = new WeakReference<SearchVariableCriteria>(criteria);
      criteria = null;
      // System.gc is only a request, so up to ten calls are made, stopping once the reference
      // clears.
      for (int i = 0; i < 10 && spent.get() != null; i++)
        System.gc();
      assertNull(spent.get());
    }
    finally
    {
      // Releasing in finally pairs the acquire above even when an assertion fails.
      node.releaseTextBuffer();
    }
  }
}
