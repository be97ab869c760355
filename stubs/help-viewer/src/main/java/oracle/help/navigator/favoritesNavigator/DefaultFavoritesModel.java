// Stand-in for the help viewer library (oracle.help.navigator.favoritesNavigator): favorites kept in
// an XML file.
package oracle.help.navigator.favoritesNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.help.common.IndirectTarget;
import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Target;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.library.Book;
import oracle.help.library.Library;

/**
 * Favorites read from, and written back to after each change, a file of the form
 * <pre>
 * &lt;favorites&gt;
 *   &lt;folder label="Tools"&gt;
 *     &lt;favorite label="Start" target="start_html"/&gt;
 *   &lt;/folder&gt;
 *   &lt;favorite label="Site" url="http://localhost/"/&gt;
 * &lt;/favorites&gt;
 * </pre>
 * A target id is looked up in the library's books; a missing or unreadable file gives no
 * favorites. Changes are written back only to a file: URL.
 */
public class DefaultFavoritesModel implements FavoritesModel
{
  private final URL m_url;
  private final Library m_library;
  private final TopicTreeNode m_root = new TopicTreeNode(null, null);
  private final List<ChangeListener> m_listeners = new ArrayList<ChangeListener>();

  public DefaultFavoritesModel(URL url, Library library)
  {
    m_url = url;
    m_library = library;
    if (url != null)
    {
      try (Reader r = new InputStreamReader(url.openStream(), "UTF-8"))
      {
        final XMLNode top = ParserFactory.createParser(r).getRoot().getFirstChild();
        if (top != null)
          _read(top, m_root);
      }
      catch (IOException e)
      {
        // an unreadable file gives no favorites
      }
    }
  }

  public TopicTreeNode getRoot()
  {
    return m_root;
  }

  public void addFavoriteItem(String label, TopicTreeNode folder, Book book, String url,
                              String targetID)
  {
    final TopicTreeNode parent = folder == null ? m_root : folder;
    parent.addChild(new TopicTreeNode(null, new Favorite(label, _target(book, url, targetID),
                                                         book, url, targetID)));
    _save();
    final ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : new ArrayList<ChangeListener>(m_listeners))
      l.stateChanged(e);
  }

  public void addChangeListener(ChangeListener l)
  {
    m_listeners.add(l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    m_listeners.remove(l);
  }

  private Target _target(Book book, String url, String targetID)
  {
    if (url != null)
      return new SimpleURLTarget(book, url);
    if (targetID == null)
      return null;
    Book b = book;
    if (b == null && m_library != null)
    {
      for (Book candidate : m_library.getBooks())
      {
        if (candidate.mapIDToURL(targetID) != null)
        {
          b = candidate;
          break;
        }
      }
    }
    return new IndirectTarget(b, targetID);
  }

  private void _read(XMLNode xml, TopicTreeNode parent)
  {
    for (XMLNode n = xml.getFirstChild(); n != null; n = n.getNextSibling())
    {
      final String label = n.getTokenProperty("label");
      if (n.getTokenValue().equalsIgnoreCase("folder"))
      {
        final TopicTreeNode folder = new TopicTreeNode(null, new Favorite(label, null, null, null, null));
        parent.addChild(folder);
        _read(n, folder);
      }
      else if (n.getTokenValue().equalsIgnoreCase("favorite"))
      {
        final String url = n.getTokenProperty("url");
        final String id = n.getTokenProperty("target");
        parent.addChild(new TopicTreeNode(null, new Favorite(label, _target(null, url, id),
                                                             null, url, id)));
      }
    }
  }

  private void _save()
  {
    final File file;
    try
    {
      file = m_url == null || !"file".equals(m_url.getProtocol()) ? null : new File(m_url.toURI());
    }
    catch (Exception e)
    {
      return;
    }
    if (file == null)
      return;
    final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<favorites>\n");
    _write(m_root, sb, "  ");
    sb.append("</favorites>\n");
    if (file.getParentFile() != null)
      file.getParentFile().mkdirs();
    try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))
    {
      w.write(sb.toString());
    }
    catch (IOException e)
    {
      // favorites stay in memory when the file cannot be written
    }
  }

  private static void _write(TopicTreeNode node, StringBuilder sb, String indent)
  {
    for (int i = 0; i < node.getChildCount(); i++)
    {
      final TopicTreeNode child = node.getChild(i);
      final Favorite f = (Favorite) child.getTopic();
      if (f.m_url == null && f.m_id == null)
      {
        sb.append(indent).append("<folder label=\"").append(_esc(f.getLabel())).append("\">\n");
        _write(child, sb, indent + "  ");
        sb.append(indent).append("</folder>\n");
      }
      else
      {
        sb.append(indent).append("<favorite label=\"").append(_esc(f.getLabel())).append('"');
        if (f.m_url != null)
          sb.append(" url=\"").append(_esc(f.m_url)).append('"');
        else
          sb.append(" target=\"").append(_esc(f.m_id)).append('"');
        sb.append("/>\n");
      }
    }
  }

  private static String _esc(String s)
  {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

  /** A favorite or folder topic, keeping what it was made from so it can be written back. */
  private static final class Favorite extends SimpleTopic
  {
    private final String m_url;
    private final String m_id;

    Favorite(String label, Target target, Book book, String url, String id)
    {
      super(label, target, book);
      m_url = url;
      m_id = id;
    }
  }
}
