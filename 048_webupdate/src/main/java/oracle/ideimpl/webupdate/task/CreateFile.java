/*
 * Creates a new empty file, first making any missing parent directories; rollback deletes the file
 * if it exists.
 */
package oracle.ideimpl.webupdate.task;

import java.io.File;
import java.io.IOException;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * Creates an empty file; rollback deletes it.
 */
final class CreateFile extends AtomicTask
{
  private final File _file;

  CreateFile(File file)
  {
    _file = file;
  }

  public void perform(TaskContext tc) throws TaskFailedException
  {
    try
    {
      if (_file.getParentFile() != null)
        _file.getParentFile().mkdirs();
      // createNewFile returns false when the file already exists, so the task fails instead of
      // taking over a file that rollback would then delete.
      if (!_file.createNewFile())
        throw new TaskFailedException(UpdateArb.format(174, _file.getPath()));
    }
    catch (IOException e)
    {
      throw new TaskFailedException(UpdateArb.format(174, _file.getPath()), e);
    }
  }

  public void rollback(TaskContext tc) throws TaskFailedException
  {
    if (_file.exists() && !_file.delete())
      throw new TaskFailedException(UpdateArb.format(174, _file.getPath()));
  }
}
