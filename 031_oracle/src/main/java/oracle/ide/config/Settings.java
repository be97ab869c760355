package oracle.ide.config;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Assert;
import oracle.javatools.util.ModelUtil;

/**
 * The IDE's settings: data objects and strings by key, kept in the user's settings file
 * (<code>settings.xml</code>, root element <code>ide-settings</code>), and the ClientSettings
 * that extensions keep in files of their own. Saving writes the settings file and every open
 * ClientSetting.
 */
public class Settings
{
  public static final String FILE_NAME = "settings.xml";
  public static final String ROOT_TAG = "ide-settings";
  public static final String KEY_KEYSTROKE_OPTIONS = "KeyStrokeOptions";
  private static final String KEY_ASK_EXIT = "ide.askExit";

  private final File _file;
  private final Map _data = new HashMap();
  private final List _clientSettings = new ArrayList();

  public Settings(File file)
  {
    _file = file;
    load();
  }

  private URL getURL()
  {
    return URLFactory.newFileURL(_file);
  }

  private void load()
  {
    if (_file == null || !_file.isFile())
    {
      return;
    }
    try
    {
      Object stored = Object2Dom.newInstance().toObject(getURL());
      if (stored instanceof Map)
      {
        _data.putAll((Map) stored);
      }
    }
    catch (Exception e)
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
      Map stored = new HashMap();
      for (Iterator i = _data.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry e = (Map.Entry) i.next();
        if (!(e.getValue() instanceof ClientSetting))
        {
          stored.put(e.getKey(), e.getValue());
        }
      }
      try
      {
        File parent = _file.getParentFile();
        if (parent != null)
        {
          parent.mkdirs();
        }
        Object2Dom o2d = Object2Dom.newInstance();
        o2d.setNamespaceURI(IdeSettings.NAMESPACE_URI);
        o2d.toDocument(stored, ROOT_TAG, getURL());
      }
      catch (Exception e)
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
      catch (Exception e)
      {
        Assert.printStackTrace(e);
      }
    }
  }

  public synchronized String getString(String key)
  {
    Object value = _data.get(key);
    return value instanceof String ? (String) value : null;
  }

  public synchronized void putString(String key, String value)
  {
    if (value == null)
    {
      _data.remove(key);
    }
    else
    {
      _data.put(key, value);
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

  /**
   * Returns the keys of the data objects (a copy).
   */
  synchronized java.util.Set getDataKeys()
  {
    return new java.util.HashSet(_data.keySet());
  }

  /**
   * Stores the data under the key. A ClientSetting stored here holds the key's data and is
   * saved with the settings.
   */
  public synchronized void setData(String key, Object data)
  {
    _data.put(key, data);
    if (data instanceof ClientSetting)
    {
      addClientSetting((ClientSetting) data);
    }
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
    Object options = _data.get(KEY_KEYSTROKE_OPTIONS);
    if (!(options instanceof KeyStrokeOptions))
    {
      options = new KeyStrokeOptions();
      _data.put(KEY_KEYSTROKE_OPTIONS, options);
    }
    return (KeyStrokeOptions) options;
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
