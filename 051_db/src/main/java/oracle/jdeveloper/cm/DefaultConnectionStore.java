/*
 * Reads and writes connection descriptors as XML. read() parses the store's own file into one
 * descriptor per connection element, and each property element's name and value become a
 * descriptor property. write() builds a new DOM from a descriptor list and serialises it,
 * indented, to whatever file name it is given. The file name fixed at construction is used only by
 * read(). Parser, transformer and file failures leave both methods as an IOException that names
 * the file and keeps the cause.
 */
package oracle.jdeveloper.cm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Connection definitions kept in an XML file:
 * <pre>
 * &lt;connections&gt;
 *   &lt;connection&gt;&lt;property name="ConnectionName" value="..."/&gt;...&lt;/connection&gt;
 * &lt;/connections&gt;
 * </pre>
 */
public class DefaultConnectionStore implements WritableConnectionStore
{
  /**
   * Element and attribute names shared by read() and write(); a written file reads back only while
   * both methods use the same names.
   */
  private static final String ROOT = "connections";
  private static final String CONNECTION = "connection";
  private static final String PROPERTY = "property";
  private static final String NAME = "name";
  private static final String VALUE = "value";

  private final String m_fileName;
  private final boolean m_allowMissing;

  /**
   * @param fileName the XML file read by read().
   * @param allowMissing whether a missing file reads as an empty store
   *   (otherwise read() fails).
   */
  public DefaultConnectionStore(String fileName, boolean allowMissing)
  {
    m_fileName = fileName;
    m_allowMissing = allowMissing;
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public List<ConnectionDescriptor> read()
    throws IOException
  {
    List<ConnectionDescriptor> result = new ArrayList<ConnectionDescriptor>();
    File file = new File(m_fileName);
    // Only a missing file is handled here; an existing file that is empty or malformed fails in
    // the parse below instead.
    if (!file.exists())
    {
      if (m_allowMissing)
      {
        return result;
      }
      throw new FileNotFoundException(m_fileName);
    }
    Document doc;
    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }
    catch (Exception e)
    {
      // Rewrapping leaves callers a single checked exception to handle, with the file name
      // prefixed to the parser's message.
      throw new IOException(m_fileName + ": " + e.getMessage(), e);
    }
    // getElementsByTagName searches every descendant of the root in document order, so connection
    // elements nested at any depth are read, and the root's own tag name is never checked.
    NodeList conns = doc.getDocumentElement().getElementsByTagName(CONNECTION);
    for (int i = 0; i < conns.getLength(); i++)
    {
      ConnectionDescriptor desc = new ConnectionDescriptor();
      // This also finds property elements at any depth inside this connection, and a connection
      // with no properties still adds an empty descriptor.
      NodeList props = ((Element)conns.item(i)).getElementsByTagName(PROPERTY);
      for (int j = 0; j < props.getLength(); j++)
      {
        Element prop = (Element)props.item(j);
        desc.setProperty(prop.getAttribute(NAME), prop.getAttribute(VALUE));
      }
      result.add(desc);
    }
    return result;
  }

  public void write(String fileName, List descriptors, boolean includePasswords)
    throws IOException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement(ROOT);
      doc.appendChild(root);
      for (Iterator it = descriptors.iterator(); it.hasNext(); )
      {
        ConnectionDescriptor desc = (ConnectionDescriptor)it.next();
        Element conn = doc.createElement(CONNECTION);
        root.appendChild(conn);
        // Copying the keys into a TreeSet writes the properties in sorted name order, so the same
        // descriptor always gives the same file content.
        for (Iterator keys = new java.util.TreeSet(desc.stringPropertyNames()).iterator(); keys.hasNext(); )
        {
          String key = (String)keys.next();
          // The match against "password" is exact and case-sensitive; every other key is written
          // whatever its value.
          if (!includePasswords && JdbcConnectionWrapper.PASSWORD.equals(key))
          {
            continue;
          }
          Element prop = doc.createElement(PROPERTY);
          prop.setAttribute(NAME, key);
          prop.setAttribute(VALUE, desc.getProperty(key));
          conn.appendChild(prop);
        }
      }
      File file = new File(fileName);
      // A bare file name has no parent. Otherwise missing directories are created first so the
      // transform can open the file; if mkdirs fails, the error surfaces from the transform.
      if (file.getParentFile() != null)
      {
        file.getParentFile().mkdirs();
      }
      Transformer t = TransformerFactory.newInstance().newTransformer();
      // Indenting only adds whitespace text nodes, which read() ignores because it looks elements
      // up by tag.
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(doc), new StreamResult(file));
    }
    catch (Exception e)
    {
      throw new IOException(fileName + ": " + e.getMessage(), e);
    }
  }
}
