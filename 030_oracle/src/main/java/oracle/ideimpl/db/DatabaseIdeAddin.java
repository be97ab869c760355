/*
 * Registers the SQL and PL/SQL file extensions, their document info and file-chooser filters, the
 * Oracle editor factory and the shared database preferences when the addin initializes, and saves
 * those preferences on shutdown. initialize first adds this object as a shutdown hook, so the
 * later shutdown call reaches the same singleton preferences that initialize handed to
 * GlobalSettings.
 */
package oracle.ideimpl.db;

import java.io.IOException;

import oracle.ide.Addin;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Recognizer;
import oracle.ide.net.DefaultURLFilter;
import oracle.ideimpl.db.ora.OracleDBEditorFactory;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.ora.OracleDatabaseImpl;

/**
 * Addin class for the <code>oracle.ide.db</code> extension. Registers the SQL file types,
 * the Oracle editor factory and the database UI preferences.
 */
public class DatabaseIdeAddin implements ShutdownHook, Addin
{
    public static final String EXTENSION_ID = "oracle.ide.db";
    
    public void initialize()
    {
      ExitCommand.addShutdownHook(this);
      
      // All four extensions map to this one node class, so plain SQL and PL/SQL source files open
      // as the same node type.
      Class sqlNodeClass = SqlNode.class;
      Recognizer.mapExtensionToClass(".sql",sqlNodeClass);
      Recognizer.mapExtensionToClass(".pls",sqlNodeClass);
      Recognizer.mapExtensionToClass(".pks",sqlNodeClass);
      Recognizer.mapExtensionToClass(".pkb",sqlNodeClass);
      Recognizer.registerDocumentInfo(sqlNodeClass, new DocumentInfo(UIArb.getString(97)));
      DialogUtil.addURLFilter(SqlNode.SQL_FILTER);

      // A second filter lists only the three PL/SQL extensions, kept apart from SqlNode.SQL_FILTER
      // added above.
      String filterName = UIArb.getString(96);
      DialogUtil.addURLFilter(new DefaultURLFilter(filterName, new String[]{".pls",".pks",".pkb"})); //nochkey
      
      DBEditorFactoryRegistry.registerDBEditorFactory(OracleDatabaseImpl.class, OracleDBEditorFactory.getInstance());
      
      DatabaseIdePreferences settings = DatabaseIdePreferences.getPreferences();
      // GlobalSettings is initialised only when preferences exist; otherwise it is left untouched.
      if (settings != null) {
          GlobalSettings.initialiseInstance(settings);
      }
    }
    
    public boolean canShutdown()
    {
        // This hook never blocks exit.
        return true;
    }
    
    public void shutdown() {
      DatabaseIdePreferences settings = DatabaseIdePreferences.getPreferences();
      if (settings != null) {
          // A failed save only prints the stack trace, and shutdown still completes.
          try {
              settings.save();
          } 
          catch (IOException ioe) {
              ioe.printStackTrace();
          }
      }
    }
}
