/*
 * Describes one object node type built from its XML element: the names of the node, item and
 * instance classes, the icon resource key and one child descriptor for each childType element that
 * has an id. Classes are loaded by name only when first asked for and kept in fields; if loading
 * fails the method returns null and tries again on the next call. Loading the node class also
 * registers it with BaseNavigatorManager under this type. Child types are looked up by id in
 * declaration order.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.BaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseChild;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.XMLNode;

public class XmlNodeImpl implements XmlDBObject, NavigatorXmlElements
{
  private XmlObjectType m_type;

  private XMLNode m_node;

  private String m_iconKey;

  private Icon m_icon;

  private NavigatorDescriptor m_desc;

  /**
   * Kept in XML order, which getChildTypes and lookups follow.
   */
  private List<XmlChildImpl> m_childTypes = new ArrayList<XmlChildImpl>();
  
  private String m_nodeClassName;
  private Class m_nodeClass;
  private String m_implClassName;
  private Class m_implClass;
  private String m_instClassName;
  private Class m_instClass;

  public XmlNodeImpl(XmlObjectType type, NavigatorDescriptor desc, XMLNode node)
  {
    m_type = type;
    m_node = node;
    m_desc = desc;

    m_nodeClassName = XmlNavigatorUtils.getAttributeValue("", "nodeClass", node);
    m_implClassName = XmlNavigatorUtils.getAttributeValue("", "itemClass", node);
    m_instClassName = XmlNavigatorUtils.getAttributeValue("", "instanceClass", node);
    
    m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);

    XMLNode[] children = XmlNavigatorUtils.getElements("childType", node);
    if (children != null)
    {
      for (XMLNode child : children)
      {
        String typeName = XmlNavigatorUtils.getAttributeValue("", "id", child);
        if (typeName != null)
        {
          // Each child descriptor receives this node's type name as its parent type.
          m_childTypes.add(new XmlChildImpl(typeName, desc, type.getType(), child));
        }
      }
    }
  }

  public Icon getIcon()
  {
    if (m_icon == null && m_iconKey != null)
    {
      m_icon = XmlNavigatorUtils.getIcon(m_desc.getString(m_iconKey));
    }
    return m_icon;
  }

  public String[] getChildTypes()
  {
    // The returned array matches m_childTypes in size and order, holding each child's type id.
    String[] types = new String[m_childTypes.size()];
    int i = 0;
    for (XmlChildImpl child : m_childTypes)
    {
      types[i++] = child.getChildType();
    }
    return types;
  }

  public DatabaseChild getChildType(String type)
  {
    return getChildTypeImpl(type);
  }

  private XmlChildImpl getChildTypeImpl(String type)
  {
    // Linear search; with duplicate ids the first declared child wins, and an unknown id returns
    // null.
    for (XmlChildImpl child : m_childTypes)
    {
      if (ModelUtil.areEqual(type, child.getChildType()))
      {
        return child;
      }
    }
    return null;
  }

  public String getType()
  {
    return m_type.getType();
  }

  public Class getImplementationClass()
  {
    if (m_nodeClass == null && m_nodeClassName != null) 
    {
      try
      {
        // Registration runs only after a successful load, and once per descriptor because later
        // calls find m_nodeClass set. A missing class is swallowed, leaving null. The assert is
        // checked only when assertions are enabled.
        m_nodeClass = Class.forName(m_nodeClassName);
        assert DatabaseNode.class.isAssignableFrom(m_nodeClass);
        BaseNavigatorManager.registerObjectNodeClass(m_type.getType(), m_nodeClass);
      }
      catch (ClassNotFoundException e)
              {}
    }
    return m_nodeClass;
  }
  
  Class getDBObjectImplementationClass() 
  {
      if (m_implClass == null && m_implClassName != null)
      {
        try
        {
          // Same lazy load as the node class, without registration.
          m_implClass = Class.forName(m_implClassName);
          assert DatabaseObject.class.isAssignableFrom(m_implClass);
        }
        catch (ClassNotFoundException e)
        {
        }
      }
      return m_implClass;
  }
  
  public Class getDBObjectInstanceClass() 
  {
    if (m_instClass == null && m_instClassName != null)
    {
      try
      {
        // The loaded class is used by XmlObjectFactory.createNodeInstance to build a custom
        // instance.
        m_instClass = Class.forName(m_instClassName);
        assert DBObjectInstance.class.isAssignableFrom(m_instClass);
      }
      catch (ClassNotFoundException e)
      {
      }
    }
    return m_instClass;
  }
  
  public Class getChildProvider(String type)
  {
    XmlChildImpl child = getChildTypeImpl(type);
    // Null both when the child type is unknown and when it declares no provider.
    return child != null ? child.getProviderImpl() : null;
  }

}
