package oracle.bali.xml.share;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A listener that holds the real listener weakly, so registering it does not keep the real one
 * alive. Once the real listener is collected, the next call removes the proxy from the source by
 * calling the source's remove method with the proxy.
 */
public final class WeakListenerProxy
  implements InvocationHandler
{
  /**
   * @param listenerType the interface the proxy implements
   * @param listener the real listener, held weakly
   * @param sourceType the type declaring the remove method
   * @param source the object the proxy is registered with
   * @param removeMethodName the name of the source's one-argument method that unregisters it
   * @return the proxy to register in the listener's place
   */
  public static Object create(Class listenerType, Object listener, Class sourceType,
                              Object source, String removeMethodName)
  {
    WeakListenerProxy handler =
      new WeakListenerProxy(listener, sourceType, source, removeMethodName, listenerType);
    Object proxy = Proxy.newProxyInstance(listenerType.getClassLoader(),
                                          new Class[] { listenerType }, handler);
    handler._proxy = proxy;
    return proxy;
  }

  private WeakListenerProxy(Object listener, Class sourceType, Object source,
                            String removeMethodName, Class listenerType)
  {
    _listenerRef = new WeakReference(listener);
    _sourceType = sourceType;
    _sourceRef = new WeakReference(source);
    _removeMethodName = removeMethodName;
    _listenerType = listenerType;
  }

  public Object invoke(Object proxy, Method method, Object[] args)
    throws Throwable
  {
    if (method.getDeclaringClass() == Object.class)
    {
      String name = method.getName();
      if ("equals".equals(name))
        return proxy == args[0];
      if ("hashCode".equals(name))
        return System.identityHashCode(proxy);
      return "WeakListenerProxy[" + _listenerRef.get() + "]";
    }

    Object listener = _listenerRef.get();
    if (listener == null)
    {
      _remove();
      return _defaultValue(method.getReturnType());
    }
    try
    {
      return method.invoke(listener, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getTargetException();
    }
  }

  private void _remove()
  {
    Object source = _sourceRef.get();
    if (source == null)
      return;
    for (Method m : _sourceType.getMethods())
    {
      if (m.getName().equals(_removeMethodName) && m.getParameterTypes().length == 1 &&
          m.getParameterTypes()[0].isAssignableFrom(_listenerType))
      {
        try
        {
          m.invoke(source, _proxy);
        }
        catch (Exception e)
        {
          // the source refuses: the proxy stays, and keeps doing nothing
        }
        return;
      }
    }
  }

  private static Object _defaultValue(Class type)
  {
    if (type == boolean.class)
      return Boolean.FALSE;
    if (type == void.class || !type.isPrimitive())
      return null;
    if (type == char.class)
      return Character.valueOf((char) 0);
    if (type == long.class)
      return 0L;
    if (type == float.class)
      return 0f;
    if (type == double.class)
      return 0d;
    if (type == byte.class)
      return (byte) 0;
    if (type == short.class)
      return (short) 0;
    return 0;
  }

  private final WeakReference _listenerRef;
  private final Class _sourceType;
  private final WeakReference _sourceRef;
  private final String _removeMethodName;
  private final Class _listenerType;
  private Object _proxy;
}
