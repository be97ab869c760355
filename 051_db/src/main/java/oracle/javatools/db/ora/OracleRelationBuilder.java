/*
 * Loads a table or view's comment, columns and constraints from Oracle's SYS.ALL_* data dictionary
 * views into a Relation, as an abstract builder that subclasses construct with a database and an
 * object type. fillInObject and fillInObjectComponent route the component keys "Comment", "COLUMN"
 * and "CONSTRAINT" to their loaders, and both build columns before constraints because constraint
 * columns are resolved by name against the relation. The column and constraint SQL is chosen by
 * the database's Oracle type number, and each query takes its owner and table name from the
 * relation's schema and the relation. Constraint rows are grouped by name into the inner
 * ConstraintData records before Constraint objects are built from them.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.BaseObjectID;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.util.ModelUtil;

/**
 * Subclasses supply the object type through the constructor; the loaders here need only a Relation
 * and the builder's database.
 */
abstract  class OracleRelationBuilder extends OracleDBObjectBuilder 
{
    /**
     * MessageFormat pattern for the NOT NULL check condition text with the column name in double
     * quotes; {0} is replaced by the column name in _createCheckConstraint.
     */
    private static final String ORACLE8i_NOT_NULL_COND = 
    "\"{0}\" IS NOT NULL";

    /**
     * Same pattern without quotes, chosen by getNotNullText for database types 0, 1 and 8.
     */
    private static final String ORACLE7_NOT_NULL_COND = "{0} IS NOT NULL";

    /**
     * These four codes are compared with the first character of CONSTRAINT_TYPE (query column 2);
     * FK_TYPE is 'R' for a referential constraint.
     */
    private static final char PK_TYPE = 'P';

    private static final char FK_TYPE = 'R';

    private static final char UNIQUE_TYPE = 'U';

    private static final char CHECK_TYPE = 'C';

    protected OracleRelationBuilder(BaseOracleDatabase db, String type) 
    {
        super(db, type);
    }

    /**
     * Builds each component that needsBuilding reports as unbuilt, in the order comment, columns,
     * constraints, so that constraint columns can already be looked up on the relation.
     */
    protected void fillInObject(SchemaObject obj) throws DBException 
    {
        Relation rel = (Relation)obj;
        if(needsBuilding(rel, "Comment"))
            fillInComment(rel);
        if(needsBuilding(rel, "COLUMN"))
            fillInColumns(rel);
        if(needsBuilding(rel, "CONSTRAINT"))
            fillInConstraints(rel);
    }

    /**
     * Reads the relation's comment from ALL_TAB_COMMENTS filtered by owner, name and object type;
     * if no row matches, the Comment property is left untouched. SQL errors are rethrown as
     * DBException through the wrapper, which is closed in the finally block either way.
     */
    protected void fillInComment(Relation rel) throws DBException 
    {
        QueryWrapper wrap = newQueryWrapper("SELECT COMMENTS FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?", rel.getSchema(), rel, getObjectType());
        try 
        {
            ResultSet rs = wrap.executeQuery();
            if(rs.next()) 
            {
                String com = rs.getString(1);
                // An empty string is stored as null, so an empty comment and a missing comment
                // look the same to callers.
                com = ModelUtil.hasLength(com) ? com : null;
                rel.setProperty("Comment", com);
            }
        }
        catch(SQLException ex) 
        {
            wrap.throwDBException(rel, ex);
        } finally 
        {
            wrap.close();
        }
    }

