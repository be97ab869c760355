/*
 * Turns a table model into a Ddl holding several statement groups under separate keys: the CREATE
 * TABLE text, ALTER TABLE ADD statements split into unique/primary, foreign key and check lists,
 * table and column COMMENT statements, and CREATE INDEX statements. getCreateDDL builds them in
 * that order, calling getColumnDefinition and getConstraintDefinition for each piece and the two
 * organization helpers for index-organized and external tables. A separate OracleIndexDDLGenerator
 * makes the index text, and the two setters pass the prompt and schema-prefix settings on to it so
 * both generators format alike. For an index-organized table the primary key goes inside CREATE
 * TABLE and is skipped in the constraint lists.
 */
package oracle.javatools.db.ora.ddlgen;

import java.util.ArrayList;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleIndexOrganizedTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.util.ModelUtil;

/**
 * Generates the DDL to create a table: the CREATE TABLE statement with its
 * columns, table kind (temporary, index-organized, external), storage,
 * LOB and nested table storage and partitioning; then its constraints,
 * comments and indexes as separate statements.
 */
public class OracleTableDDLGenerator extends OracleRelationDDLGenerator
{
  /** Makes the CREATE INDEX statements of the table's indexes. */
  protected OracleIndexDDLGenerator m_indexGen;

  public OracleTableDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
    // The index generator is built with the same provider, so its names are externalized the same
    // way.
    m_indexGen = new OracleIndexDDLGenerator(prov);
  }

  public void setCreatePrompts(boolean value)
  {
    super.setCreatePrompts(value);
    // Without forwarding, index statements would keep the old prompt setting while the table
    // statements change.
    m_indexGen.setCreatePrompts(value);
  }

  public void setPrefixSchemaName(boolean value)
  {
    super.setPrefixSchemaName(value);
    // Forwarded for the same reason: index names must be schema-prefixed exactly when table names
    // are.
    m_indexGen.setPrefixSchemaName(value);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    Table table = (Table)dbObject;
    String name = getSchemaDotName(table);
    // The TableType property defaults to NORMAL when unset, so such a table gets a plain CREATE
    // TABLE with no ON COMMIT or ORGANIZATION clause.
    Table.TableType type = (Table.TableType)table.getProperty("TableType", Table.TableType.NORMAL);
    boolean temporary = type == Table.TableType.SESSION_TEMP || type == Table.TableType.TRANSACTION_TEMP;

    StringBuffer create = new StringBuffer();
    addPrompt(create, "CREATE", "TABLE", name);
    create.append("CREATE").append(" ");
    if (temporary)
      create.append("GLOBAL TEMPORARY").append(" ");
    create.append("TABLE").append(" ").append(name).append("\n");
    create.append("(").append("\n");
    Column[] columns = table.getColumns();
    // Columns are joined by a comma and newline and each is indented two spaces, e.g. two columns
    // give "  A NUMBER,\n  B DATE".
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
        create.append(",").append("\n");
      create.append("  ").append(getColumnDefinition(columns[i]));
    }
    // An index-organized table needs its primary key in the CREATE statement.
    PKConstraint iotKey = null;
    // findPrimaryKey returns the first primary key found; when there is none, nothing is added
    // here but ORGANIZATION INDEX is still written below.
    if (type == Table.TableType.INDEX_ORGANIZED)
    {
      iotKey = findPrimaryKey(table);
      if (iotKey != null)
      {
        create.append(",").append("\n").append("  ");
        create.append(getConstraintDefinition(iotKey));
      }
    }
    create.append("\n").append(")");
    // The else chain writes at most one of ON COMMIT DELETE ROWS, ON COMMIT PRESERVE ROWS,
    // ORGANIZATION INDEX or ORGANIZATION EXTERNAL, chosen by the table type.
    if (type == Table.TableType.TRANSACTION_TEMP)
      create.append("\n").append("ON COMMIT DELETE ROWS");
    else if (type == Table.TableType.SESSION_TEMP)
      create.append("\n").append("ON COMMIT PRESERVE ROWS");
    else if (type == Table.TableType.INDEX_ORGANIZED)
      create.append("\n").append(createIndexOrganization(table));
    else if (type == Table.TableType.EXTERNAL)
      create.append("\n").append(createExternalOrganization(
        (OracleExternalTableProperties)table.getProperty(PROPERTYNAME_ORACLEEXTERNALTABLEPROPERTIES)));
    // Storage text is built with an empty indent, trimmed, and added on its own line only when it
    // is not empty.
    String storage = createOracleStorageProperties(
      (OracleStorageProperties)table.getProperty(PROPERTYNAME_ORACLESTORAGEPROPERTIES), "");
    if (storage.length() > 0)
      create.append("\n").append(storage.trim());
    // The column properties text is handled the same way: trimmed and added only when not empty.
    String columnProperties = createOracleColumnProperties(table);
    if (columnProperties.length() > 0)
      create.append("\n").append(columnProperties.trim());
    // Partitioning is written only when the PARTITIONED TABLE property is exactly Boolean.TRUE;
    // null or false skips it even if partition details are stored.
    if (Boolean.TRUE.equals(table.getProperty("PARTITIONED TABLE")))
    {
      StringBuffer partitions = createOracleTablePartitions(
        (OracleTablePartitions)table.getProperty("OracleTablePartitions"));
      if (partitions.length() > 0)
        create.append("\n").append(partitions.toString().trim());
    }

    Ddl ddl = new Ddl();
    ddl.put(Ddl.TAB, create.toString());

    // Constraint statements are sorted into three lists by kind; anything that is neither a
    // foreign key nor a check, i.e. primary and unique keys, goes to uk. Each list is put into the
    // Ddl even when empty.
    ArrayList uk = new ArrayList();
    ArrayList fk = new ArrayList();
    ArrayList cc = new ArrayList();
    Constraint[] cons = table.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      // Compared by identity, so only the primary key already written inside an index-organized
      // CREATE TABLE is skipped; for other table types iotKey is null and no real constraint
      // matches it.
      if (cons[i] == iotKey)
        continue;
      // Each statement is ALTER_TABLE, the qualified table name, a newline, then ADD and the
      // constraint definition.
      String stmt = ALTER_TABLE + name + "\n" + "ADD " + getConstraintDefinition(cons[i]);
      if (cons[i] instanceof FKConstraint)
        fk.add(stmt);
      else if (cons[i] instanceof CheckConstraint)
        cc.add(stmt);
      else
        uk.add(stmt);
    }
    ddl.put(Ddl.CONUK, uk);
    ddl.put(Ddl.CONFK, fk);
    ddl.put(Ddl.CONCC, cc);

    // The table comment is stored only when createCommentOnRelation returns a non-null statement.
    String tableComment = createCommentOnRelation(table);
    if (tableComment != null)
      ddl.put(Ddl.CMT, tableComment);
    ArrayList columnComments = new ArrayList();
    for (int i = 0; i < columns.length; i++)
    {
      // Column comments come from each column's Comment property; null or empty ones are skipped,
      // and the column is named as table.column with its external name.
      String comment = (String)columns[i].getProperty("Comment");
      if (ModelUtil.hasLength(comment))
        columnComments.add(createCommentOn("COLUMN",
          name + "." + m_prov.getExternalName(columns[i].getName()), comment, false));
    }
    ddl.put(Ddl.CMC, columnComments);

    ArrayList indexes = new ArrayList();
    Index[] idx = table.getIndexes();
    for (int i = 0; i < idx.length; i++)
    {
      // An index that shares its name with a primary or unique key constraint is left out; one
      // matching a foreign key, a check or no constraint is written.
      if (!isConstraintIndex(table, idx[i]))
        indexes.add(m_indexGen.getCreateDDL(idx[i], false, false).get(Ddl.IND));
    }
    ddl.put(Ddl.IND, indexes);
    return ddl;
  }

  /**
   * name type [DEFAULT value] [NOT NULL]
   */
  protected String getColumnDefinition(Column column)
  {
    // Builds the column line from its external name, the type's own DDL for the usage, an optional
    // default and NOT NULL, in that order.
    StringBuffer buf = new StringBuffer();
    buf.append(m_prov.getExternalName(column.getName()));
    DataTypeUsage usage = column.getDataTypeUsage();
    try
    {
      // An unresolved type is logged and left out, so the line is just the name plus any default
      // and NOT NULL.
      DataType type = DataTypeHelper.getDataType(usage);
      if (type != null)
        buf.append(" ").append(type.getDDL(usage));
    }
    catch (oracle.javatools.db.DBException e)
    {
      DBUtil.getLogger().info("Unresolved data type of column " + column.getName());
    }
    Object def = column.getDefault();
    // The default is written trimmed, and a whitespace-only default is dropped, e.g. " SYSDATE "
    // gives " DEFAULT SYSDATE".
    if (def != null && ModelUtil.hasLength(def.toString().trim()))
      buf.append(" ").append("DEFAULT").append(" ").append(def.toString().trim());
    if (column.isNotNull())
      buf.append(" ").append("NOT NULL");
    return buf.toString();
  }

  /**
   * CONSTRAINT "name" PRIMARY KEY|UNIQUE|FOREIGN KEY|CHECK ... ENABLE|DISABLE
   */
  protected String getConstraintDefinition(Constraint con)
  {
    StringBuffer buf = new StringBuffer();
    appendConstraintName(buf, con.getName());
    if (con instanceof CheckConstraint)
    {
      // The check condition is trimmed with newlines turned into spaces so it stays on one line; a
      // null condition writes CHECK ().
      String condition = ((CheckConstraint)con).getCheckCondition();
      buf.append("CHECK").append(" ").append("(")
         .append(condition == null ? "" : condition.trim().replace('\n', ' ')).append(")");
    }
    else if (con instanceof ColumnConstraint)
    {
      // Among column constraints, anything not a primary or foreign key is written as UNIQUE.
      if (con instanceof PKConstraint)
        buf.append("PRIMARY KEY");
      else if (con instanceof FKConstraint)
        buf.append("FOREIGN KEY");
      else
        buf.append("UNIQUE");
      buf.append(" ").append(createColumnNameList(((ColumnConstraint)con).getColumnIDs()));
      if (con instanceof FKConstraint)
      {
        FKConstraint fk = (FKConstraint)con;
        DBObjectID refID = fk.getReferenceID();
        try
        {
          // REFERENCES is written only when the reference resolves to a ColumnConstraint, whose
          // relation and columns name the target; a null, unresolved or other kind of reference
          // leaves it out, and a failure is only logged.
          Object ref = refID == null ? null : refID.resolveID();
          if (ref instanceof ColumnConstraint)
          {
            ColumnConstraint refCon = (ColumnConstraint)ref;
            buf.append(" ").append("REFERENCES").append(" ")
               .append(getSchemaDotName(refCon.getRelation())).append(" ")
               .append(createColumnNameList(refCon.getColumnIDs()));
          }
        }
        catch (oracle.javatools.db.DBException e)
        {
          DBUtil.getLogger().info("Unresolved foreign key reference " + refID);
        }
        // Delete mode 1 writes ON DELETE CASCADE and 2 writes ON DELETE SET NULL; any other value
        // writes no ON DELETE clause.
        if (fk.getDeleteMode() == 1)
          buf.append(" ").append("ON DELETE CASCADE");
        else if (fk.getDeleteMode() == 2)
          buf.append(" ").append("ON DELETE SET NULL");
      }
    }
    // Every constraint, including one of an unknown kind that got only its name, ends with ENABLE
    // or DISABLE from its enabled flag.
    buf.append(" ").append(con.isEnabled() ? "ENABLE" : "DISABLE");
    return buf.toString();
  }

  /**
   * Returns the first PKConstraint in the table's constraint order, or null when there is none.
   */
  private static PKConstraint findPrimaryKey(Table table)
  {
    Constraint[] cons = table.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      if (cons[i] instanceof PKConstraint)
        return (PKConstraint)cons[i];
    }
    return null;
  }

  /**
   * Whether the index is the one the database creates for a primary key or
   * unique constraint (same name), which the constraint brings with it.
   */
  private static boolean isConstraintIndex(Table table, Index index)
  {
    // Index and constraint are matched by name only; an index with no same-named constraint gets
    // null here and so counts as a standalone index.
    Constraint con = table.getConstraint(index.getName());
    return con instanceof ColumnConstraint && !(con instanceof FKConstraint);
  }

  private String createIndexOrganization(Table table)
  {
    // Without index-organized properties the clause is just ORGANIZATION INDEX; each option below
    // is written only when set.
    StringBuffer buf = new StringBuffer("ORGANIZATION INDEX");
    OracleIndexOrganizedTableProperties iot =
      (OracleIndexOrganizedTableProperties)table.getProperty(PROPERTYNAME_ORACLEIOTPROPERTIES);
    if (iot != null)
    {
      if (iot.getKeyCompression() != null)
        buf.append("\n").append("COMPRESS").append(" ").append(iot.getKeyCompression());
      if (iot.getPctThreshold() != null)
        buf.append("\n").append("PCTTHRESHOLD").append(" ").append(iot.getPctThreshold());
      if (iot.isMapped())
        buf.append("\n").append("MAPPING TABLE");
      if (iot.getIncludeColumn() != null)
        buf.append("\n").append("INCLUDING").append(" ")
           .append(m_prov.getExternalName(DBUtil.getDBObjectName(iot.getIncludeColumn())));
      if (iot.isOverflowable())
      {
        buf.append("\n").append("OVERFLOW");
        // Overflow storage is built with a two-space indent; only trailing whitespace is stripped,
        // so that indent is kept, unlike the fully trimmed table storage.
        String storage = createOracleStorageProperties(iot.getOverflowProperties(), "  ");
        if (storage.length() > 0)
          buf.append("\n").append(storage.replaceAll("\\s+$", ""));
      }
    }
    return buf.toString();
  }

  private String createExternalOrganization(OracleExternalTableProperties ext)
  {
    StringBuffer buf = new StringBuffer("ORGANIZATION EXTERNAL");
    // A null properties object gives a bare ORGANIZATION EXTERNAL with no parenthesized block.
    if (ext == null)
      return buf.toString();
    buf.append("\n").append("(");
    if (ModelUtil.hasLength(ext.getAccessDriverType()))
      buf.append("\n").append("  ").append("TYPE").append(" ").append(ext.getAccessDriverType());
    if (ext.getDefaultDirectory() != null)
      buf.append("\n").append("  ").append("DEFAULT DIRECTORY").append(" ")
         .append(m_prov.getExternalName(DBUtil.getDBObjectName(ext.getDefaultDirectory())));
    if (ModelUtil.hasLength(ext.getAccessParameters()))
    {
      buf.append("\n").append("  ").append("ACCESS PARAMETERS").append(" ");
      // With USING CLOB the parameters are written as stored after the keywords; otherwise they
      // are wrapped in parentheses.
      if (ext.isAccessUsingClob())
        buf.append("USING CLOB").append(" ").append(ext.getAccessParameters());
      else
        buf.append("(").append(ext.getAccessParameters()).append(")");
    }
    OracleExternalTableProperties.LocationSpecifier[] locs = ext.getLocationSpecifiers();
    if (locs != null && locs.length > 0)
    {
      buf.append("\n").append("  ").append("LOCATION").append(" ").append("(");
      for (int i = 0; i < locs.length; i++)
      {
        if (i > 0)
          buf.append(",").append(" ");
        // Each location is an optional directory name with a colon, then the quoted file specifier
        // with its quotes doubled, e.g. directory D and a.csv give D:'a.csv'; several are joined
        // by ", " and a null specifier gives ''.
        if (locs[i].getDirectory() != null)
          buf.append(m_prov.getExternalName(DBUtil.getDBObjectName(locs[i].getDirectory()))).append(":");
        buf.append("'").append(locs[i].getSpecifier() == null ? "" : locs[i].getSpecifier().replace("'", "''")).append("'");
      }
      buf.append(")");
    }
    buf.append("\n").append(")");
    // The reject limit follows the closing parenthesis and is written as stored.
    if (ModelUtil.hasLength(ext.getRejectLimit()))
      buf.append("\n").append("REJECT LIMIT").append(" ").append(ext.getRejectLimit());
    return buf.toString();
  }
}
