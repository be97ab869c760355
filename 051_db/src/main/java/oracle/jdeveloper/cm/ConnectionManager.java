package oracle.jdeveloper.cm;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the named connection definitions, read from its connection store,
 * and makes connections from them. Connection types come from a properties
 * resource: for each type, "&lt;type&gt;.class" names its connection class (e.g.
 * CLASS_DATABASE) and "&lt;type&gt;.wrapper" the ConnectionWrapper class that
 * opens it. A type with no wrapper opens as a JDBC connection. "&lt;type&gt;.type"
 * names a ConnectionType class for the type; else "&lt;type&gt;.name" (a key of
 * ConnectionRtBundle), "&lt;type&gt;.panel" (its configuration panel) and
 * "&lt;type&gt;.user" (its default user) describe it.
 */
public class ConnectionManager
{
  private static final String CLASS_SUFFIX = ".class";
  private static final String WRAPPER_SUFFIX = ".wrapper";
  private static final String TYPE_SUFFIX = ".type";
  private static final String NAME_SUFFIX = ".name";
  private static final String PANEL_SUFFIX = ".panel";
  private static final String USER_SUFFIX = ".user";

  private static ConnectionManager s_instance;

  private final List<ConnectionListener> m_listeners = new ArrayList<ConnectionListener>();
  private Map<String, ConnectionDescriptor> m_descriptors;
  private WritableConnectionStore m_store;
  private ConnectInfoPrompter m_defaultPrompter;
  private Properties m_types = new Properties();
  private Map<String, ConnectionType> m_connectionTypes;

  /**
   * The manager the IDE shares.
   */
  public static synchronized ConnectionManager getInstance()
  {
    if (s_instance == null)
    {
      s_instance = new ConnectionManager();
    }
    return s_instance;
  }

  /**
   * A manager of its own, with no store and no connections, for reading or
   * writing another set of definitions.
   */
  public static ConnectionManager getPrivateInstance()
  {
    return new ConnectionManager();
  }

  protected ConnectionManager()
  {
  }

  public void addConnectionListener(ConnectionListener l)
  {
    synchronized (m_listeners)
    {
      m_listeners.add(l);
    }
  }

  public void removeConnectionListener(ConnectionListener l)
  {
    synchronized (m_listeners)
    {
      m_listeners.remove(l);
    }
  }

  /**
   * Replaces the store; its definitions are read when next needed.
   */
  public synchronized void setConnectionStore(WritableConnectionStore store)
  {
    m_store = store;
    m_descriptors = null;
  }

  public synchronized WritableConnectionStore getConnectionStore()
  {
    return m_store;
  }

  public void setDefaultPrompter(ConnectInfoPrompter prompt)
  {
    m_defaultPrompter = prompt;
  }

