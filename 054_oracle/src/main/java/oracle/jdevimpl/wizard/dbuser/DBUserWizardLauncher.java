/*
 * Runs the one-page create-user dialog for the database connection behind the context element, and
 * creates the user when the dialog is closed. invoke builds the dialog around a CreateUserPanel,
 * fills its tablespace lists from the connection and attaches a vetoable listener. On the closing
 * event, _finish validates the input and then calls createUser. Any failure vetoes the close, so
 * the dialog stays open for correction. createUser turns the form into a Schema with a password,
 * tablespaces and the CONNECT and RESOURCE privileges, then hands it to the Database, and errors
 * appear in dialogs parented to the panel.
 */
package oracle.jdevimpl.wizard.dbuser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleSchemaProperties;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdevimpl.resource.WizardsArb;

public final class DBUserWizardLauncher 
{
  private final Context _context;
  /**
   * One panel per launcher: the same instance is read by validation and creation and is the parent
   * of every error dialog.
   */
  private CreateUserPanel _panel = new CreateUserPanel();
  
  public DBUserWizardLauncher(Context context)
  {
    super();
    _context = context;
  }

  /**
   * An empty-message PropertyVetoException is enough to cancel the close, because each failing
   * path has already shown its reason in a dialog.
   */
  private void _finish(PropertyChangeEvent e) throws PropertyVetoException 
  {    
    if (!_validateConfig())
    {
      throw new PropertyVetoException("", e);
    }
    
    if (!createUser())
    {
      throw new PropertyVetoException("", e);
    }
  }  
  
  public boolean invoke()
  {
    String title = WizardsArb.getString(WizardsArb.DBUSER_TITLE_CREATE_USER);
    
    JEWTDialog dlg = 
      OnePageWizardDialogFactory.createJEWTDialog(_panel, _panel.tfUserName, title);
    
     dlg.addVetoableChangeListener(new VetoableChangeListener()
       {
         public void vetoableChange(PropertyChangeEvent evt) 
           throws PropertyVetoException 
         {
           // Only the closing event triggers validation and creation, and every other property
           // change passes without a veto.
           if (JEWTDialog.isDialogClosingEvent(evt))
           {
             _finish(evt);
           }
         }
       }
     );

    // Populate the DB Model boxes
        
    _panel.populateTablespaceList(getConnection(getContextURL()));
    
    // Start the dialog   
    return WizardLauncher.runDialog(dlg);
  }
    
  /**
   * The checks run in a fixed order and stop at the first failure, so only one message appears:
   * both passwords present, passwords matching, user name present, then default and temporary
   * tablespace chosen. Both tablespace checks use the same message.
   */
  private boolean _validateConfig()
  {
    DBUserModel model = _panel.getUserModel();    
    String username = model.userName;
    String password1 = model.password1;
    String password2 = model.password2;
    String defaultTablespace = model.tableSpace;
    String tempTablespace = model.tempTableSpace;

    if (!ModelUtil.hasLength(password1) || !ModelUtil.hasLength(password2))
    {
      _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_BLANK_PW));
      return false;      
    }
    
    if (!password1.equalsIgnoreCase(password2))
    {
      _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_PW_NOMATCH));
      return false;      
    }
    
    if (!ModelUtil.hasLength(username))
    {
      _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_BLANK_USERNAME));
      return false;      
    }
    
    if (!ModelUtil.hasLength(defaultTablespace))
    {
      _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_NO_TABLESPACE));
      return false;      
    }

    if (!ModelUtil.hasLength(tempTablespace))
    {
      _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_NO_TABLESPACE));
      return false;      
    }

    return true;
  }

  /**
   * Validates again so it also gives the right result when called on its own. Returns true only
   * when createSchema finishes without a DBException.
   */
  public boolean createUser()
  {
    DBUserModel model = _panel.getUserModel();    
    String username = model.userName;
    String password1 = model.password1;
    String password2 = model.password2;
    String defaultTablespace = model.tableSpace;
    String tempTablespace = model.tempTableSpace;

    boolean result = false;
    
    if (_validateConfig())
    {
      Database db = DBUserWizard.getDatabase(getContextURL());
      // The connection may have dropped since the dialog opened, and then no Database is found.
      if (db == null)
      {
        _showError(WizardsArb.getString(WizardsArb.DBUSER_ERROR_CREATE_USER));
        return false;
      }

      // Get the quoted-name version       
      String quotedName = db.getInternalName(username);

      Schema schema = new Schema(quotedName);
      // Only the first password is stored, since validation has already compared the second with
      // it.
      schema.setProperty("PASSWORD", password1);

      OracleSchemaProperties props = new OracleSchemaProperties();
      props.setDefaultTablespace(defaultTablespace);
      props.setTemporaryTablespace(tempTablespace);
      schema.setProperty("OracleSchemaProperties", props);

      // Provide CONNECT and RESOURCE privs...
      Set privs = new HashSet();
      privs.add("CONNECT");
      privs.add("RESOURCE");

      schema.setProperty("USER PRIVS", privs);
      
      // Make it so!

      try
      {      
        db.createSchema(schema, false);
        result = true;
      }
      catch (DBException e)
      {
        String title = WizardsArb.getString(WizardsArb.DBUSER_ERROR_TITLE);
        // The wrapped cause is used when there is one, so a database error reaches the SQL error
        // dialog as the SQLException itself. Any other cause goes to a general exception dialog
        // with the create-user message.
        Throwable t = (e.getCause() != null ? e.getCause() : e);
        
        if (t instanceof SQLException)
        {
          SQLErrorDialog.showErrorDialog(_panel, title, (SQLException)t);
        }
        else
        {
          ExceptionDialog.showExceptionDialog(_panel, t, title, 
            WizardsArb.getString(WizardsArb.DBUSER_ERROR_CREATE_USER), null);
        }
      }
    }

    return result;
  }
    
  private void _showError(String msg)
  {
    MessageDialog.error(_panel, msg, WizardsArb.getString(WizardsArb.DBUSER_ERROR_TITLE), null);
  }

  /**
   * Yields null whenever getDatabase does, for example when the connection node is not connected.
   */
  private Connection getConnection(URL url)
  {
    // If we have no DB object, return null
    Database db = DBUserWizard.getDatabase(url);
    return (db != null ? db.getConnection() : null);
  }
  
  /**
   * Returns null when there is no context, no element, or an element that is not Locatable. The
   * failed cast is caught along with every other exception.
   */
  private URL getContextURL()
  {
    try
    {
      if (_context == null) return null;
      
      Element element = _context.getElement();
      if (element == null) return null;

      Locatable loc = (Locatable)element;
      return loc.getURL();
    }
    catch (Exception ex)
    {
      return null;
    }
  }
}
