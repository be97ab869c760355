package oracle.ide.marshal.xml;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The URL2Dom converter is responsible for turning a java.net.URL into
 * an org.w3c.Element.
 *
 */
class URL2Dom implements ToDomConverter
{
  private static final Class _urlClass = URL.class;

  /**
   * Attribute holding the entry path inside a jar when the jar file itself is stored relatively.
   */
  private static final String JAR_ENTRY_TAG = "jar-entry";
  private static final String ATTR_PROTOCOL = "protocol";
  private static final String ATTR_USERINFO = "userinfo";
  private static final String ATTR_HOST = "host";
  private static final String ATTR_PORT = "port";
  private static final String ATTR_PATH = "path";
  private static final String ATTR_QUERY = "query";
  private static final String ATTR_REF = "ref";


  /**
   * This method is called at save time, when an object is serialized to a file.
   */
  public boolean toElement(ObjectWrapper wrapper,
                           Element element,
                           Class type,
                           Object2Dom o2d)
  {
    // The class comparison is by identity, so only exactly java.net.URL is handled and any other
    // type returns false. A null URL returns true but writes nothing.
    if (_urlClass != type)
      return false;

    URL url = (URL) wrapper.getObject();

    if (url == null)
      return true;

    final URL documentURL = o2d.getDocumentURL();

    return toElement(url, documentURL, element);
  }


  static boolean toElement(URL url, URL documentURL, Element element)
  {
    // Without a document URL nothing can be relative, so all the absolute parts are written.
    if (documentURL == null)
    {
      marshalAbsoluteURL( element, url );
      return true;
    }

    String jarEntrySpec;
    String relativeSpec;
    // For a jar URL the relative spec is taken for the jar file alone, and the entry path is kept
    // aside for the jar-entry attribute.
    if (url.getProtocol().equals("jar"))
    {
      jarEntrySpec = JarUtil.getJarEntry(url);
      URL jarFileURL = JarUtil.getJarFileURL(url);
      relativeSpec = URLFileSystem.toRelativeSpec(jarFileURL, documentURL);
    }
    else
    {
      jarEntrySpec = null;
      relativeSpec = URLFileSystem.toRelativeSpec(url, documentURL);
    }
    // In the case of relativeSpec == "", we need a "." to mark it
    // different from the "not set" case which is a null path.
    if (relativeSpec == null || relativeSpec.length() == 0)
      relativeSpec = ".";

    int endOfProtocol = relativeSpec.indexOf(":");
    int firstSlash = relativeSpec.indexOf("/");

    if ((endOfProtocol >= 0 && endOfProtocol < firstSlash)
        || firstSlash == 0)
    {
      // The original url is written here, so a jar URL goes out as one absolute URL with no
      // jar-entry attribute.
      marshalAbsoluteURL(element, url);
    }
    else
    {
      // Only path, query, ref and jar-entry are written; on load, protocol and host come from the
      // document URL.
      element.setAttribute(ATTR_PATH, relativeSpec);
      String query = url.getQuery();

      if (query != null)
        element.setAttribute(ATTR_QUERY, query);

      String ref = url.getRef();

      if (ref != null) element.setAttribute(ATTR_REF, ref);

      if (jarEntrySpec != null)
        element.setAttribute(JAR_ENTRY_TAG, jarEntrySpec);
    }

    return true;
  }


  /**
   * This method is called at open time, when an object is uniqued.
   */
  public boolean toObject(ObjectWrapper wrapper,
                          Element element,
                          Class type,
                          Object2Dom o2d)
  {
    if (_urlClass != type)
      return false;

    // The wrapper receives null when toURL finds no path attribute.
    URL documentURL = o2d.getDocumentURL();
    URL url = toURL(element, documentURL);
    wrapper.setObject(url);
    return true;
  }


