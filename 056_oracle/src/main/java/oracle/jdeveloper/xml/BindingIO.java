package oracle.jdeveloper.xml;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import oracle.javatools.data.Dirtyable;
import oracle.jdevimpl.xml.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Binds an XML document to an object model made of interfaces: the root element is seen through
 * the root interface, and each getter reads what the element holds under the getter's name in
 * XML form ("getContextRoot" reads the "context-root" attribute or child element). A getter of
 * String, boolean or int reads the text; of an interface, the child element seen through that
 * interface; of a List, all such children. Setters write the text (null removes it), "create"
 * methods add a child element and give its object. The objects are Dirtyable: a change marks
 * the binding dirty until it is saved.
 */
public class BindingIO
{
  private final Class _rootInterface;
  private final String _rootElementName;
  private Document _document;
  private Object _rootProxy;
  private boolean _dirty;
  private final Map _descriptors = new WeakHashMap();

  /**
   * @param rootInterface the interface the root element is seen through
   * @param rootElementName the name of the root element of new documents
   */
  public BindingIO(Class rootInterface, String rootElementName)
  {
    _rootInterface = rootInterface;
    _rootElementName = rootElementName;
  }

  /** The object of the root element; null before load or create. */
  public Object getRootProxy()
  {
    return _rootProxy;
  }

  /** What element the object of this binding stands for, or null if it is not one of them. */
  public ElementDescriptor getElementDescriptor(Object proxy)
  {
    synchronized (_descriptors)
    {
      return (ElementDescriptor)_descriptors.get(proxy);
    }
  }

  /** Reads the document and binds its root element. */
  public void load(DomIO io) throws IOException
  {
    bind(io.load());
    _dirty = false;
  }

  /**
   * Makes a new document holding only the root element, with the descriptor version as its
   * "version" attribute (none when null), and binds it.
   *
   * @return the object of the root element
   */
  public Object create(String version, DomIO io) throws IOException
  {
    Document document = io.create();
    Element root = document.createElement(_rootElementName);
    if (version != null)
    {
      root.setAttribute("version", version);
    }
    document.appendChild(root);
    bind(document);
    _dirty = true;
    return _rootProxy;
  }

  /**
   * Writes the document. A preview leaves the binding dirty; a save makes it clean.
   */
  public void save(DomIO io, boolean isPreview) throws IOException
  {
    if (_document == null)
    {
      throw new IllegalStateException("Nothing is bound.");
    }
    io.save(_document);
    if (!isPreview)
    {
      _dirty = false;
    }
  }

  /**
   * Writes the document later, on the event thread; a failure is printed.
   */
  public void saveAsynchronously(final DomIO io, final boolean isPreview)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          save(io, isPreview);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void bind(Document document)
  {
    _document = document;
    Element root = document != null ? document.getDocumentElement() : null;
    _rootProxy = root != null ? proxyFor(root, _rootInterface) : null;
  }

  private Object proxyFor(Element element, Class type)
  {
    Object proxy = Proxy.newProxyInstance(type.getClassLoader(),
                                          new Class[] { type, Dirtyable.class },
                                          new ElementHandler(element, type));
    synchronized (_descriptors)
    {
      _descriptors.put(proxy, new ElementDescriptor(element, type));
    }
    return proxy;
  }

