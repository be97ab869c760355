package oracle.dbtools.raptor.config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import oracle.ide.config.ClientSetting;
import oracle.ide.migration.ExtensionMigrator;
import oracle.ide.net.URLPath;

/**
 * Copies the DBConfig, BindConfig and DatabaseOptions settings of oracle.sqldeveloper, then
 * rewrites TPDRIVER into the XML form that TPPanel reads.
 */
public class SettingsMigrator extends ExtensionMigrator {

   private String[] KEYS = {
      "DBConfig",
      "BindConfig", "DatabaseOptions"
   };

   protected String getExtensionID() {
      return "oracle.sqldeveloper";
   }

   protected List getSettingKeys() {
      return Arrays.asList(KEYS);
   }
   
   /**
    * Migrate the settings from the source directory to the destination
    * directory.
    *
    * @param sourceDir the source directory
    * @param destDir   the destination directory
    *
    * @return an array of zero or more error messages
    */
   @Override
   public String[] migrate(File sourceDir, File destDir) {
       // let default migrator do its job first
       String[] errors = super.migrate(sourceDir, destDir);
       // The conversion runs only when the base migration reports no errors.
       if ((errors == null) || (errors.length == 0)){
    	   // Convert a third-party driver path stored as URLPath into its XML form
    	   ClientSetting setting = ClientSetting.findOrCreate(getExtensionID());
  	       DBConfig cfg = (DBConfig) setting.getData("DBConfig");
  	       if (cfg != null){
   	           Object tpPath = cfg.getParameter("TPDRIVER");
   	           // Only a URLPath value is converted. A value that is already a string is left as
   	           // is, so migrating twice does no harm.
   	           if (tpPath instanceof URLPath){
   	        	   if (((URLPath)tpPath).size() > 0){
   	        		   cfg.setParameter("TPDRIVER", TPPanel.pathToXml((URLPath)tpPath));
   	        	   }
   	        	   else {
   	        		   // An empty path is stored as null, not as an empty urls element.
   	        		   cfg.setParameter("TPDRIVER",null);
   	        	   }
   	           }
  	       }
       }
      return errors;
  }   
}
