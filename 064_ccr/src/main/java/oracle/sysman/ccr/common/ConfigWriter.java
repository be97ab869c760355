package oracle.sysman.ccr.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Changes a configuration and keeps the user's overrides in their files.
 * Changes are made to the loaded configuration at once; an override file is
 * written only when settings have changed since the last write, after which
 * the configuration is reloaded from its files.
 */
public abstract class ConfigWriter
{
  private Config m_config = null;
  private boolean m_bSettingsChanged = false;

  protected ConfigWriter(Config config)
  {
    m_config = config;
  }

  public abstract void setProperty(String key, String val);

  public abstract void removeProperty(String key);

  public abstract void persistProperties() throws FileWriteException;

  /** Reloads the configuration instance after its files were written */
  protected abstract void reloadConfigInstance();

  protected void reload(Config config)
  {
    m_config = config;
  }

  public boolean getSettingsChanged()
  {
    return m_bSettingsChanged;
  }

  public void setSettingsChanged(boolean bChanged)
  {
    m_bSettingsChanged = bChanged;
  }

  /**
   * @return true if the value changed
   */
  protected boolean setProperty(String key, String val, boolean bSystem)
  {
    boolean changed = m_config.setProperty(key, val, bSystem);
    if (changed)
      m_bSettingsChanged = true;
    return changed;
  }

  protected void remove(String key, boolean bSystem)
  {
    if (m_config.remove(key, bSystem))
      m_bSettingsChanged = true;
  }

  /**
   * @return the properties in dir/fileName, empty if there is no such file
   */
  protected Properties loadProperties(String dir, String fileName) throws FileReadException
  {
    Properties props = new Properties();
    File file = new File(dir, fileName);
    if (file.isFile())
    {
      try
      {
        InputStream in = new FileInputStream(file);
        try
        {
          props.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException ioe)
      {
        throw new FileReadException("Unable to read " + file, ioe);
      }
    }
    return props;
  }

  /**
   * Writes the properties to dir/fileName when settings have changed.
   */
  protected void persistProperties(String dir, String fileName, Properties props)
    throws FileWriteException
  {
    if (!m_bSettingsChanged)
      return;
    File file = new File(dir, fileName);
    try
    {
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try
      {
        props.store(out, null);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException ioe)
    {
      throw new FileWriteException("Unable to write " + file, ioe);
    }
    m_bSettingsChanged = false;
    reloadConfigInstance();
  }
}
