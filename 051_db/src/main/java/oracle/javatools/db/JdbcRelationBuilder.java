package oracle.javatools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.mysql.MySQLDatabase;
import oracle.javatools.util.ModelUtil;

/**
 * Superclass framework for TABLE/VIEW models.
 * Avoids major code duplication between the two.
 */
public abstract class JdbcRelationBuilder
extends DMDBuilder
{
    /**
     * Constructor.
     * @param db
     * @param catalogName
     */
    protected JdbcRelationBuilder(JdbcDatabase db, String catalogName, String type)
    {
        super(db, catalogName, type);
    }

	/**
	 * Overriddable factory method for creating the object.
	 * Subclasses override to create the proper subclasses of Relation.
	 */
    protected abstract Relation createRelation(Schema schema, String name);

    /**
     * @see oracle.javatools.db.DMDBuilder#createObject(String, Schema, DBObjectID)
     */
    @Override
    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        // The caller's ID is set directly, so the relation gets no generated ID here.
        Relation rel = this.createRelation(schema, name);
        rel.setID(id);
        return rel;
    }

    /**
     * @see oracle.javatools.db.DMDBuilder#fillInObject(SchemaObject)
     */
    @Override
    protected void fillInObject(SchemaObject object)
        throws DBException
    {
        // Columns must be filled before constraints. Key columns are found by name through the
        // relation, so with no columns every primary key is dropped and foreign key slots stay
        // null.
        Relation rel = (Relation)object;

        try
        {
            Connection conn = getConnection();
            DatabaseMetaData dmd = conn.getMetaData();

            // fill in the columns (including datatype)
            this.fillInColumns(rel, dmd);

            // fill in the constraints
            this.fillInConstraints(rel, dmd);
        }
        catch(SQLException ex)
        {
            // rethrow as a DBException
            throw new DBException(ex);
        }
    }

    /**
     * Fill in the columns for a given relation.
     * @param rel
     * @param dmd
     */
    protected void fillInColumns(Relation rel, DatabaseMetaData dmd)
    throws SQLException
    {
        ResultSet rs = null;
        List columnList = new ArrayList(20);

        try
        {
			int columnCount = 0; // number of columns read via JDBC
            // @note needed for data type lookup
            JdbcDatabase db = this.getDatabase();

            // get the column list
            String schemaName = 
              isUseSchema() ?
                (rel.getSchema() == null ? null : rel.getSchema().getName()) : null;
            // A null name means the driver is called without a table filter. Every loop below then
            // keeps only rows whose TABLE_NAME equals the relation's name.
            String relationName = this.getRelationName(rel.getName());
            // JDBC getColumns positions used: 3 TABLE_NAME, 4 COLUMN_NAME, 6 TYPE_NAME, 7
            // COLUMN_SIZE, 9 DECIMAL_DIGITS, 12 REMARKS, 13 COLUMN_DEF, 18 IS_NULLABLE.
            rs = dmd.getColumns(this.getCatalog(), schemaName, relationName, "%");
            while(rs.next())
            {
                // Note that if the relation name is null, no WHERE clause was used
                // to limit the returned rows, so we need to make sure the current row
                // is for the relation under construction
                if(relationName == null && !(rs.getString(3).equals(rel.getName())))
                    continue;

				columnCount++;
				
                // create the column object; we set the ID explictly so we don't have to search for it in the
                // containment's keymap
                String colName = rs.getString(4);
                Column column = new Column(colName);
                column.setID(
					BaseObjectID.createObjectID((BaseObjectID)rel.getID(), colName, column.getType()));
                // The column is kept even when its data type is unknown; it then has no data type
                // usage and no default.
                columnList.add(column);
                column.setRelation(rel);
                
                // attach the column comment (read from the REMARKS column)
                String remark = rs.getString(12);
                if(ModelUtil.hasLength(remark))
                {
                    column.setProperty("Comment", remark);
                }
                // Only "NO" marks the column not null; "YES" and the empty string for unknown
                // leave it nullable.
                column.setNotNull(rs.getString(18).trim().equals("NO"));

                // construct the datatype
                String dataTypeName = db.normaliseDataTypeName(rs.getString(6));
                DataType dataType = db.getDataType(dataTypeName);
                // An unrecognised type name skips size, scale and default for this column.
                if(dataType != null)
                {
                    // sometimes the size may be missing
                    long attr = rs.getLong(7);
                    // getLong returns 0 for SQL NULL, so wasNull is what tells a missing size from
                    // a real zero.
                    Long size = rs.wasNull() ? null : new Long(attr);

                    // sometimes the scale may be missing
                    attr = rs.getLong(9);
                    Long scale = rs.wasNull() ? null : new Long(attr);

                    // use the size, scale, and name to create the usage of the data type
                    Map attributes = new HashMap();
                    attributes.put("name", dataTypeName);
                    // COLUMN_SIZE feeds both size and precision; each goes through the helper with
                    // the data type and attribute name.
                    attributes.put("size", DataTypeHelper.getAttributeValue(size, dataType, "size"));
                    attributes.put("precision", DataTypeHelper.getAttributeValue(size, dataType, "precision"));
                    attributes.put("scale", DataTypeHelper.getAttributeValue(scale, dataType, "scale"));
                    column.setDataTypeUsage(dataType.createUsage(attributes));

                    // JDBC default as string
                    String defaultValue = rs.getString(13);
                    if(ModelUtil.hasLength(defaultValue))
                        column.setDefault(db.normaliseDefaultValue(dataType, defaultValue));
                }
            }  
			
			DBUtil.getLogger().info(">>fillInColumns : " + columnCount +  
				" columns returned for " +rel.getName());


            rel.setColumns((Column[])columnList.toArray(new Column[columnList.size()]));
        }
        finally
        {
            // Close errors are swallowed so they cannot mask an exception leaving the try block.
            if(rs != null)
                try {rs.close();} catch (Exception ex) {}
        }
    }

    /**
     * Fill in the constraints for a given relation.
     * The primary key is read first, then the imported (foreign) keys.
     * @param rel
     * @param dmd
     */
    protected void fillInConstraints(Relation rel, DatabaseMetaData dmd)
    throws SQLException
    {
        ResultSet rs = null;
        List constraintList = new ArrayList();

        String catalog = this.getCatalog();

        String schemaName = 
            isUseSchema() ?
                (rel.getSchema() == null ? null : rel.getSchema().getName()) : null;

        String relationName = this.getRelationName(rel.getName());

        try
        {
            // primary key
            try
            {
                // getPrimaryKeys positions: 2 TABLE_SCHEM, 3 TABLE_NAME, 4 COLUMN_NAME, 5 KEY_SEQ,
                // 6 PK_NAME. JDBC orders these rows by column name, not by key sequence.
                rs = dmd.getPrimaryKeys(catalog, schemaName, relationName);
                boolean pkFound = false;
                // The body runs at most once: the first matching row opens the key and the inner
                // loop consumes every remaining row.
                while(!pkFound && rs.next())
                {
                    // Note that if the relation name is null, no WHERE clause was used
                    // to limit the returned rows, so we need to make sure the current row
                    // is for the relation under construction
                    if(relationName == null && !(rs.getString(3).equals(rel.getName())))
                        continue;

                    pkFound = true;
                    // Sorted by KEY_SEQ; two rows with the same sequence compare equal, so the
                    // later one is dropped.
                    Set pkSet = new TreeSet();

                    // create the object
                    String pkName = rs.getString(6);
                    // Built from the table's own schema and name, so it matches the name derived
                    // for foreign keys that reference this unnamed key.
                    pkName = ModelUtil.hasLength(pkName) ? pkName : makePKName(
                    rs.getString(2), rs.getString(3));
                    PKConstraint con = new PKConstraint(pkName, rel);
                    con.setID(
                        ConstraintID.createObjectID(rel.getID(), pkName, PKConstraint.CONSTRAINT_TYPE));

                    // carry forward the values from this, the first row
                    String colName = rs.getString(4);
                    short seq = rs.getShort(5);
                    pkSet.add(new PKCol(seq, colName));

                    // iterate over the remaining rows
                    while(rs.next())
                    {
                        // Note that if the relation name is null, no WHERE clause was used
                        // to limit the returned rows, so we need to make sure the current row
                        // is for the relation under construction
                        if(relationName == null && !(rs.getString(3).equals(rel.getName())))
                            continue;

                        colName = rs.getString(4);
                        seq = rs.getShort(5);
                        pkSet.add(new PKCol(seq, colName));
                    }

                    // now iterate over the sorted set of columns and find
                    // the columns via the name for the PK name; note that this
                    // also marks the column as notNull = true as well
                    Iterator iter = pkSet.iterator();
                    while(iter.hasNext())
                    {
                        PKCol col = (PKCol)iter.next();
                        Column column = rel.getColumn(col._colName);
                        if(column != null)
                        {
                            column.setNotNull(true);
                            con.addColumn(column);
                        }
                    }

                    // add the constraint, but only if it actually has columns
                    if(con.getColumns().length > 0)
                    {
                        rel.addConstraint(con);
                        constraintList.add(con);
                    }
                }

                // free this since we're done
                rs.close();
            }
            catch(SQLException ex)
            {
                // If checkUnsupportedOperation returns, foreign keys are still read without a
                // primary key.
                JdbcDatabase.checkUnsupportedOperation(ex);
            }

            // imported keys / foreign keys
            Map fkMap = new HashMap();
            Database db = this.getDatabase();
            try
            {
                // assume imports are ordered by FK NAME + KEY SEQUENCE
                FKConstraint lastFk = null;
                Column[] fkColumns = null;
                Column[] refConColumns = null;

                // getImportedKeys positions: 2 PKTABLE_SCHEM, 3 PKTABLE_NAME, 4 PKCOLUMN_NAME, 6
                // FKTABLE_SCHEM, 7 FKTABLE_NAME, 8 FKCOLUMN_NAME, 11 DELETE_RULE, 12 FK_NAME, 13
                // PK_NAME.
                rs = dmd.getImportedKeys(catalog, schemaName, relationName);
                // Rows are filtered on FKTABLE_NAME, column 7, because column 3 here names the
                // referenced table.
                while(rs.next())
                {
                    // extend the FK
                    // Note that if the relation name is null, no WHERE clause was used
                    // to limit the returned rows, so we need to make sure the current row
                    // is for the relation under construction
                    if(relationName == null && !(rs.getString(7).equals(rel.getName())))
                        continue;

                    // get the referenced unique constraint data
                    String pkSchemaName =    rs.getString(2);
                    String pkTableName =    rs.getString(3);
                    String pkColName =        rs.getString(4);

                    // get the foreign key data
                    String fkSchemaName =    rs.getString(6);
                    String fkTableName =    rs.getString(7);
                    String fkColName =        rs.getString(8);
                    short del =                rs.getShort(11);
                    String fkName =            rs.getString(12);
                    String pkName =            rs.getString(13);

                    Schema pkSchema = null;
                    try
                    {
                        // If the lookup fails, pkSchema stays null and the reference ID is built
                        // without a schema object.
                        pkSchema = db.getSchema(pkSchemaName);
                    }
                    catch(DBException ex)
                    {
                    }

                    // Same naming rule as the primary key section, so the reference ID points at
                    // the key built for the referenced table.
                    pkName = ModelUtil.hasLength(pkName) ? pkName : makePKName(pkSchemaName, pkTableName);

                    FKConstraint fk = (FKConstraint)fkMap.get(fkName);
                    if(fk == null)
                    {
                        // complete the previous fk with its ordered columns
                        if(lastFk != null && fkColumns != null)
                            lastFk.setColumns(fkColumns);
                        // The previous key's columns are stored before the slots are reset, so the
                        // rows of one foreign key must arrive together.
                        fkColumns = null;

                        fk = new FKConstraint(fkName, rel);
                        DBObjectID fkID = ConstraintID.createObjectID(rel.getID(), fkName, "FKConstraint");
                        fk.setID(fkID);
                        DBObjectID pkParentID = BaseObjectID.createObjectID(pkSchema, pkTableName, "TABLE", this.getDatabase());
                        DBObjectID pkID = ConstraintID.createObjectID(pkParentID, pkName, PKConstraint.CONSTRAINT_TYPE);
                        fk.setReferenceID(pkID);
                        fkMap.put(fkName, fk);

                        try
                        {
                            // find the corresponding referenced UC in order to order the fk columns
                            // by the column order of the UC constraint
                            UniqueConstraint refCon = (UniqueConstraint)fk.getReferenceID().resolveID();
                            // When the referenced key cannot be resolved, fkColumns stays null and
                            // this key gets no columns from these rows.
                            if(refCon == null)
                            {
                                DBUtil.getLogger().info(
                                    "Unable to recover unique key " + 
                                    pkSchemaName + "." + pkTableName + "." + pkName +
                                    " referenced by foreign key " + fkSchemaName + "." + fkTableName +
                                    "." + fkName);
                            }
                            else
                            {
                                refConColumns = refCon.getColumns();
                                 // One slot per referenced column, so each foreign key column
                                 // lands at the index of the column it references. Example:
                                 // referenced (A, B), the row for B fills slot 1.
                                 fkColumns = new Column[refConColumns.length];
                            }
                        }
                        catch(DBException dbe)
                        {
                            // ignored; the referenced constraint could not be resolved
                        }
                    }
                    // A referenced column not found in the constraint maps to slot 0.
                    lastFk = fk;

                    // place the column at the position of the referenced column
                    if(fkColumns != null)
                        fkColumns[getColumnPosition(pkColName, refConColumns)] = rel.getColumn(fkColName);

                    // map the JDBC delete rule onto the delete mode
                    int onDelete;
                    // CASCADE maps to 1, SET NULL to 2, any other rule to 0. It is set on every
                    // row, so a key's last row wins.
                    switch(del)
                    {
                        case(DatabaseMetaData.importedKeyCascade) : onDelete = 1; break;
                        case(DatabaseMetaData.importedKeySetNull) : onDelete = 2; break;
                        default                                   : onDelete = 0; break;
                    }
                    fk.setDeleteMode(onDelete);
                }

                // complete last FK if one is open and we have the references
                if(lastFk != null && fkColumns != null)
                    lastFk.setColumns(fkColumns);
            }
            catch(SQLException ex)
            {
                JdbcDatabase.checkUnsupportedOperation(ex);
            }

            // convert the FK map into separate constraints and use them
            // to set the constraints on the relation
            Iterator iter = fkMap.values().iterator();
            while(iter.hasNext())
                constraintList.add(iter.next());
            // Primary key first, then foreign keys in HashMap order, which is not stable.
            rel.setConstraints((Constraint[])constraintList.toArray(new Constraint[constraintList.size()]));
        }
        finally
        {
            // rs may be the primary key result set, already closed; closing it again has no effect
            // under JDBC.
            if(rs != null)
                try {rs.close();} catch (Exception ex) {}
        }

    }

    /**
     * Get the relation name used with the driver.
     * A null result means the rows returned by the driver are not limited
     * to the relation and must be filtered by the caller.
     * @param relationName The relation name, for example, EMP.
     * @return The name used.
     */
    protected String getRelationName(String relationName)
    {
        return this.getDatabase().getRelationName(relationName);
    }

    /**
     * Makes a primary key name, used for FKs referening unnamed PKs.
     * @param pkSchemaName can be null
     * @param pkTableName can NOT be null
     */
    private String makePKName(String pkSchemaName, String pkTableName)
    {
        // MySQL always uses PRIMARY. Otherwise schema HR and table EMP give HR#EMP#PK; with no
        // schema, EMP#PK.
        if(getDatabase() instanceof MySQLDatabase)
            return "PRIMARY";
        StringBuffer buf = new StringBuffer();
        if(ModelUtil.hasLength(pkSchemaName))
            buf.append(pkSchemaName + '#');
        buf.append(pkTableName + "#PK");
        return buf.toString();
    }

    /**
     * Pairs a key column with its KEY_SEQ so the TreeSet orders columns by sequence.
     */
    private static class PKCol
    implements Comparable
    {
        short _seq;
        String _colName;

        PKCol(short seq, String colName)
        {
            _seq = seq;
            _colName = colName;
        }

        public int compareTo(Object o)
        {
            // Both values are shorts, so the int difference cannot overflow.
            return _seq - ((PKCol)o)._seq;
        }
    }
    
    /**
     * Returns the index for a given column name.
     * This facilitates getting the columns for a FK in the proper
     * order by matching the column position of the referenced UC.
     * @param colName The column to find.
     * @param columns The array to search.
     * @return The index, or 0 if the column is not found.
     */
    private int getColumnPosition(String colName, Column[] columns)
    {
        // Names are compared case-sensitively; colName must not be null.
        for(int i = 0; i < columns.length; i++)
        {
            if(colName.equals(columns[i].getName()))
                return i;
        }
        return 0;
    }
}
