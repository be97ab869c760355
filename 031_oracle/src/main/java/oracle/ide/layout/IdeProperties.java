package oracle.ide.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ide.util.PropertyAccess;

/**
 * The IDE's user interface settings (window positions, choices remembered between sessions),
 * kept in a properties file that is read when this is made and written by {@link #save()}.
 */
public class IdeProperties implements PropertyAccess
{
  private final File _file;
  private final Properties _properties = new Properties();

  public IdeProperties(File file)
  {
    _file = file;
    if (file.isFile())
    {
      try
      {
        final InputStream in = new FileInputStream(file);
        try
        {
          _properties.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public synchronized String getProperty(String key)
  {
    return _properties.getProperty(key);
  }

  public synchronized String getProperty(String key, String defaultValue)
  {
    return _properties.getProperty(key, defaultValue);
  }

  /** A null value removes the key. */
  public synchronized void setProperty(String key, String value)
  {
    if (value == null)
      _properties.remove(key);
    else
      _properties.setProperty(key, value);
  }

  public synchronized void save() throws IOException
  {
    final File dir = _file.getParentFile();
    if (dir != null && !dir.exists())
      dir.mkdirs();
    final OutputStream out = new FileOutputStream(_file);
    try
    {
      _properties.store(out, null);
    }
    finally
    {
      out.close();
    }
  }
}
