/*
 * Holds one node of a named tree in memory: string properties kept in the order first set, and an
 * ordered list of child nodes. loadFromXML builds such a tree from a file through fromElement,
 * making one node for each element. saveToXML writes it back through toElement in the same shape,
 * so a saved tree of these nodes loads again with the same names, properties and children. Only
 * children that are themselves of this class carry their properties and children into the file.
 */
package oracle.ide.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A StructuredPropertyAccess held in memory.
 */
public class DefaultStructuredPropertyAccess implements StructuredPropertyAccess
{
  private String _name;
  /**
   * Linked, so that saveToXML writes attributes in the order the keys were first put; setting an
   * existing key again keeps its place.
   */
  private final Map _properties = new LinkedHashMap();
  /**
   * May hold the same child twice, and several children with one name; lookups by name take them
   * in list order.
   */
  private final List _children = new ArrayList();

  public DefaultStructuredPropertyAccess(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void removeChild(StructuredPropertyAccess child)
  {
    _children.remove(child);
  }

  public boolean hasChildNodes()
  {
    return !_children.isEmpty();
  }

  public String getProperty(String key, String defaultValue)
  {
    String value = (String) _properties.get(key);
    return value != null ? value : defaultValue;
  }

  public void setProperty(String key, String value)
  {
    // A null value removes the key instead of storing null, so getProperty then returns the
    // caller's default.
    if (value == null)
    {
      _properties.remove(key);
    }
    else
    {
      _properties.put(key, value);
    }
  }

  public boolean getBooleanProperty(String key, boolean defaultValue)
  {
    String value = getProperty(key, null);
    // Boolean.valueOf ignores case and is true only for "true": "TRUE" gives true, while "yes" or
    // "1" give false, not the default.
    return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
  }

  public void setBooleanProperty(String key, boolean value)
  {
    setProperty(key, String.valueOf(value));
  }

  public void appendChild(StructuredPropertyAccess child)
  {
    _children.add(child);
  }

  public StructuredPropertyAccess getChildNode(String name)
  {
    for (int i = 0; i < _children.size(); i++)
    {
      StructuredPropertyAccess child = (StructuredPropertyAccess) _children.get(i);
      // The first child with the name wins; a null name throws NullPointerException here.
      if (name.equals(child.getName()))
      {
        return child;
      }
    }
    return null;
  }

  /**
   * Returns all child nodes, in their order.
   */
  public Iterator getChildNodes()
  {
    // Iterates over a copy, so children may be appended or removed while a caller walks the
    // result.
    return new ArrayList(_children).iterator();
  }

  /**
   * Reads a node from an XML file: the root element is the node, its attributes are the
   * properties and its child elements the child nodes.
   */
  public static DefaultStructuredPropertyAccess loadFromXML(File file)
    throws SAXException, IOException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
      return fromElement(doc.getDocumentElement());
    }
    catch (ParserConfigurationException e)
    {
      // The configuration error is rethrown as an IOException carrying only its message.
      throw new IOException(e.getMessage());
    }
  }

  private static DefaultStructuredPropertyAccess fromElement(Element e)
  {
    DefaultStructuredPropertyAccess node = new DefaultStructuredPropertyAccess(e.getTagName());
    NamedNodeMap attributes = e.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      node.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    NodeList children = e.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      // Only element children become nodes; text, comments and whitespace between elements are
      // dropped, so an element's text is not kept.
      if (children.item(i) instanceof Element)
      {
        node.appendChild(fromElement((Element) children.item(i)));
      }
    }
    return node;
  }

  /**
   * Writes the node to an XML file in the form loadFromXML reads.
   */
  public static void saveToXML(DefaultStructuredPropertyAccess node, File file) throws IOException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      doc.appendChild(toElement(doc, node));
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      File parent = file.getParentFile();
      if (parent != null)
      {
        // Creates missing parent directories first, so writing into a folder that does not exist
        // yet can succeed.
        parent.mkdirs();
      }
      t.transform(new DOMSource(doc), new StreamResult(file));
    }
    catch (ParserConfigurationException e)
    {
      throw new IOException(e.getMessage());
    }
    catch (TransformerException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  private static Element toElement(Document doc, StructuredPropertyAccess node)
  {
    Element e = doc.createElement(node.getName());
    // Any other StructuredPropertyAccess implementation is written as an empty element with only
    // its name, since its properties and children are not reached here.
    if (node instanceof DefaultStructuredPropertyAccess)
    {
      DefaultStructuredPropertyAccess d = (DefaultStructuredPropertyAccess) node;
      for (Iterator i = d._properties.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry p = (Map.Entry) i.next();
        // The value is never null here, because setProperty removes a key instead of storing null.
        e.setAttribute((String) p.getKey(), (String) p.getValue());
      }
      for (int i = 0; i < d._children.size(); i++)
      {
        e.appendChild(toElement(doc, (StructuredPropertyAccess) d._children.get(i)));
      }
    }
    return e;
  }

  public Iterator getChildNodes(String name)
  {
    // Unlike getChildNode, collects every child with that name, in list order, into a new list.
    List found = new ArrayList();
    for (int i = 0; i < _children.size(); i++)
    {
      StructuredPropertyAccess child = (StructuredPropertyAccess) _children.get(i);
      if (name.equals(child.getName()))
      {
        found.add(child);
      }
    }
    return found.iterator();
  }
}
