package oracle.ide.marshal.xml;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.ide.net.URLFileSystem;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Turns a graph of objects into an XML document and back.
 * <p>
 * An object is written into an element. The element's <code>class</code> attribute names the
 * object's class whenever it differs from the type the reader expects there (the declared type
 * of a bean property, the component type of an array, Object for the root and for collection
 * members). Then:
 * <ul>
 * <li>a registered {@link ToDomConverter} that accepts the type writes the element (URLs are
 *     written by the built-in URL converter, relative to the document URL when there is one);</li>
 * <li>strings, boxed primitives, characters and enum constants are the element's text;</li>
 * <li>arrays and collections hold one <code>Item</code> child per element;</li>
 * <li>maps hold one <code>Entry</code> child per entry, with a <code>Key</code> and a
 *     <code>Value</code> child;</li>
 * <li>other objects are beans: each property that has a getter and a setter, and whose getter
 *     and setter do not declare {@link TransientMarker}, is a child element named after the
 *     property. Null properties are left out.</li>
 * </ul>
 * A null member of an array, collection or map has the attribute <code>null="true"</code>.
 * Reading makes beans, collections and maps through their public no-argument constructors.
 */
public class Object2Dom extends XMLObjectStore
{
  private static final String ITEM = "Item";
  private static final String ENTRY = "Entry";
  private static final String KEY = "Key";
  private static final String VALUE = "Value";
  private static final String NULL_ATTR = "null";
  private static final String DEFAULT_ROOT = "object";

  /** Registered converters, the most recently registered first. */
  private static final List _converters = new ArrayList();
  /** Root element (namespace and name) registered for a class, and the reverse. */
  private static final Map _elemByClass = new HashMap();
  private static final Map _classByElem = new HashMap();

  static
  {
    _converters.add(new URL2Dom());
  }

  private String _nsURI;
  private URL _documentURL;
  private int _logLevel;
  private Object2DomLogger _logger;

  protected Object2Dom()
  {
  }

  public static Object2Dom newInstance()
  {
    return new Object2Dom();
  }

  /**
   * Registers a converter. It is asked before the converters registered earlier and before the
   * built-in handling.
   */
  public static void registerConverter(ToDomConverter converter)
  {
    synchronized (_converters)
    {
      _converters.add(0, converter);
    }
  }

  /**
   * Registers the root element of documents that hold an object of class <code>cls</code>: such
   * a document needs no class attribute on its root, and the object is saved under this element.
   */
  public static void registerNamespaceElem(Class cls, String nsURI, String elemName)
  {
    synchronized (_elemByClass)
    {
      _elemByClass.put(cls, new String[] { nsURI, elemName });
      _classByElem.put(elemKey(nsURI, elemName), cls);
    }
  }

  private static String elemKey(String nsURI, String elemName)
  {
    return (ModelUtil.hasLength(nsURI) ? nsURI : "") + "|" + elemName;
  }

  /** The namespace of the documents written; null writes elements in no namespace. */
  public void setNamespaceURI(String nsURI)
  {
    _nsURI = nsURI;
  }

  public String getNamespaceURI()
  {
    return _nsURI;
  }

  /** The URL of the document being read or written; URLs in it are relative to this one. */
  public void setDocumentURL(URL documentURL)
  {
    _documentURL = documentURL;
  }

  public URL getDocumentURL()
  {
    return _documentURL;
  }

  /**
   * Sends problems met while reading to <code>logger</code>. At level 1 and up errors are
   * logged; at level 2 and up each parsed document is handed over too. Without a logger,
   * messages go to standard error.
   */
  public void setLogger(int level, Object2DomLogger logger)
  {
    _logLevel = level;
    _logger = logger;
  }

  // ====================================================================== writing

  /**
   * Writes the object into a new document whose root element is <code>rootTag</code>.
   */
  public XMLDocument toDocument(Object obj, String rootTag)
  {
    final String[] registered = obj != null ? registeredElem(obj.getClass()) : null;
    final String ns = _nsURI != null ? _nsURI : (registered != null ? registered[0] : null);
    if (rootTag == null)
      rootTag = registered != null ? registered[1] : DEFAULT_ROOT;

    final XMLDocument doc = new XMLDocument();
    doc.setVersion("1.0");
    doc.setEncoding("UTF-8");
    final Element root = doc.createElementNS(ModelUtil.hasLength(ns) ? ns : null, rootTag);
    doc.appendChild(root);
    final Class declared =
      (registered != null && elemKey(ns, rootTag).equals(elemKey(registered[0], registered[1])))
        ? obj.getClass() : Object.class;
    writeValue(root, obj, declared);
    return doc;
  }

