package oracle.jdevimpl.wizard.dbuser;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.resource.GalleryArb;
import oracle.ide.wizard.Wizard;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser;

/**
 * Gallery entry for creating a database user. It is offered only for a connected connection whose
 * database grants CREATE on SCHEMA.
 */
public class DBUserWizard
  extends Wizard
{

  private Icon _icon = null;
  
  public DBUserWizard()
  {
    super();
  }
  
  /**
   * @return A non-null short description of what this action does.
   */
  public String getShortLabel()
  {
    return GalleryArb.getString(251);
  }
  
  /**
   * @return A non-null long description of what this action does;
   * this text can be displayed in tooltips.
   */
  public String getLongLabel()
  {
    return GalleryArb.getString(252);
  }

  /**
   * Is this Action displayed in the Gallery of the specified context.
   *
   * @param context The Context
   * @return true if this Action should be enabled in this context
   */
  public boolean isAvailable(Context context)
  {
    if (context == null) 
    { 
      return false; 
    }
    
    Element element = context.getElement();
    // Make sure there is something to apply this feature to
    if (element == null) 
    { 
      return false; 
    }
    
    try
    {
      // An element that is not Locatable throws ClassCastException, which is caught below, so the
      // result is false.
      Locatable loc = (Locatable)element;
      URL url = loc.getURL();
      // If this item isn't CM/Offline, get out of the way!
      if (CmUtil.isCMUrl(url))
      {
        // Get the DB object
        Database db = getDatabase(url);
        // Check the rights
        return (db != null ? db.hasPriviledge("SCHEMA", null, "CREATE") : false);
      }

    }
    catch (ClassCastException cce) { }
    
    return false;
  }

  public Icon getIcon()
  {
    if (_icon == null)
    {
      // The icon is loaded on first request and cached.
      _icon = ConnectionArb.getIcon(ConnectionArb.USER_GIF);
    }
    
    return _icon;
  }
  
 
  public boolean invoke(Context context)
  {  
    // Each invoke builds a new launcher, and with it a new panel.
    DBUserWizardLauncher launcher = new DBUserWizardLauncher(context);
    
    // Throw the wizard
    return launcher.invoke();
  }

  /**
   * Returns null when the connection is not open, when the browser is not a JdbcBrowser, or when
   * any exception is thrown. Callers must handle null.
   */
  public static Database getDatabase(URL url)
  {
    try
    {
      ConnectionsProvider ctns = ConnectionsProvider.getInstance();
      ConnectionNode ctn = ctns.getConnectionNode(CmUtil.getConnName(url));
      // If it is not connected, return null
      if (!ctn.isConnected()) return null;
      JdbcBrowser browser = (JdbcBrowser)ctn.getConnectionBrowser();
      return browser.getDatabase();
    }
    catch (ClassCastException ccEx)
    {
    }
    catch (Exception ex)
    {
    }
    
    return null;
  }

}
