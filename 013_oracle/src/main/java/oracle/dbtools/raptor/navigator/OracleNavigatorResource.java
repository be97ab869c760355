/*
 * Supplies the navigator's display text and icon locations as a Java resource bundle, looked up by
 * string key through the standard ResourceBundle API. Each row pairs a key with a value: keys
 * ending in _LABEL hold the folder captions shown in the tree, and keys ending in _ICON or
 * _OVERLAY hold slash-rooted classpath paths to image resources. Callers resolve a key with
 * getString or getObject on the bundle rather than reading the table directly.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

public class OracleNavigatorResource extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its key lookup; it hands back the shared static table
     * itself, so any change made to the returned array would be seen by every later caller.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Row order does not matter, because the bundle indexes rows by key, but each key must appear
     * once. Several keys point at the same image: for example MV_NODE_ICON, MV_LOG_NODE_ICON and
     * TABLE_NODE_ICON all name table.png. Changing such a path for one object type therefore means
     * editing only that row.
     */
    static final Object[][] contents = {
        {"INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png"},
        {"SYNONYM_NODE_ICON", "/oracle/ide/icons/images/db/synonym.png"},
        {"SCHEMAS_LABEL","Other Users"},
        {"PUBLIC_DBLINK_LABEL","Public Database Links"},
        {"MV_LABEL","Materialized Views"},
        {"FUNCTION_NODE_ICON", "/oracle/ide/icons/images/db/plsql_func.png"},
        {"PROCEDURE_LABEL","Procedures"},
        {"SEQUENCE_FOLDER_ICON","/oracle/dbtools/raptor/images/sequence_folder.png"},
        {"MV_LOG_NODE_ICON", "/oracle/ide/icons/images/db/table.png"},
        {"PACKAGE_LABEL","Packages"},
        {"SEQUENCE_NODE_ICON", "/oracle/ide/icons/images/db/sequence.png"},
        {"INDEX_NODE_ICON", "/oracle/ide/icons/images/db/index.png"},
        {"PUBLIC_SYNONYM_LABEL", "Public Synonyms"},
        {"TRIGGER_FOLDER_ICON","/oracle/dbtools/raptor/images/trigger_folder.png"},
        {"DIRECTORY_NODE_ICON", "/oracle/javatools/icons/directorytreeview.png"},  
        {"TABLE_LABEL","Tables"},
        {"MV_FOLDER_ICON","/oracle/dbtools/raptor/images/materialized_view_folder.png"},
        {"TYPE_NODE_ICON", "/oracle/ide/icons/images/db/domain.png"},
        {"PACKAGE_FOLDER_ICON","/oracle/dbtools/raptor/images/package_folder.png"},
        {"XMLSCHEMA_NODE_ICON", "/oracle/javatools/icons/xmlfile.png"},  
        {"DIRECTORY_LABEL","Directories"},
        {"MV_LOG_LABEL","Materialized Views Logs"},
        {"TRIGGER_LABEL","Triggers"},
        {"VIEW_LABEL","Views"},
        {"ORACLE_CONNECTION_ICON","/oracle/dbtools/raptor/images/db.png"},
        {"VIEW_FOLDER_ICON","/oracle/dbtools/raptor/images/view_folder.png"},
        {"MV_NODE_ICON","/oracle/ide/icons/images/db/table.png"},
        {"VIEW_NODE_ICON", "/oracle/ide/icons/images/db/view.png"},
        {"SCHEMA_ICON","/oracle/javatools/icons/user.png"},
        {"AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png"},
        {"DBLINK_LABEL","Database Links"},
        {"FIELD_NODE_ICON","/oracle/jdeveloper/icons/images/field.png"},
        {"SEQUENCE_LABEL","Sequences"},
        {"CONNECTED_OVERLAY","/oracle/dbtools/raptor/images/plug_overlay.png"},
        {"RECYCLE_FOLDER_ICON","/oracle/dbtools/raptor/images/recycle_bin.png"},
        {"INDEX_LABEL","Indexes"},
        {"DBLINK_NODE_ICON","/oracle/ide/icons/images/db/link.png"},
        {"MV_LOG_FOLDER_ICON","/oracle/dbtools/raptor/images/mview_log.png"},
        {"TABLE_NODE_ICON","/oracle/ide/icons/images/db/table.png"},
        {"PACKAGE_NODE_ICON","/oracle/ide/icons/images/db/plsql_package.png"},
        {"PROCEDURE_FOLDER_ICON","/oracle/dbtools/raptor/images/procedure_folder.png"},
        {"TRIGGER_NODE_ICON", "/oracle/ide/icons/images/db/trigger.png"},
        {"XMLSCHEMA_LABEL","XML Schemas"},
        {"TYPE_LABEL","Types"},
        {"TABLE_COLUMN_ICON", "/oracle/ide/icons/images/db/column.png"},
        {"TABLE_FOLDER_ICON","/oracle/dbtools/raptor/images/table_folder.png"},
        {"FUNCTION_LABEL","Functions"},
        {"SYNONYM_FOLDER_ICON","/oracle/dbtools/raptor/images/synonym_folder.png"},
        {"TYPE_FOLDER_ICON","/oracle/dbtools/raptor/images/type_folder.png"},
        {"DIRECTORY_FOLDER_ICON", "/oracle/javatools/icons/system.png"},  
        {"FUNCTION_FOLDER_ICON","/oracle/dbtools/raptor/images/function_folder.png"},
        {"TABLE_PARTITION_ICON","/oracle/dbtools/raptor/images/partition.png"},
        {"DBLINK_FOLDER_ICON","/oracle/dbtools/raptor/images/databaselink_folder.png"},
        {"SCHEMAS_FOLDER_ICON","/oracle/dbtools/raptor/images/users.png"},
        {"SYNONYM_LABEL","Synonyms"},
        {"XMLSCHEMA_FOLDER_ICON","/oracle/dbtools/raptor/images/xml_schemas.png"},
        {"PROCEDURE_NODE_ICON", "/oracle/ide/icons/images/db/plsql_proc.png"},
        {"RECYCLE_LABEL","Recycle Bin"}
    };
};