  /**
   * Reads the connection types from the named class path resource and adds them to those read
   * before; a key the resource names again takes its new value.
   */
  public void setConnectionTypesProperties(String resourceName)
  {
    Properties types = new Properties();
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null || loader.getResource(resourceName) == null)
    {
      loader = ConnectionManager.class.getClassLoader();
    }
    InputStream in = loader.getResourceAsStream(resourceName);
    if (in != null)
    {
      try
      {
        types.load(in);
      }
      catch (IOException e)
      {
        types.clear();
      }
      finally
      {
        try { in.close(); } catch (IOException e) { }
      }
    }
    synchronized (this)
    {
      m_types.putAll(types);
      m_connectionTypes = null;
    }
  }

  /**
   * The types read from the connection types resource, by type name, in the
   * order of their names.
   */
  private synchronized Map<String, ConnectionType> getTypes()
  {
    if (m_connectionTypes == null)
    {
      Map<String, ConnectionType> types = new java.util.TreeMap<String, ConnectionType>();
      for (String key : m_types.stringPropertyNames())
      {
        if (key.endsWith(CLASS_SUFFIX))
        {
          String name = key.substring(0, key.length() - CLASS_SUFFIX.length());
          ConnectionType type = makeType(name);
          if (type != null)
          {
            types.put(name, type);
          }
        }
      }
      m_connectionTypes = types;
    }
    return m_connectionTypes;
  }

  private ConnectionType makeType(final String name)
  {
    String typeClass = m_types.getProperty(name + TYPE_SUFFIX);
    if (typeClass != null)
    {
      try
      {
        Class cls = Class.forName(typeClass.trim(), true,
                                  ConnectionManager.class.getClassLoader());
        return (ConnectionType)cls.newInstance();
      }
      catch (Exception e)
      {
        return null;
      }
      catch (LinkageError e)
      {
        return null;
      }
    }
    final Properties props = m_types;
    return new ConnectionType()
    {
      public String getName()
      {
        String key = props.getProperty(name + NAME_SUFFIX);
        if (key == null)
        {
          return name;
        }
        try
        {
          return java.util.ResourceBundle.getBundle("oracle.jdeveloper.cm.ConnectionRtBundle")
            .getString(key.trim());
        }
        catch (java.util.MissingResourceException e)
        {
          return name;
        }
      }

      public String getTypeName()
      {
        return name;
      }

      public String getConnectionClassName()
      {
        return props.getProperty(name + CLASS_SUFFIX);
      }

      public String getConnConfigPanelClass()
      {
        return props.getProperty(name + PANEL_SUFFIX);
      }

      public String getFactoryClass()
      {
        return props.getProperty(name + WRAPPER_SUFFIX);
      }

      public String getDefaultUsername()
      {
        return props.getProperty(name + USER_SUFFIX);
      }

      public String getDefaultPassword()
      {
        return null;
      }

      public String toString()
      {
        return getName();
      }
    };
  }

  /**
   * The named connection type, or null.
   */
  public ConnectionType getConnectionType(String typeName)
  {
    return typeName == null ? null : getTypes().get(typeName);
  }

  /**
   * Every connection type known, as ConnectionType objects.
   */
  public Iterator getConnectionTypes()
  {
    return new ArrayList<ConnectionType>(getTypes().values()).iterator();
  }

  /**
   * The names of the connection types of the connection class.
   */
  public String[] getConnectionTypeNamesForClass(String connectionClass)
    throws IOException
  {
    List<String> names = new ArrayList<String>();
    for (ConnectionType type : getTypes().values())
    {
      if (connectionClass == null || connectionClass.equals(type.getConnectionClassName()))
      {
        names.add(type.getTypeName());
      }
    }
    return names.toArray(new String[names.size()]);
  }

  private synchronized Map<String, ConnectionDescriptor> getDescriptors()
    throws IOException
  {
    if (m_descriptors == null)
    {
      Map<String, ConnectionDescriptor> map = new LinkedHashMap<String, ConnectionDescriptor>();
      if (m_store != null)
      {
        for (ConnectionDescriptor desc : m_store.read())
        {
          map.put(desc.getConnectionName(), desc);
        }
      }
      m_descriptors = map;
    }
    return m_descriptors;
  }

  /**
   * The named definition, or null.
   */
  public ConnectionDescriptor getConnectionDescriptor(String name)
    throws IOException
  {
    return getDescriptors().get(name);
  }

  /**
   * Whether a definition of the name is kept.
   */
  public boolean connectionDescriptorExists(String name)
    throws IOException
  {
    return getDescriptors().containsKey(name);
  }

  /**
   * Adds the definition under the name, or replaces the one of that name.
   */
  public void putConnectionDescriptor(String name, ConnectionDescriptor desc)
    throws IOException
  {
    ConnectionDescriptor old;
    synchronized (this)
    {
      desc.setConnectionName(name);
      old = getDescriptors().put(name, desc);
    }
    if (old == null)
    {
      fire(0, new ConnectionEvent(desc, null));
    }
    else
    {
      fire(2, new ConnectionEvent(old, desc));
    }
  }

  public void removeConnectionDescriptor(String name)
    throws IOException
  {
    ConnectionDescriptor old;
    synchronized (this)
    {
      old = getDescriptors().remove(name);
    }
    if (old != null)
    {
      fire(1, new ConnectionEvent(old, null));
    }
  }

  public String[] getConnectionNames()
    throws IOException
  {
    return getDescriptors().keySet().toArray(new String[0]);
  }

  /**
   * The names of the connections of the type (of every type when null); with
   * oracleJdbcOnly, only those of the Oracle JDBC types ("JDBC", "ORACLE_JSERVER").
   */
  public String[] getConnectionNames(String connectionType, boolean oracleJdbcOnly)
    throws IOException
  {
    List<String> names = new ArrayList<String>();
    for (ConnectionDescriptor desc : getDescriptors().values())
    {
      String type = desc.getConnectionType();
      if (connectionType != null && !connectionType.equals(type))
      {
        continue;
      }
      if (oracleJdbcOnly && !"JDBC".equals(type) && !"ORACLE_JSERVER".equals(type))
      {
        continue;
      }
      names.add(desc.getConnectionName());
    }
    return names.toArray(new String[names.size()]);
  }

  /**
   * The names of the connections whose type belongs to the connection class.
   */
  public String[] getConnectionNamesForClass(String connectionClass)
    throws IOException
  {
    List<String> names = new ArrayList<String>();
    for (ConnectionDescriptor desc : getDescriptors().values())
    {
      String type = desc.getConnectionType();
      if (type != null && connectionClass.equals(m_types.getProperty(type + CLASS_SUFFIX)))
      {
        names.add(desc.getConnectionName());
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /**
   * Writes every definition to the file through the store (an XML file store
   * when there is none).
   */
  public void deployToFile(String fileName, boolean includePasswords)
    throws IOException
  {
    WritableConnectionStore store = getConnectionStore();
    if (store == null)
    {
      store = new DefaultConnectionStore(fileName, true);
    }
    store.write(fileName, new ArrayList<ConnectionDescriptor>(getDescriptors().values()),
                includePasswords);
  }

  /**
   * Opens a connection for the descriptor with the wrapper of its type.
   * Without a prompter the default prompter, if any, is asked.
   */
  public ConnectionWrapper getConnection(ConnectionDescriptor desc,
                                         ConnectInfoPrompter prompt)
    throws CMException
  {
    if (prompt == null)
    {
      prompt = m_defaultPrompter;
    }
    String wrapperClass = desc.getConnectionType() == null ? null :
      m_types.getProperty(desc.getConnectionType() + WRAPPER_SUFFIX);
    ConnectionWrapper wrapper;
    if (wrapperClass == null)
    {
      wrapper = new JdbcConnectionWrapper(desc, prompt, this);
    }
    else
    {
      try
      {
        Class cls = Class.forName(wrapperClass.trim(), true,
                                  ConnectionManager.class.getClassLoader());
        Constructor ctor = cls.getConstructor(ConnectionDescriptor.class,
          ConnectInfoPrompter.class, ConnectionManager.class);
        wrapper = (ConnectionWrapper)ctor.newInstance(desc, prompt, this);
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof CMException)
        {
          throw (CMException)e.getCause();
        }
        if (e.getCause() instanceof Exception)
        {
          throw new CMException((Exception)e.getCause());
        }
        throw new CMException(e);
      }
      catch (Exception e)
      {
        throw new CMException(e);
      }
    }
    fire(3, new ConnectionEvent(desc, wrapper));
    return wrapper;
  }

  /**
   * Opens a connection for the descriptor, asking the default prompter.
   */
  public ConnectionWrapper getConnection(ConnectionDescriptor desc)
    throws CMException
  {
    return getConnection(desc, null);
  }

  /**
   * Opens the named connection.
   */
  public ConnectionWrapper getConnection(String name)
    throws CMException
  {
    ConnectionDescriptor desc;
    try
    {
      desc = getConnectionDescriptor(name);
    }
    catch (IOException e)
    {
      throw new CMException(e);
    }
    if (desc == null)
    {
      throw new CMException("No connection " + name);
    }
    return getConnection(desc, null);
  }

  private void fire(int kind, ConnectionEvent e)
  {
    List<ConnectionListener> listeners;
    synchronized (m_listeners)
    {
      listeners = new ArrayList<ConnectionListener>(m_listeners);
    }
    for (Iterator<ConnectionListener> it = listeners.iterator(); it.hasNext(); )
    {
      ConnectionListener l = it.next();
      switch (kind)
      {
        case 0: l.connectionAdded(e); break;
        case 1: l.connectionRemoved(e); break;
        case 2: l.connectionModified(e); break;
        default: l.connectionOpened(e); break;
      }
    }
  }
}
