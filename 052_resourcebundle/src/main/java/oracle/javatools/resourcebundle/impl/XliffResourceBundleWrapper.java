/*
 * Loads an XLIFF document into memory once, through parse, and then answers every lookup from two
 * maps: key to source text, and key to meta data. parse builds a namespace-aware DOM, gets the
 * trans-unit nodes from XliffResourceBundleUtils, and stores each element unit's key, text and any
 * meta data. The lookup methods only read these maps, so parse must run before them. getString and
 * the text searches use _entries; the meta data search walks _entries and asks getMetadata for
 * each key.
 */
package oracle.javatools.resourcebundle.impl;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.javatools.resourcebundle.XliffResourceBundleUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Read-only runtime bundle loaded from an XLIFF (.xlf) file. ResourceBundleManagerRT creates it by
 * name for its "rtXliff" type. Each trans-unit gives one entry: its id is the key, its source the
 * text and its other attributes the meta data.
 */
public class XliffResourceBundleWrapper extends ResourceBundleWrapperRT
{
  /**
   * Keeps keys in document order; a later unit with the same key replaces the earlier text.
   */
  private final Map<String, String> _entries = new LinkedHashMap<String, String>();
  /**
   * Holds meta data only for keys whose unit gave a non-null map.
   */
  private final Map<String, Map<String, String>> _metadata =
    new HashMap<String, Map<String, String>>();

  public XliffResourceBundleWrapper()
  {
    super();
  }

  protected void parse(URL url)
  {
    Document document;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      InputStream in = url.openStream();
      try
      {
        document = factory.newDocumentBuilder().parse(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception ex)
    {
      // The manager catches and prints this; the bundle is then not cached.
      throw new IllegalStateException("cannot read " + url, ex);
    }
    NodeList units = XliffResourceBundleUtils.getTransUnitNodes(document);
    for (int i = 0; i < units.getLength(); i++)
    {
      Node node = units.item(i);
      // Any non-element nodes in the list are skipped.
      if (!(node instanceof Element))
      {
        continue;
      }
      Element unit = (Element)node;
      String key = XliffResourceBundleUtils.getKey(unit);
      String text = XliffResourceBundleUtils.getSourceString(unit);
      // A unit with an empty key or no source text adds nothing, neither text nor meta data.
      if (key.length() == 0 || text == null)
      {
        continue;
      }
      _entries.put(key, text);
      Map<String, String> metadata = XliffResourceBundleUtils.getMetadata(unit);
      if (metadata != null)
      {
        _metadata.put(key, metadata);
      }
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
   * A key matches when its meta data holds every given field with the given value.
   */
  public Set<String> findKeysByMetaData(Map<String, String> mdFields)
  {
    Set<String> keys = new HashSet<String>();
    for (String key : _entries.keySet())
    {
      Map<String, String> metadata = getMetadata(key);
      // Extra fields in a key's meta data don't matter. With meta data {kind=label, note=ui,
      // id=7}, the fields {kind=label} match but {kind=button} does not. An empty field map
      // matches every key.
      if (metadata.entrySet().containsAll(mdFields.entrySet()))
      {
        keys.add(key);
      }
    }
    return keys;
  }

  public Set<String> keySet()
  {
    return new HashSet<String>(_entries.keySet());
  }

  public Map<String, String> getMetadata(String key)
  {
    Map<String, String> metadata = _metadata.get(key);
    if (metadata == null)
    {
      // Unknown keys and keys without stored meta data get an empty, unmodifiable map, so
      // findKeysByMetaData needs no null check.
      return Collections.emptyMap();
    }
    return metadata;
  }
}
