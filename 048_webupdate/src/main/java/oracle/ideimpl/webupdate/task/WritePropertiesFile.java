/*
 * Replaces a properties file's content with a new set in perform and, on rollback, writes the
 * original set back through the same write helper.
 */
package oracle.ideimpl.webupdate.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * Writes new properties to a file; rollback writes the original ones back.
 */
final class WritePropertiesFile extends AtomicTask
{
  private final File _file;
  private final Properties _original;
  private final Properties _new;

  WritePropertiesFile(File file, Properties original, Properties newProperties)
  {
    _file = file;
    _original = original;
    _new = newProperties;
  }

  public void perform(TaskContext tc) throws TaskFailedException
  {
    write(_new);
  }

  public void rollback(TaskContext tc) throws TaskFailedException
  {
    write(_original);
  }

  private void write(Properties p) throws TaskFailedException
  {
    try
    {
      // FileOutputStream truncates the file, so each write replaces everything that was in it.
      OutputStream out = new FileOutputStream(_file);
      try
      {
        p.store(out, null);
      }
      finally
      {
        // Closed in finally so the file handle is released even when store fails.
        out.close();
      }
    }
    catch (IOException e)
    {
      throw new TaskFailedException(UpdateArb.format(152, _file.getPath()), e);
    }
  }
}
