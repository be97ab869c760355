/*
 * Loads a properties file into memory during perform. Callers read the result through
 * getLoadedProperties, which stays null until a load succeeds, and rollback has nothing to undo.
 */
package oracle.ideimpl.webupdate.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.ideimpl.webupdate.UpdateArb;

/**
 * Reads a properties file; nothing to undo.
 */
final class ReadPropertiesFile extends AtomicTask
{
  private final File _file;
  private Properties _loaded;

  ReadPropertiesFile(File file)
  {
    _file = file;
  }

  public void perform(TaskContext tc) throws TaskFailedException
  {
    Properties p = new Properties();
    try
    {
      InputStream in = new FileInputStream(_file);
      try
      {
        p.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      throw new TaskFailedException(UpdateArb.format(175, _file.getPath()), e);
    }
    // Assigned only after the whole file has loaded, so a failed read never exposes partly filled
    // properties.
    _loaded = p;
  }

  public Properties getLoadedProperties()
  {
    return _loaded;
  }

  public void rollback(TaskContext tc)
  {
  }
}
