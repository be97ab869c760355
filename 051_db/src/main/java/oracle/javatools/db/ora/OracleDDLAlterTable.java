/*
 * Builds Oracle ALTER TABLE statements from a comparison result between an original table (the a
 * side) and its target form (the b side). getAlterStatement casts the object to Table and hands it
 * to getAlterTable, which walks the diff's columns, constraints and indexes and files each
 * generated string into a Ddl under keys such as RENTAB, ACO, CMC, CMT, CONUK, CONFK, CONCC, DROP
 * and IND. Entries that cannot be altered in place are appended to both the dropped and the new
 * lists, so the loops over those lists must run after the changed loop to drop and recreate them.
 * Further helpers add storage (TAB), external table (OET), index-organized (IOT) and LOB or varray
 * column (LOBP) statements, and partition changes go through an inherited method. Storage
 * properties are split between in-place ALTER TABLE clauses and MOVE clauses, with keywords taken
 * from the static lookup map.
 */
package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.ObjectTypeUsage;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.ddlgen.OracleAlterDDLIndex;
import oracle.javatools.db.ora.ddlgen.OracleBaseGenerator;
import oracle.javatools.db.ora.ddlgen.OracleRelationDDLGenerator;
import oracle.javatools.db.ora.ddlgen.OracleTableDDLGenerator;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.util.ModelUtil;

/**
 * A generator that creates ALTER TABLE DDL.
 * 
 */
public class OracleDDLAlterTable extends OracleTableDDLGenerator {

  
  /**
   * Fallback PCTTHRESHOLD value, used when a changed pctThreshold property has an empty new value,
   * so clearing the threshold yields PCTTHRESHOLD 50.
   */
  private static final String DEFAULT_PCT_THRESHOLD = "50";
  /**
   * Only the provider reaches the superclass, which supplies m_prov; the per-table diff to work on
   * arrives later through getAlterStatement.
   */
  public OracleDDLAlterTable(DBObjectProvider prov, ResultSet diffs) {
    super(prov);
  }
  
  /**
   * Entry point: the schema object must be a Table, since the cast throws ClassCastException
   * otherwise, and soDiff must be that table's comparison result.
   */
  @Override
  public Ddl getAlterStatement(SchemaObject schemaObject,
      ResultSet soDiff) {
    return getAlterTable((Table) schemaObject, soDiff);
  }

  /**
   * Hook that adds nothing in this class; alterExternalTableProperties calls it when projectColumn
   * changed, and a subclass can override it to write that clause into buf.
   */
  protected void addProjectColumnClause(StringBuffer buf, String value) {
  }

  /**
   * Returning null makes getAlterTable treat every renamed column as a drop of the old column plus
   * an add of the new one, rather than an in-place rename.
   */
  protected String renameColumn(ResultSet columnDiff) {
    return null;
  }

  /**
   * Returning null means a renamed constraint never stays in place: getAlterTable only keeps a
   * constraint when renamebuf is non-null or the name is unchanged, so a rename leads to drop and
   * recreate.
   */
  protected String renameConstraint(ResultSet conDiff) {
    return null;
  }
  
  /**
   * Builds the clause that switches a constraint on or off in place: MODIFY, the text from the
   * inherited appendConstraintName, then ENABLE or DISABLE.
   */
  protected String enableConstraint(ResultSet conDiff) {
    StringBuffer buf = new StringBuffer("MODIFY ");
    appendConstraintName(buf, conDiff.getName());
    buf.append(" ");
    // Only the new (b) value is tested, so "true" gives ENABLE while null or any other text gives
    // DISABLE.
    if ("true".equals(conDiff.getAllObjectsMap().get("enabled").getBVal()))
      buf.append("ENABLE");
    else
      buf.append("DISABLE");
    return buf.toString();
  }
  
