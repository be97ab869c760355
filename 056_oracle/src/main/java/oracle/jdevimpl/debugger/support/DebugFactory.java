package oracle.jdevimpl.debugger.support;

import java.util.HashMap;
import java.util.Map;

/*
 * Hands out debugger connectors by factory number. Each debugger registers
 * its connector class under a number; newInstance creates a fresh connector
 * of the class registered under that number.
 */
public final class DebugFactory
{
  private static final Map<Integer, Class> s_connectorClasses = new HashMap<Integer, Class>();
  private static final Map<Integer, String> s_connectorVersions = new HashMap<Integer, String>();

  private DebugFactory()
  {
  }

  public static synchronized void registerDebugConnector(
      int factory,
      Class connectorClass,
      String version)
  {
    s_connectorClasses.put(factory, connectorClass);
    s_connectorVersions.put(factory, version);
  }

  public static DebugConnector newInstance(
      int factory)
  {
    Class connectorClass;
    synchronized (DebugFactory.class)
    {
      connectorClass = s_connectorClasses.get(factory);
    }
    if (connectorClass == null)
    {
      throw new IllegalArgumentException("No debug connector registered for factory " + factory);
    }
    try
    {
      return (DebugConnector) connectorClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create debug connector " + connectorClass.getName(), e);
    }
  }
}
