/*
 * Supplies the SQL Server navigator's fixed key/value table. Keys ending in _ICON map to classpath
 * image paths, and keys ending in _LABEL map to display text. Java's ListResourceBundle calls
 * getContents to build its lookup, so callers read entries by key through getString or getObject.
 * For example, getString("DB_FOLDER_LABEL") returns "Databases". The order of rows has no effect,
 * because the bundle indexes them by key.
 */
package oracle.dbtools.thirdparty.sqlserver;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle loads the table on the first lookup. A key that is absent here and in any
 * parent bundle makes getString throw MissingResourceException, so a new key must be added here
 * before any code asks for it.
 */
public class SQLServerNavigatorResource extends ListResourceBundle {
  @Override
  public Object[][] getContents()
  {
    // Hands back the shared static array itself rather than a copy. The base class copies its rows
    // into its own map once, so changing the array after the first lookup does not change what
    // lookups return.
    return contents;
  }
  /**
   * Each row is a two-element {key, value} pair. Keys are strings and the values here are all
   * strings. A repeated key would leave only the later row's value in the bundle's map, so each
   * key should appear once. Several keys share one path: MV_NODE_ICON, MV_LOG_NODE_ICON and
   * TABLE_NODE_ICON all resolve to table.png.
   */
  static final Object[][] contents = {
    {"INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png"},
      {"SYNONYM_NODE_ICON", "/oracle/ide/icons/images/db/synonym.png"},
      {"SCHEMAS_LABEL", "Other Users"},
      {"MV_LABEL", "Materialized Views"},
      {"FUNCTION_NODE_ICON", "/oracle/ide/icons/images/db/plsql_func.png"},
      {"PROCEDURE_LABEL", "Procedures"},
      {"SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png"},
      {"MV_LOG_NODE_ICON", "/oracle/ide/icons/images/db/table.png"},
      {"PACKAGE_LABEL", "Packages"},
      {"SEQUENCE_NODE_ICON", "/oracle/ide/icons/images/db/sequence.png"},
      {"INDEX_NODE_ICON", "/oracle/ide/icons/images/db/index.png"},
      {"PUBLIC_SYNONYM_LABEL", "Public Synonyms"},
      {"TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png"},
      {"DIRECTORY_NODE_ICON", "/oracle/dbtools/raptor/images/directory.png"},
      {"TABLE_LABEL", "Tables"},
      {"MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
      {"TYPE_NODE_ICON", "/oracle/ide/icons/images/db/domain.png"},
      {"PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png"},
      {"SQLSERVERLOGO_ICON", "/oracle/dbtools/thirdparty/sqlserver/images/sqlserver.png"},
      {"XMLSCHEMA_NODE_ICON", "/oracle/ide/icons/images/db/schema.png"},
      {"DIRECTORY_LABEL", "Directories"},
      {"MV_LOG_LABEL", "Materialized Views Logs"},
      {"TRIGGER_LABEL", "Triggers"},
      {"VIEW_LABEL", "Views"},
      {"VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png"},
      {"MV_NODE_ICON", "/oracle/ide/icons/images/db/table.png"},
      {"VIEW_NODE_ICON", "/oracle/ide/icons/images/db/view.png"},
      {"SCHEMA_ICON", "/oracle/dbtools/raptor/images/schema.png"},
      {"DBLINK_LABEL", "Database Links"},
      {"FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png"},
      {"SEQUENCE_LABEL", "Sequences"},
      {"RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/eraser.png"},
      {"INDEX_LABEL", "Indexes"},
      {"DBLINK_NODE_ICON", "/oracle/ide/icons/images/db/link.png"},
      {"MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
      {"TABLE_NODE_ICON", "/oracle/ide/icons/images/db/table.png"},
      {"PACKAGE_NODE_ICON", "/oracle/ide/icons/images/db/plsql_package.png"},
      {"PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png"},
      {"TRIGGER_NODE_ICON", "/oracle/ide/icons/images/db/trigger.png"},
      {"XMLSCHEMA_LABEL", "XML Schemas"},
      {"TYPE_LABEL", "Types"},
      {"TABLE_COLUMN_ICON", "/oracle/ide/icons/images/db/column.png"},
      {"TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png"},
      {"DB_FOLDER_ICON","/oracle/dbtools/thirdparty/sqlserver/images/folderdb.png"},
      {"FUNCTION_LABEL", "Functions"},
      {"SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png"},
      {"TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png"},
      {"DIRECTORY_FOLDER_ICON", "/oracle/dbtools/raptor/images/directory_folder.png"},
      {"DB_FOLDER_LABEL", "Databases"},
      {"FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png"},
      {"TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png"},
      {"DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png"},
      {"SYNONYM_LABEL", "Synonyms"},
      {"SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/schema_folder.png"},
      {"XMLSCHEMA_FOLDER_ICON", "/oracle/dbtools/raptor/images/schema_folder.png"},
      {"PROCEDURE_NODE_ICON", "/oracle/ide/icons/images/db/plsql_proc.png"}, 
      {"RECYCLE_LABEL", "Recycle Bin"} };
}