  /**
   * Assembles all statements for one table in a fixed sequence: table rename, comments, columns,
   * constraints, indexes, then storage, external table, index-organized, partition and column
   * property changes. Each group goes under its own Ddl key so the caller can order execution by
   * key; within ACO, in-place column changes come first, then additions, then drops.
   */
  @SuppressWarnings({"unchecked", "unused"})
  private Ddl getAlterTable(Table table, ResultSet tableDiff) {
    Ddl ddl = new Ddl();
    // One ALTER TABLE string per column change, addition or drop, stored as a list under ACO.
    ArrayList columnChanges = new ArrayList();
    ArrayList<String> columnComments = new ArrayList<String>();
    ArrayList tableComments = new ArrayList();
    
    // Attribute values of the table-level diff; a "name" key here means the table itself was
    // renamed, and the Comment value feeds the table comment below.
    HashMap tableAttributes = getAttributes(tableDiff, false);
    if (tableAttributes.containsKey("name")) {
      String name = (String) tableAttributes.get("name");
      // Produces ALTER TABLE, the table's schema-qualified name, RENAME TO and the new name passed
      // through the provider's getExternalName, stored as a single string under RENTAB.
      StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
      buf.append(getSchemaDotName(table));
      buf.append(" ").append("RENAME").append(" ").append("TO").append(" ");
      buf.append(m_prov.getExternalName(name));
      ddl.put("RENTAB", buf.toString());
    }
    // A COMMENT ON TABLE statement is built only when the Comment attribute differs, and an empty
    // result from createCommentOn is not kept.
    if (isCommentDifferent(tableDiff)) {
      String tableComment = createCommentOn("TABLE", getSchemaDotName(table),
         (String) tableAttributes.get("Comment"));
      if (ModelUtil.hasLength(tableComment))
        tableComments.add(tableComment);
    }
    // The changed loop below may append to droppedCols and newCols, so these lists have to accept
    // additions and the loops over them must come after it.
    List changedColumns = getChanged(tableDiff, "columns");
    List droppedCols = getDropped(tableDiff, "columns");
    List newCols = getNew(tableDiff, "columns");

    for (Iterator i = changedColumns.iterator(); i.hasNext();) {
      ResultSet columnDiff = (ResultSet) i.next();
      // we do one alter table statement set per ResultSet.
      String renamebuf = null;
      boolean rename = false;
      // modCount starts as the number of modified attributes and loses one for each attribute
      // handled elsewhere: name here, Comment in the comment pass and OracleColumnProperties in
      // alterColumnProperties. What remains is the count that needs a MODIFY clause.
      Map colMods = columnDiff.getModifiedObjectMap();
      int modCount = colMods.size();
      // Example: a diff modifying name and Comment gives modCount 2, minus 1 for name and 1 for
      // Comment, leaving 0, so no MODIFY statement is built for it.
      if (colMods.containsKey("name")) {
        modCount--;
        rename = true;
        renamebuf = renameColumn(columnDiff);
      }
      if (colMods.containsKey("Comment"))
        modCount--;
      if (colMods.containsKey("OracleColumnProperties"))
        modCount--;
      
      // when these are set we really have a Drop and Recreate
      boolean recreated = false;
      // Because renameColumn returns null here, a rename queues the same diff for both drop and
      // re-add, and recreated then stops a redundant MODIFY for that column.
      if (rename) {
        if (renamebuf == null) {
          droppedCols.add(columnDiff);
          newCols.add(columnDiff);
          recreated = true;
        } else {
          // When a subclass returns a rename clause, it gets its own ALTER TABLE statement, placed
          // in ACO ahead of any MODIFY statement for the same column.
          StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
          buf.append(getSchemaDotName(table));
          buf.append(" \n");
          buf.append(renamebuf).append(" ");
          columnChanges.add(buf.toString());
        }
      }
      // Recreated columns are skipped because the ADD built later already carries the whole new
      // definition.
      if (!recreated && (modCount > 0)) {
        StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
        buf.append(getSchemaDotName(table));
        buf.append(" \n");
        HashMap columnAttributes = getAttributes(columnDiff, true);
        // A rename counted as one modification, so after an in-place rename MODIFY text is only
        // appended when something besides the name changed; without a rename it is always
        // appended.
        if (!rename || (columnDiff.getModifiedObjectMap().size() > 1))
          buf.append(modifyColumn(columnDiff, columnAttributes));
        columnChanges.add(buf.toString());
        
      }
    }
    
    // Each new column, including recreated ones, becomes ALTER TABLE ... ADD. Additions are
    // appended to ACO before drops, so a recreated column's ADD precedes the DROP of its old form
    // in the list.
    for (Iterator i = newCols.iterator(); i.hasNext();) {
      // we do one alter table statement set per ResultSet.
      ResultSet columnDiff = (ResultSet) i.next();
      HashMap columnAttributes = getAttributes(columnDiff, true);
      StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
      buf.append(getSchemaDotName(table));
      buf.append(" \n");
      buf.append(addColumn(columnDiff, columnAttributes));
      columnChanges.add(buf.toString());
    }

    // dropColumn names the column by the old (a) value of its name attribute, so a recreated
    // column is dropped under its original name.
    for (Iterator i = droppedCols.iterator(); i.hasNext();) {
      // we do one alter table statement set per ResultSet.
      ResultSet columnDiff = (ResultSet) i.next();
      StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
      buf.append(getSchemaDotName(table));
      buf.append(" \n");
      buf.append(dropColumn(columnDiff));
      columnChanges.add(buf.toString());
      
    }
    
    // Comments are gathered from every column entry, not only changed ones, skipping dropped
    // columns; createCommentOn gets true as its last argument for every column except new ones.
    if (hasColumnComments(tableDiff)) {
      List cols = getColumns(tableDiff);
      for (Iterator i = cols.iterator(); i.hasNext();) {
        ResultSet columnDiff = (ResultSet) i.next();
        if (isCommentDifferent(columnDiff) && !isDropped(columnDiff)) {
          HashMap columnAttributes = getAttributes(columnDiff, true);
          columnComments.add(createCommentOn("COLUMN",
            getSchemaDotName(table) + "." + getQuotedName(columnDiff),
            (String) columnAttributes.get("Comment"), !isNew(columnDiff)));
        }
      }
    }
    // ACO, CMC and CMT each hold a list of statements, whereas RENTAB holds a single string.
    ddl.put("ACO",columnChanges);
    ddl.put("CMC", columnComments);
    ddl.put("CMT", tableComments);
      

    // constraints
    ArrayList uniqueConstraintChanges = new ArrayList();
    ArrayList foreignConstraintChanges = new ArrayList();
    ArrayList checkConstraintChanges = new ArrayList();
    // Same pattern as for columns: changed constraints that cannot be altered in place are
    // appended to both the dropped and the new lists before those lists are processed.
    List additionalConstraints = getNew(tableDiff, "constraints");
    List changedConstraints = getChanged(tableDiff, "constraints");
    List droppedConstraints = getDropped(tableDiff, "constraints");

    for (Iterator i = changedConstraints.iterator(); i.hasNext();) {
      ResultSet constraintDiff = (ResultSet) i.next(); 
      // modcnt counts the modifications that can be handled in place, which are a name change and
      // an enabled change, so it is 0, 1 or 2.
      int modcnt = 0;
      // we do one alter table statement set per ResultSet.
      String renamebuf = null;
      if (constraintDiff.getModifiedObjectMap().containsKey("name")) {
        renamebuf = renameConstraint(constraintDiff);
        modcnt++;
      }
      String enablebuf = null;
      if (constraintDiff.getModifiedObjectMap().containsKey("enabled")) {
        enablebuf = enableConstraint(constraintDiff);
        modcnt++;
      }
      // Only a rename or an enable/disable can be done in place. A recreated constraint is dropped
      // and added again when a name change or neither change produced a clause (renameConstraint
      // returns null in this class) or when any other attribute changed, which makes the modified
      // count differ from modcnt.
      if ((renamebuf == null) && ((enablebuf == null)
          || constraintDiff.getModifiedObjectMap().containsKey("name"))
          || (constraintDiff.getModifiedObjectMap().size() != modcnt)) {
        // Example: a diff modifying enabled and one other attribute has map size 2 against modcnt
        // 1, so the constraint is dropped and added again with its full new definition.
        droppedConstraints.add(constraintDiff);
        additionalConstraints.add(constraintDiff);
      } else {
        // Loops once per in-place change: the first pass uses the rename clause when there is one,
        // and any other pass uses the enable clause; a rename plus an enable change gives two
        // separate statements.
        for(int i0 = 0; i0 < modcnt; i0++) {
          StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
          buf.append(getSchemaDotName(table));
          buf.append(" \n");
          if ((i0 == 0) && (renamebuf != null))
            buf.append(renamebuf);
          else
            buf.append(enablebuf);

          // Statements are filed by constraint type: foreign keys under CONFK, checks under CONCC,
          // and every other type, such as primary and unique keys, under CONUK.
          String constraintType = getConstraintType(constraintDiff);
          if (constraintType.equals("FKConstraint"))
            foreignConstraintChanges.add(buf.toString());
          else if (constraintType.equals("CheckConstraint"))
            checkConstraintChanges.add(buf.toString());
          else
            uniqueConstraintChanges.add(buf.toString());
        }
      }
    }

    // Drops are appended to each type list before additions, so a recreated constraint is dropped
    // before it is added again under the same key.
    for (Iterator i = droppedConstraints.iterator(); i.hasNext();) {
      ResultSet constraintDiff = (ResultSet) i.next(); 
      StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
      buf.append(getSchemaDotName(table));
      buf.append(" \n");
      buf.append(dropConstraint(constraintDiff));
      String constraintType = getConstraintType(constraintDiff);
      if (constraintType.equals("FKConstraint"))
        foreignConstraintChanges.add(buf.toString());
      else if (constraintType.equals("CheckConstraint"))
        checkConstraintChanges.add(buf.toString());
      else
        uniqueConstraintChanges.add(buf.toString());
    }

    // addConstraint receives the table as a Relation so it can compare the referenced schema with
    // the table's own schema.
    for (Iterator i = additionalConstraints.iterator(); i.hasNext();) {
      ResultSet constraintDiff = (ResultSet) i.next(); 
      StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
      buf.append(getSchemaDotName(table));
      buf.append(" \n");
      buf.append(addConstraint((Relation) table, constraintDiff));
      String constraintType = getConstraintType(constraintDiff);
      if (constraintType.equals("FKConstraint"))
        foreignConstraintChanges.add(buf.toString());
      else if (constraintType.equals("CheckConstraint"))
        checkConstraintChanges.add(buf.toString());
      else
        uniqueConstraintChanges.add(buf.toString());
    }
    ddl.put("CONUK", uniqueConstraintChanges);
    ddl.put("CONFK", foreignConstraintChanges);
    ddl.put("CONCC", checkConstraintChanges);


    // Index Changes
    List changedIndexes = getChanged(tableDiff, "indexes");
    List droppedIndexes = getDropped(tableDiff, "indexes");
    List addedIndexes = getNew(tableDiff, "indexes");
    OracleBaseGenerator alterIndexGen = null;
    // The alter-index generator is created only when there are changed indexes to classify.
    if (changedIndexes.size() > 0) {
      alterIndexGen = new OracleAlterDDLIndex(m_prov, null);
    }
    ArrayList indexChanges = new ArrayList();
    for (Iterator i = changedIndexes.iterator(); i.hasNext();) {
      ResultSet indexDiff = (ResultSet) i.next();
      // 2 means the index has to be dropped and recreated
      int alter = (alterIndexGen == null) ? 
          2 :
            alterIndexGen.getUpdateAction(indexDiff);
      // getUpdateAction returning 2 means drop and recreate; any other value asks the alter
      // generator for an in-place statement, read from its IND key.
      if (alter == 2) {
        droppedIndexes.add(indexDiff);
        addedIndexes.add(indexDiff);
      } else {
        Index index = (Index) indexDiff.a();
        Ddl change = alterIndexGen.getAlterStatement(index, indexDiff);
        indexChanges.add(change.get("IND"));
      }
    }
    ArrayList indexDrops = new ArrayList();
    for (Iterator i = droppedIndexes.iterator(); i.hasNext();) {
      ResultSet indexDiff = (ResultSet) i.next();
      // Drops use the original (a) index and creations use the new (b) index, both through the
      // inherited m_indexGen; drop text is read from the DROP key and create text from IND.
      Index index = (Index) indexDiff.a();
      Ddl drop = m_indexGen.getDeleteDDL(index, false);
      indexDrops.add(drop.get("DROP"));
    }

    for (Iterator i = addedIndexes.iterator(); i.hasNext();) {
      ResultSet indexDiff = (ResultSet) i.next();
      Index index = (Index) indexDiff.b();
      @SuppressWarnings("cast")
      Ddl create = m_indexGen.getCreateDDL(index, false, false);
      indexChanges.add(create.get("IND"));
    }
    // Index drops are kept apart from in-place changes and creations so the two groups can run in
    // separate steps.
    ddl.put("DROP", indexDrops);
    ddl.put("IND", indexChanges);
    alterOracleStorageProperties(ddl, table, tableDiff);
    alterExternalTableProperties(ddl, table, tableDiff);
    // Index-organized properties are examined only for tables whose TableType property is
    // INDEX_ORGANIZED.
    if (table.getProperty("TableType") == Table.TableType.INDEX_ORGANIZED) {
      alterIndexOrganizedTableProperties(ddl, table, tableDiff);
    }
    // Partition changes are handled by an inherited method, followed by LOB and varray column
    // properties.
    alterOracleTablePartitions(ddl, table, tableDiff);
    alterColumnProperties(ddl, table, tableDiff);
    return ddl;
  }
  
