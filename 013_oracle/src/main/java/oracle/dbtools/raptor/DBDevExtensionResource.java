/*
 * Supplies the extension's display strings and image names as a standard ListResourceBundle, where
 * each value is looked up by its key name through getString or getObject.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

public class DBDevExtensionResource extends ListResourceBundle 
{
    /**
     * Returns the same static array on every call. ListResourceBundle reads it to build its key
     * lookup, so the order of the pairs does not matter, unlike the index-based CommonArb.
     */
    public Object[][] getContents() 
    {
      return contents;
    }
    
    /**
     * Each pair is a key followed by its value. Values naming .png files are images or icon paths;
     * the rest are labels, source-file type descriptions and a single-letter mnemonic.
     */
    final static Object[][] contents = new Object[][] 
    {
      {"PRODUCT_ABOUT_BANNER_IMAGE","dbdev-banner.png"},
      {"PKS_SOURCE_FILE" , "PL/SQL Source ( .pks )" },            
      {"OFFLINEDB_EXTENSION_NAME" , 
          "Offline Database" },        
      {"EXTENSION_OWNER" , "Example Corp" },         
      {"NAVIGATOR_IMPORT_CONNECTIONS_LABEL" , "Import Connections" },        
      {"PRODUCT_COPYRIGHT" , 
          "Copyright ?  2005,2007 Example Corp.  All Rights Reserved." },    
      {"NAVIGATOR_FILTER_ICON" , "/oracle/ide/icons/images/db/filter.png" },        
      {"NAVIGATOR_NEW_CONN_LABEL" , "New Connection" },         
      {"NAVIGATOR_NEW_CONN_ICON" , "/oracle/jdeveloper/resource/images/add_file.png" },        
      {"EXTENSION_DESCRIPTION" , "Example Corp support for database development." },
      {"NAVIGATOR_CLEAR_FILTER_LABEL" , "Clear Filter" } ,       
      {"NAVIGATOR_FILTER_MNEMONIC" , "A" },      
      {"SQL_SOURCE_FILE" , "SQL Source ( .sql ) " },      
      {"PKB_SOURCE_FILE" , "PL/SQL Body Source ( .pkb )" } ,    
      {"PLB_SOURCE_FILE" , "PL/SQL Body Source ( .plb )" },    
      {"PLS_SOURCE_FILE" , "PL/SQL Source ( .pls )" },    
      {"NAVIGATOR_EXPORT_CONNECTIONS_LABEL" , "Export Connections" },        
      {"PRODUCT_SHORT_NAME" , "SQL Developer" },        
      {"NAVIGATOR_FILTER_LABEL" , "Apply Filter..." },         
      {"EXTENSION_NAME" , "Example Corp SQL Developer" },      
      {"PRODUCT_ICON" , "/oracle/dbtools/raptor/images/product.png" }
};
}
