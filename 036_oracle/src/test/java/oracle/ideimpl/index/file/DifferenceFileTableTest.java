package oracle.ideimpl.index.file;

import java.net.URL;

import oracle.ide.index.file.FileTable;
import oracle.ide.util.ArraySortedSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A table updated by diffing the directories a subclass lists against the stored ones.
 */
public class DifferenceFileTableTest
{
  /** Lists one root directory holding a.txt and b.txt, with a.txt at the given timestamp. */
  private static final class TwoFileTable extends DifferenceFileTable
  {
    long _aModified = 1;

    TwoFileTable() throws Exception
    {
      super(new URL("file:/tmp/difference/"), null);
    }

    public ArraySortedSet<DirEntry> getDirEntries()
    {
      ArraySortedSet<DirEntry> dirs = new ArraySortedSet<DirEntry>(DIR_COMPARATOR);
      DirEntry dir = new DirEntry(new char[0]);
      dir.files.add(new FileEntry("a.txt".toCharArray(), new char[0], "txt".toCharArray(), _aModified, 1));
      dir.files.add(new FileEntry("b.txt".toCharArray(), new char[0], "txt".toCharArray(), 1, 1));
      dirs.add(dir);
      return dirs;
    }
  }

  @Test
  public void unchangedFileOfAChangedDirectoryKeepsItsIdAndVersion() throws Exception
  {
    TwoFileTable table = new TwoFileTable();
    table.updateFileTable();
    table._aModified = 2;
    table.updateFileTable();

    FileTable snapshot = new FileTableSnapshot(table);
    assertEquals(2, snapshot.getVersion());
    // b.txt, unchanged since version 1, is still listed with its id; a.txt changed in version 2.
    assertEquals(2, snapshot.getFilesChangedSince(FileTable.VERSION_START).length);
    assertEquals(1, snapshot.getFilesChangedSince(1).length);
  }
}