    /**
     * fillInColumns
     *
     * @param relation Relation
     * @throws DBException
     */
    protected void fillInColumns(Relation relation) throws DBException 
    {
        BaseOracleDatabase db = getDatabase();
        int databaseType = db.getOracleDatabaseType();

        // The Oracle type number picks one of the column query variants; each has two parameters,
        // filled from the relation's schema and the relation.
        String query = getColumnQuery(databaseType);
        QueryWrapper wrap = newQueryWrapper(query, relation.getSchema(), relation);
        try 
        {
            ResultSet rs = wrap.executeQuery();
            // One row per column in COLUMN_ID order; by index the result is 1 name, 2 type, 3 type
            // owner, 4 DATA_LENGTH, 5 precision, 6 scale, 7 NULLABLE, 9 a character length that
            // varies by query, 10 default, 11 comment, 12 unit.
            while(rs.next()) 
            {
                String colName = rs.getString(1);
                Column col = new Column(colName);
                // The column is added to the relation before its type is resolved, so a column
                // whose type getDataType cannot find stays on the relation without a data type
                // usage.
                relation.addColumn(col);
                String typeName = rs.getString(2);
                String typeOwner = rs.getString(3);
                // A non-null DATA_TYPE_OWNER qualifies the type name, e.g. owner APP and type
                // ADDR_T give APP.ADDR_T, which sends the column down the user-defined branch;
                // queries for types 0 and 8 select NULL here, so their type names are never
                // qualified.
                if(!rs.wasNull())
                    typeName = typeOwner + "." + typeName;
                // NULLABLE is 'N' for columns declared NOT NULL; any other value leaves the column
                // nullable.
                col.setNotNull(rs.getString(7).equals("N"));
                String defValue = rs.getString(10);
                // Surrounding whitespace in the default text is trimmed; a null default stays
                // null.
                if(defValue != null)
                    defValue = defValue.trim();
                col.setDefault(defValue);
                String cmt = rs.getString(11);
                col.setProperty("Comment", cmt);

                // The column ID is derived from the relation's ID plus the column's name and type.
                col.setID(BaseObjectID.createObjectID(relation.getID(), col.getName(), col.getType()));

                              //if data type is an user defined type
                if(typeName.indexOf('.') >= 0) 
                {
                    String schemaName;
                    String objName;
                    DataType dataType = null;
                    try 
                    {
                        // Splits at the first dot: APP.ADDR_T gives schema APP and object name
                        // ADDR_T.
                        int split = typeName.indexOf('.');
                        schemaName = typeName.substring(0, split);
                        objName = typeName.substring(split + 1, typeName.length());

                        // First looks for a TYPE object of that name in the owning schema; the
                        // cast expects whatever getObject returns for TYPE to be an ObjectType.
                        dataType = (ObjectType)db.getObject("TYPE", new Schema(schemaName), objName);

                        if(dataType == null) //type may be a public synonym
                        {
                            // Falls back to a synonym of that name in the owning schema, then to
                            // one in PUBLIC; only a synonym whose reference resolves to a DataType
                            // supplies the type.
                            Synonym s = (Synonym)db.getObject("SYNONYM", new Schema(schemaName),
                                    objName);
                            if(s == null)
                                s = (Synonym)db.getObject("SYNONYM", new Schema("PUBLIC"),
                                                          objName);

                            if((s != null) && (s.getReference() != null)) //get type name from synonym
                            {
                                DBObject o = s.getReference().resolveID();
                                if(o instanceof DataType)
                                    dataType = (DataType)o;
                            }
                        }

                    }
                    catch(DBException dbe)
                    {
                        // ignore the exception, will treat column as generic datatype
                    }

                    if(dataType == null) // cannot locate specific type, treat column as generic data type
                        dataType = db.getDataType(typeName);

                    dataType.getProperty("test");

                    // For user-defined types the usage is created from this empty map, so no size,
                    // precision or scale is set for them.
                    Map attributes = new HashMap();
                    // A collection type of TABLE is a nested table; its storage table name and
                    // return type come from ALL_NESTED_TABLES, with the owner, parent table and
                    // this column as the three parameters.
                    if((dataType instanceof ObjectType) &&
                       ((ObjectType)dataType).getCollectionType().equals("TABLE")) 
                      {
                        QueryWrapper cuWrap =
                            newQueryWrapper("SELECT ANT.TABLE_NAME NESTED_TABLE ,      TRIM(ANT.RETURN_TYPE) FROM   ALL_NESTED_TABLES ANT WHERE  ANT.OWNER = ? AND    ANT.PARENT_TABLE_NAME = ? AND    ANT.PARENT_TABLE_COLUMN = ? ",
                                            relation.getSchema(), relation, col);
                        try 
                        {
                            ResultSet curs = cuWrap.executeQuery();
                            // Only the first row is read; any SQLException in this block is caught
                            // and dropped, so the column keeps its data type without nested-table
                            // properties.
                            curs.next();
                            OracleColumnProperties ocp = new OracleColumnProperties();
                            OracleNestedTableProperties ntp =
                                new OracleNestedTableProperties();
                            // Column 1 is the storage table name and column 2 the trimmed
                            // RETURN_TYPE; both go into an OracleColumnProperties stored under the
                            // "OracleColumnProperties" key.
                            ntp.setTableName(curs.getString(1));
                            ntp.setReturnAs(curs.getString(2));
                            ocp.setNestedTableProperties(ntp);
                            col.setProperty("OracleColumnProperties", ocp);
                        }
                        catch(SQLException e) 
                        {
                        } finally 
                        {
                            cuWrap.close();
                        }
                      }
                    col.setDataTypeUsage(dataType.createUsage(attributes));
                }
                else     //create a specific data type
                {
                    // Unqualified names such as NUMBER or VARCHAR2 are looked up directly; when
                    // the lookup returns null the column gets no usage.
                    DataType dataType = db.getDataType(typeName);
                    if(dataType != null) 
                    {
                        long length = rs.getLong(5); //get precision in length. Will be null if not specified (i.e. for NCHAR)
                        // wasNull must be checked right after the getLong it refers to, since
                        // getLong returns 0 for SQL NULL and 0 alone cannot be told apart from a
                        // real zero.
                        Long precision = rs.wasNull() ? null : new Long(length);

                        length = isCharType(typeName) ? rs.getLong(9) : //char like types get the character length
                                 rs.getLong(4); //other types use DATA_LENGTH as their length

                        Long size = rs.wasNull() ? null : new Long(length);
                        // Same pattern for scale: NUMBER(10,2) reads precision 10 and scale 2,
                        // while a plain NUMBER reads NULL for both, so both are passed to
                        // DataTypeHelper as null.
                        Long scale = new Long(rs.getLong(6));
                        scale = rs.wasNull() ? null : scale;
                        Map attributes = new HashMap();
                        attributes.put("name", typeName);
                        attributes.put("size",DataTypeHelper.getAttributeValue(size,dataType,"size")); //size, can be null
                        attributes.put("precision",DataTypeHelper.getAttributeValue(precision, dataType, "precision")); //precision, can be null
                        attributes.put("scale",DataTypeHelper.getAttributeValue(scale, dataType, "scale")); //scale, can be null
                        attributes.put("unit", rs.getString(12)); //null where the query has no unit column
                        col.setDataTypeUsage(dataType.createUsage(attributes));
                    }
                }
            }
        }
        catch(SQLException ex) 
        {
            wrap.throwDBException(relation, ex);
        } finally 
        {
            wrap.close();
        }

    }
          

