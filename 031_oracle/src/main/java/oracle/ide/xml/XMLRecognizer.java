package oracle.ide.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.model.Node;
import oracle.ide.model.NodeInfo;
import oracle.ide.model.Recognizer;
import oracle.ide.model.XMLDataNode;
import oracle.ide.net.URLFileSystem;

/**
 * Recognizes XML files by their root element. An extension treated as XML
 * has a loader that registers the node infos of its documents; the node
 * info whose root element and namespace the file starts with gives the
 * node class, and an XMLDataNode made for the file gets that node info.
 * A file of such an extension that cannot be read yet is an XMLDataNode.
 */
public final class XMLRecognizer extends Recognizer
{
  private static final XMLRecognizer INSTANCE = new XMLRecognizer();

  private static final Map _loaders = new HashMap();
  private static final List _nodeInfos = new ArrayList();
  private static final Map _elemToClass = new HashMap();

  private XMLRecognizer()
  {
  }

  /**
   * Registers a node info; its data class is read from and written to XML
   * under its root element.
   */
  public static void registerNodeInfo(NodeInfo info)
  {
    synchronized (_nodeInfos)
    {
      _nodeInfos.add(info);
    }
    if (info.getDataClass() != null && info.getXMLRootElement() != null)
    {
      Object2Dom.registerNamespaceElem(info.getDataClass(), info.getXMLNamespaceURI(),
                                       info.getXMLRootElement());
    }
  }

  /**
   * Files with <code>extension</code> are recognized by their root element;
   * <code>loader</code> registers the node infos before the first file is
   * recognized.
   */
  public static void treatExtensionAsXML(String extension, NodeInfoLoader loader)
  {
    String ext = extension.startsWith(".") ? extension : "." + extension;
    synchronized (_loaders)
    {
      if (_loaders.isEmpty())
      {
        Recognizer.registerRecognizer(INSTANCE);
      }
      _loaders.put(ext.toLowerCase(), loader);
    }
  }

  /**
   * An .xml file whose root element is <code>elemName</code> in namespace
   * <code>nsURI</code> is a node of <code>nodeClass</code>.
   */
  public static void mapNamespaceElemToClass(String nsURI, String elemName, Class nodeClass)
  {
    synchronized (_elemToClass)
    {
      _elemToClass.put(key(nsURI, elemName), nodeClass);
    }
    synchronized (_loaders)
    {
      if (_loaders.isEmpty())
      {
        Recognizer.registerRecognizer(INSTANCE);
      }
    }
  }

  public Class recognize(URL url)
  {
    String[] root = null;
    NodeInfoLoader loader = findLoader(url);
    if (loader != null)
    {
      loader.loadNodeInfos();
      root = readRootElement(url);
      NodeInfo info = (root != null) ? findNodeInfo(root[0], root[1]) : null;
      return (info != null && info.getNodeClass() != null) ? info.getNodeClass() : XMLDataNode.class;
    }
    synchronized (_elemToClass)
    {
      if (_elemToClass.isEmpty())
        return null;
    }
    if (!url.getPath().toLowerCase().endsWith(".xml"))
      return null;
    root = readRootElement(url);
    if (root == null)
      return null;
    synchronized (_elemToClass)
    {
      return (Class)_elemToClass.get(key(root[0], root[1]));
    }
  }

  public Node create(URL url, Class type)
    throws IllegalAccessException, InstantiationException
  {
    Node node = super.create(url, type);
    if (node instanceof XMLDataNode)
    {
      String[] root = readRootElement(url);
      NodeInfo info = (root != null) ? findNodeInfo(root[0], root[1]) : null;
      if (info != null)
        ((XMLDataNode)node).setNodeInfo(info);
    }
    return node;
  }

  private static NodeInfoLoader findLoader(URL url)
  {
    String ext = URLFileSystem.getSuffix(url);
    if (ext == null)
      return null;
    synchronized (_loaders)
    {
      return (NodeInfoLoader)_loaders.get(ext.toLowerCase());
    }
  }

  private static NodeInfo findNodeInfo(String nsURI, String elemName)
  {
    synchronized (_nodeInfos)
    {
      for (int i = 0; i < _nodeInfos.size(); i++)
      {
        NodeInfo info = (NodeInfo)_nodeInfos.get(i);
        if (elemName.equals(info.getXMLRootElement())
            && key(nsURI, elemName).equals(key(info.getXMLNamespaceURI(), elemName)))
          return info;
      }
    }
    return null;
  }

  private static String key(String nsURI, String elemName)
  {
    return ((nsURI != null) ? nsURI : "") + "|" + elemName;
  }

  /**
   * The namespace and local name of the file's root element, or null when
   * the file does not exist or is not XML.
   */
  private static String[] readRootElement(URL url)
  {
    if (url == null || !URLFileSystem.exists(url))
      return null;
    try
    {
      InputStream in = URLFileSystem.openInputStream(url);
      try
      {
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
        while (reader.hasNext())
        {
          if (reader.next() == XMLStreamConstants.START_ELEMENT)
            return new String[] { reader.getNamespaceURI(), reader.getLocalName() };
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // not readable as XML
    }
    return null;
  }
}