  /** "ContextRoot" gives "context-root". */
  static String xmlName(String javaName)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < javaName.length(); i++)
    {
      char c = javaName.charAt(i);
      if (Character.isUpperCase(c))
      {
        if (i > 0)
        {
          buf.append('-');
        }
        buf.append(Character.toLowerCase(c));
      }
      else
      {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  private static List childElements(Element element, String name)
  {
    List children = new ArrayList();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName()))
      {
        children.add(n);
      }
    }
    return children;
  }

  private final class ElementHandler implements InvocationHandler
  {
    private final Element _element;
    private final Class _type;

    ElementHandler(Element element, Class type)
    {
      _element = element;
      _type = type;
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
      String name = method.getName();
      int argCount = args == null ? 0 : args.length;
      if (name.equals("equals") && argCount == 1)
      {
        return Boolean.valueOf(proxy == args[0]);
      }
      if (name.equals("hashCode") && argCount == 0)
      {
        return Integer.valueOf(System.identityHashCode(proxy));
      }
      if (name.equals("toString") && argCount == 0)
      {
        return _type.getName() + "<" + _element.getTagName() + ">";
      }
      if (name.equals("isDirty") && argCount == 0)
      {
        return Boolean.valueOf(_dirty);
      }
      if (name.equals("markDirty") && argCount == 1)
      {
        _dirty = ((Boolean)args[0]).booleanValue();
        return null;
      }
      if (name.startsWith("get") && argCount == 0)
      {
        return get(xmlName(name.substring(3)), method);
      }
      if (name.startsWith("is") && argCount == 0)
      {
        return get(xmlName(name.substring(2)), method);
      }
      if (name.startsWith("set") && argCount == 1)
      {
        setText(xmlName(name.substring(3)), args[0]);
        return null;
      }
      if (name.startsWith("create") && argCount == 0 && method.getReturnType().isInterface())
      {
        String xml = xmlName(name.substring(6));
        Element child = _element.getOwnerDocument().createElement(xml);
        _element.appendChild(child);
        _dirty = true;
        return proxyFor(child, method.getReturnType());
      }
      throw new UnsupportedOperationException(method.toString());
    }

    private Object get(String xml, Method method)
    {
      Class type = method.getReturnType();
      if (List.class.isAssignableFrom(type))
      {
        return list(xml, method.getGenericReturnType());
      }
      if (type.isInterface())
      {
        List children = childElements(_element, xml);
        return children.isEmpty() ? null : proxyFor((Element)children.get(0), type);
      }
      String text = getText(xml);
      if (type == boolean.class || type == Boolean.class)
      {
        return Boolean.valueOf(text != null && "true".equalsIgnoreCase(text.trim()));
      }
      if (type == int.class || type == Integer.class)
      {
        try
        {
          return Integer.valueOf(text != null ? text.trim() : "0");
        }
        catch (NumberFormatException e)
        {
          return Integer.valueOf(0);
        }
      }
      return text;
    }

    /** A live list of the children: strings, or objects of the list's element interface. */
    private List list(final String xml, Type listType)
    {
      Class elementType = String.class;
      if (listType instanceof ParameterizedType)
      {
        Type argument = ((ParameterizedType)listType).getActualTypeArguments()[0];
        if (argument instanceof Class)
        {
          elementType = (Class)argument;
        }
      }
      final Class itemType = elementType;
      return new AbstractList()
      {
        public Object get(int index)
        {
          Element child = (Element)childElements(_element, xml).get(index);
          return itemType.isInterface() ? proxyFor(child, itemType) : child.getTextContent();
        }

        public int size()
        {
          return childElements(_element, xml).size();
        }

        public void add(int index, Object value)
        {
          Element child = _element.getOwnerDocument().createElement(xml);
          child.setTextContent(String.valueOf(value));
          List children = childElements(_element, xml);
          Node before = index < children.size() ? (Node)children.get(index) : null;
          _element.insertBefore(child, before);
          _dirty = true;
        }

        public Object remove(int index)
        {
          Element child = (Element)childElements(_element, xml).get(index);
          _element.removeChild(child);
          _dirty = true;
          return itemType.isInterface() ? null : child.getTextContent();
        }
      };
    }

    /** The attribute of the name, else the text of the first child element of the name. */
    private String getText(String xml)
    {
      if (_element.hasAttribute(xml))
      {
        return _element.getAttribute(xml);
      }
      List children = childElements(_element, xml);
      return children.isEmpty() ? null : ((Element)children.get(0)).getTextContent();
    }

    private void setText(String xml, Object value)
    {
      String text = value == null ? null : String.valueOf(value);
      if (_element.hasAttribute(xml))
      {
        if (text == null)
        {
          _element.removeAttribute(xml);
        }
        else
        {
          _element.setAttribute(xml, text);
        }
      }
      else
      {
        List children = childElements(_element, xml);
        if (text == null)
        {
          for (int i = 0; i < children.size(); i++)
          {
            _element.removeChild((Node)children.get(i));
          }
        }
        else
        {
          Element child;
          if (children.isEmpty())
          {
            child = _element.getOwnerDocument().createElement(xml);
            _element.appendChild(child);
          }
          else
          {
            child = (Element)children.get(0);
          }
          child.setTextContent(text);
        }
      }
      _dirty = true;
    }
  }
}