    /**
     * True only for the four character types whose size is read from column 9 instead of
     * DATA_LENGTH; the match is exact and case-sensitive, so e.g. CLOB or RAW use DATA_LENGTH.
     */
    private boolean isCharType(String typeName) 
    {
        return typeName.equals("CHAR") || typeName.equals("NCHAR") ||
                typeName.equals("VARCHAR2") || typeName.equals("NVARCHAR2");
    }

    /**
     * The constraint query returns one row per constraint column, ordered by column position, so
     * rows are grouped by constraint name; the first row of a name creates its ConstraintData and
     * every row adds its column, keeping each list in POSITION order. Records marked _ignore, or
     * whose type yields no Constraint, are dropped before the rest are set on the relation.
     */
    private void fillInConstraints(Relation relation) throws DBException 
    {
        OracleDatabase db = getDatabase();
        String query = getConstraintQuery(db.getOracleDatabaseType());
        QueryWrapper wrap = newQueryWrapper(query, relation.getSchema(), relation);
        try 
        {
            Map data = new HashMap();
            ResultSet rs = wrap.executeQuery();
            while(rs.next()) 
            {
                String conName = rs.getString(1);
                ConstraintData con = (ConstraintData)data.get(conName);
                if(con == null) 
                {
                    // Constraint-level fields are taken from the first row seen for the name,
                    // since they repeat on every row the join yields for that constraint.
                    con = new ConstraintData(conName, rs);
                    data.put(conName, con);
                }
                //get column name. May be NULL if no column row can be joined
                String colName = rs.getString(9);
                // One SYS_NC column marks the whole constraint ignored, even when its other
                // columns are ordinary ones.
                if ( colName != null && colName.startsWith("SYS_NC")) //ignore column with column name SYS_NCxxxx
                  con._ignore = true; //system-generated internal column
                else
                  if (!rs.wasNull())
                    con._addColumn(colName);
            }

            // create the constraints, skipping those marked with _ignore = true
            List cons = new ArrayList(data.size());
            // HashMap iteration has no fixed order, so the resulting constraint array does not
            // follow the query's row order.
            for(Iterator iter = data.values().iterator(); iter.hasNext(); ) 
            {
                ConstraintData cd = (ConstraintData)iter.next();
                if(!cd._ignore) 
                {
                    Constraint con = cd._createConstraint(relation);
                    if(con != null)
                        cons.add(con);
                }
            }

            // With no constraint rows the array passed to setConstraints is empty rather than
            // null.
            relation.setConstraints((Constraint[])cons.toArray(new Constraint[cons.size()]));
        }
        catch(SQLException ex) 
        {
            wrap.throwDBException(relation, ex);
        } finally 
        {
            wrap.close();
        }
    }

 
    /**
     * Maps the DELETE_RULE text to the int given to FKConstraint.setDeleteMode: "CASCADE" gives 1,
     * "SET NULL" gives 2, and anything else, including "NO ACTION" or null, gives 0; the
     * comparison is exact and case-sensitive.
     */
    private static int _translateDeleteAction(String action) 
    {
        int result = 0;
        if("CASCADE".equals(action))
            result = 1;
        else if("SET NULL".equals(action))
            result = 2;
        return result;
    }
  
