package oracle.javatools.resourcebundle.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Read-only runtime bundle loaded from a .properties file. ResourceBundleManagerRT creates it by
 * name for its "rtProperties" type. Properties files hold no meta data, so every entry has an
 * empty meta data map.
 */
public class PropertiesResourceBundleWrapper extends ResourceBundleWrapperRT
{
  private final Map<String, String> _entries = new LinkedHashMap<String, String>();

  public PropertiesResourceBundleWrapper()
  {
    super();
  }

  protected void parse(URL url)
  {
    Properties props = new Properties();
    try
    {
      InputStream in = url.openStream();
      try
      {
        props.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException ex)
    {
      // The manager catches and prints this; the bundle is then not cached.
      throw new IllegalStateException("cannot read " + url, ex);
    }
    for (String key : props.stringPropertyNames())
    {
      _entries.put(key, props.getProperty(key));
    }
  }

  public String getString(String key)
  {
    return _entries.get(key);
  }

  public Set<String> findKeysByText(String text)
  {
    Set<String> keys = new HashSet<String>();
    for (Map.Entry<String, String> entry : _entries.entrySet())
    {
      if (entry.getValue().equals(text))
      {
        keys.add(entry.getKey());
      }
    }
    return keys;
  }

  public Set<String> findKeysLikeText(String text)
  {
    Set<String> keys = new HashSet<String>();
    for (Map.Entry<String, String> entry : _entries.entrySet())
    {
      if (entry.getValue().contains(text))
      {
        keys.add(entry.getKey());
      }
    }
    return keys;
  }

  /**
   * No entry has meta data, so only an empty set of fields matches (and then every key does).
   */
  public Set<String> findKeysByMetaData(Map<String, String> mdFields)
  {
    if (mdFields == null || mdFields.isEmpty())
    {
      return keySet();
    }
    return new HashSet<String>();
  }

  public Set<String> keySet()
  {
    return new HashSet<String>(_entries.keySet());
  }

  public Map<String, String> getMetadata(String key)
  {
    return Collections.emptyMap();
  }
}