  static URL toURL(Element element, URL documentURL)
  {
    // Any text child, even whitespace, selects the old text format, which is checked before the
    // attributes.
    Text textNode = null;

    NodeList elementChildren = element.getChildNodes();
    for (int i = 0, elementChildrenLen = elementChildren.getLength();
         i < elementChildrenLen; i++)
    {
      Node tempNode = elementChildren.item(i);

      if ((tempNode != null) && (tempNode.getNodeType() == Node.TEXT_NODE))
      {
        textNode = (Text)tempNode;
        break;
      }
    }

    if (textNode != null)
    {
      String urlText = textNode.getData();
      Attr jarEntryTag = element.getAttributeNode(JAR_ENTRY_TAG);
      String jarEntry;

      if (jarEntryTag != null && jarEntryTag.getValue() != null)
        jarEntry = jarEntryTag.getValue();
      else
        jarEntry = null;

      // The old format needs the document URL to resolve relative text.
      if (documentURL == null)
      {
        throw new IllegalStateException("null document URL when unmarshalling an old format for URL persistence");
      }
      else
      {
        return _getObjectURL(urlText, jarEntry, documentURL);
      }
    }
    else
    {
      // With a protocol attribute, the stored parts form an absolute URL whether or not a document
      // URL is given.
      NamedNodeMap attrs = element.getAttributes();
      Node protocolNode = attrs.getNamedItem(ATTR_PROTOCOL);

      if (documentURL == null)
      {
        // Without a document URL, relative paths cannot be resolved.
        if (protocolNode == null)
          throw new IllegalStateException("no protocol specified when unmarshalling an URL and the base document URL is null");
        else
          return unmarshalAbsoluteURL(protocolNode, attrs);
      }
      else
      {
        if (protocolNode != null)
        {
          return unmarshalAbsoluteURL(protocolNode, attrs);
        }
        else
        {
          String path = getNodeValue(attrs.getNamedItem(ATTR_PATH));
          // A missing path yields null, which is how an unset URL comes back.
          if (path == null) return null;
          String query = getNodeValue(attrs.getNamedItem(ATTR_QUERY));
          String ref = getNodeValue(attrs.getNamedItem(ATTR_REF));

          URL url;

          // A rooted path keeps the document's protocol, user info, host and port; when the
          // document itself is a jar URL it becomes a plain file URL instead.
          if (path.startsWith("/"))
          {
            String protocol = documentURL.getProtocol();

            if (!protocol.equals("jar"))
            {
              String userinfo = documentURL.getUserInfo();
              String host = documentURL.getHost();
              int port = documentURL.getPort();
              url = URLFactory.newURL(protocol, userinfo, host, port, path,
                                      query, ref);
            }
            else
            {
              url = URLFactory.newFileURL(path);
            }
          }
          else
          {
            // Other paths are resolved against the document's parent directory, and the result is
            // rebuilt so the query and ref come from the attributes rather than the path text.
            URL documentDir = URLFileSystem.getParent(documentURL);
            URL tempURL = URLFactory.newURL(documentDir, path);

            String protocol, userinfo, host;
            int port;

            protocol = tempURL.getProtocol();
            userinfo = tempURL.getUserInfo();
            host = tempURL.getHost();
            port = tempURL.getPort();
            String resolvedPath = tempURL.getPath();
            url = URLFactory.newURL(protocol, userinfo, host, port,
                                    resolvedPath, query, ref);
          }

          // A jar-entry turns the resolved URL into a jar URL for that entry, reversing the split
          // done in toElement.
          String jarEntry = getNodeValue(attrs.getNamedItem(JAR_ENTRY_TAG));
          if (jarEntry != null)
            return URLFactory.newJarURL(url, jarEntry);
          else
            return url;
        }
      }
    }
  }


  /**
   * Parses the int value of that node.  Return -1 if node is null.
   */
  private static int getIntValue(Node node)
  {
    // -1 is the java.net.URL value for no port, matching marshalAbsoluteURL, which writes port
    // only when it is zero or more. A non-numeric value throws NumberFormatException.
    if (node == null) return -1;

    String intStr = node.getNodeValue();
    return new Integer(intStr);
  }


