/*
 * Tests that a DirFileTable's contents outlive the object. Each test builds several tables in turn
 * for one root, updates each with a fresh ProgressMonitor, and reads ids, URLs and versions
 * through a FileTableSnapshot. A later table thereby shows what the earlier one saved under the
 * persistence directory.
 */
package oracle.ideimpl.index.file;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import oracle.ide.index.file.FileTable;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.index.task.ProgressMonitor;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A directory's file table is saved when it changes and read back by the next table made for the
 * same root, which then sees only the files changed since.
 */
public class FileTablePersistenceTest
{
  @ClassRule
  public static TemporaryFolder _system = new TemporaryFolder();

  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @BeforeClass
  public static void setUpStorage()
  {
    // Set before any table is made, so that saved tables go under the class folder.
    System.setProperty("persistence.directory", _system.getRoot().getPath() + File.separator);
  }

  private static void write(File file, String text) throws Exception
  {
    file.getParentFile().mkdirs();
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
  }

  @Test
  public void savedTableIsReadBackWithItsIdsAndVersion() throws Exception
  {
    File a = new File(_dir.getRoot(), "a.txt");
    File b = new File(_dir.getRoot(), "sub/b.txt");
    write(a, "a");
    write(b, "b");
    URL root = URLFactory.newDirURL(_dir.getRoot());

    DirFileTable first = new DirFileTable(root, null);
    // The first update of a root with no saved table gives version 1.
    first.update(new ProgressMonitor());
    FileTable before = new FileTableSnapshot(first);
    assertEquals(1, before.getVersion());
    int[] ids = before.getFilesChangedSince(FileTable.VERSION_START);
    // Both files count, including sub/b.txt, so the scan enters subdirectories.
    assertEquals(2, ids.length);

    // Moving b.txt's timestamp 5000 ms ahead makes it differ from the stored one.
    b.setLastModified(b.lastModified() + 5000);
    DirFileTable second = new DirFileTable(root, null);
    second.update(new ProgressMonitor());
    FileTable after = new FileTableSnapshot(second);

    // The one changed file raises the version from 1 to 2.
    assertEquals(2, after.getVersion());
    // a.txt kept its id from the stored table; only b.txt changed since version 1.
    for (int i = 0; i < ids.length; i++)
    {
      if (before.getFileURL(ids[i]).equals(URLFactory.newFileURL(a)))
      {
        assertEquals(URLFactory.newFileURL(a), after.getFileURL(ids[i]));
      }
    }
    // Asking for changes since version 1 returns only b.txt, which changed in version 2.
    int[] changed = after.getFilesChangedSince(1);
    assertEquals(1, changed.length);
    assertEquals(URLFactory.newFileURL(b), after.getFileURL(changed[0]));
    // Nothing changed after version 2, so the array is empty.
    assertArrayEquals(new int[0], after.getFilesChangedSince(2));
  }

  @Test
  public void deletedFilesIdIsNotGivenToANewFileAfterReload() throws Exception
  {
    File b = new File(_dir.getRoot(), "b.txt");
    write(b, "b");
    URL root = URLFactory.newDirURL(_dir.getRoot());
    DirFileTable first = new DirFileTable(root, null);
    first.update(new ProgressMonitor());
    // b.txt is the only file, so the first id is its id.
    int bId = new FileTableSnapshot(first).getFilesChangedSince(FileTable.VERSION_START)[0];

    b.delete();
    // This second table records the deletion and saves it before the third table reads it.
    new DirFileTable(root, null).update(new ProgressMonitor());

    File c = new File(_dir.getRoot(), "c.txt");
    write(c, "c");
    DirFileTable third = new DirFileTable(root, null);
    third.update(new ProgressMonitor());
    // The stored next id is read back, so b.txt's old id is not handed to c.txt.
    assertNull(new FileTableSnapshot(third).getFileURL(bId));
  }
}
