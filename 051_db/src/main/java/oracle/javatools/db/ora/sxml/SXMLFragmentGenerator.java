/*
 * Base class for generators that build SXML DOM fragments from model objects. Elements are found
 * or created along slash-separated element paths in one namespace. Values are read from bean
 * properties or Map keys along slash-separated property paths, then written as text, nested
 * populated elements, presence flags, or one element per array item. A "//" in an element path
 * marks where an array value fans out. Fragment generators hand nested objects back to a parent
 * generator.
 */
package oracle.javatools.db.ora.sxml;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.marshal.ToStringManager;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class SXMLFragmentGenerator {
  /**
   * Every element created by nodeCreateImpl uses this namespace.
   */
  static final String SXML_NAMESPACE = "http://xmlns.oracle.com/ku";

  /**
   * Readable bean properties, cached per class on first use by getProperties. A class whose
   * introspection fails is stored with an empty map, so introspection is not retried for it.
   */
  private Map <Class, Map<String, PropertyDescriptor>>m_propsCache =
    new HashMap <Class, Map<String, PropertyDescriptor>>();
  /**
   * Stays null unless setParentGenerator is called; SXMLGenerator sets itself here on each
   * fragment generator it runs.
   */
  private SXMLFragmentGenerator m_parentGen;

  void setParentGenerator(SXMLFragmentGenerator parentGen) {
    m_parentGen = parentGen;
  }

  SXMLFragmentGenerator getParentGenerator() {
    return m_parentGen;
  }

  abstract void populateNode(Node n, Document doc, Object o);

  /**
   * Produces the key used to look up mappings: a DBObject's own type string, otherwise the class's
   * simple name, for example "OracleStorageProperties".
   */
  String getType(Object obj) {
    if(obj instanceof DBObject) {
      return ((DBObject)obj).getType();
    }
    return obj.getClass().getSimpleName();
  }

  void removeFromParentIfEmpty(Node parent, String name) {
    NodeList kids = parent.getChildNodes();
    // The loop walks backwards because the NodeList is live, and removing a child shifts the
    // indices of the children after it.
    for(int i=kids.getLength()-1;i>=0;i--) {
      Node kid = kids.item(i);
      if(kid.getNodeName().equals(name)) {
        NodeList kidsKids = kid.getChildNodes();
        if(kidsKids == null || kidsKids.getLength() == 0) {
          parent.removeChild(kid);
        }
      }
    }
  }

  Node findOrCreateNode(Document doc, Node parent, String path) {
    return nodeCreateImpl(doc, parent, path, true, null, null);
  }

  /**
   * Skips the lookup at every segment, so calling createNode(doc, p, "ITEM/NAME") twice gives two
   * ITEM elements, each holding its own NAME.
   */
  Node createNode(Document doc, Node parent, String path) {
    return nodeCreateImpl(doc, parent, path, false, null, null);
  }

  /**
   * after and before apply at every level of the path, not only the last segment. An after value
   * of "/" inserts the new element as the first child.
   */
  Node findOrCreateNodeAfter(Document doc, Node parent, String path, String after) {
    return nodeCreateImpl(doc, parent, path, true, after, null);
  }

  Node findOrCreateNodeBefore(Document doc, Node parent, String path, String before) {
    return nodeCreateImpl(doc, parent, path, true, null, before);
  }

  private Node nodeCreateImpl(
    Document doc,
    Node parent,
    String path,
    boolean findFirst,
    String after,
    String before
  ) {
    // Handles one segment per call; for example, "A/B/C" becomes segment "A" with "B/C" left for
    // the recursive call.
    int index = path.indexOf("/");
    String restOfPath = null;
    if(index > -1) {
      restOfPath = path.substring(index+1);
      path = path.substring(0, index);
    }
    // An empty segment ends the walk at the current node, so "A/" yields the A element itself.
    if(path.equals("")) {
      return parent;
    }
    Node newNode = null;
    if(findFirst && parent != null) {
      NodeList children = parent.getChildNodes();
      // There is no break, so when several children share the name, the last match is reused.
      for(int i=0; i<children.getLength(); i++) {
        Node n = children.item(i);
        if(n.getNodeName().equals(path)) {
          newNode = n;
        }
      }
    }
    if(newNode == null) {
      newNode = doc.createElementNS(SXML_NAMESPACE, path);
      // When parent is null the new element stays detached, and it becomes the parent for the rest
      // of the path.
      if(parent != null) {
        if(after == null && before == null) {
          parent.appendChild(newNode);
        }
        else {
          Node insertBeforeMe = null;
          if(ModelUtil.areEqual(after, "/")) {
            // If parent has no children this is null, and the element is appended.
            insertBeforeMe = parent.getFirstChild();
          }
          else {
            NodeList kids = parent.getChildNodes();
            // Stops at the first child named after or before, whichever comes first. A match on
            // after inserts before its next sibling, or appends when it is the last child.
            for(int i=0;i<kids.getLength();i++) {
              Node kid = kids.item(i);
              if(after != null && kid.getNodeName().equals(after)) {
                if(kids.getLength() > i+1) {
                  insertBeforeMe = kids.item(i+1);
                }
                break;
              }
              else if(before != null && kid.getNodeName().equals(before)) {
                insertBeforeMe = kid;
                break;
              }
            }
          }
          if(insertBeforeMe == null) {
            parent.appendChild(newNode);
          }
          else {
            parent.insertBefore(newNode, insertBeforeMe);
          }
        }
      }
    }
    if(restOfPath == null) {
      return newNode;
    }
    return nodeCreateImpl(doc, newNode, restOfPath, findFirst, after, before);
  }

  /**
   * Looks first among the objects owned by parent, then falls back to global resolution. A
   * DBException is printed and null is returned.
   */
  DBObject resolveID(DBObjectID id, DBObject parent) {
    if(parent != null) {
      DBObject kid = parent.findOwnedObject(id);
      if(kid != null) return kid;
    }
    try {
      return id.resolveID();
    }
    catch (DBException dbe) {
      dbe.printStackTrace();
    }
    return null;
  }

  /**
   * A registered converter takes precedence. Next, an ID is shown by the name of the object it
   * resolves to. Otherwise the value's own toString is used.
   */
  String toString(Object obj, DBObject parent) {
    if (ToStringManager.converterAvailable(obj)) {
      return ToStringManager.toString(obj);
    }
    if(obj instanceof DBObjectID) {
      DBObject found = resolveID((DBObjectID) obj, parent);
      if(found != null) {
        return found.getName();
      }
    }
    return obj.toString();
  }

  void processPropertyMapping(
    Node objNode,
    Document doc,
    Object obj,
    String elemPath,
    String propPath
  )
  {
    processPropertyMapping(objNode, doc, obj, elemPath, propPath, null);
  }

  void processPropertyMapping(
    Node objNode,
    Document doc,
    Object obj,
    String elemPath,
    String propPath,
    SXMLValueConverter con
  )
  {
    SXMLMappings.Mapping m = new SXMLMappings.Mapping(elemPath, propPath, con);
    processPropertyMapping(objNode, doc, obj, m);
  }

  void processPropertyMapping(Node objNode, Document doc, Object obj, SXMLMappings.Mapping map) {
    final DBObject dbObject = obj instanceof DBObject ? (DBObject)obj : null;
    final String propPath = map.getPropertyPath();
    Object value;
    // A mapping without a property path only flags presence: it yields TRUE, so the element is
    // created unless a converter changes that value.
    if(propPath == null) {
      // presence map
      value = Boolean.TRUE;
    }
    else {
      value = getPropertyValue(obj,propPath);
    }
    final SXMLValueConverter con = map.getConverter();
    if(con != null) {
      // The converter can replace the value or return null, which suppresses the element
      // completely.
      value = con.getXMLValue(obj, value);
    }
    if(value != null) {
      String elemPath = map.getElementPath();
      // Example: "LIST//ITEM/NAME" splits into "LIST", which is found or created once, and
      // "ITEM/NAME", which is created fresh for each array item. The +2 skips both slashes.
      int index = elemPath.lastIndexOf("//");
      if(value instanceof Object[]) {
        if(index == -1) {
          throw new IllegalStateException("array property found but no matching list in the SXML");
        }
        String postArrayPath = elemPath.substring(index+2);
        elemPath = elemPath.substring(0, index);
        Object [] valueA = (Object [])value;
        Node propParentNode = findOrCreateNode(doc, objNode, elemPath);
        for(int i=0;i<valueA.length;i++) {
          // Null items produce no element.
          if(valueA[i] != null) {
            Node propNode = createNode(doc, propParentNode, postArrayPath);
            processPropertyNode(propNode, doc, valueA[i], dbObject);
          }
        }
      }
      else { // not an array
        if(index > -1) {
          throw new IllegalStateException("array marker found in element path (//) but property isn't an array.");
        }
        // TRUE creates an empty flag element; FALSE adds nothing.
        if(value instanceof Boolean) {
          if((Boolean)value) {
            // don't add flag elements if they're false
            findOrCreateNode(doc, objNode, elemPath);
          }
        }
        else {
          Node propNode = findOrCreateNode(doc, objNode, elemPath);
          processPropertyNode(propNode, doc, value, dbObject);
        }
      }
    }
  }

  private void processPropertyNode(Node propNode, Document doc, Object value, DBObject dbObject) {
    // Copyable values are nested objects and are populated through the subclass's populateNode;
    // every other value becomes a text child.
    if(value instanceof Copyable) {
      populateNode(propNode, doc, value);
    }
    else {
      propNode.appendChild(doc.createTextNode(toString(value, dbObject)));
    }
  }

  /**
   * Resolves one path segment per call. A bean read method takes precedence over a Map entry of
   * the same name, even when the getter returns null. Arrays map the rest of the path over each
   * element, keeping nulls and length. IDs are resolved before the walk descends, and the ID
   * itself is used if resolution fails.
   */
  private Object getPropertyValue(Object obj, String propPath) {
    int index = propPath.indexOf("/");
    String restOfPath = null;
    if(index > -1) {
      restOfPath = propPath.substring(index+1);
      propPath = propPath.substring(0, index);
    }
    Object value = null;
    if(obj instanceof Map) {
      value = ((Map)obj).get(propPath);
    }
    PropertyDescriptor prop = getProperty(obj, propPath);
    if(prop != null) {
      Method m = prop.getReadMethod();
      try {
        // Passing a null argument array calls the getter with no arguments. A failed call is
        // printed, and value keeps any Map result.
        value = m.invoke(obj, (Object [])null);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    if(value == null) return null;

    if(restOfPath == null) {
      return value;
    }
    if(value instanceof Object[]) {
      Object[] valueA = (Object [])value;
      Object[] newValue = new Object[valueA.length];
      for(int i=0;i<valueA.length;i++) {
        newValue[i] = valueA[i] == null ? null : getPropertyValue(valueA[i], restOfPath);
      }
      return newValue;
    }

    if(value instanceof DBObjectID) {
      try {
        DBObject resolved = ((DBObjectID)value).resolveID();
        if(resolved != null) {
          value = resolved;
        }
      }
      catch (DBException dbe) {
        // unresolved ids are not fatal here; carry on with the id itself
        dbe.printStackTrace();
      }
    }
    return getPropertyValue(value, restOfPath);
  }

  private PropertyDescriptor getProperty(Object bean, String propName) {
    final Map<String,PropertyDescriptor> props = getProperties(bean.getClass());
    return props == null ? null : props.get(propName);
  }

  private Map<String,PropertyDescriptor> getProperties(Class beanClass) {
    Map<String,PropertyDescriptor> retval = m_propsCache.get(beanClass);
    if(retval == null) {
      retval = new HashMap<String, PropertyDescriptor>();
      try {
        BeanInfo bi = Introspector.getBeanInfo(beanClass);
        PropertyDescriptor[] props = bi.getPropertyDescriptors();
        for(int i=0;i<props.length;i++) {
          if(props[i].getReadMethod() != null) {
            retval.put(props[i].getName(), props[i]);
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      m_propsCache.put(beanClass, retval);
    }
    return retval;
  }

}
