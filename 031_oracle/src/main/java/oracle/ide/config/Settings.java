package oracle.ide.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.util.Assert;
import oracle.javatools.util.ModelUtil;

/**
 * The IDE's settings: named strings kept in the user's settings file, and data objects by key,
 * among them the ClientSettings that extensions keep in files of their own. Saving writes the
 * settings file and every open ClientSetting.
 */
public class Settings
{
  public static final String KEY_KEYSTROKE_OPTIONS = "KeyStrokeOptions";
  private static final String KEY_ASK_EXIT = "ide.askExit";

  private final File _file;
  private final Properties _strings = new Properties();
  private final Map _data = new HashMap();
  private final List _clientSettings = new ArrayList();

  public Settings(File file)
  {
    _file = file;
    load();
  }

  private void load()
  {
    if (_file == null || !_file.isFile())
    {
      return;
    }
    try
    {
      InputStream in = new FileInputStream(_file);
      try
      {
        _strings.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      Assert.printStackTrace(e);
    }
  }

  /**
   * Writes the settings file and the open ClientSettings. A file that cannot be written is
   * reported and the others are still written.
   */
  public synchronized void save()
  {
    if (_file != null)
    {
      try
      {
        _file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(_file);
        try
        {
          _strings.store(out, null);
        }
        finally
        {
          out.close();
        }
      }
      catch (IOException e)
      {
        Assert.printStackTrace(e);
      }
    }
    ClientSetting[] settings =
      (ClientSetting[]) _clientSettings.toArray(new ClientSetting[_clientSettings.size()]);
    for (int i = 0; i < settings.length; i++)
    {
      try
      {
        settings[i].save();
      }
      catch (IOException e)
      {
        Assert.printStackTrace(e);
      }
    }
  }

  public synchronized String getString(String key)
  {
    return _strings.getProperty(key);
  }

  public synchronized void putString(String key, String value)
  {
    if (value == null)
    {
      _strings.remove(key);
    }
    else
    {
      _strings.setProperty(key, value);
    }
  }

  /**
   * Returns the data object stored under the key, or null. A key held by a ClientSetting is
   * read from that ClientSetting.
   */
  public synchronized Object getData(String key)
  {
    Object data = _data.get(key);
    if (data instanceof ClientSetting)
    {
      try
      {
        return ((ClientSetting) data).getData(key);
      }
      catch (Exception e)
      {
        Assert.printStackTrace(e);
        return null;
      }
    }
    return data;
  }

  public synchronized void setData(String key, Object data)
  {
    _data.put(key, data);
  }

  /**
   * Keeps data that older releases stored under the key; it is read like any other data.
   */
  public synchronized void putLegacyData(String key, Object data)
  {
    if (!_data.containsKey(key))
    {
      _data.put(key, data);
    }
  }

  public synchronized void addClientSetting(ClientSetting setting)
  {
    if (!_clientSettings.contains(setting))
    {
      _clientSettings.add(setting);
    }
  }

  /**
   * Returns the open ClientSetting of the URL, or null.
   */
  public synchronized ClientSetting findClientSetting(URL url)
  {
    for (int i = 0; i < _clientSettings.size(); i++)
    {
      ClientSetting setting = (ClientSetting) _clientSettings.get(i);
      if (ModelUtil.areEqual(String.valueOf(setting.getURL()), String.valueOf(url)))
      {
        return setting;
      }
    }
    return null;
  }

  /**
   * Returns the key bindings, made the first time.
   */
  public synchronized KeyStrokeOptions getKeyStrokeOptions()
  {
    KeyStrokeOptions options = (KeyStrokeOptions) _data.get(KEY_KEYSTROKE_OPTIONS);
    if (options == null)
    {
      options = new KeyStrokeOptions();
      _data.put(KEY_KEYSTROKE_OPTIONS, options);
    }
    return options;
  }

  /**
   * Says whether the user is asked to restart the IDE on exit (set when a setting that needs a
   * restart changed).
   */
  public void setAskExit(boolean askExit)
  {
    putString(KEY_ASK_EXIT, String.valueOf(askExit));
  }

  public boolean getAskExit()
  {
    return Boolean.valueOf(getString(KEY_ASK_EXIT)).booleanValue();
  }
}
