/*
 * Writes three sources in package p: A declares and uses a field total, C declares another total,
 * and B reads both through parameters. The first test checks that a FieldDescription of A's total
 * equals the resolved object of a.total in B but not of c.total, and equals the compiled object of
 * the simple name in A, a field element. The second compiles all three with the system compiler
 * and uses a path locator over sources and classes, expecting the same match for a.total.
 */
package oracle.jdeveloper.refactoring.model;

import java.io.File;
import java.io.FileWriter;

import javax.tools.ToolProvider;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A rename of a field keeps the uses whose expression resolves to the described field, also in
 * another file than the field's; a use by its simple name holds a name element (the rename
 * matches names), whose expression Introduce's update reads as a field.
 */
public class FieldDescriptionTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * These strings are both the file text and the source of the offsets used below, so each
   * searched fragment must stay unique in them.
   */
  private static final String A = "package p; public class A { public int total; int half() { return total / 2; } }";
  private static final String B = "package p; class B { int twice(A a, C c) { return a.total * c.total; } }";

  @Test
  public void useInAnotherFileResolvesToTheDescribedField() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/A.java", A);
    write("p/C.java", "package p; public class C { public int total; }");
    write("p/B.java", B);
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceClass a = provider.getSourceClass("p.A");
    FieldDescription total = new FieldDescription(a.getSourceFieldVariable("total"));

    SourceFile b = provider.getSourceClass("p.B").getOwningSourceFile();
    // "a.total" plus 2 lands on the t of total after the dot; its parent is the dotted expression
    // whose resolved object is compared. For example, if a.total starts at offset 70, offset 72 is
    // the t.
    SourceElement ofA = b.getElementAt(B.indexOf("a.total") + 2);
    // c.total has the same shape, so the only difference from the line above is which class owns
    // the field.
    SourceElement ofC = b.getElementAt(B.indexOf("c.total") + 2);
    assertTrue(total.equals(((SourceExpression) ofA.getParent()).getResolvedObject()));
    assertFalse(total.equals(((SourceExpression) ofC.getParent()).getResolvedObject()));

    // "total /" matches only the use in half(), because the declaration ends in ";"; plus 2 falls
    // inside the name.
    SourceElement simple = a.getOwningSourceFile().getElementAt(A.indexOf("total /") + 2);
    JavaElement use = ((SourceExpression) simple.getParent()).getCompiledObject();
    // The simple use must be a SourceName, and its compiled object must still equal the
    // description.
    assertTrue(simple instanceof SourceName && total.equals(use));
    assertEquals(JavaConstants.ELEM_FIELD, use.getElementKind());
  }

  /**
   * After a compile the class path has a class file of each class, which the locator prefers: the
   * rename still finds the field in its source class (RenameFieldURLHandler.chooseURLs) and its
   * use in another file.
   */
  @Test
  public void compiledClassIsReadFromItsSource() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/A.java", A);
    write("p/C.java", "package p; public class C { public int total; }");
    write("p/B.java", B);
    File classes = _dir.newFolder("classes");
    // With null streams the compiler uses the standard input, output and error; -d writes
    // p/A.class, p/B.class and p/C.class under classes.
    ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
      _dir.getRoot() + "/p/A.java", _dir.getRoot() + "/p/B.java", _dir.getRoot() + "/p/C.java");
    // The path locator gets the source folder and the class folder; getSourceClass below must
    // still give source elements, so B's text offsets work as before.
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getPathLocator(new URLPath(URLFactory.newDirURL(_dir.getRoot())),
                                                       new URLPath(URLFactory.newDirURL(classes))));

    FieldDescription total = new FieldDescription(provider.getSourceClass("p.A").getSourceFieldVariable("total"));
    SourceFile b = provider.getSourceClass("p.B").getOwningSourceFile();
    assertTrue(total.equals(((SourceExpression) b.getElementAt(B.indexOf("a.total") + 2).getParent()).getResolvedObject()));
  }

  /**
   * Writes relative to the temporary root; the parent folder must exist, which is why each test
   * creates p first.
   */
  private void write(String path, String text) throws Exception
  {
    FileWriter w = new FileWriter(new File(_dir.getRoot(), path));
    w.write(text);
    w.close();
  }
}
