/*
 * Reads a table's definition from the data dictionary into a Table model: storage and segment
 * attributes, table type (normal, index-organized, temporary, external), LOB settings, and
 * partition, subpartition and template structure. fillInObject and fillInObjectComponent drive the
 * work. _buildProperties picks a query by the database type number, and _updateTable reads the
 * 19-column row it returns, then issues further queries for IOT, external, partition and LOB
 * details. Each query runs through a QueryWrapper built from the SQL, the table's schema and an
 * object (usually the table), and is closed in a finally block. Partition reading runs in a fixed
 * order: LOB partitions and partition-level subpartitions are gathered into maps keyed by name
 * before the partitions that use them are created.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.BaseObjectID;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.util.ModelUtil;

/**
 * Builds table definitions from the Oracle data dictionary.
 */
class OracleTableBuilder extends OracleRelationBuilder {

  /**
   * Defaults the builder's type string to "TABLE"; the two-argument form lets a caller hand a
   * different type string to the relation builder.
   */
  protected OracleTableBuilder(BaseOracleDatabase db) {
    this(db,"TABLE");
  }

  protected OracleTableBuilder(BaseOracleDatabase db, String type) {
    super(db, type);
  }

  /**
   * Create a table.
   * @param name Name of object
   * @param schema Owning schema
   * @param id Object id to use
   * @return A new table with the passed name,schema and id
   */
  @Override
  public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
    // Only the name, schema and ID are set here; columns, constraints and properties stay empty
    // until fillInObject or fillInObjectComponent runs.
    Table table = new Table(name, schema);
    table.setID(id);
    return table;
  }

  /**
   * Build out the table.
   * @param object The table
   * @throws DBException If the table definition cannot be read
   */
  @Override
  protected void fillInObject(SchemaObject object) throws DBException {
    // Runs before the index and base steps, which resolve partition, LOB and IOT details against
    // the table's columns and constraints.
    super.fillInObject(object);
    // Delegate element filling to the relation builder
    Table table = (Table) object;
    // needsBuilding decides per component key; "INDEX" and "BASE" are the same keys
    // fillInObjectComponent handles itself, so both paths build the same parts.
    if(needsBuilding(table, "INDEX")) this.fillInIndexes(table);
    // Now fill in extra stuff
    if(needsBuilding(table,"BASE")) this._buildProperties(table);
  }

  /**
   * Index reading is handed to whichever builder is registered for "INDEX"; the cast requires it
   * to be an OracleIndexBuilder, or a ClassCastException results.
   */
  private void fillInIndexes(Table table) throws DBException {
    // Indexes are built by the index builder
    OracleIndexBuilder ib = (OracleIndexBuilder)this.getDatabase().getBuilderForType("INDEX");
    ib.fillInIndexes(table);
  }

  /**
   * Fills in table-level properties in up to two lookups: the type-specific table query first,
   * then the object-table query, only when the first finds no row and the database type has one. A
   * row from either goes to _updateTable; if neither returns a row the table gets no base
   * properties. SQL failures, including those raised while _updateTable reads the row, are passed
   * to the wrapper's throwDBException together with the table.
   */
  private void _buildProperties(Table table) throws DBException {
    int databaseType = this.getDatabase().getOracleDatabaseType();
    String query = getTableQuery(databaseType);
    QueryWrapper wrap = this.newQueryWrapper(query, table.getSchema(), table);
    boolean tryObjectQuery = true;
    try {
      ResultSet rs = wrap.executeQuery();
      if(rs.next()) {
        // Found in ALL_TABLES, so it's not an object table
        tryObjectQuery = false;
        this._updateTable(table,rs);
      }
    } catch(SQLException ex) {
      wrap.throwDBException(table, ex);
    } finally {
      wrap.close();
    }

    // Not found in ALL_TABLES: try ALL_OBJECT_TABLES where a query is available.
    if (tryObjectQuery && ((query = getObjectTableQuery(databaseType)) != null)) {
        QueryWrapper wrap2 = this.newQueryWrapper(query, table.getSchema(), table);
        try
        {
          ResultSet rs = wrap2.executeQuery();
          if(rs.next()) {
            // Only tables found through the object-table query get this flag; a table found by the
            // first query is never given it here.
            table.setProperty("OBJECT TABLE", Boolean.TRUE);
            this._updateTable(table,rs);
          }
        } catch(SQLException ex) {
          wrap2.throwDBException(table, ex);
        } finally {
          wrap2.close();
        }
    }
  }

  /**
   * Reads one row of the table or object-table query. Five columns are read by position: 15
   * TEMPORARY, 16 DURATION, 17 IOT_TYPE, 18 PARTITIONED and 19 NESTED. The storage and segment
   * columns are read by name. From these it sets the nested, partitioned, table-type, storage,
   * external and partition properties. Then, except on database type 8, it runs the LOB query and
   * attaches LOB or VARRAY settings to the matching columns.
   */
  private void _updateTable(Table table, ResultSet rs) throws SQLException, DBException {
      // For database types 0 and 8 the query supplies the constant 'NO' for NESTED and null for
      // PARTITIONED, so both flags come out false there.
      boolean isNestedTable = "YES".equals(rs.getString(19));
      boolean isPartitionedTable = "YES".equals(rs.getString(18));
      // Initialize nested or partitioned props.
      table.setProperty("NESTED TABLE", null);
      table.setProperty("PARTITIONED TABLE", null);
      if (isNestedTable) {
        table.setProperty("NESTED TABLE", Boolean.TRUE);
      }

      //Determine table type (IOT, temp, external, etc.)
      Table.TableType type = Table.TableType.NORMAL;
      // IOTs are not ORGANIZATION EXTERNAL tables, and v. v.
      if("IOT".equals(rs.getString(17))) {
        //IOT
        type = Table.TableType.INDEX_ORGANIZED;
        // _getIotProperties looks for the primary key among the table's constraints, so
        // constraints need to be built before this runs.
        table.setProperty("OracleIndexOrganizedTableProperties", this._getIotProperties(table));
        // A partitioned IOT gets no table-level storage; its partition details come from
        // _getOracleTablePartitions further down instead.
        if (!isPartitionedTable) {
            // Do this for IOTs except partitioned tables.
            OracleStorageProperties osp = this._getSegmentAttributeProperties(rs);
            // PCT_USED is not kept for index-organized tables; the other segment attributes read
            // from the row remain.
            osp.setPercentUsed(null);
            table.setProperty("OracleStorageProperties", osp);
        }
      } else {

          // Temporary table
        if("Y".equals(rs.getString(15))) {
          // DURATION decides the temporary kind: SYS$SESSION gives SESSION_TEMP, SYS$TRANSACTION
          // gives TRANSACTION_TEMP, and any other value, null included, leaves the type NORMAL
          // even though TEMPORARY is Y.
          String s = rs.getString(16);
          if("SYS$SESSION".equals(s)) type = Table.TableType.SESSION_TEMP;
          else if("SYS$TRANSACTION".equals(s)) type = Table.TableType.TRANSACTION_TEMP;
        }
        // Do this only for non-temp tables. An external table may not be of type 'temp'.
        // Nested tables are excluded as well.
        OracleExternalTableProperties externalTableProperties = type == Table.TableType.NORMAL && !isNestedTable ? this._getExternalTableProperties(table) : null;
        // The external lookup only runs for a NORMAL, non-nested table. It returns null when the
        // database type has no external-table query (types 0, 1, 2 and 8) or when no row is found,
        // and a null result leaves the type as it was. A table that is neither external nor
        // partitioned then gets its segment attributes as OracleStorageProperties.
        if(externalTableProperties != null) {
            type = Table.TableType.EXTERNAL;
            table.setProperty("OracleExternalTableProperties", externalTableProperties);
        } else if (!isPartitionedTable){
              // Partitioned tables get no table-level OracleStorageProperties.
              table.setProperty("OracleStorageProperties", this._getSegmentAttributeProperties(rs));
        }
      }
      //Now set the table type
      table.setProperty("TableType",type);

      // Only set Table Partitions property if table is a real partitioned table.
      // Do not set for partitioned External tables.
      if (isPartitionedTable && (type != Table.TableType.EXTERNAL)) {
          // Example: a range-partitioned heap table (PARTITIONED YES, type NORMAL) gets both
          // properties; a partitioned external table gets neither, so its PARTITIONED TABLE stays
          // null from the reset above.
          table.setProperty("PARTITIONED TABLE", Boolean.TRUE);
          // The stored value is null when the partitioning type is not HASH, LIST or RANGE, since
          // _getOracleTablePartitions then builds no model.
          table.setProperty("OracleTablePartitions",this._getOracleTablePartitions(table));
      }

      // Set LOBDescriptor and VALOBDescriptor stuff.
      int databaseType = this.getDatabase().getOracleDatabaseType();
      // Database type 8 skips LOB reading entirely, so its columns get no OracleColumnProperties
      // from here.
      if(databaseType != 8 ) {
        // The LOB query outer-joins the table's LOBs to the connected user's segments and only
        // returns rows for non-partitioned tables. A partitioned table therefore yields no rows
        // here, and a LOB whose segment is not among the user's segments gets null storage values.
        QueryWrapper wrap = this.newQueryWrapper(getLobParametersQuery(databaseType),
                                    table.getSchema(), table);

        try
        {
          ResultSet rs2 = wrap.executeQuery();
          // Each row describes one LOB or VARRAY column of the table, and a new LOBDescriptor is
          // built for each row.
          while(rs2.next()) {
            LOBDescriptor lobDescriptor = new LOBDescriptor();
            int chunk = rs2.getInt("CHUNK");
            // getInt returns 0 for SQL NULL, so calling wasNull right after each read is what
            // separates an unset value (null) from a real 0.
            lobDescriptor.setChunk(rs2.wasNull() ? null:Integer.valueOf(chunk));
            lobDescriptor.setLOBSegName(rs2.getString("SEGMENT_NAME"));
            int pctVersion = rs2.getInt("PCTVERSION");
            lobDescriptor.setPctVersion(rs2.wasNull() ? null: Integer.valueOf(pctVersion));
            lobDescriptor.setStorageEnabledInRow("YES".equalsIgnoreCase(rs2.getString("IN_ROW")));
            int freepools = rs2.getInt("FREEPOOLS");
            lobDescriptor.setFreepools(rs2.wasNull() ? null: Integer.valueOf(freepools));
            // Only read so that wasNull() tells whether RETENTION is set
            rs2.getInt("RETENTION");
            // Retention is a flag, not a value: it is true when RETENTION is non-null. Database
            // types up to 2 select a null RETENTION, so there it is always false.
            lobDescriptor.setRetention(!rs2.wasNull());
            String cache = rs2.getString("CACHE");
            if(!rs2.wasNull() && cache != null) {
              // Maps the dictionary value to DDL wording: YES gives CACHE, NO gives NOCACHE,
              // CACHEREADS gives CACHE READS, and any other text sets null.
              lobDescriptor.setCache(cache.equals("YES") ? "CACHE": (cache.equals("NO") ? "NOCACHE" : (cache.equals("CACHEREADS") ? "CACHE READS" : null)));
            }
            // Storage comes from the segment columns of the same row; the tablespace and logging
            // flag are set on it separately, because _getStorageProperties reads neither.
            OracleStorageProperties storage = this._getStorageProperties(rs2);
            lobDescriptor.setStorage(storage);
            storage.setTablespace(rs2.getString("TABLESPACE_NAME"));
            String logging = rs2.getString("LOGGING");
            if(!rs2.wasNull() && logging != null) {
              storage.setLogging("YES".equalsIgnoreCase(logging) ? Boolean.TRUE : Boolean.FALSE);
            }
            // A fresh OracleColumnProperties replaces whatever the column held under that key. It
            // carries the LOB settings for a LOB column, the VARRAY settings for a VARRAY column,
            // and nothing for a column of neither kind.
            OracleColumnProperties ocp = new OracleColumnProperties();
            Column col = table.getColumn(rs2.getString("COLUMN_NAME"));
            // A LOB row whose column is not in the table model is skipped.
            if(col != null) {
              if(LOBDescriptor.isLOBColumn(col.getID())) {
                ocp.setLOBProperties(lobDescriptor);
              } else if(LOBDescriptor.isVARRAYColumn(col.getID())) {
                ocp.setVAProperties(lobDescriptor);
              }
              col.setProperty("OracleColumnProperties",ocp);
            }
          }

        } finally {
          wrap.close();
        }
      }
    }

    /**
     * Reads the storage-clause values shared by the table, LOB and partition queries, by column
     * name. Any query passed here must supply INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS,
     * MAX_EXTENTS, PCT_INCREASE, FREELISTS, FREELIST_GROUPS and BUFFER_POOL, which is why the
     * partition query aliases MIN_EXTENT as min_extents. Each SQL NULL becomes a null property
     * rather than 0.
     */
    private OracleStorageProperties _getStorageProperties(ResultSet rs) throws SQLException {
        OracleStorageProperties properties = new OracleStorageProperties();
        int value;
        Integer integerValue;
        // Properties in all_tables and most of partition-related dictionary views.
        value = rs.getInt("INITIAL_EXTENT");
        // Example: INITIAL_EXTENT 65536 gives 65536 and NULL gives null, where getInt alone would
        // report 0.
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setInitialExtent(integerValue);
        value = rs.getInt("NEXT_EXTENT");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setNextExtent(integerValue);
        value = rs.getInt("MIN_EXTENTS");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setMinExtent(integerValue);
        value = rs.getInt("MAX_EXTENTS");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setMaxExtent(integerValue);
        value = rs.getInt("PCT_INCREASE");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setPercentIncrease(integerValue);
        value = rs.getInt("FREELISTS");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setFreelists(integerValue);
        value = rs.getInt("FREELIST_GROUPS");
        integerValue = rs.wasNull() ? null : new Integer(value);
        properties.setFreelistGroups(integerValue);
        // Text that ModelUtil.hasLength rejects sets no buffer mode; otherwise the text must match
        // a BufferModes constant name exactly, or valueOf throws IllegalArgumentException.
        String s = rs.getString("BUFFER_POOL");
        properties.setBufferMode(ModelUtil.hasLength(s) ?
                                    OracleStorageProperties.BufferModes.valueOf(s) : null);
        return properties;
    }

  /**
   * Retrieve segment attributes
   * @param rs Result set positioned on the row to read
   * @return the segment attributes from the current row
   * @throws SQLException when a query error occurs
   */
  private OracleStorageProperties _getSegmentAttributeProperties(ResultSet rs) throws SQLException {
      // Builds on the storage values and adds the segment attributes, so the row must also carry
      // PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS, TABLESPACE_NAME and LOGGING.
      OracleStorageProperties properties = this._getStorageProperties(rs);
      int value;
      Integer integerValue;
      value = rs.getInt("PCT_FREE");
      integerValue = rs.wasNull() ? null : new Integer(value);
      properties.setPercentFree(integerValue);
      value = rs.getInt("PCT_USED");
      integerValue = rs.wasNull() ? null : new Integer(value);
      properties.setPercentUsed(integerValue);
      value = rs.getInt("INI_TRANS");
      // A stored 0 counts as unset for INI_TRANS and MAX_TRANS: 0 and NULL both give null, while 2
      // gives 2. PCT_FREE and PCT_USED keep a real 0.
      integerValue = (rs.wasNull() || value == 0) ? null : new Integer(value);
      properties.setInitrans(integerValue);
      value = rs.getInt("MAX_TRANS");
      integerValue = (rs.wasNull() || value == 0) ? null : new Integer(value);
      properties.setMaxtrans(integerValue);
      properties.setTablespace(rs.getString("TABLESPACE_NAME"));
      String s = rs.getString("LOGGING");
      // Logging stays unset on NULL; otherwise YES in any letter case gives TRUE and every other
      // value gives FALSE.
      if (!rs.wasNull() && s != null) {
          properties.setLogging("YES".equalsIgnoreCase(s) ? Boolean.TRUE :
                Boolean.FALSE);
      }
      return properties;
  }

    /**
   * Get partitioning information, if table is partitioned.
   * @param table Table to read information for
   * @return Partitioning
   */
  protected OracleTablePartitions _getOracleTablePartitions(Table table) throws SQLException {
    // Stays null unless the first key-column row has HASH, LIST or RANGE partitioning; returning
    // null tells _updateTable that no partition model was built.
    OracleTablePartitions partitions = null;
    OracleTablePartitions subpartitionModel = null;
    // Get partition key columns for the table and their partitioning/subpartitioning type.
    QueryWrapper wrap = this.newQueryWrapper("""
        select apt.partitioning_type, apt.subpartitioning_type, apkc.column_name
        from   all_part_tables apt, all_part_key_columns apkc
        where  apt.owner = ?
        and    apt.table_name = ?
        and    apkc.owner = apt.owner
        and    apkc.name  = apt.table_name
        order by apkc.column_position""",table.getSchema(),table);
    // wrap adds schema and object name params for this
    // query. Hence the jdbc bind variables don't have to be explicitly
    // set here.
    try {
        // The join gives one row per partition key column in column order, each repeating the same
        // partitioning and subpartitioning type. The model is created from the first row, and
        // every row then adds its column.
        ResultSet rs = wrap.executeQuery();
        // construct partitioning information
        while(rs.next()) {
            // Only the first row creates the model. When its partitioning type is unsupported,
            // partitions stays null, each later row repeats the same test on the same type, and
            // nothing is built.
            if (partitions == null) {
                // We have some partition information.
                String partitionType = rs.getString(1); 
                String subpartitionType = rs.getString(2);
                // Only hash, list and range partitioning are read.
                if ("HASH".equals(partitionType) || "LIST".equals(partitionType)  || "RANGE".equals(partitionType)) {
                    // valueOf is reached only for the three names just tested, so it cannot meet
                    // an unknown name here.
                    partitions = new OracleTablePartitions(OracleTablePartitions.PartitionType.valueOf(partitionType),OracleTablePartitions.ObjectType.PARTITION);
                    // Ensure that this has the right ID
                    DBObjectID id = BaseObjectID.createObjectID(table.getID(), partitions.getName(),partitions.getType());
                    // The model's ID is derived from the table's ID plus the model's own name and
                    // type; each object below it derives its ID from its parent's ID in the same
                    // way.
                    partitions.setID(id);
                    //Get subpartition information if its list or hash subpartition
                    if ("HASH".equals(subpartitionType) || "LIST".equals(subpartitionType)) {
                        // Only HASH and LIST subpartitioning get a subpartition model. Any other
                        // subpartitioning type, or none, leaves subpartitionModel null and skips
                        // all subpartition reading below.
                        subpartitionModel = new OracleTablePartitions(OracleTablePartitions.PartitionType.valueOf(subpartitionType),OracleTablePartitions.ObjectType.SUBPARTITION);
                        id = BaseObjectID.createObjectID(partitions.getID(), subpartitionModel.getName(),subpartitionModel.getType());
                        subpartitionModel.setID(id);
                        partitions.setSubpartitionModel(subpartitionModel);
                    }
                }
            }
            // Column details are only added for the supported partitioning types.
            if (partitions != null) {
                // Key columns missing from the table model are skipped rather than failing.
                Column col = table.getColumn(rs.getString(3));
                // The column may not be found
                if(col != null) {
                  partitions.addPartitionColumn(col.getID());
                }
            }
        }
        // With a model built, the remaining reads run in a fixed order. LOB partition settings
        // keyed by partition name come first, then partition-level subpartitions, then the
        // partitions themselves, which consume both maps. The subpartition key columns and
        // templates come last.
        if(partitions != null) {
          // The decode calls turn the dictionary text DEFAULT into NULL for each storage column,
          // so _getStorageProperties reads an unset value; PARTITION_NAME is aliased NAME, the key
          // _getPartitionLOBs groups on.
          Map lobPartitions = this._getPartitionLOBs(table,
            """
            select COLUMN_NAME, PARTITION_NAME NAME, LOB_PARTITION_NAME LOB_SEGMENT_NAME, CHUNK,
                   PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,
                   decode(INITIAL_EXTENT, 'DEFAULT', null, INITIAL_EXTENT) INITIAL_EXTENT,
                   decode(NEXT_EXTENT, 'DEFAULT', null, NEXT_EXTENT) NEXT_EXTENT,
                   decode(MIN_EXTENTS, 'DEFAULT', null, MIN_EXTENTS) MIN_EXTENTS,
                   decode(MAX_EXTENTS, 'DEFAULT', null, MAX_EXTENTS) MAX_EXTENTS,
                   decode(PCT_INCREASE, 'DEFAULT', null, PCT_INCREASE) PCT_INCREASE,
                   decode(FREELISTS, 'DEFAULT', null, FREELISTS) FREELISTS,
                   decode(FREELIST_GROUPS, 'DEFAULT', null, FREELIST_GROUPS) FREELIST_GROUPS
            from   ALL_LOB_PARTITIONS
            where  TABLE_OWNER = ?
            and    TABLE_NAME  = ?
            order by PARTITION_POSITION, COLUMN_NAME""");
            // Partition level subpartitions are read before the partitions that use them.
            Map partitionLevelSubpartitions = null;
            if (subpartitionModel != null) {
              // Partition-level subpartitions are read only when a HASH or LIST subpartition model
              // exists, and they take that model's partitioning type.
              partitionLevelSubpartitions = this._getPartitionLevelSubpartitions(table,subpartitionModel.getPartitionType());
            }
          // The query returns one row per partition in partition order; MIN_EXTENT and MAX_EXTENT
          // are aliased to the names _getStorageProperties reads.
          QueryWrapper wrap2 = this.newQueryWrapper("""
              select TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,
                     INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENT min_extents, MAX_EXTENT max_extents,
                     PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,
                     COMPRESSION, PARTITION_NAME, HIGH_VALUE
              from   all_tab_partitions atp
              where  atp.table_owner = ?
              and    atp.table_name  = ?
              order by atp.partition_position""",table.getSchema(),table);
              try {
                // The key-column result set is exhausted by now, so rs is reused for the partition
                // rows.
                rs = wrap2.executeQuery();
                while(rs.next()) {
                  // Each partition's ID must be set before _initialisePartition runs, because that
                  // method derives the LOB and subpartition IDs from it.
                  TablePartition partition = partitions.createPartition(rs.getString("PARTITION_NAME"));
                  DBObjectID id = BaseObjectID.createObjectID(partitions.getID(), partition.getName(),partition.getType());
                  partition.setID(id);
                  this._initialisePartition(partition, rs, lobPartitions, partitionLevelSubpartitions);
                }
              } finally {
                wrap2.close();
              }
            if (subpartitionModel != null) {
                // Add the subpartition key columns and the template subpartitions.
                this._getSubpartitionColumns(table,subpartitionModel);
                this._getSubpartitionTemplates(table,subpartitionModel);
            }
        }
     } finally {
         // The first wrapper stays open through all the nested reads above and is closed only
         // here.
         wrap.close();
     }
     return partitions;
  }

  /**
   * Runs the given LOB query and groups one LOBDescriptor per row into lists keyed by the NAME
   * column. The query must return COLUMN_NAME, NAME, LOB_SEGMENT_NAME, CHUNK, PCTVERSION, CACHE,
   * IN_ROW, TABLESPACE_NAME, LOGGING and the storage columns. Example: rows (P1, C1), (P1, C2),
   * (P2, C1) give {P1: [C1, C2], P2: [C1]}. The descriptors get no ID here; callers assign one.
   */
  private Map _getPartitionLOBs(Table table, String query) throws SQLException {
      Map lobPartitions = new HashMap();
      // LOB partition storage parameters.
      QueryWrapper wrap = this.newQueryWrapper(query,table.getSchema(),table);
      try {
        ResultSet rs = wrap.executeQuery();
        List lobItems = null;
        while(rs.next()) {
            // Get the LOB partition storage parameters.
            String partitionName = rs.getString("NAME");
            // lobItems changes only when a new name appears, so rows with the same name must be
            // contiguous, which the ORDER BY of each caller's query provides.
            if (!lobPartitions.containsKey(partitionName)) {
                lobItems = new ArrayList();
                lobPartitions.put(partitionName,lobItems);
            }
            LOBDescriptor lobDescriptor = new LOBDescriptor();
            lobItems.add(lobDescriptor);
            // Every COLUMN_NAME must name a column in the table model, since getID is called
            // directly on the lookup result.
            lobDescriptor.addColumn(table.getColumn(rs.getString("COLUMN_NAME")).getID());
            int chunk = rs.getInt("CHUNK");
            lobDescriptor.setChunk(rs.wasNull() ? null : Integer.valueOf(chunk));
            lobDescriptor.setLOBSegName(rs.getString("LOB_SEGMENT_NAME"));
            int pctVersion = rs.getInt("PCTVERSION");
            lobDescriptor.setPctVersion(rs.wasNull() ? null : Integer.valueOf(pctVersion));
            lobDescriptor.setStorageEnabledInRow("YES".equalsIgnoreCase(rs.getString("IN_ROW")));
            String cache = rs.getString("CACHE");
            if (!rs.wasNull() && cache != null) {
                lobDescriptor.setCache(cache.equals("YES") ? "CACHE"
                    : (cache.equals("NO") ? "NOCACHE"
                       : (cache.equals("CACHEREADS") ?
                            "CACHE READS" : null)));
            }
            OracleStorageProperties storage =
                this._getStorageProperties(rs);
            lobDescriptor.setStorage(storage);
            storage.setTablespace(rs.getString("TABLESPACE_NAME"));
            String logging = rs.getString("LOGGING");
            if (!rs.wasNull() && logging != null) {
                storage.setLogging("YES".equalsIgnoreCase(logging) ?
                                   Boolean.TRUE : Boolean.FALSE);
            }
        }
        return lobPartitions;
      } finally {
          wrap.close();
      }
  }

  /**
   * Fills in one partition from its partition row. A HASH partition takes only a tablespace and
   * reduced LOB descriptors. LIST and RANGE partitions take HIGH_VALUE, compression, segment
   * attributes and the full LOB descriptors stored under their name, and a RANGE partition also
   * takes its partition-level subpartitions.
   */
  private void _initialisePartition(TablePartition partition, ResultSet rs, Map lobPartitions, Map partitionLevelSubpartitions) throws SQLException {
      // A null partition or partition type does nothing beyond the assertion; with assertions
      // disabled the partition is left as created.
      if(partition == null || partition.getPartitionType() == null)
      {assert partition != null && partition.getPartitionType() != null;}
      else if(partition.getPartitionType() == OracleTablePartitions.PartitionType.HASH) {
          this._initialiseHashPartition(partition, rs, lobPartitions);
    } else {
        partition.setValues(rs.getString("HIGH_VALUE"));
        String compression = rs.getString("COMPRESSION");
        // ENABLED and DISABLED become the DDL words COMPRESS and NOCOMPRESS; any other COMPRESSION
        // value leaves the partition's compression untouched.
        if ("ENABLED".equals(compression)) {
            partition.setCompression("COMPRESS");
        } else if ("DISABLED".equals(compression)) {
            partition.setCompression("NOCOMPRESS");
        }
        // Set the partition segment attributes.
        partition.setSegmentAttributes(this._getSegmentAttributeProperties(rs));
        // Associate any partition LOB descriptors with the partition.
        if (lobPartitions != null &&
            lobPartitions.containsKey(partition.getName())) {
            // The descriptors from _getPartitionLOBs are attached as they are, each first given an
            // ID under this partition.
            List<LOBDescriptor> lobDescriptors =
                (List<LOBDescriptor>)lobPartitions.get(partition.getName());
            if (lobDescriptors != null) {
                for (LOBDescriptor lob : lobDescriptors) {
                    DBObjectID id = BaseObjectID.createObjectID(partition.getID(),lob.getName(), lob.getType());
                    lob.setID(id);
                    partition.addLOBDescriptor(lob);
                }
            }
        }
        // If range partitioning and partition level subpartitions exist, set 'em.
        if (partition.getPartitionType() == OracleTablePartitions.PartitionType.RANGE &&
            partitionLevelSubpartitions != null &&
            partitionLevelSubpartitions.containsKey(partition.getName())) {
            // Only RANGE partitions reach here; a LIST partition gets no partition-level
            // subpartitions even when the map holds an entry under its name.
            OracleTablePartitions plSubpartitions =
            (OracleTablePartitions)partitionLevelSubpartitions.get(partition.getName());
            if (plSubpartitions != null) {
                // The id of the relation is the id of the partition, a null name, and the OSP type.
                DBObjectID plsID = BaseObjectID.createObjectID(partition.getID(),null,plSubpartitions.getType());
                plSubpartitions.setID(plsID);
                // Each subpartition's ID hangs off plsID, and each of its LOB descriptors hangs
                // off the subpartition's ID, so the whole tree is keyed under this partition.
                for (int i = 0, partitions = plSubpartitions.getPartitions().length; i < partitions; i++) {
                    TablePartition subpartition = plSubpartitions.getPartitions()[i];
                    // The id of the subpartition is the id of the OSP, its name, and its type
                    DBObjectID id = BaseObjectID.createObjectID(plsID, subpartition.getName(), subpartition.getType()); 
                    subpartition.setID(id);
                    LOBDescriptor[] lobDescriptors = subpartition.getLOBDescriptors();
                    if (lobDescriptors != null) {
                        for (LOBDescriptor lob : lobDescriptors) {
                            // The id of the LOB is the id of the Subpartition, its name, and its type
                            id = BaseObjectID.createObjectID(subpartition.getID(), lob.getName(), lob.getType());
                            lob.setID(id);
                        }
                    }
                }
                // The set is attached only after every ID below it has been assigned.
                partition.setPartitionLevelSubpartitions(plSubpartitions);
            }
        }
    }
  }

  /**
   * For a HASH partition only the tablespace is recorded. Each LOB descriptor stored for the
   * partition is copied into a new one that carries just its columns, segment name and tablespace;
   * chunk, cache, sizes and the rest are not carried over. The new descriptor's ID is built from
   * the source descriptor's name and type under the partition's ID.
   */
  private void _initialiseHashPartition(TablePartition partition, ResultSet rs, Map lobPartitions) throws SQLException {
      // Hash partitioning: Only the TABLESPACE_NAME is set in the
      // partition storage parameters.
      this._addTablespace(partition,rs.getString("TABLESPACE_NAME"));
      // For hash partitions, we're interested in the tablespace
      // only. Get hash partition LOB info.
      if (lobPartitions != null &&
          lobPartitions.containsKey(partition.getName())) {
          List lobDescriptors = (List)lobPartitions.get(partition.getName());
          for (int i = 0; i < lobDescriptors.size(); i++) {
              LOBDescriptor partitionStorageLOB = new LOBDescriptor();
              partition.addLOBDescriptor(partitionStorageLOB);
              LOBDescriptor lob = (LOBDescriptor)lobDescriptors.get(i);
              // The ID of the LOB is according to its partition

              DBObjectID id = BaseObjectID.createObjectID(partition.getID(), lob.getName(), lob.getType());
              partitionStorageLOB.setID(id);
              partitionStorageLOB.setColumns(lob.getColumns());
              partitionStorageLOB.setLOBSegName(lob.getLOBSegName());
              // Add tablespaces from the base LOB descriptor for this
              // partition.
              if (lob.getStorage() != null &&
                  ModelUtil.hasLength(lob.getStorage().getTablespace())) {
                  // A LOB tablespace is copied only when the source storage has one for which
                  // ModelUtil.hasLength holds.
                  this._addTablespace(partitionStorageLOB,lob.getStorage().getTablespace());
              }
          }
      }
  }


    /**
   * Get partitioning information for subpartitions.
   * @param table Table to read information for
   * @param subpartitions Subpartition model - updated with the subpartition key columns
   */
  private void _getSubpartitionColumns(Table table, OracleTablePartitions subpartitions) throws SQLException {
      // Get subpartition columns, ordered by their column position
      QueryWrapper wrap = this.newQueryWrapper("""
          select COLUMN_NAME
          from   ALL_SUBPART_KEY_COLUMNS
          where  OWNER = ?
          and    NAME  = ?
          order by COLUMN_POSITION""",table.getSchema(),table);
      try {
          ResultSet rs = wrap.executeQuery();
          // Rows come in key column order, so the subpartition columns keep their key positions;
          // names not in the table model are skipped.
          while(rs.next()) {
              Column col = table.getColumn(rs.getString(1));
              if(col != null) {
                subpartitions.addPartitionColumn(col.getID());
              }
          }
      } finally {
          wrap.close();
      }
  }

  /**
   * Get hash/list subpartition templates.
   * @param table Table to read information for
   * @param subpartitions Subpartition model - updated with the templates
   */
  private void _getSubpartitionTemplates(Table table, OracleTablePartitions subpartitions) throws SQLException {

      // Get subpartition templates, ordered by their position
      QueryWrapper wrap = this.newQueryWrapper("""
          select SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_BOUND
          from   ALL_SUBPARTITION_TEMPLATES
          where  USER_NAME  = ?
          and    TABLE_NAME = ?
          order by SUBPARTITION_POSITION""",table.getSchema(),table);
      try {
          ResultSet rs = wrap.executeQuery();
          while(rs.next()) {
              // Any template row switches the model's object type to SUBPARTITION_TEMPLATE; with
              // no template rows it keeps the SUBPARTITION type it was created with.
              subpartitions.setObjectType(OracleTablePartitions.ObjectType.SUBPARTITION_TEMPLATE);
              String name = rs.getString("SUBPARTITION_NAME");
              TablePartition template = subpartitions.createPartition(name);
              DBObjectID id = BaseObjectID.createObjectID(subpartitions.getID(), name, template.getType()); 

              template.setID(id);
              String values = rs.getString("HIGH_BOUND");
              // HIGH_BOUND and TABLESPACE_NAME are applied only when present; a null leaves the
              // template's values or tablespace unset.
              if(values != null && !rs.wasNull()) template.setValues(values);
              String tablespaceName = rs.getString("TABLESPACE_NAME");
              if (tablespaceName != null && !rs.wasNull()) {
                  this._addTablespace(template,tablespaceName);
              }
          }
          // Get the LOB templates of the subpartition templates.
          this._getSubpartitionLOBTemplates(table,subpartitions.getPartitions());
      } finally {
          wrap.close();
      }
  }

  /**
   * Attaches LOB templates to the subpartition templates by subpartition name, and runs no query
   * when there are no templates. Each distinct row adds one LOBDescriptor, given an ID under its
   * template, that carries the LOB column, the segment name and, when present, the tablespace. A
   * row whose name matches no template trips the assertion and is otherwise skipped.
   */
  private void _getSubpartitionLOBTemplates(Table table, TablePartition[] subpartitionTemplates) throws SQLException {
      if (subpartitionTemplates.length > 0) {
          // Get the LOB templates, ordered by subpartition name
          QueryWrapper wrap = this.newQueryWrapper("""
            select distinct SUBPARTITION_NAME, LOB_SEGMENT_NAME, TABLESPACE_NAME, LOB_COL_NAME
            from   ALL_LOB_TEMPLATES
            where  USER_NAME  = ?
            and    TABLE_NAME = ?
            order by SUBPARTITION_NAME""",table.getSchema(),table);
          try {
              ResultSet rs = wrap.executeQuery();
              while(rs.next()) {
                  // Find corresponding template, add details for
                  // this lob.
                  TablePartition template =
                      this._findSubpartitionTemplate(rs.getString("SUBPARTITION_NAME"),subpartitionTemplates);
                  assert (template != null);
                  if (template != null) {
                      LOBDescriptor lobDescriptor = new LOBDescriptor();
                      template.addLOBDescriptor(lobDescriptor);
                      // The ID of the subpartition LOB is the ID of the subpartition, plus LOB name, plus LOB type
                      DBObjectID id = BaseObjectID.createObjectID(template.getID(),
                                                      lobDescriptor.getName(),
                                                      lobDescriptor.getType());
                      lobDescriptor.setID(id);
                      lobDescriptor.addColumn(table.getColumn(rs.getString("LOB_COL_NAME")).getID());
                      lobDescriptor.setLOBSegName(rs.getString("LOB_SEGMENT_NAME"));
                      String tablespaceName = rs.getString("TABLESPACE_NAME");
                      if (tablespaceName != null && !rs.wasNull()) {
                          this._addTablespace(lobDescriptor,
                                              tablespaceName);
                      }
                  }
              }
          } finally {
              wrap.close();
          }
      }
  }

  /**
   * Linear search by exact, case-sensitive name; returns the first match, or null when none
   * matches.
   */
  private TablePartition _findSubpartitionTemplate(String name, TablePartition[] subpartitions) {
      for (int i = 0; i < subpartitions.length; i++) {
          if (subpartitions[i].getName().equals(name)) {
              return subpartitions[i];
          }
      }
      return null;
  }

  /*
   * Get partition level subpartitions.
   * @param table table
   * @param partitionType list, range, etc.
   */
  private Map _getPartitionLevelSubpartitions(Table table, OracleTablePartitions.PartitionType partitionType) throws SQLException {
      // Builds, for each partition name, an OracleTablePartitions of type
      // PARTITION_LEVEL_SUBPARTITION holding that partition's subpartitions in position order,
      // each with HIGH_VALUE, tablespace and LOB descriptors. No IDs are set here;
      // _initialisePartition assigns them once the owning partition's ID is known.
      Map subpartitionMap = new HashMap();
      OracleTablePartitions subpartitions = null;
      // LOB subpartition rows are grouped by subpartition name, aliased NAME for
      // _getPartitionLOBs, and the query orders by that name so each group is contiguous.
      Map lobSubpartitionMap = this._getPartitionLOBs(table,
      """
        select COLUMN_NAME, SUBPARTITION_NAME NAME, LOB_SUBPARTITION_NAME LOB_SEGMENT_NAME, CHUNK,
               PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,
               INITIAL_EXTENT,
               NEXT_EXTENT,
               MIN_EXTENTS,
               MAX_EXTENTS,
               PCT_INCREASE,
               FREELISTS,
               FREELIST_GROUPS
        from   ALL_LOB_SUBPARTITIONS
        where  TABLE_OWNER = ?
        and    TABLE_NAME  = ?
        order by SUBPARTITION_NAME""");
      QueryWrapper wrap;
      wrap = this.newQueryWrapper("""
        select PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE
        from   ALL_TAB_SUBPARTITIONS
        where  TABLE_OWNER = ?
        and    TABLE_NAME  = ?
        order by PARTITION_NAME, SUBPARTITION_POSITION""",table.getSchema(),table);
      try {
          ResultSet rs = wrap.executeQuery();
          while(rs.next()) {
              String partitionName = rs.getString("PARTITION_NAME");
              // Rows are ordered by partition name, so subpartitions always holds the set for the
              // current row's partition. A new set is created and stored the first time a name
              // appears, and later rows with that name add to it.
              if (!subpartitionMap.containsKey(partitionName)) {
                  // PL subpartition
                  subpartitions = new OracleTablePartitions(partitionType, OracleTablePartitions.ObjectType.PARTITION_LEVEL_SUBPARTITION);
                  subpartitionMap.put(partitionName,subpartitions);
              }
              // Add the partition level subpartition.
              String subpartitionName = rs.getString("SUBPARTITION_NAME");
              // Create a named partition level subpartition
              TablePartition subpartition = subpartitions.createPartition(subpartitionName);
              // HIGH_VALUE is stored exactly as read, null included.
              subpartition.setValues(rs.getString("HIGH_VALUE"));
              String tablespaceName = rs.getString("TABLESPACE_NAME");
              if (tablespaceName != null && !rs.wasNull()) {
                  this._addTablespace(subpartition,tablespaceName);
              }
              // The descriptors are matched by subpartition name and copied into an array of the
              // same objects, so IDs assigned later through the subpartition apply to them as
              // well.
              if (lobSubpartitionMap != null && lobSubpartitionMap.containsKey(subpartitionName)) {
                  List<LOBDescriptor> lobDescriptors = (List<LOBDescriptor>)lobSubpartitionMap.get(subpartitionName);
                  if (lobDescriptors != null) {
                      subpartition.setLOBDescriptors(lobDescriptors.toArray(new LOBDescriptor[lobDescriptors.size()]));
                  }
              }
          }
          return subpartitionMap;
      } finally {
          wrap.close();
      }
  }

  private Map _getPartitionLevelSubpartitionLOBs(Table table) throws SQLException {
      Map lobDescriptorsMap = new HashMap();
      // Get the LOB storage parameters.
      QueryWrapper wrap;
      wrap = this.newQueryWrapper(
      """
        select COLUMN_NAME, SUBPARTITION_NAME NAME, LOB_SUBPARTITION_NAME LOB_SEGMENT_NAME, CHUNK,
               PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,
               INITIAL_EXTENT,
               NEXT_EXTENT,
               MIN_EXTENTS,
               MAX_EXTENTS,
               PCT_INCREASE,
               FREELISTS,
               FREELIST_GROUPS
        from   ALL_LOB_SUBPARTITIONS
        where  TABLE_OWNER = ?
        and    TABLE_NAME  = ?
        order by SUBPARTITION_NAME""",table.getSchema(),table);
      try {
          ResultSet rs = wrap.executeQuery();
          List lobDescriptors = null;
          while(rs.next()) {
              String subpartitionName = rs.getString("SUBPARTITION_NAME");
              if (!lobDescriptorsMap.containsKey(subpartitionName)) {
                  lobDescriptors = new ArrayList();
                  lobDescriptorsMap.put(subpartitionName,lobDescriptors);
              }
              LOBDescriptor lob = new LOBDescriptor();
              lobDescriptors.add(lob);
              lob.addColumn(table.getColumn(rs.getString("COLUMN_NAME")).getID());
              lob.setLOBSegName(rs.getString("LOB_SUBPARTITION_NAME"));
              this._addTablespace(lob,rs.getString("TABLESPACE_NAME"));
          }
      } finally {
          wrap.close();
      }
      return lobDescriptorsMap;
  }

  /**
   * Sets the tablespace of the partition.
   * @param partition The partition to get added with the tablespace.
   * @param tablespaceName The name of the tablespace.
   */
  private void _addTablespace(TablePartition partition, String tablespaceName) {
      // Sets the tablespace on the partition's segment attributes, creating them first if the
      // partition has none, so any attributes already there are kept.
      OracleStorageProperties segmentAttributes =
          this._getSegmentAttributes(partition);
      segmentAttributes.setTablespace(tablespaceName);
  }

  /**
   * Add tablespace information to a LOB descriptor.
   * @param descriptor The LOB descriptor.
   * @param tablespaceName The tablespace name.
   */
  private void _addTablespace(LOBDescriptor descriptor,
                              String tablespaceName) {
      // Same lazy creation for a LOB descriptor's storage: an existing storage object keeps its
      // other values and only its tablespace is replaced.
      OracleStorageProperties storage = descriptor.getStorage();
      if (storage == null) {
          storage = new OracleStorageProperties();
          descriptor.setStorage(storage);
      }
      storage.setTablespace(tablespaceName);
  }

  /**
   * Returns the partition's segment attributes, creating and attaching an empty
   * OracleStorageProperties when there are none, so the result is never null.
   */
  private OracleStorageProperties _getSegmentAttributes(TablePartition partition) {
      OracleStorageProperties segmentAttributes =
          partition.getSegmentAttributes();
      if (segmentAttributes == null) {
          segmentAttributes = new OracleStorageProperties();
          partition.setSegmentAttributes(segmentAttributes);
      }
      return segmentAttributes;
  }

  /**
   * Get IOT properties for an IOT.
   * @param table The table to query for IOT properties.
   * @return the IOT properties.
   * @throws SQLException if there is an error querying for the properties.
   */
  private OracleIndexOrganizedTableProperties _getIotProperties(Table table) throws SQLException {
        // Builds the IOT properties from two reads. The primary key's index row gives the PCT
        // threshold, key compression and include column, and the mapping and overflow rows come
        // after. With no primary key among the constraints the first read is skipped and those
        // values stay unset. The properties' ID derives from the table's ID.
        OracleIndexOrganizedTableProperties properties =
        new OracleIndexOrganizedTableProperties();
        properties.setID(BaseObjectID.createObjectID(table.getID(),properties.getName(),properties.getType()));
        Constraint[] constraints = table.getConstraints();
        // Get primary key constraint for the iot
        PKConstraint pk = null;
        if (constraints != null) {
            for (int i = 0; i < constraints.length; i++) {
                // Only the first constraint whose type string is "PKConstraint" is used, and it is
                // then cast to PKConstraint.
                if (constraints[i].getConstraintType().equals("PKConstraint")) {
                    pk = (PKConstraint)constraints[i];
                    break;
                }
            }
        }
        // Get threshold, compress and include details
        if (pk != null) {
            // This wrapper is given the primary key rather than the table as its object.
            QueryWrapper wrap = this.newQueryWrapper(OracleDictionaryQueries.TABLE_IOT_INDEX_QUERY,
            table.getSchema(),pk);
            try {
              ResultSet rs = wrap.executeQuery();
              if(rs.next()) {
                int pctThreshold = rs.getInt(1);
                properties.setPctThreshold(rs.wasNull() ? null
                                          : new Integer(pctThreshold));
                int compression = rs.getInt(2);
                properties.setKeyCompression(rs.wasNull() ? null
                                             : Integer.valueOf(compression));
                // Column 3 is a 1-based position in the table's column array. For example, 3
                // selects columns[2], while 0, NULL or a position past the end sets no include
                // column.
                int includeColumnId = rs.getInt(3);

                Column includeColumn = null;
                if(!rs.wasNull()) {
                  Column[] columns = table.getColumns();
                  includeColumn = (includeColumnId > 0 && includeColumnId <= columns.length)
                                  ? columns[includeColumnId - 1] : null;
                }
                if(includeColumn != null)
                  properties.setIncludeColumn(includeColumn.getID());
              }
            } finally {
              wrap.close();
            }
        }

      // Get mapping/overflow details
      QueryWrapper wrap = this.newQueryWrapper(OracleDictionaryQueries.TABLE_IOT_MAPPING_AND_OVERFLOW_QUERY,table.getSchema(), table);
      try {
        ResultSet rs = wrap.executeQuery();
        while(rs.next()) {
          // A row whose column 15 is IOT_OVERFLOW marks the IOT as overflowable and supplies the
          // overflow segment attributes, which the row must carry by name; any other row marks it
          // as mapped.
          if (rs.getString(15).equals("IOT_OVERFLOW")) {
            properties.setOverflowable(true);
            properties.setOverflowProperties(this._getSegmentAttributeProperties(rs));
         }
          else
            properties.setMapped(true);
        }
      } finally {
        wrap.close();
      }
    return properties;
  }


    /**
     * Get an OracleExternalTableProperties instance using info read from the appropriate DB views.
     * @param table table whose properties need to be built for.
     * @return instance of OracleExternalTableProperties
     * @throws SQLException if error in query
     * @throws DBException if error querying the external table extensions
     *          (e.g. external location etc).
     */
    private OracleExternalTableProperties _getExternalTableProperties(Table table) throws SQLException, DBException {
      // Returns null when the database type has no external-table query or no row is found for the
      // table, which _updateTable takes to mean the table is not external. Otherwise it reads the
      // access driver, reject limit, access parameters, project column and default directory by
      // position from one row, then each location from a second query.
      BaseOracleDatabase db = this.getDatabase();
      int dbType = db.getOracleDatabaseType();
      OracleExternalTableProperties properties = null;

      String query = getExternalTableQuery(dbType);
      if (query != null) {
          QueryWrapper wrap = this.newQueryWrapper(query,table.getSchema(),table);
          try {
              ResultSet rs = wrap.executeQuery();
              if (rs.next()) {
                  properties = new OracleExternalTableProperties();
                  properties.setAccessDriverType(rs.getString(1));
                  properties.setRejectLimit(rs.getString(2));
                  // Column 4, ACCESS_PARAMETERS, is stored with leading and trailing whitespace
                  // removed; a null leaves the access parameters unset.
                  if (rs.getString(4) != null) {
                      // strip whitespace before and after the value.
                      properties.setAccessParameters(rs.getString(4).trim());
                  }
                  // Column 5 is PROPERTY on newer database types and a literal null on types 3 and
                  // 4. A SQL NULL and the text "null" both leave the project column unset; any
                  // other text must name a ProjectColumn constant exactly.
                  String pc = rs.getString(5);
                  if (pc != null && !pc.equals("null")) {
                      properties.setProjectColumn(OracleExternalTableProperties.ProjectColumn.valueOf(pc));
                  }
                  // Columns 6 and 7, owner and name, become a directory reference, or null when
                  // the name is empty.
                  properties.setDefaultDirectory(getDirectory(rs.getString(6), rs.getString(7)));
              }
          } catch (SQLException sqe) {
              wrap.throwDBException(table,sqe);
          } finally {
              wrap.close();
          }
          // Locations are read only when the main query found a row; each row becomes a location
          // specifier made of a directory reference and the LOCATION text, added in the order the
          // rows arrive.
          if (properties != null) {
              // Read the external locations.
              query = "select LOCATION, DIRECTORY_OWNER, DIRECTORY_NAME " + "\nfrom   SYS.ALL_EXTERNAL_LOCATIONS " + "\nwhere  OWNER = ?" + "\nand    TABLE_NAME = ?\n";

              QueryWrapper wrap2 = this.newQueryWrapper(query, table.getSchema(), table);
              try {
                  ResultSet rs = wrap2.executeQuery();
                  while (rs.next()) {
                      properties.addLocationSpecifier(getDirectory(rs.getString(2), rs.getString(3)),rs.getString(1));
                  }
              } catch (SQLException sqe) {
                  wrap2.throwDBException(table, sqe);
              } finally {
                  wrap2.close();
              }
          }
      }
      return properties;
    }

    /**
     * Builds a name-based reference from owner and name; a name for which ModelUtil.hasLength
     * fails gives null, whatever the owner.
     */
    private DBObjectID getDirectory(String owner,String name) {
      if(ModelUtil.hasLength(name)) {
        return new NameBasedRefID(owner,name);
      } else {
        return null;
      }
    }

    /**
     * Types 0, 1, 2 and 8 have no query, so no table is ever external on them. Types 3 and 4
     * select a null in place of PROPERTY, which keeps the column count and positions the same as
     * the default query that _getExternalTableProperties reads by position.
     */
    private static String getExternalTableQuery(int databaseType) {
      switch (databaseType)   {
        case 0:
        case 1:
        case 2:
        case 8:
          return null;
        case 3:
        case 4:
            return "select TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, null, \n" +
             "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
             "from   SYS.ALL_EXTERNAL_TABLES \n" + "where  OWNER = ? \n" + "and    TABLE_NAME = ? \n";

        default:
           return "select TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, PROPERTY, \n" +
               "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
               "from   SYS.ALL_EXTERNAL_TABLES \n" +
               "where  OWNER = ? \n" +
               "and    TABLE_NAME = ? \n";
      }
    }
    /**
     * Every branch returns the same 19 columns in the same order, because _updateTable reads
     * positions 15 to 19 directly and the rest by name. Types 0 and 8 fill missing columns with
     * constants (TEMPORARY 'N', NESTED 'NO', null IOT_TYPE and PARTITIONED), so such tables always
     * come out NORMAL, non-nested and non-partitioned; type 8 also nulls FREELISTS and
     * FREELIST_GROUPS. Type 1 reads everything except TEMPORARY and DURATION.
     */
    private static String getTableQuery(int databaseType) {
        String query = null;
        switch (databaseType) {
        case 0:
            query = "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
            "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
            "FREELISTS, FREELIST_GROUPS, NULL LOGGING, NULL BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
            "NULL IOT_TYPE, NULL PARTITIONED, 'NO' NESTED\n" +
            "FROM SYS.ALL_TABLES " + "WHERE OWNER = ? AND TABLE_NAME = ?";
            break;
        case 1:
            query = "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
            "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
            "FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
            "IOT_TYPE, PARTITIONED, NESTED\n" + "FROM SYS.ALL_TABLES " +
            "WHERE OWNER = ? AND TABLE_NAME = ?";
            break;

        case 8:
            query = "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
            "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
            "NULL FREELISTS, NULL FREELIST_GROUPS, NULL LOGGING, NULL BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
            "NULL IOT_TYPE, NULL PARTITIONED, 'NO' NESTED\n" + "FROM SYS.ALL_TABLES " +
            "WHERE OWNER = ? AND TABLE_NAME = ?";
            break;

        default:
            // MessageFormat puts ALL_TABLES in place of {0}, giving FROM SYS.ALL_TABLES; the
            // pattern contains no single quotes, so MessageFormat's quoting rules alter no other
            // text.
            query = MessageFormat.format(
                "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
                "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
                "FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, TEMPORARY, DURATION,\n" +
                "IOT_TYPE, PARTITIONED, NESTED\n" +
                "FROM SYS.{0} WHERE OWNER = ? AND TABLE_NAME = ?",
                new Object[] { "ALL_TABLES" });
            break;
        }

        return query;
    }
    /**
     * Uses the same column layout as the table query but reads ALL_OBJECT_TABLES; it is null for
     * types 0, 1 and 8, which makes _buildProperties skip the object-table lookup.
     */
    private static String getObjectTableQuery(int dbType) {
        String query = null;
        switch (dbType) {
        case 0:
        case 1:
        case 8:
            query = null;
            break;
        default:
            query = MessageFormat.format(
            "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
            "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
            "FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, TEMPORARY, DURATION,\n" +
            "IOT_TYPE, PARTITIONED, NESTED\n" +
            "FROM SYS.{0} WHERE OWNER = ? AND TABLE_NAME = ?",
            new Object[] { "ALL_OBJECT_TABLES" });

        }
        return query;
    }
    /**
     * Types above 2 use the query as written. Types 2 and below use the same text with
     * AL.FREEPOOLS replaced by null FREEPOOLS and AL.RETENTION by null RETENTION, so the columns
     * still exist by name but always read NULL. On those types freepools is therefore null and
     * retention false for every LOB.
     */
    private static String getLobParametersQuery(int databaseType) {
      return (databaseType > 2) ?
      "SELECT AL.COLUMN_NAME\n" +
      ",      AL.SEGMENT_NAME\n" +
      ",      AL.PCTVERSION\n" +
      ",      AL.IN_ROW\n" +
      ",      AL.CHUNK\n" +
      ",      AL.FREEPOOLS\n" +
      ",      AL.RETENTION\n" +
      ",      US.TABLESPACE_NAME\n" +
      ",      AL.CACHE\n" +
      ",      AL.LOGGING\n" +
      ",      US.INITIAL_EXTENT\n" +
      ",      US.NEXT_EXTENT\n" +
      ",      US.MIN_EXTENTS\n" +
      ",      US.MAX_EXTENTS\n" +
      ",      US.PCT_INCREASE\n" +
      ",      US.FREELISTS\n" +
      ",      US.FREELIST_GROUPS\n" +
      ",      US.BUFFER_POOL\n" +
      "FROM  (SELECT USER OWNER, T.* FROM USER_SEGMENTS T) US\n" +
      ",     ALL_LOBS AL\n" +
      ",     ALL_TABLES T\n" +
      "WHERE AL.OWNER = US.OWNER(+)\n" +
      "AND   AL.SEGMENT_NAME = US.SEGMENT_NAME (+)\n" +
      "AND   AL.OWNER = T.OWNER\n" +
      "AND   AL.TABLE_NAME = T.TABLE_NAME\n" +
      "AND   T.PARTITIONED = 'NO'\n" +
      "AND   US.PARTITION_NAME IS NULL\n" +
      "AND   AL.OWNER = ?\n" +
      "AND   AL.TABLE_NAME = ?\n" :
     ("SELECT AL.COLUMN_NAME\n" +
      ",      AL.SEGMENT_NAME\n" +
      ",      AL.PCTVERSION\n" +
      ",      AL.IN_ROW\n" +
      ",      AL.CHUNK\n" +
      ",      AL.FREEPOOLS\n" +
      ",      AL.RETENTION\n" +
      ",      US.TABLESPACE_NAME\n" +
      ",      AL.CACHE\n" +
      ",      AL.LOGGING\n" +
      ",      US.INITIAL_EXTENT\n" +
      ",      US.NEXT_EXTENT\n" +
      ",      US.MIN_EXTENTS\n" +
      ",      US.MAX_EXTENTS\n" +
      ",      US.PCT_INCREASE\n" +
      ",      US.FREELISTS\n" +
      ",      US.FREELIST_GROUPS\n" +
      ",      US.BUFFER_POOL\n" +
      "FROM  (SELECT USER OWNER, T.* FROM USER_SEGMENTS T) US\n" +
      ",     ALL_LOBS AL\n" +
      ",     ALL_TABLES T\n" +
      "WHERE AL.OWNER = US.OWNER(+)\n" +
      "AND   AL.SEGMENT_NAME = US.SEGMENT_NAME (+)\n" +
      "AND   AL.OWNER = T.OWNER\n" +
      "AND   AL.TABLE_NAME = T.TABLE_NAME\n" +
      "AND   T.PARTITIONED = 'NO'\n" +
      "AND   US.PARTITION_NAME IS NULL\n" +
      "AND   AL.OWNER = ?\n" +
      "AND   AL.TABLE_NAME = ?\n").replaceFirst("AL.FREEPOOLS","null FREEPOOLS").replaceFirst("AL.RETENTION","null RETENTION");
    }


    /**
   * Build out the table component
   * @param object The table
   * @param key The type of the component to build
   * @throws DBException If the table definition cannot be read
   */
  @Override
  protected void fillInObjectComponent(SchemaObject object, String key)
    throws DBException
  {
    // Builds one named component of the table; the cast requires a Table, and keys other than
    // INDEX and BASE are passed unchanged to the relation builder.
    Table table = (Table)object;
    //Build indexes directly, as unlike superclass, we use index builder
    if(key.equals("INDEX")) {
      // Must have all columns and constraints built before indexes
      this.ensureComponent(table, "COLUMN");
      this.ensureComponent(table, "CONSTRAINT");
      fillInIndexes(table);
    } else if(key.equals("BASE")) {
      // Partition key columns and IOT properties resolve against columns and constraints
      this.ensureComponent(table, "COLUMN");
      this.ensureComponent(table, "CONSTRAINT");
      // _buildProperties repeats both dictionary lookups and, through _updateTable, resets the
      // nested and partitioned flags before setting them again.
      this._buildProperties(table);
    } else {
      super.fillInObjectComponent(object, key);
    }
  }

  // All components can be built separately.
  @Override
  protected boolean canBuildComponents() {
      return true;
  }

}