  /**
   * Writes the object to the URL, under the root element <code>rootTag</code>.
   */
  public void toDocument(Object obj, String rootTag, URL url) throws IOException
  {
    setDocumentURL(url);
    XMLUtil.writeXML(toDocument(obj, rootTag), url);
  }

  /**
   * Writes the object to the URL under its registered root element (<code>object</code> when
   * its class has none).
   */
  public void save(URL url, Object obj) throws IOException
  {
    toDocument(obj, null, url);
  }

  private static String[] registeredElem(Class cls)
  {
    synchronized (_elemByClass)
    {
      return (String[]) _elemByClass.get(cls);
    }
  }

  private Element createChild(Element parent, String name)
  {
    // Children stay in the document's namespace, which an unprefixed root made the default.
    final String ns = parent.getNamespaceURI();
    final Element child =
      parent.getOwnerDocument().createElementNS(ModelUtil.hasLength(ns) ? ns : null, name);
    parent.appendChild(child);
    return child;
  }

  private void writeMember(Element parent, String name, Object value, Class declared)
  {
    final Element child = createChild(parent, name);
    if (value == null)
      child.setAttribute(NULL_ATTR, "true");
    else
      writeValue(child, value, declared);
  }

  private void writeValue(Element elem, Object value, Class declared)
  {
    if (value == null)
      return;
    final Class type = value.getClass();
    if (type != declared && type != wrapperOf(declared))
      elem.setAttribute(CLASS_ATTR, type.getName());

    final ObjectWrapper wrapper = new ObjectWrapper(value);
    final Object[] converters;
    synchronized (_converters)
    {
      converters = _converters.toArray();
    }
    for (int i = 0; i < converters.length; i++)
    {
      if (((ToDomConverter) converters[i]).toElement(wrapper, elem, type, this))
        return;
    }

    if (isText(type))
    {
      final String text = value instanceof Enum ? ((Enum) value).name() : value.toString();
      elem.appendChild(elem.getOwnerDocument().createTextNode(text));
    }
    else if (type.isArray())
    {
      final Class component = type.getComponentType();
      for (int i = 0, n = Array.getLength(value); i < n; i++)
        writeMember(elem, ITEM, Array.get(value, i), component);
    }
    else if (value instanceof Map)
    {
      for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext(); )
      {
        final Map.Entry e = (Map.Entry) it.next();
        final Element entry = createChild(elem, ENTRY);
        writeMember(entry, KEY, e.getKey(), Object.class);
        writeMember(entry, VALUE, e.getValue(), Object.class);
      }
    }
    else if (value instanceof Collection)
    {
      for (Iterator it = ((Collection) value).iterator(); it.hasNext(); )
        writeMember(elem, ITEM, it.next(), Object.class);
    }
    else
    {
      final PropertyDescriptor[] props = getProperties(type);
      for (int i = 0; i < props.length; i++)
      {
        final Object propValue;
        try
        {
          propValue = props[i].getReadMethod().invoke(value, (Object[]) null);
        }
        catch (Exception e)
        {
          throw new IllegalStateException(type.getName() + "." + props[i].getName(), e);
        }
        if (propValue != null)
          writeValue(createChild(elem, props[i].getName()), propValue,
                     props[i].getPropertyType());
      }
    }
  }

  // ====================================================================== reading

  /**
   * Reads the object held by the document at the URL. URLs in it resolve against that URL.
   */
  public Object toObject(URL url) throws IOException
  {
    setDocumentURL(url);
    final XMLDocument doc = parse(url);
    if (_logger != null && _logLevel >= 2)
      _logger.logXMLDocument(doc);
    Element root = doc.getDocumentElement();
    try
    {
      root = applyTransforms(root, null, null);
    }
    catch (Exception e)
    {
      logOther(e);
    }
    return toObject(root);
  }

  /**
   * Reads the object held by the element: its class attribute names the class, else the class
   * registered for its namespace and name.
   */
  public Object toObject(Element root) throws IOException
  {
    Class declared = Object.class;
    if (!ModelUtil.hasLength(root.getAttribute(CLASS_ATTR)))
    {
      final Class registered;
      synchronized (_elemByClass)
      {
        registered = (Class) _classByElem.get(elemKey(root.getNamespaceURI(), localName(root)));
      }
      if (registered != null)
        declared = registered;
    }
    return readValue(root, declared);
  }

  private XMLDocument parse(URL url) throws IOException
  {
    final DOMParser parser = new DOMParser();
    final InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      final InputSource source = new InputSource(in);
      source.setSystemId(url.toExternalForm());
      parser.parse(source);
      return parser.getDocument();
    }
    catch (XMLParseException e)
    {
      if (_logger != null && _logLevel >= 1)
        _logger.logXMLParseException(e);
      throw new Object2DomException(e.getMessage(), e);
    }
    catch (SAXParseException e)
    {
      if (_logger != null && _logLevel >= 1)
        _logger.logSAXParseException(e);
      throw new Object2DomException(e.getMessage(), e);
    }
    catch (org.xml.sax.SAXException e)
    {
      logOther(e);
      throw new Object2DomException(e.getMessage(), e);
    }
    finally
    {
      in.close();
    }
  }

  private Object readMember(Element elem, Class declared) throws Object2DomException
  {
    if ("true".equals(elem.getAttribute(NULL_ATTR)))
      return null;
    return readValue(elem, declared);
  }

  private Object readValue(Element elem, Class declared) throws Object2DomException
  {
    Class type = declared.isPrimitive() ? wrapperOf(declared) : declared;
    final String className = elem.getAttribute(CLASS_ATTR);
    if (ModelUtil.hasLength(className))
    {
      type = findClass(className);
      if (type == null)
      {
        // An unknown class is reported and loads as null, so the rest of the document still
        // loads.
        logMessage(MarshalArb.format(MarshalArb.O2D_UNABLE_TO_FIND_CLASS, className));
        logMessage(MarshalArb.getString(MarshalArb.O2D_OBJECT_WILL_BE_LOADED_AS_NULL));
        return null;
      }
    }

    final ObjectWrapper wrapper = new ObjectWrapper();
    final Object[] converters;
    synchronized (_converters)
    {
      converters = _converters.toArray();
    }
    for (int i = 0; i < converters.length; i++)
    {
      if (((ToDomConverter) converters[i]).toObject(wrapper, elem, type, this))
        return wrapper.getObject();
    }

    try
    {
      if (isText(type))
        return fromText(type, textOf(elem));
      if (type.isArray())
      {
        final List items = childElements(elem, ITEM);
        final Object array = Array.newInstance(type.getComponentType(), items.size());
        for (int i = 0; i < items.size(); i++)
          Array.set(array, i, readMember((Element) items.get(i), type.getComponentType()));
        return array;
      }
      if (Map.class.isAssignableFrom(type))
      {
        final Map map = (Map) newInstance(type);
        for (Iterator it = childElements(elem, ENTRY).iterator(); it.hasNext(); )
        {
          final Element entry = (Element) it.next();
          final List keys = childElements(entry, KEY);
          final List values = childElements(entry, VALUE);
          final Object key = keys.isEmpty() ? null : readMember((Element) keys.get(0), Object.class);
          final Object value =
            values.isEmpty() ? null : readMember((Element) values.get(0), Object.class);
          map.put(key, value);
        }
        return map;
      }
      if (Collection.class.isAssignableFrom(type))
      {
        final Collection coll = (Collection) newInstance(type);
        for (Iterator it = childElements(elem, ITEM).iterator(); it.hasNext(); )
          coll.add(readMember((Element) it.next(), Object.class));
        return coll;
      }

      final Object bean = newInstance(type);
      final PropertyDescriptor[] props = getProperties(type);
      for (Iterator it = childElements(elem, null).iterator(); it.hasNext(); )
      {
        final Element child = (Element) it.next();
        final String name = localName(child);
        for (int i = 0; i < props.length; i++)
        {
          if (props[i].getName().equals(name))
          {
            final Object value = readValue(child, props[i].getPropertyType());
            // A null (an unknown class) leaves a primitive property at its default.
            if (value != null || !props[i].getPropertyType().isPrimitive())
              props[i].getWriteMethod().invoke(bean, new Object[] { value });
            break;
          }
        }
      }
      return bean;
    }
    catch (Object2DomException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      final Throwable cause = e instanceof InvocationTargetException ?
                              ((InvocationTargetException) e).getTargetException() : e;
      if (_logger != null && _logLevel >= 1)
        _logger.logUnmarshalException(-1, -1, cause);
      throw new Object2DomException(type.getName() + ": " + cause, e);
    }
  }

  private static Object newInstance(Class type) throws Exception
  {
    if (type.isInterface() || Modifier.isAbstract(type.getModifiers()))
    {
      if (SortedMap.class.isAssignableFrom(type))
        return new TreeMap();
      if (Map.class.isAssignableFrom(type))
        return new HashMap();
      if (SortedSet.class.isAssignableFrom(type))
        return new TreeSet();
      if (Set.class.isAssignableFrom(type))
        return new HashSet();
      if (Collection.class.isAssignableFrom(type))
        return new ArrayList();
    }
    final Constructor c = type.getDeclaredConstructor((Class[]) null);
    c.setAccessible(true);
    return c.newInstance((Object[]) null);
  }

  private static Class findClass(String name)
  {
    final ClassLoader context = Thread.currentThread().getContextClassLoader();
    try
    {
      if (context != null)
        return Class.forName(name, true, context);
    }
    catch (ClassNotFoundException e)
    {
      // tried again through this class's loader
    }
    catch (LinkageError e)
    {
      // tried again through this class's loader
    }
    try
    {
      return Class.forName(name, true, Object2Dom.class.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    catch (LinkageError e)
    {
      return null;
    }
  }

  private void logMessage(String message)
  {
    if (_logger != null)
    {
      if (_logLevel >= 1)
        _logger.logMessage(message);
    }
    else
    {
      System.err.println(message);
    }
  }

  private void logOther(Throwable t)
  {
    if (_logger != null)
    {
      if (_logLevel >= 1)
        _logger.logOtherException(t);
    }
    else
    {
      t.printStackTrace();
    }
  }

  // ====================================================================== types and DOM helpers

  private static boolean isText(Class type)
  {
    return type == String.class || type == Boolean.class || type == Character.class ||
           type == Integer.class || type == Long.class || type == Short.class ||
           type == Byte.class || type == Float.class || type == Double.class ||
           type.isEnum() || (type.getSuperclass() != null && type.getSuperclass().isEnum());
  }

  private static Object fromText(Class type, String text)
  {
    if (type == String.class)
      return text;
    if (type == Boolean.class)
      return Boolean.valueOf(text.trim());
    if (type == Character.class)
      return text.length() > 0 ? Character.valueOf(text.charAt(0)) : null;
    if (type == Integer.class)
      return Integer.valueOf(text.trim());
    if (type == Long.class)
      return Long.valueOf(text.trim());
    if (type == Short.class)
      return Short.valueOf(text.trim());
    if (type == Byte.class)
      return Byte.valueOf(text.trim());
    if (type == Float.class)
      return Float.valueOf(text.trim());
    if (type == Double.class)
      return Double.valueOf(text.trim());
    final Class enumType = type.isEnum() ? type : type.getSuperclass();
    return Enum.valueOf(enumType, text.trim());
  }

  private static Class wrapperOf(Class type)
  {
    if (type == null || !type.isPrimitive())
      return type;
    if (type == Boolean.TYPE)
      return Boolean.class;
    if (type == Character.TYPE)
      return Character.class;
    if (type == Integer.TYPE)
      return Integer.class;
    if (type == Long.TYPE)
      return Long.class;
    if (type == Short.TYPE)
      return Short.class;
    if (type == Byte.TYPE)
      return Byte.class;
    if (type == Float.TYPE)
      return Float.class;
    if (type == Double.TYPE)
      return Double.class;
    return type;
  }

  /**
   * The properties written for a bean: those with a public getter and setter neither of which
   * declares TransientMarker.
   */
  private static PropertyDescriptor[] getProperties(Class type)
  {
    final BeanInfo info;
    try
    {
      info = Introspector.getBeanInfo(type, Object.class);
    }
    catch (IntrospectionException e)
    {
      throw new IllegalStateException(type.getName(), e);
    }
    final PropertyDescriptor[] all = info.getPropertyDescriptors();
    final List props = new ArrayList();
    for (int i = 0; i < all.length; i++)
    {
      final Method get = all[i].getReadMethod();
      final Method set = all[i].getWriteMethod();
      if (get != null && set != null && !isTransient(get) && !isTransient(set))
        props.add(all[i]);
    }
    return (PropertyDescriptor[]) props.toArray(new PropertyDescriptor[props.size()]);
  }

  private static boolean isTransient(Method m)
  {
    final Class[] exceptions = m.getExceptionTypes();
    for (int i = 0; i < exceptions.length; i++)
    {
      if (exceptions[i] == TransientMarker.class)
        return true;
    }
    return false;
  }

  private static String localName(Node node)
  {
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }

  /** The child elements named <code>name</code>, or all child elements when it is null. */
  private static List childElements(Element elem, String name)
  {
    final List result = new ArrayList();
    final NodeList children = elem.getChildNodes();
    for (int i = 0, n = children.getLength(); i < n; i++)
    {
      final Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE &&
          (name == null || name.equals(localName(child))))
        result.add(child);
    }
    return result;
  }

  private static String textOf(Element elem)
  {
    final StringBuffer sb = new StringBuffer();
    final NodeList children = elem.getChildNodes();
    for (int i = 0, n = children.getLength(); i < n; i++)
    {
      final Node child = children.item(i);
      if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
        sb.append(child.getNodeValue());
    }
    return sb.toString();
  }
}
