package oracle.jdeveloper.cm.dt.browser.jndi;

import com.evermind.server.administration.ApplicationServerAdministrator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ds.jndi.JndiDatasource;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;

/**
 * Subclass of JndiObjectFolder to handle the 'Applications' 
 * folder.  This is a folder that when expanded, contains a 
 * JndiObjectFolder for each Application the caller has acccess 
 * to in the container.
 */
public class JndiApplicationsFolder extends JndiObjectFolder 
{

  /**
   * Basic Constructor
   */
  public JndiApplicationsFolder(String connName, Context ctx) 
  {
    // The root folder covers the whole container, so its path is "/".
    super(new JndiDatasource(connName, ctx), ctx,
          JndiDatasource.getDisplayName(), "/");
  }

  protected List getChildrenList() 
  {
    List children = null;
    
    Context ctx = getContext();
    
    try 
    {
      // Without a server administrator bound, the folder falls back to a plain listing of the
      // context.
      ApplicationServerAdministrator admin = null;
      try
      {
        admin = (ApplicationServerAdministrator) ctx.lookup("java:comp/ServerAdministrator");
      }
      catch ( NameNotFoundException nnfe )
      {
        // Nothing bound under this name; admin stays null.
      }
        
      if ( admin == null ) 
      {
        children = super.getChildrenList();
      }
      else 
      {
        children = new ArrayList();
        
        Hashtable env = ctx.getEnvironment();
        
        String defAppName = admin.getDefaultApplicationName();
        
        // The default application is listed first, under a formatted label. Every name from
        // getApplicationNames follows under its own name.
        if ( defAppName != null ) 
        {
          String display =
            ConnectionArb.format(ConnectionArb.JNDI_DEFAULT_APP,
                                 defAppName);
                                               
          children.add(createApplicationFolder(defAppName, env, display));
        }
        
        Iterator iter = admin.getApplicationNames().iterator();
        
        while ( iter.hasNext() ) 
        {
          children.add(createApplicationFolder((String) iter.next(), env));
        }
      }
    }
    catch ( NamingException ex ) 
    {
      // The error is shown, and the method returns null if it failed before the list was created,
      // or otherwise the folders added so far.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
    }
    catch ( RemoteException ex ) 
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
    }
    
    return children;
  }
  
  /**
   * Returns no icon of its own for this folder.
   */
  public Icon getIcon() 
  {
    return null;
  }
  
  /**
   * Creates a CB subfolder for the specified application name,
   * and modifies the underlying Context's url to contain the
   * application name. 
   *
   * @param appName the application name that the new folder
   *                 will correspond to.
   *
   * @param env the underlying environment for the folder to reflect.
   *
   * @return new CB folder corresponding to the specified application name.
   */
  private CBBaseFolder createApplicationFolder(String appName, Hashtable env) 
  throws NamingException 
  {
    return createApplicationFolder(appName, env, appName);
  }

  /**
   * Creates a CB subfolder for the specified application name,
   * and modifies the underlying Context's url to contain the
   * application name. 
   *
   * @param appName the application name that the new folder
   *                 will correspond to.
   *
   * @param env the underlying environment for the folder to reflect.
   *
   * @param displayName the intended display name for the folder.
   *                     This is likely the same as the application
   *                     name, but in some cases it may be different.
   *
   * @return new CB folder corresponding to the specified application name.
   */
  private CBBaseFolder createApplicationFolder(String appName, 
                                               Hashtable env, 
                                               String displayName) 
  throws NamingException 
  {
    // A copy, so the parent context's environment stays unchanged. Only the provider URL entry is
    // rewritten.
    Hashtable newEnv = new Hashtable(env.size());
    
    Enumeration keys = env.keys();
    
    while ( keys.hasMoreElements() ) 
    {
      Object key = keys.nextElement();
      Object value = env.get(key);
      
      if ( "java.naming.provider.url".equals(key) ) 
      {
        // The provider URL value is expected to be a String.
        String url = (String) value;
        
        // A trailing slash is added only when it is missing. For example "base" and "base/" both
        // become "base/app1" for application "app1".
        if ( !url.endsWith("/") ) 
        {
          url += "/";
        }
        
        url += appName;
                                                                                                              
        value = url;
      }
      
      newEnv.put(key, value);
    }

    // Each application folder gets its own InitialContext, scoped by the rewritten provider URL.
    Context appCtx = new InitialContext(newEnv);

    CBBaseFolder fld =
      new JndiObjectFolder(new JndiDatasource(getDatasource().getConnectionName(),
                                              appCtx), 
                           appCtx, 
                           displayName, 
                           "/");
                           
    return fld;
  }
}
