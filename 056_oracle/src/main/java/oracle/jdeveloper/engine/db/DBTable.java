/*
 * Collects the metadata of one table or view: columns by name, primary-key columns as a set and in
 * key order, imported foreign keys by constraint name, and indexes by index name. Either
 * constructor fills these maps immediately, from a database-model SchemaObject or from JDBC
 * DatabaseMetaData. Keys and indexes arrive one column at a time, and entries sharing a name are
 * merged into one object whose column array grows to fit each position. Exported keys are filled
 * separately by populateExportedKeyMap, which can only find them once every table in the set has
 * its imported keys.
 */
package oracle.jdeveloper.engine.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.ide.util.Assert;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.sql.IndexObject;
import oracle.jdbc.OracleConnection;

public final class DBTable {
  // Fields
  public final DatabaseMetaData metaData;
  /**
   * Table name with any schema prefix removed.
   */
  public final String           table;
  public final String           schemaDotTable;
  public       String           schema;
  /**
   * A TreeMap, so columns iterate in name order; values are DBColumn objects keyed by COLUMN_NAME.
   */
  public       Map              columnMap;
  public       Map              indexMap;
  /**
   * Primary-key column names for quick membership tests; primaryKeyList holds the same names in
   * key order.
   */
  public       Set              primaryKeySet;
  public       List             primaryKeyList;
  /**
   * Maps a constraint name to a DBForeignKey copy taken from another table whose key references
   * this one.
   */
  public       Map              exportedKeyMap;
  public       Map              importedKeyMap;

  /**
   * Both constructors call this first, since every populate method writes into these maps.
   */
  private void initMaps () {
    columnMap = new TreeMap();
    indexMap = new HashMap();
    primaryKeySet = new HashSet();
    primaryKeyList = new ArrayList();
    exportedKeyMap = new HashMap();
    importedKeyMap = new HashMap();
  }

  /**
   * The object must be a Relation, since the column and constraint steps cast to it; each populate
   * step fills its own map.
   */
  public DBTable (SchemaObject schemaObject) {

    initMaps();
    metaData = null;

    schema         = schemaObject.getSchema().getName();

    schemaDotTable = schema + "." + schemaObject.getName();
    // Splitting at the first dot recovers the object name; for example, HR and EMP give HR.EMP and
    // table EMP.
    int index = schemaDotTable.indexOf('.');
    table = schemaDotTable.substring(index + 1);

    populateColumnMap( schemaObject );
    populatePrimaryKeySet( schemaObject );

    populateImportedKeyMap ( schemaObject );
    populateIndexMap(schemaObject);
  }

  private void populateColumnMap(SchemaObject schemaObject) {
    Relation tabOrView = (Relation)schemaObject;
    Column[] columns = tabOrView.getColumns();
    if (columns != null) {
      for (int i = 0; i < columns.length; i++) {
        DBColumn dbColumn = new DBColumn(columns[i], this);
        // A later column with the same name replaces the earlier entry.
        columnMap.put( dbColumn.COLUMN_NAME, dbColumn );
      }
    }

  } // populateColumnMap()

