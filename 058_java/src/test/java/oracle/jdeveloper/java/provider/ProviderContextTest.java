/*
 * Writes Java source text to a temporary folder and checks the source model built over it: a
 * ProviderContext parsing the file at a URL, a SimpleFileProvider over a source locator whose
 * field rename across two files is committed through source transactions and written back to disk,
 * and a provider over the run-time image's modules that resolves String and a main method.
 */
package oracle.jdeveloper.java.provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Source files handed out by the provider, parsed from the text at their
 * URL, and changed through the model's write side.
 */
public class ProviderContextTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * count appears twice in A, at its declaration and in next(), and once in B, read through the
   * parameter a.
   */
  private static final String A = "package a;\npublic class A\n{\n  int count;\n  int next() { return count + 1; }\n}\n";
  private static final String B = "package a;\nclass B\n{\n  int use(A a) { return a.count; }\n}\n";

  /**
   * Creates the parent directories so package folders can be given in the path; the text is
   * written as UTF-8.
   */
  private File write(String path, String text) throws IOException
  {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(file);
    out.write(text.getBytes("UTF-8"));
    out.close();
    return file;
  }

  @Test
  public void contextParsesTheSourceAtAJavaURL() throws IOException
  {
    URL url = URLFactory.newFileURL(write("a/A.java", A));
    SourceFile file = new ProviderContext().getSourceFile(url, 3);
    assertNotNull(file);
    assertEquals(url, file.getURL());
    // The first source class of the parsed file is A.
    assertEquals("A", ((SourceClass) file.getSourceClasses().get(0)).getName());
  }

  /** A field renamed at its declaration and its uses in two files, as the rename refactoring does. */
  @Test
  public void renameThroughTheModelChangesBothFiles() throws IOException
  {
    File fileA = write("a/A.java", A);
    File fileB = write("a/B.java", B);
    // The source locator over the temporary root lets a.A and a.B resolve to a/A.java and
    // a/B.java.
    SimpleFileProvider provider = new SimpleFileProvider(
      new ProviderContext(), ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(tmp.getRoot())));
    SourceClass classA = provider.getSourceClass("a.A");
    SourceClass classB = provider.getSourceClass("a.B");
    assertNotNull(classA);
    assertNotNull(classB);
    SourceFile sourceA = classA.getOwningSourceFile();
    SourceFile sourceB = classB.getOwningSourceFile();

    // One transaction per file is opened before any edit, since the rename changes both files.
    SourceTransaction transactionA = sourceA.beginTransaction();
    SourceTransaction transactionB = sourceB.beginTransaction();
    // The declaration is renamed through the field, and each use through the name element found at
    // its offset in the original text.
    classA.getSourceFieldVariable("count").getNameElement().setValue("total");
    ((SourceName) sourceB.getElementAt(B.indexOf("count"))).setValue("total");
    ((SourceName) sourceA.getElementAt(A.indexOf("count + 1"))).setValue("total");
    // Before commit the text buffer still holds the original text.
    assertEquals(A, sourceA.getTextBuffer().getText());
    transactionA.commit();
    transactionB.commit();

    // Every count becomes total, matching the three names renamed above: two in A and one in B.
    String newA = A.replace("count", "total");
    String newB = B.replace("count", "total");
    assertEquals(newA, sourceA.getTextBuffer().getText());
    assertEquals(newB, sourceB.getTextBuffer().getText());
    // After the commit the old source file counts as expired.
    assertTrue(sourceA.isExpired());
    // the provider's tracker writes the committed text back to the files
    assertEquals(newA, new String(Files.readAllBytes(fileA.toPath()), "UTF-8"));
    assertEquals(newB, new String(Files.readAllBytes(fileB.toPath()), "UTF-8"));
    // and the provider parses the new text
    assertNotNull(provider.getSourceClass("a.A").getSourceFieldVariable("total"));
  }

  /**
   * The run job's lookup: the JDK's classes found in the modules of the run-time image (jrt:, the
   * JDK's class path since Java 9), and a source class's main(String[]) returning void.
   */
  @Test
  public void mainFoundWithTheJdkClassesOfTheRuntimeImage() throws IOException
  {
    // A class declaring public static void main(String[] args).
    write("a/Main.java", "package a;\npublic class Main\n{\n  public static void main(String[] args) { }\n}\n");
    URLPath jdk = new URLPath();
    // The JDK path's entries are the children of jrt:/ as listed through URLFileSystem.
    jdk.setEntries(URLFileSystem.list(URLFactory.newURL("jrt:/")));
    // The path locator combines the temporary source root with the JDK path, so both a.Main and
    // java.lang.String resolve.
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getPathLocator(new URLPath(URLFactory.newDirURL(tmp.getRoot())), jdk));
    JavaClass string = provider.getClass("java.lang.String");
    // getVMName gives the internal name with slashes in place of dots.
    assertEquals("java/lang/String", string.getVMName());
    JavaMethod main = provider.getSourceClass("a.Main")
      .getDeclaredMethod("main", new JavaType[] { provider.getArrayType(string, 1) });
    assertNotNull(main);
    // The return type is compared with the shared primitive type for void.
    assertEquals(CommonUtilities.getPrimitiveType("void"), main.getReturnType());
  }
}
