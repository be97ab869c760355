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

  /**
   * Creates the subcontext of that name.
   */
  public static javax.naming.Context createSubcontext(InitialContext context, String name)
  {
    try
    {
      return context.createSubcontext(name);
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

    /**
     * Names are flat in this name space ("ide/external-tool-manager" is one name), so a
     * subcontext is only recorded as bound; the context returned is the same name space.
     */
    public javax.naming.Context createSubcontext(String name) throws NamingException
    {
      synchronized (_bindings)
      {
        if (!_bindings.containsKey(name))
        {
          _bindings.put(name, name);
        }
      }
      return new IdeContext();
    }
  }

  /**
   * The factory of the IDE's InitialContexts, named by the jndi.properties resource of this
   * part: a plain <code>new InitialContext()</code> in the IDE works on the IDE's name space.
   */
  public static final class Factory implements javax.naming.spi.InitialContextFactory
  {
    public javax.naming.Context getInitialContext(Hashtable environment) throws NamingException
    {
      return new IdeContext();
    }
  }
}
