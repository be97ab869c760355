/*
 * Tests URLFileSystem, URLFactory, JarUtil and URLPath against a new temporary folder for each
 * test: file and jar URLs are written, read, listed, renamed and deleted, and the results are
 * checked against java.io.File and ZipFile views of the same disk. setUp makes the folder and the
 * directory URL that every test builds its URLs from, and tearDown removes the folder recursively.
 * The write and read helpers use only URLFileSystem streams, so each content assertion checks that
 * layer's round trip.
 */
package oracle.ide.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class URLFileSystemTest
{
  private File _dir;
  private URL _dirURL;

  @Before
  public void setUp() throws IOException
  {
    _dir = Files.createTempDirectory("urlfs").toFile();
    // The suffix test appends "lib.jar" straight onto this URL's text, so it relies on that text
    // ending in a separator.
    _dirURL = URLFactory.newDirURL(_dir);
  }

  @After
  public void tearDown()
  {
    delete(_dir);
  }

  /**
   * Children go first because File.delete fails on a folder that is not empty; listFiles gives
   * null for a plain file, which ends the recursion.
   */
  private static void delete(File f)
  {
    File[] children = f.listFiles();
    if (children != null)
      for (File c : children)
        delete(c);
    f.delete();
  }

  private static void write(URL url, String text) throws IOException
  {
    // The listener test expects no events until the stream is closed, so a file written here and
    // its events are seen only after this helper returns.
    OutputStream out = URLFileSystem.openOutputStream(url);
    out.write(text.getBytes(StandardCharsets.UTF_8));
    out.close();
  }

  private static String read(URL url) throws IOException
  {
    InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buf = new byte[100];
      int n;
      // read returns -1 at the end of the stream, which stops the loop; the 100-byte buffer makes
      // large entries take many passes.
      while ((n = in.read(buf)) > 0)
        bytes.write(buf, 0, n);
      return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
    finally
    {
      in.close();
    }
  }

  /** lib.jar in the test folder, holding the folder pkg/ and pkg/A.txt with that text. */
  private File pkgJar(String text) throws IOException
  {
    File jar = new File(_dir, "lib.jar");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
    // The folder entry is written on its own, with a trailing slash, so the jar holds pkg/ as an
    // entry that the isDirectory, list and delete tests look up.
    zip.putNextEntry(new ZipEntry("pkg/"));
    zip.closeEntry();
    zip.putNextEntry(new ZipEntry("pkg/A.txt"));
    zip.write(text.getBytes(StandardCharsets.UTF_8));
    zip.closeEntry();
    zip.close();
    return jar;
  }

  @Test
  public void writesAndReadsFileURL() throws IOException
  {
    // The sub folder does not exist yet; write must create it, which the File check afterwards
    // confirms.
    URL file = URLFactory.newURL(_dirURL, "sub/notes.txt");
    assertFalse(URLFileSystem.exists(file));

    write(file, "hello file");

    assertEquals("hello file", read(file));
    assertTrue(new File(_dir, "sub/notes.txt").isFile());
    assertTrue(URLFileSystem.isRegularFile(file));
    // 10 is the UTF-8 byte count of "hello file", which is all ASCII.
    assertEquals(10, URLFileSystem.getLength(file));
    assertEquals("notes.txt", URLFileSystem.getFileName(file));
    assertEquals(".txt", URLFileSystem.getSuffix(file));
    assertEquals(URLFactory.newDirURL(new File(_dir, "sub")), URLFileSystem.getParent(file));
    assertEquals("sub/notes.txt", URLFileSystem.toRelativeSpec(file, _dirURL));

    URL renamed = URLFactory.newURL(_dirURL, "sub/renamed.txt");
    assertTrue(URLFileSystem.renameTo(file, renamed));
    assertFalse(URLFileSystem.exists(file));
    assertEquals("hello file", read(renamed));
    assertTrue(URLFileSystem.delete(renamed));
    assertFalse(URLFileSystem.exists(renamed));
  }

  @Test
  public void listenersHearCreatedParentsThenFileOnClose() throws IOException
  {
    final List<String> events = new ArrayList<String>();
    URLFileSystemListener listener = new URLFileSystemListener()
    {
      public void notifyEvent(URLFileSystemEvent event)
      {
        events.add(event.getEventType() + " " + URLFileSystem.toRelativeSpec(event.getURL(), _dirURL));
      }
    };
    // The registration is made through a static call on URLFileSystem and is removed in finally,
    // so this listener cannot hear events from later tests.
    URLFileSystem.addURLFileSystemListener(_dirURL, listener);
    try
    {
      URL file = URLFactory.newURL(_dirURL, "a/b/c.txt");
      OutputStream out = URLFileSystem.openOutputStream(file);
      out.write('x');
      assertTrue("events wait for close", events.isEmpty());
      out.close();
      // The test expects one event of type 10 for each created folder, parent first, then type 1
      // for the new file, all raised only when the stream closes.
      assertEquals("[10 a/, 10 a/b/, 1 a/b/c.txt]", events.toString());

      events.clear();
      write(file, "y");
      // Writing the existing file again is expected to raise a single event of type 2 and none for
      // the folders, which already exist.
      assertEquals("[2 a/b/c.txt]", events.toString());
    }
    finally
    {
      URLFileSystem.removeURLFileSystemListener(_dirURL, listener);
    }
  }

  @Test
  public void listNamesDirectoriesWithTrailingSlash() throws IOException
  {
    write(URLFactory.newURL(_dirURL, "x.txt"), "1");
    // mkdirs makes d and d/e; list of the test folder shows only its direct children, so d/e is
    // not among the two results.
    assertTrue(URLFileSystem.mkdirs(URLFactory.newDirURL(_dirURL, "d/e")));
    URL[] list = URLFileSystem.list(_dirURL);
    assertEquals(2, list.length);
    assertEquals(URLFactory.newDirURL(new File(_dir, "d")), list[0]);
    assertTrue(URLFileSystem.isDirectory(list[0]));
    assertEquals(URLFactory.newFileURL(new File(_dir, "x.txt")), list[1]);
  }

  @Test
  public void readsAndWritesJarEntries() throws IOException
  {
    StringBuilder big = new StringBuilder();
    // The 2000 lines come to 18,890 bytes (12,000 for "line ", the space and newline, 6,890 for
    // the digits), so reading the entry takes many passes of the 100-byte buffer.
    for (int i = 0; i < 2000; i++)
      big.append("line ").append(i).append('\n');
    File jar = pkgJar(big.toString());

    URL jarURL = URLFactory.newFileURL(jar);
    URL entry = URLFactory.newJarURL(jarURL, "pkg/A.txt");
    assertTrue(JarUtil.isJarURL(entry));
    assertEquals(jarURL, JarUtil.getJarFileURL(entry));
    assertEquals("pkg/A.txt", JarUtil.getJarEntry(entry));

    assertTrue(URLFileSystem.exists(entry));
    assertTrue(URLFileSystem.isDirectory(URLFactory.newJarURL(jarURL, "pkg/")));
    assertEquals(big.toString(), read(entry));

    // Writing pkg/B.txt into the existing jar must leave pkg/A.txt intact, which the second read
    // of entry checks; list then expects B.txt after A.txt.
    URL added = URLFactory.newJarURL(jarURL, "pkg/B.txt");
    write(added, "written into the jar");
    assertEquals("written into the jar", read(added));
    assertEquals(big.toString(), read(entry));
    URL[] list = URLFileSystem.list(URLFactory.newJarURL(jarURL, "pkg/"));
    assertEquals(2, list.length);
    assertEquals(added, list[1]);

    // ZipFile reads the jar directly, showing that the new entry reached the archive on disk and
    // not only URLFileSystem's view of it.
    ZipFile check = new ZipFile(jar);
    assertNotNull(check.getEntry("pkg/B.txt"));
    check.close();
  }

  @Test
  public void deletingAJarDirectoryNamedWithoutSlashRemovesIt() throws IOException
  {
    File jar = pkgJar("a");

    // The URL names pkg without its slash, while the archive stores the entry as pkg/; delete is
    // expected to find and remove that entry anyway.
    assertTrue(URLFileSystem.delete(URLFactory.newJarURL(URLFactory.newFileURL(jar), "pkg")));

    ZipFile check = new ZipFile(jar);
    assertNull(check.getEntry("pkg/"));
    check.close();
  }

  @Test
  public void suffixChangeOfAJarEntryKeepsItsArchive() throws IOException
  {
    // convertSuffix and ensureSuffix must change only the entry's name after the "!/" and keep the
    // jar part of the URL as it is.
    URL entry = new URL("jar:" + _dirURL + "lib.jar!/doc/page.html.helpT");
    assertEquals(new URL("jar:" + _dirURL + "lib.jar!/doc/page.html"),
                 URLFileSystem.convertSuffix(entry, ".helpT", ""));
    assertEquals(entry, URLFileSystem.ensureSuffix(
      new URL("jar:" + _dirURL + "lib.jar!/doc/page.html"), ".helpT"));
  }

  @Test
  public void urlPathResolvesRelativePathsAgainstEntriesInOrder() throws IOException
  {
    File classes = new File(_dir, "classes");
    new File(classes, "a").mkdirs();
    write(URLFactory.newFileURL(new File(classes, "a/B.class")), "x");
    File jar = new File(_dir, "lib.jar");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
    zip.putNextEntry(new ZipEntry("a/C.class"));
    zip.write('y');
    zip.closeEntry();
    zip.close();

    // Two entries joined with the platform path separator: the classes folder first, the jar
    // second.
    URLPath path = URLPath.newURLPathFromString(classes.getPath() + File.pathSeparator +
                                               jar.getPath());
    assertEquals(2, path.size());
    // a/C.class exists only in the jar, so the qualified URL is a jar URL, and toRelativePath maps
    // it back to the same relative name.
    URL c = path.toQualifiedURL("a/C.class");
    assertEquals(URLFactory.newJarURL(URLFactory.newFileURL(jar), "a/C.class"), c);
    assertEquals("a/C.class", path.toRelativePath(c));
    assertEquals(URLFactory.newFileURL(new File(classes, "a/B.class")),
                 path.toQualifiedURL("a/B.class"));
    // A name found in neither entry gives null.
    assertNull(path.toQualifiedURL("a/D.class"));
    // getFiles("a") gathers a/B.class from the folder and a/C.class from the jar.
    assertEquals(2, path.getFiles("a").size());
  }

  @Test
  public void uniqueURLSkipsNamesInUse() throws IOException
  {
    write(URLFactory.newURL(_dirURL, "Untitled.sql"), "");
    new File(_dir, "Untitled1.sql").mkdir();
    // Untitled.sql is a file and Untitled1.sql a folder; both count as taken, so the next name,
    // Untitled2.sql, is the one returned.
    URL url = URLFactory.newUniqueURL(_dirURL, new DefaultNameGenerator("Untitled", "sql", -1));
    assertEquals(URLFactory.newFileURL(new File(_dir, "Untitled2.sql")), url);
  }

  @Test
  public void ideProtocolURLsServeTheURLTheyWrap() throws IOException
  {
    URL file = URLFactory.newURL(_dirURL, "w.txt");
    write(file, "wrapped");
    // The wrapped URL's protocol is appended to the given prefix, giving "ide.text.file", and
    // exists and reads go through to the wrapped file.
    URL ide = URLFactory.newIdeURL("ide.text", file);
    assertEquals("ide.text.file", ide.getProtocol());
    assertTrue(URLFileSystem.exists(ide));
    assertEquals("wrapped", read(ide));
  }
}