  /**
   * pkMap is keyed by 1-based position in the constraint, so primaryKeyList receives the names in
   * constraint order; names already in primaryKeySet are skipped.
   */
  private void populatePrimaryKeySet(SchemaObject schemaObject) {
    Relation tabOrView = (Relation)schemaObject;
    Map pkMap = new TreeMap();
    Constraint[] constraints = tabOrView.getConstraints();
    if (constraints != null) {
      for (int i = 0; i < constraints.length; i++) {
        Constraint constraint = constraints[i];
        if (constraint.getConstraintType() == "PKConstraint") {
          PKConstraint primaryKeyConstraint = (PKConstraint) constraint;
          primaryKeyConstraint.getRelation();
          Column[] columns = primaryKeyConstraint.getColumns();
          if (columns != null) {
            for (int j = 0; j < columns.length; j++) {
              String colName = columns[j].getName();
              if (!primaryKeySet.contains(colName)) {
                pkMap.put( new Integer(j + 1), colName );
                primaryKeySet.add( colName );
              }
            }
          }
          java.util.Iterator iter = pkMap.entrySet().iterator();
          while( iter.hasNext() ) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            primaryKeyList.add( entry.getValue() );
          }
        }
      }
    }
    
  } // populatePrimaryKeySet()

  private void populateImportedKeyMap ( SchemaObject schemaObject) {
    try {
      Relation tabOrView = (Relation)schemaObject;
      Constraint[] constraints = tabOrView.getConstraints();
      if (constraints != null) {
        for (int i = 0; i < constraints.length; i++) {
          Constraint constraint = constraints[i];
          if (constraint.getConstraintType() == "FKConstraint") {
            FKConstraint fkConstraint = (FKConstraint) constraint;
            DBObjectID refID = fkConstraint.getReferenceID();
            // The referenced unique or primary-key constraint is resolved so its columns pair with
            // the foreign-key columns by index: fkColumns[j] references pkColumns[j] at position
            // j+1.
            UniqueConstraint pkConstraint = (UniqueConstraint) refID.resolveID();
            Column[] fkColumns = fkConstraint.getColumns();
            if (fkColumns != null && pkConstraint != null) {
              Column[] pkColumns = pkConstraint.getColumns();
              if (pkColumns != null) {
                for (int j = 0; j < fkColumns.length; j++) {
                  DBForeignKey dbForeignKey
                    = new DBForeignKey(fkConstraint, pkConstraint, (j + 1),
                                       fkColumns[j], pkColumns[j]);
                  
                  // Example for key EMP_FK on (A, B): j=0 stores a key with [A]. j=1 builds [null,
                  // B], and since 2 exceeds length 1, A is copied in and the stored key adopts [A,
                  // B].
                  DBForeignKey existingKey = (DBForeignKey) importedKeyMap.get(dbForeignKey.FK_NAME);
                  if (existingKey != null) {
                    if (dbForeignKey.KEY_SEQ > existingKey.fkColumnNames.length) {
                      System.arraycopy(existingKey.fkColumnNames, 0, dbForeignKey.fkColumnNames, 0, existingKey.fkColumnNames.length);
                      existingKey.fkColumnNames = dbForeignKey.fkColumnNames;
                    }
                    else {
                      // When the position already fits, the slot is written in place.
                      existingKey.fkColumnNames[dbForeignKey.KEY_SEQ - 1] = dbForeignKey.FKCOLUMN_NAME;
                    }
                  }
                  else {
                    importedKeyMap.put(dbForeignKey.FK_NAME, dbForeignKey);
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (DBException e) {
      // A failure here stops the remaining constraints, and keys gathered so far stay in the map.
      Assert.printStackTrace(e);
    }
  }
    
  private void populateIndexMap(SchemaObject schemaObject) {
    // Only tables have their indexes read; views leave indexMap empty.
    if (schemaObject.getType() == "TABLE") { // could also be a VIEW
      Table table = (Table)schemaObject;
      Index[] indexes = table.getIndexes();
      if (indexes != null) {
        for (int i = 0; i < indexes.length; i++) {
          IndexObject[] columns = indexes[i].getColumnExpressions();
          if (columns != null) {
            for (int j = 0; j < columns.length; j++) {
              // Creates one DBIndex per column expression with a 1-based position; entries sharing
              // INDEX_NAME are merged like foreign keys, growing the stored column array.
              DBIndex dbIndex = new DBIndex(indexes[i], columns[j], j + 1);
              DBIndex existingDbIndex = (DBIndex) indexMap.get(dbIndex.INDEX_NAME);
              if (existingDbIndex != null) {
                if (dbIndex.ORDINAL_POSITION > existingDbIndex.columns.length) {
                  System.arraycopy(existingDbIndex.columns, 0, dbIndex.columns, 0, existingDbIndex.columns.length);
                  existingDbIndex.columns = dbIndex.columns;
                }
                else {
                  existingDbIndex.columns[dbIndex.ORDINAL_POSITION] = dbIndex.COLUMN_NAME;
                }
              }
              else {
                indexMap.put(dbIndex.INDEX_NAME, dbIndex);
              }
            }
          }
        }
      }
    }
  } // populateIndexMap()

  /**
   * schemaDotTable is SCHEMA.TABLE or a bare table name; when no schema is given, the connection's
   * user name serves as the schema.
   */
  public DBTable (DatabaseMetaData metaData, String schemaDotTable) {

    initMaps();

    this.metaData = metaData;
    this.schemaDotTable = schemaDotTable;

    int index = schemaDotTable.indexOf('.');
    // For example, HR.EMP gives schema HR and table EMP, while EMP gives index -1, schema null and
    // table EMP via substring(0).
    schema = (index >= 0 ? schemaDotTable.substring(0, index) : null);
    table = schemaDotTable.substring(index + 1);

    try {
      // If no schema specified, use current user...
      if (schema == null)
        schema = metaData.getUserName();

      // Now that we have a table name and schema,
      // we can populate our various hashes...
      populateColumnMap();
      populatePrimaryKeySet();
      populateImportedKeyMap();
      populateIndexMap();
    }
    catch (SQLException e) {
      // A SQLException in any step leaves the maps filled up to that point.
      Assert.printStackTrace(e);
    }
  } // DBTable()

  // Fill in the colum map from the JDBC meta data.
  private void populateColumnMap() throws SQLException {
    // A null catalog and null column pattern ask for every column of the given schema and table.
    ResultSet resultSet = metaData.getColumns(null, schema, table, null);
    resultSet.setFetchSize(100);
    boolean rsNext = resultSet.next();
    // No rows may mean the name is a synonym. On an Oracle connection the query is repeated with
    // synonyms included, and the flag is turned off again once the second query has run.
    if (!rsNext) {
      // try again if it is an Oracle Db and include synonyms is not set
      Connection c = metaData.getConnection();
      if (c instanceof OracleConnection) {
        OracleConnection odbc = (OracleConnection) c;
        odbc.setIncludeSynonyms(true);
        resultSet.close();
        resultSet = metaData.getColumns(null, schema, table, null);
        odbc.setIncludeSynonyms(false);
        resultSet.setFetchSize(100);
        rsNext    = resultSet.next();
      }
    } 
    int count = 0;
    if (rsNext) {
      // A do-while is used because the first next() call above already moved to the first row.
      do {
        DBColumn dbColumn = new DBColumn(resultSet, this);
        columnMap.put( dbColumn.COLUMN_NAME, dbColumn );
      } while (resultSet.next());
    }
    resultSet.close();

  } // populateColumnMap ()

  // Fill the PK keyset via the JDBC metadata.
  private void populatePrimaryKeySet() throws SQLException {
    ResultSet resultSet = metaData.getPrimaryKeys(null, schema, table);
    resultSet.setFetchSize(100);
    // Rows may come in any order, and keying pkMap by KEY_SEQ sorts them; for example, rows (ID2,
    // 2) and (ID1, 1) yield primaryKeyList [ID1, ID2].
    Map pkMap = new TreeMap();

    while (resultSet.next()) {
      String colName = resultSet.getString("COLUMN_NAME");
      short keySeq = resultSet.getShort("KEY_SEQ");
      if (!primaryKeySet.contains(colName)) {
        pkMap.put( new Integer(keySeq), colName );
        primaryKeySet.add( colName );
      }
    }
    resultSet.close();
    java.util.Iterator iter = pkMap.entrySet().iterator();
    while( iter.hasNext() ) {
      java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
      primaryKeyList.add( entry.getValue() );
    }
  } // populatePrimaryKeySet ()

  // fill in the export key map for this table from
  // the importedKeyMap of the other tables.
  public void populateExportedKeyMap (Map fullTableList) {
    // fullTableList values must all be DBTable objects whose imported keys are already loaded;
    // this table may be among them, so self-references are found too.
    Iterator fkTables = fullTableList.values().iterator();

    // check all the tables in the full table list
    while (fkTables.hasNext()) {
      // get table and keys
      DBTable fkTable = (DBTable) fkTables.next();
      if (fkTable.importedKeyMap != null) {
        Iterator keys = fkTable.importedKeyMap.values().iterator();

        // check all the keys in this table
        while (keys.hasNext()) {
          // get the key and check the PK table
          DBForeignKey fkKey = (DBForeignKey) keys.next();
          // Matches by exact text, so the key's referenced schema.table must be written in the
          // same form as this table's schemaDotTable.
          if (schemaDotTable.equals(fkKey.PKSCHEMADOTTABLE)) {
            // PK in fkTable is in this table so add it
            DBForeignKey pkKey = new DBForeignKey(fkKey);
            // Copies are keyed by constraint name, so a later key with the same name from another
            // table replaces an earlier one; each copy still shares its fkColumnNames array with
            // the imported key.
            exportedKeyMap.put(pkKey.FK_NAME, pkKey);
          }
        }
      }
    }
  } // populateExportedKeyMap ()

  // Fill in the Imported key map from the result set
  // from the JDBC meta data.
  private void populateImportedKeyMap() throws SQLException {

    // Each foreign key arrives as one row per column, each with its own KEY_SEQ.
    ResultSet resultSet = metaData.getImportedKeys(null, schema, table);
    resultSet.setFetchSize(100);

    while (resultSet.next()) {
      DBForeignKey dbForeignKey = new DBForeignKey(resultSet);

      DBForeignKey existingKey = (DBForeignKey) importedKeyMap.get(dbForeignKey.FK_NAME);
      if (existingKey != null) {
        if (dbForeignKey.KEY_SEQ > existingKey.fkColumnNames.length) {
          System.arraycopy(existingKey.fkColumnNames, 0, dbForeignKey.fkColumnNames, 0, existingKey.fkColumnNames.length);
          existingKey.fkColumnNames = dbForeignKey.fkColumnNames;
        }
        else {
          // An empty slot simply takes the column.
          if (existingKey.fkColumnNames[dbForeignKey.KEY_SEQ - 1] == null) {
            existingKey.fkColumnNames[dbForeignKey.KEY_SEQ - 1] = dbForeignKey.FKCOLUMN_NAME;
          } else {
            // fk constraint uses same column for different fk columns:
            // new unique KEY_SEQ
            dbForeignKey.KEY_SEQ = (short)(existingKey.fkColumnNames.length+1);
            dbForeignKey.fkColumnNames = new String[dbForeignKey.KEY_SEQ];
            dbForeignKey.fkColumnNames[dbForeignKey.KEY_SEQ - 1] = dbForeignKey.FKCOLUMN_NAME;
            System.arraycopy(existingKey.fkColumnNames, 0, dbForeignKey.fkColumnNames, 0, existingKey.fkColumnNames.length);
            existingKey.fkColumnNames = dbForeignKey.fkColumnNames;
          } 
        }
      }
      else {
        importedKeyMap.put(dbForeignKey.FK_NAME, dbForeignKey);
      }
    }
    resultSet.close();

  } // populateImportedKeyMap ()

  // Fill in the Index map from the result set
  // from the JDBC meta data.
  private void populateIndexMap() throws SQLException {

    // unique=true limits the rows to unique indexes, and approximate=false asks for exact values.
    ResultSet resultSet = metaData.getIndexInfo(null, schema, table, true, false);
    resultSet.setFetchSize(100);

    while (resultSet.next()) {
      short type = resultSet.getShort("TYPE");

      // if type not tableIndexStatistic ...
      if (type != DatabaseMetaData.tableIndexStatistic) { // 0
        DBIndex dbIndex = new DBIndex(resultSet);
        DBIndex existingDbIndex = (DBIndex) indexMap.get(dbIndex.INDEX_NAME);
        if (existingDbIndex != null) {
          // Rows sharing INDEX_NAME merge into one DBIndex, growing its column array when a higher
          // position arrives.
          if (dbIndex.ORDINAL_POSITION > existingDbIndex.columns.length) {
            System.arraycopy(existingDbIndex.columns, 0, dbIndex.columns, 0, existingDbIndex.columns.length);
            existingDbIndex.columns = dbIndex.columns;
          }
          else {
            existingDbIndex.columns[dbIndex.ORDINAL_POSITION] = dbIndex.COLUMN_NAME;
          }
        }
        else {
          indexMap.put(dbIndex.INDEX_NAME, dbIndex);
        }
      }
    }
    resultSet.close();
  } // populateIndexMap()

} // DBTable
