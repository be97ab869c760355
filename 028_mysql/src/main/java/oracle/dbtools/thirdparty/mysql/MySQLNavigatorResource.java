/*
 * Holds English resources for the MySQL navigator, looked up by key through the standard
 * ListResourceBundle mechanism. Keys ending in _LABEL map to display text such as "Tables" or
 * "Recycle Bin". Keys ending in _ICON map to image paths that start with a slash and point into
 * several image packages. Only MYSQLLOGO_ICON points into this add-in's own images directory.
 * Every value is a String, so a caller can read any entry with getString as well as getObject.
 */
package oracle.dbtools.thirdparty.mysql;

import java.util.ListResourceBundle;

/**

 * English language resources for the Navigator integration module.<br>

 */

public class MySQLNavigatorResource extends ListResourceBundle {
    

    /**
     * Widens the inherited protected method to public and returns the shared static array itself.
     * ListResourceBundle reads this array when it first needs a lookup and builds its key map from
     * the pairs.
     */
    @Override
    public Object[][] getContents() { return contents; }

   

    /**
     * Each inner array is one key and value pair. Lookups go by key, so the order of pairs does
     * not matter, but each key must be a unique non-null String with a non-null value. A key
     * missing from the table makes getString throw MissingResourceException. Several icon keys
     * share one image: TABLE_NODE_ICON, MV_NODE_ICON and MV_LOG_NODE_ICON all use table.png.
     * MV_FOLDER_ICON and MV_LOG_FOLDER_ICON share the materialized view folder image, and
     * SCHEMAS_FOLDER_ICON and XMLSCHEMA_FOLDER_ICON share schema_folder.png. Changing one of those
     * paths changes only its own key. A new node type needs its own _LABEL, _FOLDER_ICON and
     * _NODE_ICON entries under names its users look up.
     */
    static final Object[][] contents = {
        {
            "INDEX_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/index_folder.png"
        },
        {
            "SYNONYM_NODE_ICON",
            "/oracle/ide/icons/images/db/synonym.png"
        },
        {
            "SCHEMAS_LABEL",
            "Other Users"
        },
        {
            "MV_LABEL",
            "Materialized Views"
        },
        {
            "FUNCTION_NODE_ICON",
            "/oracle/ide/icons/images/db/plsql_func.png"
        },
        {
            "PROCEDURE_LABEL",
            "Procedures"
        },
        {
            "SEQUENCE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/sequence_folder.png"
        },
        {
            "MV_LOG_NODE_ICON",
            "/oracle/ide/icons/images/db/table.png"
        },
        {
            "PACKAGE_LABEL",
            "Packages"
        },
        {
            "SEQUENCE_NODE_ICON",
            "/oracle/ide/icons/images/db/sequence.png"
        },
        {
            "INDEX_NODE_ICON",
            "/oracle/ide/icons/images/db/index.png"
        },
        {
            "PUBLIC_SYNONYM_LABEL",
            "Public Synonyms"
        },
        {
            "TRIGGER_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/trigger_folder.png"
        },
        {
            "DIRECTORY_NODE_ICON",
            "/oracle/dbtools/raptor/images/directory.png"
        },
        {
            "TABLE_LABEL",
            "Tables"
        },
        {
            "MV_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/materialized_view_folder.png"
        },
        {
            "TYPE_NODE_ICON",
            "/oracle/ide/icons/images/db/domain.png"
        },
        {
            "PACKAGE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/package_folder.png"
        },
        {
            "XMLSCHEMA_NODE_ICON",
            "/oracle/ide/icons/images/db/schema.png"
        },
        {
            "DIRECTORY_LABEL",
            "Directories"
        },
        {
            "MV_LOG_LABEL",
            "Materialized Views Logs"
        },
        {
            "TRIGGER_LABEL",
            "Triggers"
        },
        {
            "VIEW_LABEL",
            "Views"
        },
        {
            "MYSQLLOGO_ICON",
            "/oracle/dbtools/thirdparty/mysql/images/mysqllogo.png"
        },
        {
            "VIEW_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/view_folder.png"
        },
        {
            "MV_NODE_ICON",
            "/oracle/ide/icons/images/db/table.png"
        },
        {
            "VIEW_NODE_ICON",
            "/oracle/ide/icons/images/db/view.png"
        },
        {
            "SCHEMA_ICON",
            "/oracle/dbtools/raptor/images/schema.png"
        },
        {
            "DBLINK_LABEL",
            "Database Links"
        },
        {
            "FIELD_NODE_ICON",
            "/oracle/jdeveloper/icons/images/field.png"
        },
        {
            "SEQUENCE_LABEL",
            "Sequences"
        },
        {
            "RECYCLE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/eraser.png"
        },
        {
            "INDEX_LABEL",
            "Indexes"
        },
        {
            "DBLINK_NODE_ICON",
            "/oracle/ide/icons/images/db/link.png"
        },
        {
            "MV_LOG_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/materialized_view_folder.png"
        },
        {
            "TABLE_NODE_ICON",
            "/oracle/ide/icons/images/db/table.png"
        },
        {
            "PACKAGE_NODE_ICON",
            "/oracle/ide/icons/images/db/plsql_package.png"
        },
        {
            "PROCEDURE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/procedure_folder.png"
        },
        {
            "TRIGGER_NODE_ICON",
            "/oracle/ide/icons/images/db/trigger.png"
        },
        {
            "XMLSCHEMA_LABEL",
            "XML Schemas"
        },
        {
            "TYPE_LABEL",
            "Types"
        },
        {
            "TABLE_COLUMN_ICON",
            "/oracle/ide/icons/images/db/column.png"
        },
        {
            "TABLE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/table_folder.png"
        },
        {
            "FUNCTION_LABEL",
            "Functions"
        },
        {
            "SYNONYM_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/synonym_folder.png"
        },
        {
            "TYPE_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/type_folder.png"
        },
        {
            "DIRECTORY_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/directory_folder.png"
        },
        {
            "FUNCTION_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/function_folder.png"
        },
        {
            "TABLE_PARTITION_ICON",
            "/oracle/dbtools/raptor/images/partition.png"
        },
        {
            "DBLINK_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/databaselink_folder.png"
        },
        {
            "SCHEMAS_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/schema_folder.png"
        },
        {
            "SYNONYM_LABEL",
            "Synonyms"
        },
        {
            "XMLSCHEMA_FOLDER_ICON",
            "/oracle/dbtools/raptor/images/schema_folder.png"
        },
        {
            "PROCEDURE_NODE_ICON",
            "/oracle/ide/icons/images/db/plsql_proc.png"
        },
        {
            "RECYCLE_LABEL",
            "Recycle Bin"
        }


    };

}