    /**
     * Every variant returns the same twelve columns in the same order so fillInColumns can read
     * them by index. Types 0 and 8 select NULL as the type owner, types 0, 1 and 8 repeat
     * DATA_LENGTH as column 9, type 2 uses CHAR_COL_DECL_LENGTH, and only the default case fills
     * the unit column, mapping CHAR_USED 'B' to BYTE and 'C' to CHAR.
     */
    private static String getColumnQuery(int type) 
    {
        String query = null;

        switch(type) 
        {
        case 0 :
            query =
            "SELECT C.COLUMN_NAME, DATA_TYPE, NULL, DATA_LENGTH, " +
            "DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, DATA_LENGTH, " +
            "DATA_DEFAULT, COMMENTS , NULL " + // placeholder for the unit column
            "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
            "WHERE C.OWNER = ? AND C.TABLE_NAME = ? AND " +
            "C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME AND " +
            "C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";
            break;
        case 1 :
            query =
                    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, DATA_LENGTH, " +
                    "DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, DATA_LENGTH, " +
                    "DATA_DEFAULT, COMMENTS , null " + // placeholder for the unit column
                    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
                    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? AND " +
                    "C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME AND " +
                    "C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";
            break;
        case 2 :
            query =
                    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, DATA_LENGTH, " +
                    "DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " +
                    "CHAR_COL_DECL_LENGTH, DATA_DEFAULT, COMMENTS , null " + // placeholder for the unit column
                    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
                    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? AND " +
                    "C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME AND " +
                    "C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";
            break;
        case 8 :
            // Type 8 outer-joins ALL_COL_COMMENTS with (+), so a column without a comment row is
            // still returned with a null comment; the other variants use inner joins.
            query =
                    "SELECT C.COLUMN_NAME, DATA_TYPE, NULL, DATA_LENGTH, " +
                    "DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " +
                    "DATA_LENGTH, DATA_DEFAULT, COMMENTS , NULL " + // placeholder for the unit column
                    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
                    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? AND " +
                    "C.OWNER = CMT.OWNER(+) AND C.TABLE_NAME = CMT.TABLE_NAME(+) AND " +
                    "C.COLUMN_NAME = CMT.COLUMN_NAME(+) ORDER BY COLUMN_ID";
            break;
        default :
            // Any type number not listed above gets this query.
            query =
                    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, DATA_LENGTH, " +
                    "DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " +
                    "CHAR_LENGTH, DATA_DEFAULT, COMMENTS , decode(CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) " +
                    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
                    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? AND " +
                    "C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME AND " +
                    "C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";
            break;
        }

        return query;
    }