  /**
   * Append storage properties that altered
   * @param ddl The Ddl.
   * @param table The table.
   * @param tableDiff The table diff.
   */
  @SuppressWarnings({"unchecked", "unused"})
  private void alterOracleStorageProperties(Ddl ddl, Table table,
    ResultSet tableDiff) {
    // Without an OracleStorageProperties entry in the diff there is nothing to emit.
    ResultSet ospRS = tableDiff.getAllObjectsMap().get(
      "OracleStorageProperties");
    if (ospRS != null) {
      StringBuffer alterClauses = new StringBuffer();
      StringBuffer moveClauses = new StringBuffer();
      ArrayList<String> alterDDL = new ArrayList<String>();


      // Splits the modified properties: tablespace and the extent and freelist settings become
      // MOVE text, every other property an in-place clause.
      getSegmentAttributeClauses(ospRS.getModifiedObjectMap(), alterClauses,
        moveClauses);
      if (alterClauses.length() > 0) {
        StringBuffer alterTable = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE).append(
          getSchemaDotName(table)).append(alterClauses);
        alterDDL.add(alterTable.toString());
      }
      // Example: a changed initialExtent of 64K plus a new tablespace gives ALTER TABLE, the name,
      // MOVE TABLESPACE with the external tablespace name, then STORAGE( INITIAL 64K).
      if (moveClauses.length() > 0) {
        StringBuffer alterTable = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE).append(
          getSchemaDotName(table)).append(" ").append("MOVE").append(moveClauses);
        alterDDL.add(alterTable.toString());
      }
      // TAB is set only when at least one statement exists, so an unchanged storage entry leaves
      // the Ddl untouched.
      if (alterDDL.size() > 0 ) {
        ddl.put("TAB", alterDDL);
      }
    }
  }

  /**
   * Writes statements for a changed index-organized table under IOT: ADD OVERFLOW when
   * overflowable became true, OVERFLOW or MOVE OVERFLOW segment clauses, PCTTHRESHOLD with
   * INCLUDING, and MOVE with mapping or key compression settings.
   */
  @SuppressWarnings({"unchecked", "unused"})
  private void alterIndexOrganizedTableProperties(Ddl ddl, Table table,
    ResultSet tableDiff) {
    ResultSet iotRS = tableDiff.getAllObjectsMap().get(
      "OracleIndexOrganizedTableProperties");
    if (iotRS != null) {
      StringBuffer alterTable = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE).append(
        getSchemaDotName(table));

      Map changedProperties = iotRS.getModifiedObjectMap();
      ArrayList<String> alterStatements = new ArrayList<String>();
      // Only a change to "true" adds an overflow segment; a change to any other value produces
      // nothing here.
      if (changedProperties.containsKey("overflowable")) {
        ResultSet rs = (ResultSet) changedProperties.get("overflowable");
        if ("true".equals(rs.getBVal())) {
          StringBuffer buf = new StringBuffer(alterTable).append(" ").append(
            "ADD").append(" ").append("OVERFLOW");
          alterStatements.add(buf.toString());
        }
      }
      if (changedProperties.containsKey("overflowProperties")) {
        ResultSet rs = (ResultSet) changedProperties.get("overflowProperties");
        if (rs != null) {
          StringBuffer alterClauses = new StringBuffer();
          StringBuffer moveClauses = new StringBuffer();
          Map overflowPropertiesMap = rs.getModifiedObjectMap();
          // Modified overflow attributes are split like table storage. When none are reported, the
          // a and b objects are compared so that a newly added overflow segment has its full new
          // properties written.
          if ((overflowPropertiesMap != null) && (overflowPropertiesMap.size() > 0)) {
            getSegmentAttributeClauses(overflowPropertiesMap, alterClauses,
              moveClauses);
          }
          else {
            // Check to see if an OVERFLOW segment needs to be added
            OracleIndexOrganizedTableProperties aProperties = (OracleIndexOrganizedTableProperties) rs.a();
            OracleIndexOrganizedTableProperties bProperties = (OracleIndexOrganizedTableProperties) rs.b();
            if ((aProperties != null) && (bProperties != null)) {
              if ((aProperties.getOverflowProperties() == null) && (bProperties.getOverflowProperties() != null)) {
                // TODO add the additional ALTER TABLE [SCHEMA.]TABLE_NAME ADD OVERFLOW segmentclauses
                StringBuffer buf = new StringBuffer(alterTable).append(" ").append("OVERFLOW");
                buf.length();
                OracleStorageProperties properties = bProperties.getOverflowProperties();
                getSegmentAttributeClauses(properties, alterClauses,
                  moveClauses);
              }
            }
          }
          // Both outputs share the alterTable prefix: in-place segment attributes follow OVERFLOW,
          // while move clauses follow MOVE OVERFLOW.
          if (alterClauses.length() > 0) {
            StringBuffer buf =
              new StringBuffer(alterTable).append(" ").append("OVERFLOW").append(
                alterClauses);
            alterStatements.add(buf.toString());
          }
          if (moveClauses.length() > 0) {
            StringBuffer buf =
              new StringBuffer(alterTable).append(" ").append("MOVE").append(" ").append("OVERFLOW").append(
                moveClauses);
            alterStatements.add(buf.toString());
          }
        }
      }

      if (changedProperties.containsKey("pctThreshold") || changedProperties.containsKey("includeColumn")) {
        StringBuffer buf = new StringBuffer(alterTable);
        ResultSet rs = (ResultSet) changedProperties.get("pctThreshold");
        if (rs != null) {
          // An empty new threshold falls back to DEFAULT_PCT_THRESHOLD; for example a threshold
          // changed to 30 gives PCTTHRESHOLD 30, a cleared one PCTTHRESHOLD 50.
          String pctThreshold = (ModelUtil.hasLength(rs.getBVal()) ? rs.getBVal() : DEFAULT_PCT_THRESHOLD);
          buf.append(" ").append("PCTTHRESHOLD").append(" ").append(pctThreshold);
        }
        rs = (ResultSet) changedProperties.get("includeColumn");
        if (rs != null) {
          OracleIndexOrganizedTableProperties props = (OracleIndexOrganizedTableProperties) rs.b();
          assert props != null;
          // The include column comes from the new properties; a null ID or an empty name adds no
          // INCLUDING clause.
          DBObjectID colID = (props != null ? props.getIncludeColumn() : null);
          String colName = DBUtil.getDBObjectName(colID);
          if (ModelUtil.hasLength(colName)) {
            buf.append(" ").append("INCLUDING").append(" ").append(colName);
          }
        }
        // Comparing with the prefix length means a statement is added only when at least one
        // clause was appended.
        if (buf.length() != alterTable.length()) {
          alterStatements.add(buf.toString());
        }
      }

      if (changedProperties.containsKey("mapped") || changedProperties.containsKey("keyCompression")) {
        StringBuffer buf = new StringBuffer(alterTable).append(" ").append("MOVE");
        int initLength = buf.length();
        ResultSet rs = (ResultSet) changedProperties.get("mapped");
        if (rs != null) {
          // Only the text "false" selects NOMAPPING; any other new value, including null, selects
          // MAPPING TABLE.
          if ("false".equals(rs.getBVal())) {
            buf.append(" ").append("NO").append("MAPPING");
          }
          else {
            buf.append(" ").append("MAPPING").append(" ").append("TABLE");
          }
        }

        rs = (ResultSet) changedProperties.get("keyCompression");
        if (rs != null && ModelUtil.hasLength(rs.getBVal())) {
          // The new key compression value is appended as is, with no keyword added in front of it.
          buf.append(" ").append(rs.getBVal());
        }
        // initLength marks the end of MOVE, so an unchanged length means neither setting produced
        // any text.
        if (buf.length() != initLength) {
          alterStatements.add(buf.toString());
        }
      }

      if (alterStatements.size() > 0) {
        ddl.put("IOT", alterStatements);
      }
    }
    
  }
  
  /**
   * Gets the storage properties and splits them up into any segment attribute 
   * clause (segmentClause) under ALTER TABLE or a segmentMoveClause under 
   * ALTER TABLE [SCHEMA].TABLE .. MOVE segmentMoveClause. 
   * 
   * <B>NOTE:</B> The alterClauses and moveClauses buffers will be changed instead
   * of returned.
   * 
   * @param properties The property map that contains the changed
   *                   storage properties.
   * @param alterClauses The string buffer that holds an ALTER TABLE fragments
   *                     (segmentClause).
   * @param moveClauses The string buffer that holds an ALTER TABLE
   *                            ... MOVE fragments (segmentMoveClause).
   */
  private void getSegmentAttributeClauses(Map properties,
                          StringBuffer alterClauses, StringBuffer moveClauses) {
    // Extent and freelist settings are gathered separately and wrapped in a single STORAGE(...)
    // group, appended to moveClauses after the loop.
    StringBuffer moveStorageClauses = new StringBuffer();
    Iterator it = properties.values().iterator();
    while (it.hasNext()) {
      ResultSet property = (ResultSet) it.next();
      // Entries with a null or empty new value are skipped, so clearing a property writes nothing.
      if ((property != null) && ModelUtil.hasLength(property.getBVal())) {
        // tablespace needs MOVE and its value goes through getExternalName; the seven extent and
        // freelist parameters go inside STORAGE; anything else, such as percentFree or logging, is
        // an in-place attribute. Clause order follows the map's iteration order.
        if ("tablespace".equals(property.getName())) {
          addStoragePropertyClause(property.getName(), m_prov
              .getExternalName(property.getBVal()), moveClauses);
        } 
        else if ("freelists".equals(property.getName())
            || "freelistGroups".equals(property.getName())
            || "initialExtent".equals(property.getName())
            || "nextExtent".equals(property.getName())
            || "minExtent".equals(property.getName())
            || "maxExtent".equals(property.getName())
            || "percentIncrease".equals(property.getName())) {
          addStoragePropertyClause(property.getName(), property.getBVal(),
                                   moveStorageClauses);
        } else {
          addStoragePropertyClause(property.getName(), property.getBVal(),
                                   alterClauses);
        }
      }
    }
    if (moveStorageClauses.length() > 0) {
      moveClauses.append(" ").append("STORAGE").append("(").append(
          moveStorageClauses).append(")");
    }
    return;
  }

  /**
   * Gets the storage properties and splits them up into any segment attribute 
   * clause (segmentClause) under ALTER TABLE or a segmentMoveClause under 
   * ALTER TABLE .. MOVE segmentMoveClause. <B>NOTE:</B> The alterClauses and
   * moveClauses buffers will be changed instead of returned.
   * 
   * @param properties The oracle properties that apply to the changed
   *                   storage properties.
   * @param alterClauses The string buffer that holds an ALTER TABLE fragments
   *                     (segmentClause).
   * @param moveClauses The string buffer that holds an ALTER TABLE
   *                            ... MOVE fragments (segmentMoveClause).
   */
  private void getSegmentAttributeClauses(OracleStorageProperties properties, StringBuffer alterClauses, StringBuffer moveClauses) {
    // Writes every set property of a whole properties object in a fixed order: block, logging and
    // buffer settings to alterClauses, then tablespace to moveClauses ahead of the STORAGE group.
    StringBuffer moveStorageClauses = new StringBuffer();

    addStoragePropertyClause("percentFree", properties.getPercentFree(),
        alterClauses);
    addStoragePropertyClause("percentUsed", properties.getPercentUsed(),
        alterClauses);

    addStoragePropertyClause("initrans", properties.getInitrans(),
        alterClauses);
    addStoragePropertyClause("maxtrans", properties.getMaxtrans(),
        alterClauses);

    addStoragePropertyClause("logging", properties.getLogging(), alterClauses);
    addStoragePropertyClause("bufferMode", properties.getBufferMode(), alterClauses);
    addStoragePropertyClause("freelists", properties.getFreelists(),
                             moveStorageClauses);
    addStoragePropertyClause("freelistGroups", properties.getFreelistGroups(),
                             moveStorageClauses);
    addStoragePropertyClause("initialExtent", properties.getInitialExtent(),
                             moveStorageClauses);
    addStoragePropertyClause("nextExtent", properties.getNextExtent(),
                             moveStorageClauses);
    addStoragePropertyClause("minExtent", properties.getMinExtent(),
                             moveStorageClauses);
    addStoragePropertyClause("maxExtent", properties.getMaxExtent(),
                             moveStorageClauses);
    addStoragePropertyClause("percentIncrease", properties.getPercentIncrease(),
                             moveStorageClauses);

    addStoragePropertyClause("tablespace", m_prov
        .getExternalName(properties.getTablespace()), moveClauses);

    if (moveStorageClauses.length() > 0) {
      moveClauses.append(" ").append("STORAGE").append("(").append(
          moveStorageClauses).append(")");
    }
    return;
  }   
  
  /**
   * Object overload: null values are skipped and others go through toString, so an Integer 10 for
   * percentFree becomes " PCTFREE 10".
   */
  private void addStoragePropertyClause(String name, Object value,
      StringBuffer buf) {
    if (value != null) {
      addStoragePropertyClause(name, value.toString(), buf);
    }
  }

  private void addStoragePropertyClause(String name, String value,
      StringBuffer buf) {
    // Null or empty values produce no text; every clause that is written starts with a space so
    // clauses can be concatenated directly.
    if (ModelUtil.hasLength(value)) {
      // logging maps "false" to NOLOGGING and any other value to LOGGING; bufferMode text comes
      // from the inherited getBufferPool; other names take their keyword from
      // s_property2KeywordLookup.
      if ("logging".equals(name)) {
        if ("false".equals(value)) {
          buf.append(" ").append("NO").append("LOGGING");
        } else {
          buf.append(" ").append("LOGGING");
        }
      }
      else if ("bufferMode".equals(name)) {
        buf.append(getBufferPool(value));
      } 
      else {
        buf.append(" ").append(s_property2KeywordLookup.get(name)).append(" ")
            .append(value);
      }
    }
  }
  
  /**
   * Gathers changed external table settings (reject limit, project column, access parameters,
   * default directory and locations) into one ALTER TABLE statement, stored as a single string
   * under OET; each clause ends with a space and a newline.
   */
  private void alterExternalTableProperties(Ddl ddl, Table table,
          ResultSet tableDiff) {
    
    ResultSet oetpRS = tableDiff.getAllObjectsMap().get(
      "OracleExternalTableProperties");
    if (oetpRS != null) {
      StringBuffer buf = new StringBuffer();
      Map changedProperties = oetpRS.getModifiedObjectMap();
      ResultSet rs = (ResultSet) changedProperties.get("rejectLimit");
      if (rs != null) {
        String rejectLimit = rs.getBVal();
        buf.append("REJECT LIMIT").append(" ").append(rejectLimit).append(
          " \n");
      }
      rs = (ResultSet) changedProperties.get("projectColumn");
      if (rs != null) {
        addProjectColumnClause(buf, rs.getBVal());
      }
      rs = (ResultSet) changedProperties.get("accessParameters");
      // A change to either accessParameters or accessUsingClob rewrites the whole ACCESS
      // PARAMETERS clause from the new properties.
      rs = (rs != null ? rs :(ResultSet) changedProperties.get("accessUsingClob"));
      if (rs != null) {
        OracleExternalTableProperties props = (OracleExternalTableProperties) rs.b();
        assert props != null;
        if (props != null) {
          Object accessParameters = props.getAccessParameters();
          if (accessParameters != null) {
            buf.append("ACCESS PARAMETERS");
            if (props.isAccessUsingClob()) {
              buf.append(" ").append("USING").append(" ").append("CLOB");
            }
            String val = null;
            // The parameters may be a parsed query, an opaque specification or any other object,
            // which falls back to toString.
            if (accessParameters instanceof SQLQuery) {
              SQLQuery subquery = (SQLQuery) accessParameters;
              val = subquery.getSQLText();
            }
            else if (accessParameters instanceof OpaqueFormatSpec) {
              OpaqueFormatSpec spec = (OpaqueFormatSpec) accessParameters;
              val = spec.getSpec();
            } else {
              val = accessParameters.toString();
            }
            buf.append(" \n").append("(").append(" \n").append("  ").append(val).append(" \n").append(")").append(" \n");
  
          } else {
            // With no new access parameters, an empty ACCESS PARAMETERS() clause is written.
            buf.append("ACCESS PARAMETERS").append("(").append(")").append(
              " \n");
            
          }
        }
      }
      rs = (ResultSet) changedProperties.get("defaultDirectory");
      if (rs != null) {
       OracleExternalTableProperties props = (OracleExternalTableProperties) rs.b();
       assert props != null;
       if (props != null) {
         String dirName = DBUtil.getDBObjectName(
           props.getDefaultDirectory());
         if (ModelUtil.hasLength(dirName)) {
           buf.append("DEFAULT").append(" ").append("DIRECTORY").append(" ").append(
             m_prov.getExternalName(dirName)).append(" \n");
         }
       }
      }
      rs = (ResultSet) changedProperties.get("locationSpecifiers");
      if (rs != null) {
        // The b side of this entry is the complete new list of location specifiers, which replaces
        // the whole LOCATION clause.
        List<OracleExternalTableProperties.LocationSpecifier> locationSpecifiers =
          (List<OracleExternalTableProperties.LocationSpecifier>) rs.b();
        boolean first = true;
        
        StringBuffer location = new StringBuffer("LOCATION").append("(");
        // Null specifiers are skipped without a separator; each other entry becomes an optional
        // directory with a colon, then the quoted location, and a null location becomes ''. Two
        // entries, the first with a directory, give LOCATION(dir:'a.dat', 'b.dat').
        for (OracleExternalTableProperties.LocationSpecifier locSpec : locationSpecifiers) {
          if (locSpec != null) {
            String loc = (locSpec.getSpecifier() != null ?
              locSpec.getSpecifier() : "");
            if (!first) {
              location.append(",").append(" ");
            }
            first = false;
            String dirName = DBUtil.getDBObjectName(
              locSpec.getDirectory());
            if (ModelUtil.hasLength(dirName)) {
              location.append(m_prov.getExternalName(dirName)).append(":");
            }
            location.append("'").append(loc).append("'");
          }
        }
        location.append(")").append(" \n");
        buf.append(location);
      }
      // An empty buffer means no handled property changed, so no OET entry is written.
      if (buf.length() > 0) {
        StringBuffer alterTable = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
        alterTable.append(getSchemaDotName(table)).append(" \n").append(buf);
        ddl.put("OET", alterTable.toString());
      }
    }
  }

  /**
   * Reads the data type text that getAttributes placed under dataTypeUsage in the column attribute
   * map.
   */
  private String getDataTypeDDL(HashMap columnAttributes) {
    return (String) columnAttributes.get("dataTypeUsage");
  }
 
  /**
   * Builds ADD with the quoted name, the data type, an optional DEFAULT and NOT NULL in
   * parentheses, then either a LOB storage clause for BLOB, CLOB, NCLOB and varying-array columns
   * or a NESTED TABLE ... STORE AS ... RETURN AS clause when the new column has nested table
   * properties.
   */
  private String addColumn(ResultSet columnDiff, HashMap columnAttributes) {
    StringBuffer buf = new StringBuffer();
    buf.append("ADD (");
    buf.append("\"" + columnDiff.getName() + "\"").append(" ");
    buf.append(getDataTypeDDL(columnAttributes));
    if (columnAttributes.containsKey("default"))
      buf.append(getDefault(columnDiff,(String) columnAttributes.get("default")));
    // NOT NULL is added only when the attribute is the string "true".
    if (columnAttributes.containsKey("notNull")
        && columnAttributes.get("notNull").equals("true"))
      buf.append(" NOT NULL");
    buf.append(")").append("\n");
    String collType = "";
    // The new (b) column supplies the type; for object types the collection type is read from the
    // resolved type, and a DBException leaves collType empty.
    DataTypeUsage dtu = ((Column)columnDiff.b()).getDataTypeUsage();
    if (dtu instanceof ObjectTypeUsage) {
      ObjectType typ = null;
      try {
        typ = (ObjectType)dtu.getDataTypeID().resolveID();
      }
      catch (DBException e) {
        // an unresolved type is treated as having no collection type
      }
      if (typ != null)
        collType = typ.getCollectionType();
    }
    if ("BLOB".equalsIgnoreCase(getDataTypeDDL(columnAttributes))
       || "CLOB".equalsIgnoreCase(getDataTypeDDL(columnAttributes))
       || "NCLOB".equalsIgnoreCase(getDataTypeDDL(columnAttributes))
       || "VARYING ARRAY".equalsIgnoreCase(collType)) {
      // A LOB storage clause is added only when a descriptor is found for the new column.
      LOBDescriptor ld = LOBDescriptor.findLOBDescriptorForColumn((Column)columnDiff.b()); 
      if ( ld != null)
        buf.append(createLOBDescriptor(ld, (Column) columnDiff.b()));
    }
    else {
      OracleColumnProperties ocp = (OracleColumnProperties) ((Column)columnDiff.b()).getProperty(
        "OracleColumnProperties"); 
      if (ocp != null) {
        OracleNestedTableProperties ntp = ocp.getNestedTableProperties();
        if (ntp != null) {
          buf.append("    ").append("NESTED TABLE").append(" ").append("\"" + columnDiff.getName() + "\"");
          buf.append(" ").append("STORE").append(" ").append("AS");  
          buf.append(" ").append(m_prov.getExternalName(ntp.getTableName()));
          buf.append(" ").append("RETURN").append(" ").append("AS");
          buf.append(" ").append(ntp.getReturnAs());
          buf.append("\n");
        }
      }
      
    }
    return buf.toString();
  }

  /**
   * Wraps the diff entry's name in double quotes, so EMP_ID becomes "EMP_ID".
   */
  private String getQuotedName(ResultSet rs) {
    return "\"" + rs.getName() + "\"";
  }
  
  /**
   * Uses the old (a) value of the name attribute, so dropped objects are addressed by the name
   * they had originally; the name entry must be present in the all-objects map.
   */
  protected String getQuotedOnlineName(ResultSet colOrConDiff) {
    Map allObjectMap = colOrConDiff.getAllObjectsMap();
    ResultSet nameRS = (ResultSet)allObjectMap.get("name");
    String droppedConstraintName = nameRS.getAVal();
    return "\"" + droppedConstraintName + "\"";
  }

  /**
   * Returns an empty string for an unmodified diff; otherwise MODIFY (, the quoted name, and only
   * the changed parts: new type, default, and NULL or NOT NULL.
   */
  private String modifyColumn(ResultSet columnDiff, HashMap columnAttributes) {
    StringBuffer buf = new StringBuffer();
    if (columnDiff.isModified()) {
      Map colChanges = columnDiff.getModifiedObjectMap();
      buf.append("MODIFY").append(" ").append("(");
      buf.append(getQuotedName(columnDiff));
      if (colChanges.containsKey("dataTypeUsage")) {
        buf.append(" ");
        buf.append(getDataTypeDDL(columnAttributes));
      }
      if (colChanges.containsKey("default"))
        buf.append(getDefault(columnDiff,
          (String) columnAttributes.get("default")));

      // Example: notNull changed to "true" gives NOT NULL, while any other value gives NULL,
      // letting the column accept nulls again.
      if (colChanges.containsKey("notNull")
          && columnAttributes.containsKey("notNull")) {
        if (Boolean.toString(true).equals(columnAttributes.get("notNull")))
          buf.append(" ").append("NOT");
        buf.append(" ").append("NULL");
      }
      buf.append(")").append("\n");
    }
    return buf.toString();
  }

  /**
   * A non-empty new default gives DEFAULT with that text; a cleared default whose old value was
   * non-empty gives DEFAULT NULL; otherwise nothing is added. When the new text is empty the
   * default entry must exist in the all-objects map.
   */
  private String getDefault(ResultSet columnDiff, String def) {
    StringBuffer buf = new StringBuffer();
    ResultSet defrs = columnDiff.getAllObjectsMap().get("default");
    if (ModelUtil.hasLength(def)) {
      ResultSet dturs = columnDiff.getAllObjectsMap().get("dataTypeUsage"); 
      buf.append(" ").append("DEFAULT").append(" ").append(def);
      
    } else if (ModelUtil.hasLength(defrs.getAVal())) {
     buf.append(" ").append("DEFAULT").append(" ").append("NULL");
    }
    return buf.toString();
  }
  
  /**
   * Like dropConstraint, addresses the column by its original name through getQuotedOnlineName.
   */
  private String dropColumn(ResultSet columnDiff) {
    StringBuffer buf = new StringBuffer();
    buf.append("DROP COLUMN ");
    buf.append(getQuotedOnlineName(columnDiff));
    buf.append("\n");
    return buf.toString();
  }

 
  /**
   * Builds ADD, the constraint name, the type keyword, then either the parenthesized check
   * condition or the column list, with REFERENCES and ON DELETE for foreign keys, and a trailing
   * ENABLE or DISABLE when an enabled attribute is present.
   */
  private String addConstraint(Relation table, ResultSet constraintDiff) {
    StringBuffer buf = new StringBuffer();
    @SuppressWarnings({"unchecked", "unused"})
    Map constraintDiffs = getAttributes(constraintDiff, true);
    buf.append("ADD ");
    appendConstraintName(buf,constraintDiff.getName());
    buf.append(getConsTypeText(constraintDiff) + " ");
    String constraintType = getConstraintType(constraintDiff);
    if (constraintType.equals("CheckConstraint")) {
      buf.append("\n").append("(").append("\n");
      String cc = (String) constraintDiffs.get("checkCondition");
      // The condition is trimmed and its newlines turned into spaces so it sits on one line inside
      // the parentheses.
      cc = cc.trim().replace('\n', ' ');
      buf.append(cc);
      buf.append("\n").append(")");
    } else {
      buf.append(getColumnList(constraintDiff, "columns"));
      if (constraintType.equals("FKConstraint")) {
        String referencedSchema = (String)constraintDiffs
            .get("ReferencedSchema");
        String referencedTable = (String)constraintDiffs
        .get("ReferencedRelation");
        if (referencedTable != null && referencedTable.length() > 0) {
          buf.append(" REFERENCES ");
          // The schema prefix is left off when the referenced table is in this table's own schema.
          if (referencedSchema != null && referencedSchema.length() > 0
              && !referencedSchema.equals(table.getSchema().getName()))
            buf.append(m_prov.getExternalName(referencedSchema)).append(".");
          buf.append(m_prov.getExternalName(referencedTable)).append(" ");
          buf.append(getColumnList(constraintDiff, "ReferencedColumn"));
        }
        // deleteMode must be present and numeric, since parseInt throws NumberFormatException
        // otherwise; values other than 1 and 2 add no ON DELETE clause.
        int deleteMode = Integer.parseInt((String) constraintDiffs
          .get("deleteMode"));
        // 1 = cascade, 2 = set null
        if (deleteMode == 1) {
          buf.append("\n").append("ON").append(" ").append("DELETE").append(" ").append("CASCADE");
        } else if (deleteMode == 2) {
          buf.append("\n").append("ON").append(" ").append("DELETE").append(" ").append("SET").append(" ").append("NULL");
        }
      }
    }
    if (constraintDiffs.containsKey("enabled")) {
      boolean enabled = "true".equals(constraintDiffs.get("enabled"));
      buf.append(" ");
      buf.append(enabled ? "ENABLE" : "DISABLE");
    }
    buf.append("\n");
    return buf.toString();
  }

  
  private String dropConstraint(ResultSet constraintDiff) {
    StringBuffer buf = new StringBuffer();
    buf.append("DROP CONSTRAINT ");
    buf.append(getQuotedOnlineName(constraintDiff));
    buf.append("\n");
    return buf.toString();
  }

  /**
   * Builds the parenthesized, quoted column list of the given constraint
   * attribute, in the order of the new constraint.
   */
  @SuppressWarnings("unchecked")
  private String getColumnList(ResultSet constraintDiff, String tagName) {
    StringBuffer buf = new StringBuffer("\n(\n");
    ResultSet cols = constraintDiff.getAllObjectsMap().get(
      tagName);

    // Positions are stored as string keys "0", "1", "2" and read back in that order, stopping at
    // the first missing key; columns A, B and C give a parenthesized list of "A", "B", "C", one
    // per line.
    HashMap keyCols = new HashMap();
    int position = 0;
    for (Iterator ci = cols.getBList().iterator(); ci.hasNext();) {
      ResultSet col = (ResultSet) ci.next();
      String name = col.getName();
      keyCols.put(String.valueOf(position), name);
      position++;
    }

    for (int i = 0; keyCols.containsKey(String.valueOf(i)); i++) {
      if (i > 0)
        buf.append(",").append("\n");
      buf.append("\"").append(
          (String) keyCols.get(String.valueOf(i))).append("\"");
    }
    buf.append("\n").append(")");
    return buf.toString();
  }

  /**
   * Takes the type from the original constraint when present, else the new one; a type outside the
   * four handled ones returns null.
   */
  private String getConsTypeText(ResultSet rs) {
    String result = null;
    Constraint con = (Constraint) rs.a();
    if (con == null)
      con = (Constraint) rs.b();
    String nodeType = con.getConstraintType();
    if (nodeType.equals("CheckConstraint"))
      result = "CHECK";
    else if (nodeType.equals("FKConstraint"))
      result = "FOREIGN KEY";
    else if (nodeType.equals("PKConstraint"))
      result = "PRIMARY KEY";
    else if (nodeType.equals("UniqueConstraint"))
      result = "UNIQUE";
    return result;
  }

  /**
   * Returns the a-only entries, present only in the original, for the named list, but only when
   * the node type is TABLE; otherwise returns an empty list.
   */
  private List getDropped(ResultSet tableDiff, String listType) {
    List result = new ArrayList();
    if (getNodeType(tableDiff).equals("TABLE")) {
      Map tableMap = tableDiff.getAllObjectsMap();
      ResultSet list = (ResultSet) tableMap.get(listType);
      if (list != null) {
        result = list.getAonlyList();
      }
    }
    return result;
  }

  private boolean isNew(ResultSet r) {
    return r.inBbutNotA();
  }

  private boolean isDropped(ResultSet r) {
    return r.inAbutNotB();
  }

  @SuppressWarnings("unused")
  private boolean hasDroppedColumns(ResultSet tableDiff) {
    return getDropped(tableDiff, "columns").size() > 0;
  }

  @SuppressWarnings("unused")
  private boolean hasDroppedConstraints(ResultSet tableDiff) {
    return getDropped(tableDiff, "constraints").size() > 0;
  }

  /**
   * Returns the b-only entries for the named list; unlike getDropped it checks that the original
   * object is a Table, so a diff with no original gives an empty list.
   */
  private List getNew(ResultSet tableDiff, String listType) {
    List result = new ArrayList();
    if (tableDiff.a() instanceof Table) {
      Map tableAttrs = tableDiff.getAllObjectsMap();
      ResultSet list = (ResultSet) tableAttrs.get(listType);
      if (list != null) {
        result = list.getBonlyList();
      }
    }
    return result;
  }

  private boolean hasAdditionalX(ResultSet tableDiff, String listType) {
    return getNew(tableDiff, listType).size() > 0;
  }

  private boolean hasAdditionalColumns(ResultSet tableDiff) {
    return hasAdditionalX(tableDiff, "columns");
  }

  private boolean hasAdditionalConstraints(ResultSet tableDiff) {
    return hasAdditionalX(tableDiff, "constraints");
  }
  
  /**
   * True as soon as any column entry, whatever its state, has a differing Comment; checked only
   * when the original object is a Table.
   */
  private boolean hasColumnComments(ResultSet tableDiff) {
    boolean result = false;
    if (tableDiff.a() instanceof Table) {
      ResultSet cols = tableDiff.getAllObjectsMap().get(
        "columns");
      if (cols != null) {
        for (Iterator i = cols.getAllObjectsList().iterator(); i.hasNext();) {
          ResultSet col = (ResultSet) i.next();
          if (isCommentDifferent(col)) {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Modified entries of the named list; the result is empty when the original isn't a Table or the
   * list is absent.
   */
  private List getChanged(ResultSet tableDiff, String listType) {
    List result = new ArrayList();
    if (tableDiff.a() instanceof Table) {
      ResultSet list = tableDiff.getAllObjectsMap().get(
        listType);

      if (list != null) {
        result = list.getModifiedObjectList();
      }
    }
    return result;
  }

  @SuppressWarnings("unused")
  private boolean hasChangedColumn(ResultSet tableDiff) {
    return getChanged(tableDiff, "columns").size() > 0;
  }
  
  /**
   * Looks in the not-same map rather than the modified map to decide whether the Comment attribute
   * differs.
   */
  private boolean isCommentDifferent(ResultSet diff) {
    boolean result = false;
    Map attrs = diff.getNotSameObjectMap();
    if (attrs.containsKey("Comment")) {
      result = true;
    }
    return result;
  }
  
  //  Get the constraints from the diff resultset.
  @SuppressWarnings("unused")
  private List getConstraints(ResultSet tableDiff) {
    // Expects a constraints entry to exist; the result covers constraints in every state.
    ResultSet cons = tableDiff.getAllObjectsMap()
        .get("constraints");
    return cons.getAllObjectsList();
  }

  //Get the columns from the diff resultset.
  private List getColumns(ResultSet tableDiff) {
    // Expects a columns entry to exist; getAlterTable calls it only after hasColumnComments found
    // one.
    ResultSet cols = tableDiff.getAllObjectsMap().get("columns");
    return cols.getAllObjectsList();
  }

  /**
   * getConstraintType 
   * @param rm the constraint diff
   * @return the constraint type of the compared constraint
   */
  private String getConstraintType(ResultSet rm) {
    // Prefers the original constraint and falls back to the new one, so dropped, changed and new
    // constraints all resolve to a type.
    Constraint c = null;
    if (rm.a() != null && rm.a() instanceof Constraint)
      c = (Constraint) rm.a();
    else if (rm.b() != null && rm.b() instanceof Constraint)
      c = (Constraint) rm.b();
    assert (c != null);
    return c.getConstraintType();
  }

  /**
   * Returns the type of the original object, or of the new one when there is no original, cut
   * after the last dot, so a type of x.y.TABLE gives TABLE.
   */
  private String getNodeType(ResultSet node) {
    Object o = node.a();
    if (o == null)
      o = node.b();
    String nodeType = null;
    if (o instanceof DBObject)
      nodeType = ((DBObject) o).getType();
    int dot = nodeType.lastIndexOf(".");
    if (dot > -1)
      nodeType = nodeType.substring(dot + 1);
    return nodeType;
  }

  /**
   * For each modified column whose LOB or varray properties changed, writes either ALTER TABLE ...
   * MODIFY LOB or VARRAY with the settings changeable in place, or ALTER TABLE ... MOVE with the
   * full new descriptor; all statements go under LOBP.
   */
  @SuppressWarnings("unchecked")
  private void alterColumnProperties(Ddl ddl, Table table, ResultSet tableDiff) {
    Column theColumn;
    ArrayList alterStatements = new ArrayList();
    ResultSet rs = tableDiff.getModifiedObjectMap().get(
      "columns");
    if (rs != null) {
      ArrayList<ResultSet> changedColList = (ArrayList) rs
          .getModifiedObjectList();
      // foreach changed column
      for (int i = 0; i < changedColList.size(); i++) {
        /* colRS is is the diff of between column and column' */
        ResultSet colRS = changedColList.get(i);
        /* colPropRS is the diff between the column properties */
        ResultSet colPropRS = colRS.getModifiedObjectMap().get(
          "OracleColumnProperties");
        if (colPropRS != null) {
          ResultSet colLOBPropRS = colPropRS
              .getModifiedObjectMap().get("LOBProperties");
          // Varray properties are looked at only when no LOB property change is present.
          if (colLOBPropRS == null)
            colLOBPropRS = colPropRS.getModifiedObjectMap().get(
              "VAProperties");
          ResultSet colNTPropRS = colPropRS.getModifiedObjectMap()
              .get("OracleNestedTableProperties");
          if (colLOBPropRS != null) {
            Map mapLD = colLOBPropRS.getModifiedObjectMap();
            LOBDescriptor newLD = (LOBDescriptor) colLOBPropRS.b();
            theColumn = (Column) colRS.b();
            /*
             * A changed segment name, in-row storage, chunk or tablespace
             * needs a MOVE; anything else is modified in place.
             */
            if (!mapLD.containsKey("LOBSegName")
                && !mapLD.containsKey("storageEnabledInRow")
                && !mapLD.containsKey("chunk")
                && (!mapLD.containsKey("storage") || !((ResultSet) mapLD
                    .get("storage")).getNotSameObjectMap().containsKey(
                  "tablespace"))) {
              String colName = m_prov.getExternalName(theColumn
                  .getName());
              // LOB columns put their name in parentheses, giving MODIFY LOB (name) (...), while
              // varrays give MODIFY VARRAY name (...).
              boolean isLOB = LOBDescriptor.isLOBColumn(theColumn.getID());
              String colType = isLOB ? "LOB" : "VARRAY";
              if (isLOB)
                colName = "(" + colName + ")";
              StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
              buf.append(getSchemaDotName(table));
              buf.append(" ").append("MODIFY").append("\n");
              buf.append("    ").append(colType).append(" ")
                  .append(colName).append("\n").append("    ")
                  .append("(");

              if (mapLD.containsKey("pctVersion")
                  && ((ResultSet) mapLD.get("pctVersion")).getBVal() != null)
                buf.append("\n").append("      ").append("PCTVERSION")
                    .append(" ").append(
                      ((ResultSet) mapLD.get("pctVersion"))
                          .getBVal());
              // RETENTION is written as a bare keyword whenever its new value is non-null.
              if (mapLD.containsKey("retention")
                  && ((ResultSet) mapLD.get("retention")).getBVal() != null)
                buf.append("\n").append("      ").append("RETENTION");
              if (mapLD.containsKey("freepools")
                  && ((ResultSet) mapLD.get("freepools")).getBVal() != null)
                buf.append("\n").append("      ").append("FREEPOOLS")
                .append(" ").append(
                  ((ResultSet) mapLD.get("freepools"))
                      .getBVal());
              // A logging change inside storage is written next to the cache setting, so the new
              // descriptor's cache text is repeated whenever either cache or logging changed.
              Boolean changedLogging = null;
              if (mapLD.containsKey("storage")
                  && ((ResultSet) mapLD.get("storage"))
                      .getNotSameObjectMap().containsKey("logging"))
                changedLogging = newLD.getStorage().getLogging();
              if (mapLD.containsKey("cache") || changedLogging != null) {
                buf.append("\n").append("      ").append(newLD.getCache());
                if (changedLogging != null)
                  buf.append(" ").append(
                    changedLogging.booleanValue() ? "LOGGING" : "NOLOGGING");
              }
              if (mapLD.containsKey("storage")) {
                OracleStorageProperties osp = newLD.getStorage();
                Map changedStorageMap = ((ResultSet) mapLD
                    .get("storage")).getNotSameObjectMap();
                // Only the changed storage parameters are added, as a nested STORAGE ( ... )
                // group.
                UpdateOracleStorageClause(osp, changedStorageMap, buf);
              }
              buf.append("\n").append("    ").append(")");
              alterStatements.add(buf.toString());
            }
            else {
              // A changed segment name, in-row storage, chunk or tablespace moves the LOB using
              // the new descriptor's complete clause.
              StringBuffer buf = new StringBuffer(OracleRelationDDLGenerator.ALTER_TABLE);
              buf.append(getSchemaDotName(table))
                .append(" ").append("MOVE").append("\n")
              .append(createLOBDescriptor(newLD, theColumn));
              alterStatements.add(buf.toString());
            }
            // The same list is stored again after each change, so LOBP holds every statement built
            // so far.
            ddl.put("LOBP", alterStatements);
          }
        }
      }
    }

  }

  /**
   * Appends a STORAGE ( ... ) group listing only the parameters that are set in the new properties
   * and present in the changed map; nothing is appended when none qualify.
   */
  private void UpdateOracleStorageClause(OracleStorageProperties osp, Map changedStorageMap, StringBuffer ddl) {
    StringBuffer buf = new StringBuffer();
    // NEXT is formatted by the inherited integerAsKorM, while the other counts are printed with
    // toString.
    Integer next = osp.getNextExtent();
    if (next != null && changedStorageMap.containsKey("nextExtent"))
        buf.append("        ").append("NEXT").append(" ").append(
          integerAsKorM(next)).append("\n");
    Integer minextents = osp.getMinExtent();
    if (minextents != null && changedStorageMap.containsKey("minExtent"))
        buf.append("        ").append("MINEXTENTS").append(" ").append(
            minextents.toString()).append(
          "\n");
    Integer maxextents = osp.getMaxExtent();
    if (maxextents != null && changedStorageMap.containsKey("maxExtent"))
        buf.append("        ").append("MAXEXTENTS").append(" ").append(
          (maxextents.intValue() == Integer.MAX_VALUE ? "UNLIMITED"
              : maxextents.toString())).append(
            "\n");
    Integer pctincrease = osp.getPercentIncrease();
    if (pctincrease != null && changedStorageMap.containsKey("percentIncrease"))
        buf.append("        ").append("PCTINCREASE").append(" ").append(
            pctincrease.toString()).append(
          "\n");
    Integer freelists = osp.getFreelists();
    if (freelists != null && changedStorageMap.containsKey("freelists"))
        buf.append("        ").append("FREELISTS").append(" ").append(
            freelists.toString()).append(
          "\n");
    Integer freelistgroups = osp.getFreelistGroups();
    if (  freelistgroups != null && changedStorageMap.containsKey("freelistGroups"))
        buf.append("        ").append("FREELIST").append(" ").append(
          "GROUPS").append(" ").append(
            freelistgroups.toString()).append(
          "\n");
    OracleStorageProperties.BufferModes bufferpool = osp.getBufferMode();
    if (bufferpool != null && changedStorageMap.containsKey("bufferMode"))
        buf.append("        ").append("BUFFER_POOL").append(" ").append(
            bufferpool).append(
          "\n");
    if (buf.length() > 0 ) {
      ddl.append("\n").append("      ").append("STORAGE").append("\n").append("      ").append("(").append( "\n").append(buf)
            .append("      ").append(")");
        
    }
  }  
  
    /** 
     * Identifies keywords to be used in the DDL 
     * to represent properties identified by keys.
     */
  private static final Map<String, String> s_property2KeywordLookup = new HashMap<String, String>();
  static {
    // Keywords used by addStoragePropertyClause for names other than logging and bufferMode;
    // freelistGroups maps to the two-word FREELIST GROUPS and initialExtent to INITIAL.
    s_property2KeywordLookup.put("freelists", "FREELISTS");
    s_property2KeywordLookup.put("freelistGroups", "FREELIST GROUPS");
    s_property2KeywordLookup.put("initialExtent", "INITIAL");
    s_property2KeywordLookup.put("initrans", "INITRANS");
    s_property2KeywordLookup.put("maxExtent", "MAXEXTENTS");
    s_property2KeywordLookup.put("maxtrans", "MAXTRANS");
    s_property2KeywordLookup.put("minExtent", "MINEXTENTS");
    s_property2KeywordLookup.put("nextExtent", "NEXT");
    s_property2KeywordLookup.put("percentFree", "PCTFREE");
    s_property2KeywordLookup.put("percentIncrease", "PCTINCREASE");
    s_property2KeywordLookup.put("percentUsed", "PCTUSED");
    s_property2KeywordLookup.put("tablespace", "TABLESPACE");
  }
  
  
}