  /**
   * Extracts value of named XML attribute.
   */
  private static String getNodeValue(Node node)
  {
    return node != null ? node.getNodeValue() : null;
  }


  private static final void marshalAbsoluteURL(Element element, URL url)
  {
    // Optional parts are written only when present: file:/a/b gives just protocol file and path
    // /a/b, because its host is empty and its port is -1.
    String protocol = url.getProtocol();
    element.setAttribute(ATTR_PROTOCOL, protocol);
    String userInfo = url.getUserInfo();
    if (userInfo != null)
      element.setAttribute(ATTR_USERINFO, url.getUserInfo());
    String host = url.getHost();
    if (host != null && host.length() > 0)
      element.setAttribute(ATTR_HOST, host);
    int port = url.getPort();
    if (port >= 0)
      element.setAttribute(ATTR_PORT, new Integer ( port ).toString());
    String path = url.getPath();
    if (path != null)
      element.setAttribute(ATTR_PATH, path);
    String query = url.getQuery();
    if (query != null)
      element.setAttribute(ATTR_QUERY, query);
    String ref = url.getRef();
    if (ref != null)
      element.setAttribute(ATTR_REF, ref);
  }


  private static final URL unmarshalAbsoluteURL(Node protocolNode,
                                                NamedNodeMap attrs)
  {
    // Attributes absent from the element come back as null, or as -1 for the port.
    String protocol = protocolNode.getNodeValue();
    String userInfo = getNodeValue(attrs.getNamedItem(ATTR_USERINFO));
    String host = getNodeValue(attrs.getNamedItem(ATTR_HOST));
    int port = getIntValue(attrs.getNamedItem(ATTR_PORT));
    String path = getNodeValue(attrs.getNamedItem(ATTR_PATH));
    String query = getNodeValue(attrs.getNamedItem(ATTR_QUERY));
    String ref = getNodeValue(attrs.getNamedItem(ATTR_REF));
    return URLFactory.newURL(protocol, userInfo, host, port, path, query, ref);
  }



  /**
   * Resolves URL text of the old persistence format, falling back to
   * resolving it relative to the directory of the document.
   */
  private static final URL _getObjectURL(String urlText, String jarEntry,
                                         URL documentURL)
  {
    // Tries three readings in order: file: text as a file path, then the text as an absolute URL,
    // then the text relative to the document's directory. If the last fails too, the error is
    // printed and null is returned.
    URL url = _getFileObjectURL(urlText, jarEntry);

    if (url == null)
    {
      try
      {
        URL u = new URL(urlText);
        url = jarEntry != null ? URLFactory.newJarURL(u, jarEntry) : u;
      }
      catch (MalformedURLException e1)
      {
        try
        {
          URL documentDir = URLFileSystem.getParent(documentURL);
          URL u = URLFactory.newURL(documentDir, urlText);
          url = jarEntry != null ? URLFactory.newJarURL(u, jarEntry) : u;
        }
        catch (Exception e2)
        {
          e2.printStackTrace();
          url = null;
        }
      }
    }

    return url;
  }


  /**
   * Creates a file URL (or a jar URL into it) from URL text starting
   * with "file:".  For any other text, this method returns null.
   */
  private static final URL _getFileObjectURL(String urlText,
                                             String jarEntry)
  {
    URL url = null;

    if (urlText.startsWith("file:"))
    {
      // Drops the five characters of the file: prefix, so file:/tmp/a.jar gives /tmp/a.jar.
      String path = urlText.substring(5);
      URL fileURL = URLFactory.newFileURL(path);

      if (jarEntry != null)
        url = URLFactory.newJarURL(fileURL, jarEntry);
      else
        url = fileURL;
    }

    return url;
  }
}
