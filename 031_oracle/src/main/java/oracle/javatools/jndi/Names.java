package oracle.javatools.jndi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Binds the IDE's shared objects (managers, migrators...) by name, in one name space of this
 * VM that every InitialContext made here sees.
 */
public final class Names
{
  private static final Map _bindings = new HashMap();

  private Names()
  {
  }

  /**
   * Returns a context over the IDE's name space.
   */
  public static InitialContext newInitialContext()
  {
    try
    {
      return new IdeContext();
    }
    catch (NamingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the object bound to the name, or null.
   */
  public static Object lookup(InitialContext context, String name)
  {
    try
    {
      return context.lookup(name);
    }
    catch (NamingException e)
    {
      return null;
    }
  }

  /**
   * Binds the object to the name, replacing what was bound to it.
   */
  public static void bind(InitialContext context, String name, Object object)
  {
    try
    {
      context.rebind(name, object);
    }
    catch (NamingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static final class IdeContext extends InitialContext
  {
    IdeContext() throws NamingException
    {
      super(true);
    }

    public Object lookup(String name) throws NamingException
    {
      synchronized (_bindings)
      {
        if (!_bindings.containsKey(name))
        {
          throw new NameNotFoundException(name);
        }
        return _bindings.get(name);
      }
    }

    public void bind(String name, Object object) throws NamingException
    {
      rebind(name, object);
    }

    public void rebind(String name, Object object) throws NamingException
    {
      synchronized (_bindings)
      {
        _bindings.put(name, object);
      }
    }

    public void unbind(String name) throws NamingException
    {
      synchronized (_bindings)
      {
        _bindings.remove(name);
      }
    }

    public Hashtable getEnvironment()
    {
      return new Hashtable();
    }
  }
}