    private static String getConstraintQuery(int type) 
    {
        // One row per constraint column ordered by POSITION, with thirteen columns read by index:
        // name, type, condition, referenced owner and constraint, delete rule, status, generated
        // flag, column name, then referenced constraint type, relation object ID, relation type
        // and name. For type 8 the generated flag is the literal 'GENERATED NAME' on every row,
        // the object ID is null, and type and name come from ALL_TABLES and ALL_VIEWS; otherwise
        // all three come from ALL_OBJECTS.
        return (type == 8) ?
        "SELECT  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, " +
        "        A.R_OWNER, A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, 'GENERATED NAME', " +
        "        B.COLUMN_NAME, " +
        "         ( SELECT D.CONSTRAINT_TYPE " +
        "           FROM SYS.ALL_CONSTRAINTS D " +
        "           WHERE D.OWNER = A.R_OWNER " +
        "           AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        " ) ref_constraint_type, " +
        "        null                                               ref_relation_object_id, " +
        "        ( SELECT 'TABLE' " +
        "          FROM SYS.ALL_CONSTRAINTS AA " +
        "             , SYS.ALL_TABLES      BB " +
        "          WHERE AA.OWNER = A.R_OWNER " +
        "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "          AND   AA.OWNER = BB.OWNER " +
        "           AND   AA.TABLE_NAME = BB.TABLE_NAME " +
        "         UNION " +
        "          SELECT 'VIEW' " +
        "          FROM SYS.ALL_CONSTRAINTS AA " +
        "             , SYS.ALL_VIEWS       BB " +
        "          WHERE AA.OWNER = A.R_OWNER " +
        "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "          AND   AA.OWNER = BB.OWNER " +
        "           AND   AA.TABLE_NAME = BB.VIEW_NAME " +
        "          ) ref_relation_type, " +
        "           ( SELECT AA.TABLE_NAME " +
        "          FROM SYS.ALL_CONSTRAINTS AA " +
        "             , SYS.ALL_TABLES     BB " +
        "          WHERE AA.OWNER = A.R_OWNER " +
        "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "          AND   AA.OWNER = BB.OWNER " +
        "           AND   AA.TABLE_NAME = BB.TABLE_NAME " +
        "         UNION " +
        "          SELECT AA.TABLE_NAME " +
        "          FROM SYS.ALL_CONSTRAINTS AA " +
        "             , SYS.ALL_VIEWS       BB " +
        "          WHERE AA.OWNER = A.R_OWNER " +
        "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "          AND   AA.OWNER = BB.OWNER " +
        "           AND   AA.TABLE_NAME = BB.VIEW_NAME " +
        "          ) ref_relation_name " +
        " FROM SYS.ALL_CONSTRAINTS  A, " +
        "      SYS.ALL_CONS_COLUMNS B " +
        " WHERE A.OWNER           = ? " +
        " AND   A.TABLE_NAME      = ? " +
        " AND   A.OWNER           = B.OWNER " +
        " AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME " +
        " ORDER BY B.POSITION " :
        "SELECT  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, " +
        "        A.R_OWNER, A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, " +
        "        B.COLUMN_NAME, " +
        "        ( SELECT D.CONSTRAINT_TYPE " +
        "          FROM SYS.ALL_CONSTRAINTS D " +
        "          WHERE D.OWNER = A.R_OWNER " +
        "          AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME) ref_constraint_type, " +
        "       ( SELECT BB.OBJECT_ID " +
        "         FROM SYS.ALL_CONSTRAINTS AA " +
        "            , SYS.ALL_OBJECTS     BB " +
        "         WHERE AA.OWNER = A.R_OWNER " +
        "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "         AND   AA.OWNER = BB.OWNER " +
        "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
        "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
        "    ) ref_relation_object_id, " +
        "       ( SELECT BB.OBJECT_TYPE " +
        "         FROM SYS.ALL_CONSTRAINTS AA " +
        "            , SYS.ALL_OBJECTS     BB " +
        "         WHERE AA.OWNER = A.R_OWNER " +
        "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "         AND   AA.OWNER = BB.OWNER " +
        "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
        "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
        "    ) ref_relation_type, " +
        "       ( SELECT AA.TABLE_NAME " +
        "         FROM SYS.ALL_CONSTRAINTS AA " +
        "            , SYS.ALL_OBJECTS     BB " +
        "         WHERE AA.OWNER = A.R_OWNER " +
        "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
        "         AND   AA.OWNER = BB.OWNER " +
        "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
        "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
        "    ) ref_relation_name" +
        " FROM SYS.ALL_CONSTRAINTS  A, " +
        "     SYS.ALL_CONS_COLUMNS B" +
        " WHERE A.OWNER           = ?" +
        " AND   A.TABLE_NAME      = ?" +
        " AND   A.OWNER           = B.OWNER" +
        " AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME" +
        " ORDER BY B.POSITION ";
    }


    private static String getNotNullText(int type) 
    {
        String query = null;
        // Types 0, 1 and 8 get the unquoted pattern and all others the quoted one; for a column ID
        // the results are ID IS NOT NULL and "ID" IS NOT NULL.
        switch(type) 
        {
        case 0 :
        case 1 :
        case 8 :
            query = ORACLE7_NOT_NULL_COND;
            break;
        default :
            query = ORACLE8i_NOT_NULL_COND;
            break;
        }
        return query;
    }

    /**
     * fillInObjectComponent
     *
     * @param object SchemaObject
     * @param key String
     * @throws DBException
     */
    protected void fillInObjectComponent(SchemaObject object, String key) throws DBException
    {
      // Builds a single component on demand; keys other than COLUMN, CONSTRAINT and Comment are
      // passed to the superclass.
      Relation rel = (Relation)object;

        if(key.equals("COLUMN")) 
        {
            fillInColumns(rel);
        }
        else if(key.equals("CONSTRAINT")) 
        {
            ensureComponent(rel, "COLUMN"); //make sure that all columns are built before we
            fillInConstraints(rel); //proceed to add constraint
        }
        else if (key.equals("Comment"))
          fillInComment(rel);
        else
          super.fillInObjectComponent(object, key);

    }

  /**
   * Gathers one constraint's dictionary data and column names across the rows of the constraint
   * query, then builds the matching Constraint; as an inner class it uses the builder's
   * getDatabase.
   */
  private class ConstraintData {
        private String _cName;
        /**
         * First character of CONSTRAINT_TYPE, or '\0' for an empty or unhandled type, which
         * _createConstraint turns into no constraint.
         */
        private char _cType;
        private String _cond;
        private String _rSchemaName;
        private String _rConstraintName;
        private String _rConstraintType;
        private String _rRelationType;
        private String _rRelationName;
        /**
         * Kept as the raw JDBC object from column 11; for type 8 the query selects null here.
         */
        private Object _rRelationObjectID;
        /**
         * _dRule holds the translated delete rule, _status is true only for STATUS "ENABLED", and
         * _generated is true only when column 8 reads "GENERATED NAME".
         */
        private int _dRule;
        private boolean _status;
        private boolean _generated;
        private List _cols;
        /**
         * Set by fillInConstraints when any row of this constraint has a SYS_NC column name.
         */
        private boolean _ignore;

        private void initialize() 
        {
            // Must run before _addColumn is called, since the list starts out null.
            _cols = new ArrayList();
            _ignore = false;
        }

        ConstraintData(String name, ResultSet rs) throws SQLException 
        {
            initialize();
            _cName = name;
            String cType = rs.getString(2);
            // Codes other than C, P, U and R fall to the default branch and become '\0', so such
            // constraints later yield no Constraint.
            _cType = ModelUtil.hasLength(cType) ? cType.charAt(0) : '\0';
            switch(_cType) 
            {
            case CHECK_TYPE :
                _cond = rs.getString(3);
                break;

            case PK_TYPE :
            case UNIQUE_TYPE : break;

            case FK_TYPE :
                // Referential constraints also read the referenced owner and constraint name plus
                // subquery columns 10 to 13 describing the referenced constraint and relation.
                _rSchemaName = rs.getString(4);
                _rConstraintName = rs.getString(5);
                _rConstraintType = rs.getString(10);
                _rRelationObjectID = rs.getObject(11);
                _rRelationType = rs.getString(12);
                _rRelationName = rs.getString(13);
                _dRule = _translateDeleteAction(rs.getString(6));
                break;
            default :
                _cType = '\0';
            }
            // STATUS and GENERATED are read for every type, including those reset to '\0'.
            String enabled = rs.getString(7);
            _status = "ENABLED".equals(enabled);
            String generated = rs.getString(8);
            _generated = "GENERATED NAME".equals(generated);
        }

        private void _addColumn(String cName) 
        {
            _cols.add(cName);
        }

        /**
         * Dispatches on _cType; PK and unique codes both go through _createUniqueConstraint. Each
         * constraint made gets an ID built from the relation's ID, its name and type, and its
         * enabled flag from _status.
         */
        private Constraint _createConstraint(Relation relation) throws SQLException, DBException 
        {
            Constraint con = null;
            switch(_cType) 
            {
            case CHECK_TYPE :
                con = _createCheckConstraint(relation);
                break;
            case PK_TYPE :
            case UNIQUE_TYPE :
                con = _createUniqueConstraint(relation);
                break;
            case FK_TYPE :
                con = _createFK(relation);
                break;
            default :
                con = null;
            }
            if(con != null) 
            {
                BaseOracleDatabase database = getDatabase();
                con.setID(BaseObjectID.createObjectID(relation.getID(), con.getName(),
                             con.getType()));

                con.setEnabled(_status);
            }
            return con;
        }

        /**
         * Leaves out system-named NOT NULL checks that duplicate a column's own NOT NULL flag:
         * with one column, _generated set, the column found and not null, and the condition equal
         * to the formatted NOT NULL text, it returns null. E.g. column ID with condition "ID" IS
         * NOT NULL on a non-type-8 database is skipped, while a user-named constraint with that
         * text is kept.
         */
        private CheckConstraint _createCheckConstraint(Relation relation) 
        {
            if(_cond == null) //no check condition, can't create, return without creating the constraint
                return null;
            // Trimmed before the comparison, so surrounding whitespace in the stored condition
            // does not stop a match.
            _cond = _cond.trim();
            if(_generated && (_cols.size() == 1)) 
            {
                String colName = (String)_cols.get(0);
                Column col = relation.getColumn(colName);
                if((col != null) && col.isNotNull() &&
                   MessageFormat.format(getNotNullText(getDatabase().getOracleDatabaseType()),
                                        new Object[]{colName}).equals(_cond))
                    return null;
            }
            CheckConstraint con = new CheckConstraint(_cName, relation);
            con.setCheckCondition(_cond);
            return con;
        }

        /**
         * Resolves the recorded names against the relation in list order, dropping names the
         * relation lacks; e.g. names A, X, B with X missing give [A, B].
         */
        private Column[] _getConstraintColumns(Relation relation) 
      {
            String[] colNames = (String[])_cols.toArray(new String[_cols
                                                        .size()]);
            int count = 0;
            Column[] cols = new Column[colNames.length];
            for(int i = 0; i < colNames.length; i++) 
            {
                Column col = relation.getColumn(colNames[i]);
                if(col != null)
                    cols[count++] = col;
            }
            // Copies only when something was dropped; otherwise the full array is returned as
            // built.
            if(count < cols.length) 
            {
                Column[] tmp = cols;
                cols = new Column[count];
                System.arraycopy(tmp, 0, cols, 0, count);
            }
            return cols;
      }

        private UniqueConstraint _createUniqueConstraint(Relation relation) 
        {
            // PK_TYPE builds a PKConstraint, which is used here as a UniqueConstraint, and
            // UNIQUE_TYPE a plain UniqueConstraint; both receive their columns the same way.
            UniqueConstraint con = (_cType == PK_TYPE) ?
                                   new PKConstraint(_cName, relation) : new UniqueConstraint(_cName, relation);
            con.setColumns(_getConstraintColumns(relation));
            return con;
        }

        /**
         * Builds the foreign key with its own columns and delete mode. The reference ID is set
         * only when the referenced owner, relation name and relation type are all non-null; it
         * nests the referenced constraint's name under an ID for the referenced relation made from
         * its schema, name, type and object ID.
         */
        private FKConstraint _createFK(Relation relation) throws SQLException, DBException 
        {
            BaseOracleDatabase database;
            FKConstraint fk = new FKConstraint(_cName, relation);
            fk.setColumns(_getConstraintColumns(relation));
            fk.setDeleteMode(_dRule);
            database = getDatabase();
            // Construct referenced schema object
            DBObjectID refConstraintID;
            // The scalar subqueries return null when the referenced relation cannot be matched, so
            // in that case this branch is skipped and the key has no reference ID.
            if((_rSchemaName != null && _rRelationName != null) && (_rRelationType != null)) 
            {
                {
                    Schema refSchema = database.getSchema(_rSchemaName);
                    DBObjectID refRelationID = database.createID(refSchema, _rRelationName,
                                                                 _rRelationType, _rRelationObjectID);
                    //create the reference constraint id
                    refConstraintID = BaseObjectID.createObjectID(refRelationID, _rConstraintName,
                            "CONSTRAINT");
                }
 
                fk.setReferenceID(refConstraintID);
            }
            return fk;
        }

    }
}
