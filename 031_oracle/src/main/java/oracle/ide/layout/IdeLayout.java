package oracle.ide.layout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.ModelUtil;

/**
 * A layout kept in a file (a properties file at its URL). A layout may hold child layouts, as the
 * design layout holds the preferred layout of each kind of editor.
 */
public class IdeLayout implements Layout
{
  private final URL _url;
  private final String _name;
  private final ArrayResourceBundle _bundle;
  private final int _iconKey;
  private final Properties _properties = new Properties();
  private final List _children = new ArrayList();

  /**
   * @param url where the layout is kept; it is read now if it exists.
   * @param name the name shown to the user.
   * @param bundle and iconKey give the layout's icon; bundle may be null.
   */
  public IdeLayout(URL url, String name, ArrayResourceBundle bundle, int iconKey)
  {
    _url = url;
    _name = name;
    _bundle = bundle;
    _iconKey = iconKey;
    load();
  }

  private void load()
  {
    if (_url == null || !URLFileSystem.exists(_url))
      return;
    try
    {
      final InputStream in = URLFileSystem.openInputStream(_url);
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

  public URL getURL()
  {
    return _url;
  }

  public String getName()
  {
    return _name;
  }

  public Icon getIcon()
  {
    return _bundle != null ? _bundle.getIconImpl(_iconKey) : null;
  }

  public String getProperty(String key)
  {
    return _properties.getProperty(key);
  }

  public String getProperty(String key, String defaultValue)
  {
    return _properties.getProperty(key, defaultValue);
  }

  public void setProperty(String key, String value)
  {
    _properties.setProperty(key, value);
  }

  public void removeProperty(String key)
  {
    _properties.remove(key);
  }

  public void addLayout(IdeLayout layout)
  {
    _children.add(layout);
  }

  public List getLayouts()
  {
    return _children;
  }

  /** The child layout kept at the URL; null when there is none. */
  public IdeLayout findLayout(URL url)
  {
    for (Iterator it = _children.iterator(); it.hasNext(); )
    {
      final IdeLayout child = (IdeLayout) it.next();
      if (ModelUtil.areEqual(child.getURL(), url))
        return child;
    }
    return null;
  }

  /**
   * Writes the layout, and its children, to their files.
   */
  public void save() throws IOException
  {
    if (_url != null)
    {
      final OutputStream out = URLFileSystem.openOutputStream(_url);
      try
      {
        _properties.store(out, _name);
      }
      finally
      {
        out.close();
      }
    }
    for (Iterator it = _children.iterator(); it.hasNext(); )
      ((IdeLayout) it.next()).save();
  }

  public String toString()
  {
    return _name;
  }
}
