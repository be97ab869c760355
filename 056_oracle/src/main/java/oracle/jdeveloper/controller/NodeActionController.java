/*
 * Dispatches IDE actions to a JavaSourceNodeActionDelegate chosen by the class of the context's
 * node. addDelegate registers delegate classes; getDelegate finds one by walking the node's
 * superclass chain and creates each instance lazily, caching it. Both are synchronized, so
 * registrations and lookups share the two maps safely.
 */
package oracle.jdeveloper.controller;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;

/**
 * A controller that hands an action to the delegate registered for the class of the context's
 * node (or its nearest registered superclass).
 */
public class NodeActionController implements Controller
{
  /**
   * Maps each node class to its registered delegate class.
   */
  private final Map _delegateClasses = new LinkedHashMap();
  /**
   * Holds delegate instances, keyed by the registered node class.
   */
  private final Map _delegates = new LinkedHashMap();

  public NodeActionController()
  {
  }

  /**
   * Registers the delegate class (a JavaSourceNodeActionDelegate, made once when first needed)
   * for nodes of the class.
   */
  public synchronized void addDelegate(Class nodeClass, Class delegateClass)
  {
    _delegateClasses.put(nodeClass, delegateClass);
    // Drops any cached instance, so that the next lookup creates the newly registered class.
    _delegates.remove(nodeClass);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    JavaSourceNodeActionDelegate delegate = getDelegate(context);
    return delegate != null && delegate.handleEvent(action, context);
  }

  public boolean update(IdeAction action, Context context)
  {
    JavaSourceNodeActionDelegate delegate = getDelegate(context);
    boolean enabled = delegate != null && delegate.update(action, context);
    // The action is disabled whenever no delegate matches the node.
    action.setEnabled(enabled);
    return enabled;
  }

  private synchronized JavaSourceNodeActionDelegate getDelegate(Context context)
  {
    Node node = context != null ? context.getNode() : null;
    if (node == null)
    {
      return null;
    }
    // The most specific registered class wins. Its instance is cached under that class and is
    // shared by all of its subclasses.
    for (Class c = node.getClass(); c != null; c = c.getSuperclass())
    {
      Class delegateClass = (Class) _delegateClasses.get(c);
      if (delegateClass == null)
      {
        continue;
      }
      JavaSourceNodeActionDelegate delegate = (JavaSourceNodeActionDelegate) _delegates.get(c);
      if (delegate == null)
      {
        try
        {
          // The delegate class needs an accessible no-argument constructor; any failure is
          // rethrown as IllegalStateException.
          delegate = (JavaSourceNodeActionDelegate) delegateClass.newInstance();
        }
        catch (Exception e)
        {
          throw new IllegalStateException(delegateClass.getName(), e);
        }
        _delegates.put(c, delegate);
      }
      return delegate;
    }
    return null;
  }
}
