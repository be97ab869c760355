package oracle.jdevimpl.deploy;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import oracle.ide.Context;
import oracle.ide.nulls.NullPrintWriter;
import oracle.ide.util.Assert;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.deploy.dt.Deployment;

/**
 * Namespace holding the platform, deployer factory, log and context
 * of a deployment.
 */
public final class DeployShell extends Namespace {
  public static final String DEFAULT_FACTORY = "default";

  /**
   * Platform ID to factory registry. It is created on first registration and set back to null when
   * the last entry is removed.
   */
  private static HashMap _factories;

  private final String _platformID;
  private final PrintWriter _log;
  private final DeployerFactory _factory;

  private Context _context;
  private String _connectionName;
  private boolean _adrs;

  static {
    // Fallback factory used when no factory is registered for a platform
    registerFactory(DEFAULT_FACTORY, new DefaultDeployerFactory());
  }


  private void init() {
    _adrs = false;
  }

  public DeployShell() {
    this(DEFAULT_FACTORY);
  }

  public DeployShell(String platformID) {
    this(platformID, findFactory(platformID));
  }

  public DeployShell(String platformID, PrintWriter log) {
    this(platformID, findFactory(platformID), log);
  }

  public DeployShell(String platformID, DeployerFactory factory) {
    this(platformID, factory, Deployment.getLogPrintWriter());
  }

  /**
   * A null factory becomes a NullDeployerFactory and a null log becomes a NullPrintWriter, so
   * getFactory and getLog never return null.
   */
  public DeployShell(String platformID, DeployerFactory factory, PrintWriter log) {
    init();

    _platformID = platformID;
    _factory = ((factory != null) ? factory : new NullDeployerFactory());
    _log = ((log != null) ? log : new NullPrintWriter());
  }

  // Creates a DeployShell for the connection type of the named connection
  static DeployShell newDeployShellForConnection(String connectionName,
                                                 PrintWriter log)
    throws CMException, IOException {
    // The connection's type is used as the platform ID. An unregistered type falls back to the
    // default factory.
    ConnectionManager cm = ConnectionManager.getInstance();
    ConnectionDescriptor cd = cm.getConnectionDescriptor(connectionName);
    String connType = cd.getConnectionType();
    DeployShell dsh = new DeployShell(connType, log);
    dsh.setConnectionName(connectionName);
    return dsh;
  }

  /**
   * Configuration method to insert a deployment factory.
   *
   * @param platformID A unique platform ID string
   * @param factory the factory that produces Deployer instances for the
   * platform; a null factory is ignored.
   */
  public static final void registerFactory(String platformID, DeployerFactory factory) {
    if (factory != null) {
      if (_factories == null)
        _factories = new HashMap();

      _factories.put(platformID, factory);
    }
  }

  /**
   * Unregistering DEFAULT_FACTORY removes the fallback. Once the registry is empty, findFactory
   * returns null.
   */
  public static final void unregisterFactory(String platformID) {
    if (_factories != null) {
      _factories.remove(platformID);
      if (_factories.size() <= 0)
        _factories = null;
    }
  }

  /**
   * An unknown ID logs a warning and returns the default factory. The result is null when the
   * registry is empty, or when neither the ID nor the default is registered.
   */
  public static final DeployerFactory findFactory(String platformID) {
    if (_factories != null) {
      DeployerFactory factory = (DeployerFactory)_factories.get(platformID);
      if (factory == null) {
        Assert.println("****  Warning: Unable to find DeployerFactory with ID '" +
                       platformID + "'.  Falling back on default factory.");
        factory = (DeployerFactory)_factories.get(DEFAULT_FACTORY);
      }
      return factory;
    }
    return null;
  }

  public String getConnectionName() {
    return _connectionName;
  }

  public String getPlatformID() {
    return _platformID;
  }

  public PrintWriter getLog() {
    return _log;
  }

  public DeployerFactory getFactory() {
    return _factory;
  }

  /**
   * Return the value of a boolean flag stored in this Namespace.
   * Returns false if no flag is found for the specified key or
   * if the found object is not an instanceof Boolean.
   */
  public boolean getFlag(String flag) {
    return Boolean.TRUE.equals(get(flag));
  }

  /**
   * Return the IDE Context associated with this DeployShell, or null
   * if no Context has been set.
   */
  public Context getContext() {
    return _context;
  }

  public boolean isAdrs() {
    return _adrs;
  }

  public void setContext(Context context) {
    _context = context;
  }

  public void setConnectionName(String connectionName) {
    _connectionName = connectionName;
  }

  public void setAdrs(boolean isAdrs) {
    _adrs =  isAdrs;
  }
}
