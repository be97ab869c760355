// Stand-in for the help viewer library (oracle.help.library.helpset): a book read from a help set file.
package oracle.help.library.helpset;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.help.common.View;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.library.Book;

/**
 * A book read from a help set file:
 * <pre>
 * &lt;helpset&gt;
 *   &lt;title&gt;Guide&lt;/title&gt;
 *   &lt;maps&gt;&lt;mapref location="map.xml"/&gt;&lt;/maps&gt;
 *   &lt;view&gt;
 *     &lt;label&gt;Contents&lt;/label&gt;
 *     &lt;type&gt;oracle.help.navigator.tocNavigator.TOCNavigator&lt;/type&gt;
 *     &lt;data engine="some.DataEngine"&gt;toc.xml&lt;/data&gt;
 *   &lt;/view&gt;
 * &lt;/helpset&gt;
 * </pre>
 * A map file holds <code>&lt;map&gt;&lt;mapID target="id" url="page.html"/&gt;...&lt;/map&gt;</code>.
 * Relative locations are resolved against the file that names them. Tag names are compared
 * ignoring case.
 */
public class HelpSet implements Book
{
  private final URL m_url;
  private String m_title;
  private final List<View> m_views = new ArrayList<View>();
  private final Map<String, URL> m_map = new HashMap<String, URL>();

  public HelpSet(URL helpSetURL) throws HelpSetParseException
  {
    m_url = helpSetURL;
    try
    {
      final XMLNode root = _parse(helpSetURL);
      if (root == null || !root.getTokenValue().equalsIgnoreCase("helpset"))
        throw new IOException("Top-level tag is not helpset");
      for (XMLNode n = root.getFirstChild(); n != null; n = n.getNextSibling())
      {
        final String tag = n.getTokenValue();
        if (tag.equalsIgnoreCase("title"))
          m_title = n.getText();
        else if (tag.equalsIgnoreCase("maps"))
          _readMaps(n);
        else if (tag.equalsIgnoreCase("view"))
          _readView(n);
      }
    }
    catch (IOException e)
    {
      throw new HelpSetParseException("Cannot read help set " + helpSetURL + ": " + e.getMessage(), e);
    }
  }

  public URL getURL()
  {
    return m_url;
  }

  public String getTitle()
  {
    return m_title;
  }

  public URL mapIDToURL(String id)
  {
    return id == null ? null : m_map.get(id);
  }

  public View[] getAllViews()
  {
    return m_views.isEmpty() ? null : m_views.toArray(new View[m_views.size()]);
  }

  /** The views of the type, or null when there are none. */
  public View[] getViewsByType(String type)
  {
    final List<View> views = new ArrayList<View>();
    for (View v : m_views)
    {
      if (type != null && type.equals(v.getType()))
        views.add(v);
    }
    return views.isEmpty() ? null : views.toArray(new View[views.size()]);
  }

  private void _readMaps(XMLNode maps) throws IOException
  {
    for (XMLNode ref = maps.getFirstChild(); ref != null; ref = ref.getNextSibling())
    {
      final String location = ref.getTokenProperty("location");
      if (!ref.getTokenValue().equalsIgnoreCase("mapref") || location == null)
        continue;
      final URL mapURL = new URL(m_url, location);
      final XMLNode map = _parse(mapURL);
      if (map == null)
        continue;
      for (XMLNode id = map.getFirstChild(); id != null; id = id.getNextSibling())
      {
        final String target = id.getTokenProperty("target");
        final String url = id.getTokenProperty("url");
        if (id.getTokenValue().equalsIgnoreCase("mapID") && target != null && url != null)
          m_map.put(target, new URL(mapURL, url));
      }
    }
  }

  private void _readView(XMLNode view) throws MalformedURLException
  {
    String label = null;
    String type = null;
    String engine = null;
    String encoding = null;
    URL data = null;
    for (XMLNode n = view.getFirstChild(); n != null; n = n.getNextSibling())
    {
      final String tag = n.getTokenValue();
      if (tag.equalsIgnoreCase("label"))
        label = n.getText();
      else if (tag.equalsIgnoreCase("type"))
        type = n.getText();
      else if (tag.equalsIgnoreCase("data"))
      {
        engine = n.getTokenProperty("engine");
        encoding = n.getTokenProperty("encoding");
        data = new URL(m_url, n.getText());
      }
    }
    m_views.add(new View(this, type, label, data, engine, encoding, _basePath()));
  }

  private String _basePath()
  {
    final String s = m_url.toString();
    return s.substring(0, s.lastIndexOf('/') + 1);
  }

  private static XMLNode _parse(URL url) throws IOException
  {
    try (Reader r = new InputStreamReader(url.openStream(), "UTF-8"))
    {
      return ParserFactory.createParser(r).getRoot().getFirstChild();
    }
  }

  public String toString()
  {
    return m_title;
  }
}
