/*
 * Keeps the JVM's http and https proxy system properties in step with the stored proxy options. On
 * first run, initialize builds the options from the current system properties and makes local
 * addresses exempt; otherwise it fetches the stored options from the client setting. It then
 * registers this object as change listener and fires once, so the properties are applied at
 * startup. Every later change event rewrites or removes the properties through
 * updateSystemProperties. It also registers a lazily created navigable that points the preferences
 * UI at ProxySettingsPanel.
 */
package oracle.ideimpl.webbrowser;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.ide.webbrowser.ProxyOptions;
import oracle.ide.webbrowser.ProxySettingsPanel;

/**
 * ProxyAddin registers the proxy settings panel. It also
 * listens to changes made in the proxy options and relays
 * these changes to the system proxy properties.
 */
public class ProxyAddin 
  implements ChangeListener, Addin
{
  /* system properties that control the proxies */
  private final static String PROPERTY_PROXY_HOST = "http.proxyHost";
  private final static String PROPERTY_PROXY_PORT = "http.proxyPort";
  private final static String PROPERTY_PROXY_USERNAME = "http.proxyUserName";
  /**
   * The user name is written and removed under both UserName and Username spellings, for http and
   * https alike.
   */
  private final static String PROPERTY_PROXY_USERNAME2 = "http.proxyUsername";
  private final static String PROPERTY_PROXY_PASSWORD = "http.proxyPassword";
  private final static String PROPERTY_PROXY_HOST_SECURE = "https.proxyHost";
  private final static String PROPERTY_PROXY_PORT_SECURE = "https.proxyPort";
  private final static String PROPERTY_PROXY_USERNAME_SECURE = "https.proxyUserName";
  private final static String PROPERTY_PROXY_USERNAME_SECURE2 = "https.proxyUsername";
  private final static String PROPERTY_PROXY_PASSWORD_SECURE = "https.proxyPassword";
  private final static String PROPERTY_PROXY_EXCEPTIONS = "http.nonProxyHosts";
  private final static String PROPERTY_PROXY_EXCEPTIONS_SECURE = "https.nonProxyHosts";
  
  /**
   * Used when a host is set but the port is missing or empty, both when reading the initial
   * properties and when applying options.
   */
  private static final String DEFAULT_PROXY_PORT = "80";
  
  /**
   * Shared by all instances; built on the first call to getNavigable and reused afterwards,
   * including by initialize's registerUI.
   */
  static private Navigable NAV;

  static public Navigable getNavigable()
  {
    if ( NAV == null )
      NAV = new Navigable(BrowserArb.getString(BrowserArb.PROXY_PANEL_NAME),
                          ProxySettingsPanel.class);
    return NAV;
  }
  
  public ProxyAddin()
  {}

  public void initialize()
  {
    ClientSetting  setting = ClientSetting.findOrCreate("oracle.ide");
    
    ProxyOptions proxyOptions =
      (ProxyOptions) setting.getData("proxy-options");
    
    // Null means no options are stored yet; only then are defaults derived and stored, so saved
    // options take precedence over startup system properties.
    if (proxyOptions == null)
    {
      proxyOptions = getInitialProxyOptions();
      
      // check if we are using a proxy server, if some are specified
      // always ensure that the localhost is an exception
      
      if (proxyOptions.getUseProxy().booleanValue())
      {
        String proxyExceptions = proxyOptions.getProxyExceptions();
        if (proxyExceptions.trim().length() == 0)
        {
          proxyExceptions = "localhost|127.0.0.1";
        }
        else
        {
          // check if any other exceptions exist, ensure
          // that localhost is one of them
          
          final String lProxy = proxyExceptions.toLowerCase();
          // This is a substring test, so an entry such as mylocalhost also counts as present.
          if ((lProxy.indexOf("localhost") == -1) &&
              (lProxy.indexOf("127.0.0.1") == -1))
          {
            // add localhost to the list
            proxyExceptions += "|localhost|127.0.0.1";
          }
        }
        
        proxyOptions.setProxyExceptions(proxyExceptions);
      }
      
      setting.putData("proxy-options", proxyOptions);
    }

    proxyOptions.addChangeListener(this);
    // Firing right after registering pushes the current options into the system properties before
    // any user edit.
    proxyOptions.fireChangeEvent();

    oracle.ide.config.ClientSetting.registerUI(getNavigable());
  }
  
  /**
   * Use-proxy is true exactly when http.proxyHost is set. In that case the port falls back to 80
   * and missing exceptions become an empty string. Otherwise host, port and exceptions are left
   * unset.
   */
  private ProxyOptions getInitialProxyOptions()
  {
    final ProxyOptions newOptions = new ProxyOptions();
    
    final String proxyHostIn = System.getProperty(PROPERTY_PROXY_HOST);
    final String proxyPortIn = System.getProperty(PROPERTY_PROXY_PORT);
    final String proxyExceptionsIn = 
      System.getProperty(PROPERTY_PROXY_EXCEPTIONS);
    
    // the proxy port my not exist, or the entry field
    // may be blank - in this case set the default
    // port
    if (proxyHostIn != null)
    {
      String proxyPort = proxyPortIn;
      if ((proxyPort == null) || (proxyPort.length() == 0))
      {
        proxyPort = DEFAULT_PROXY_PORT;
      }

      String proxyExceptions = proxyExceptionsIn;
      if (proxyExceptions == null)
      {
        proxyExceptions = "";
      }
      
      newOptions.setUseProxy(Boolean.TRUE);
      newOptions.setProxyHost(proxyHostIn);
      newOptions.setProxyPort(proxyPort);
      newOptions.setProxyExceptions(proxyExceptions);
    }
    else
    {
      // don't use proxy
      
      newOptions.setUseProxy(Boolean.FALSE);
    }
    
    return newOptions;
  }
  
  public void stateChanged(ChangeEvent e)
  {
    // The source is cast to ProxyOptions, so this listener must only be added to ProxyOptions
    // instances.
    ProxyOptions proxyOptions = (ProxyOptions) e.getSource();
    updateSystemProperties(proxyOptions);
  }

  private void updateSystemProperties(ProxyOptions proxyOptions)
  {
    // get all the properties that we need to handle.
    // validate the properties to determine whether the
    // proxy properties need be used.  If they are not used,
    // remove them.

    final Boolean useProxyBoolean     = proxyOptions.getUseProxy();
    // A null flag counts as false, so options with no flag set remove the properties.
    final boolean useProxy            = useProxyBoolean != null 
                                        ? useProxyBoolean.booleanValue()
                                        : false;
    
    final String proxyHost            = proxyOptions.getProxyHost();
    final String proxyExceptions      = proxyOptions.getProxyExceptions();
  
    final Boolean useProxyAuthBoolean = proxyOptions.getUseProxyAuthentication();
    final boolean useProxyAuth        = 
      useProxyAuthBoolean != null ? useProxyAuthBoolean.booleanValue() : false;
    
    final String proxyUserName        = proxyOptions.getProxyUserName();
    final String proxyPassword        = proxyOptions.getProxyPassword();
    
    // A null or empty host removes every property even when use-proxy is true.
    if (useProxy && (proxyHost != null) && (proxyHost.length() > 0))
    {
      String proxyPort = proxyOptions.getProxyPort();
        
      if ((proxyPort == null) || (proxyPort.length() == 0))
      {
        proxyPort = DEFAULT_PROXY_PORT;
      }
      
      String proxyExceptionsStr = proxyExceptions;
      if (proxyExceptionsStr == null)
      {
        proxyExceptionsStr = "";
      }

      try
      {
        // The same host, port and exceptions are mirrored to the https keys.
        System.setProperty(PROPERTY_PROXY_HOST,           proxyHost);
        System.setProperty(PROPERTY_PROXY_PORT,           proxyPort);
        System.setProperty(PROPERTY_PROXY_EXCEPTIONS,     proxyExceptionsStr);
        System.setProperty(PROPERTY_PROXY_HOST_SECURE,    proxyHost);
        System.setProperty(PROPERTY_PROXY_PORT_SECURE,    proxyPort);
        System.setProperty(PROPERTY_PROXY_EXCEPTIONS_SECURE, proxyExceptionsStr);
      
        // if authentication is required, save the details
        
        if (useProxyAuth)
        {
          /* set the two style properties for user name */
          System.setProperty(PROPERTY_PROXY_USERNAME,        proxyUserName);
          System.setProperty(PROPERTY_PROXY_USERNAME2,       proxyUserName);
          
          // With authentication on, the user name and password must be non-null, since
          // System.setProperty throws NullPointerException for a null value.
          System.setProperty(PROPERTY_PROXY_PASSWORD,        proxyPassword);
          System.setProperty(PROPERTY_PROXY_USERNAME_SECURE, proxyUserName);
          System.setProperty(PROPERTY_PROXY_USERNAME_SECURE2, proxyUserName);
          System.setProperty(PROPERTY_PROXY_PASSWORD_SECURE, proxyPassword);
        }
        else
        {
          // remove proxy properties for user name and password,
          // in both naming styles.
          
          final Properties properties = System.getProperties();
          // Removing credentials when authentication is off stops values set by an earlier event
          // from lingering.
          properties.remove(PROPERTY_PROXY_USERNAME);
          properties.remove(PROPERTY_PROXY_USERNAME2);
          properties.remove(PROPERTY_PROXY_PASSWORD);

          properties.remove(PROPERTY_PROXY_USERNAME_SECURE);
          properties.remove(PROPERTY_PROXY_USERNAME_SECURE2);
          properties.remove(PROPERTY_PROXY_PASSWORD_SECURE);
        }
      }
      catch (SecurityException e)
      {
        // A security manager may refuse property writes; the failure is only logged, and any
        // properties set before it stay in place.
        Assert.println("Cound not set proxy setting");
        Assert.printStackTrace(e);
      }
    }
    else
    {
      // remove the properties as they won't be required.
      
      try
      {
        final Properties properties = System.getProperties();
        // Clears host, port, exceptions and credentials for both schemes, so turning the proxy off
        // leaves none of the earlier values behind.
        properties.remove(PROPERTY_PROXY_HOST);
        properties.remove(PROPERTY_PROXY_PORT);
        properties.remove(PROPERTY_PROXY_EXCEPTIONS);
        properties.remove(PROPERTY_PROXY_HOST_SECURE);
        properties.remove(PROPERTY_PROXY_PORT_SECURE);
        properties.remove(PROPERTY_PROXY_EXCEPTIONS_SECURE);
        
        properties.remove(PROPERTY_PROXY_USERNAME);
        properties.remove(PROPERTY_PROXY_USERNAME2);
        properties.remove(PROPERTY_PROXY_PASSWORD);
        properties.remove(PROPERTY_PROXY_USERNAME_SECURE);
        properties.remove(PROPERTY_PROXY_USERNAME_SECURE2);
        properties.remove(PROPERTY_PROXY_PASSWORD_SECURE);
      }
      catch (SecurityException e)
      {
        Assert.println("Cound not remove proxy setting");
        Assert.printStackTrace(e);
      }
    }
  }
}
