/*
 * Tests NameSpace storage kept under the folder named by the ide.system.dir property. A record
 * written and flushed reads back, and the cache folder appears in the system folder. A path
 * beneath a plain file gives null within the timeout. A record stream returns its one byte and
 * then -1, through both read forms. Tests that open storage end with clearStorage.
 */
package oracle.ide.persistence;

import java.io.File;
import java.io.InputStream;

import oracle.ide.Ide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The name spaces' cache is kept inside the IDE's system folder.
 */
public class NameSpaceTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void cacheIsKeptInTheSystemFolder()
  {
    // The system folder is pointed at the temporary folder before the first getNameSpace, so the
    // storage is created there.
    System.setProperty("ide.system.dir", _dir.getRoot().getPath());
    NameSpace ns = NameSpace.getNameSpace("test.cache");
    ns.putRecord("key", new byte[] { 7 });
    ns.flush();
    assertArrayEquals(new byte[] { 7 }, ns.getRecord("key"));
    assertTrue(new File(Ide.getSystemDirectory(), "oracle.javatools.cache").isDirectory());
    // Releases the storage, so the next test can open its own under a different system folder.
    NameSpace.clearStorage();
  }

  /** A folder that can't be made gives no name space, as its callers take it, instead of trying names for ever. */
  @Test(timeout = 10000)
  public void noNameSpaceWhereTheFolderCannotBeMade() throws Exception
  {
    // "plain" is an ordinary file, so the folder "cache" beneath it can never be created.
    File blocked = new File(_dir.newFile("plain"), "cache");
    assertNull(NameSpace.getLocalNameSpace(blocked.getPath(), "test.cache"));
  }

  @Test
  public void recordStreamEndsWithMinusOne() throws Exception
  {
    System.setProperty("ide.system.dir", _dir.getRoot().getPath());
    NameSpace ns = NameSpace.getNameSpace("test.stream");
    ns.putRecord("key", new byte[] { 7 });
    ns.flush();
    InputStream in = ns.getRecordStream("key");
    byte[] b = new byte[1];
    // The array read returns the count 1 and then -1 at the end of the one-byte record; the
    // single-byte read on a fresh stream gives 7 and then -1.
    assertEquals(1, in.read(b));
    assertEquals(-1, in.read(b));
    in = ns.getRecordStream("key");
    assertEquals(7, in.read());
    assertEquals(-1, in.read());
    NameSpace.clearStorage();
  }
}
