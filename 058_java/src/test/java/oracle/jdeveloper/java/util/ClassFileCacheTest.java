/*
 * Exercises ClassFileCache.getClassFile on class files in a temporary folder: a real class file is
 * parsed, served from the cache while its modification time stays the same and read again once
 * that time changes, and a file of other bytes gives null.
 */
package oracle.jdeveloper.java.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.classfile.ClassFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * ClassFileCache reads the source file name of a compiled class, as ProjectClassLocator
 * uses it to find the source of a class file.
 */
public class ClassFileCacheTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsTheSourceFileOfAClassAndRereadsItWhenChanged() throws Exception
  {
    File file = tmp.newFile("Inner.class");
    // The compiled bytes of NamingUtilTest are copied under another file name, so the source file
    // name must come from the class contents.
    copy(NamingUtilTest.class.getResourceAsStream("NamingUtilTest.class"), file);
    URL url = URLFactory.newFileURL(file.getAbsolutePath());

    ClassFile classFile = ClassFileCache.getClassFile(url);
    assertEquals("NamingUtilTest.java", classFile.getSourceFilename());
    // Same modification time, so the cached ClassFile comes back.
    assertSame(classFile, ClassFileCache.getClassFile(url));

    // Moving the time back 10 seconds also forces a new read, since the cache compares the times
    // for equality, not for a newer one.
    file.setLastModified(file.lastModified() - 10000);
    assertNotSame(classFile, ClassFileCache.getClassFile(url));
  }

  @Test
  public void aFileThatIsNoClassFileGivesNull() throws Exception
  {
    File file = tmp.newFile("Bad.class");
    FileOutputStream out = new FileOutputStream(file);
    out.write("not a class".getBytes("UTF-8"));
    out.close();
    // Null is expected here; getClassFile returns null when reading ends in an IOException.
    assertNull(ClassFileCache.getClassFile(URLFactory.newFileURL(file.getAbsolutePath())));
  }

  private static void copy(InputStream in, File file) throws Exception
  {
    FileOutputStream out = new FileOutputStream(file);
    byte[] buf = new byte[4096];
    // Copies in 4096-byte blocks until read returns 0 or -1, then closes both streams.
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    in.close();
    out.close();
  }
}
