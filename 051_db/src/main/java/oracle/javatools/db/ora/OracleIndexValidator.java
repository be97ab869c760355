package oracle.javatools.db.ora;

import java.util.Arrays;
import java.util.HashSet;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.validators.IndexValidator;

/**
 * Oracle overrides of index validation.
 */
public class OracleIndexValidator extends IndexValidator {

  public OracleIndexValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Checks for a name conflict with a unique constraint on same table
   */
  protected void validateNameInUse(DBObject object)
    throws NameInUseException {
    // The generic check runs first. After it, an index also may not share its name with a unique
    // constraint on the same table, nor with any constraint name in the schema.
    super.validateNameInUse(object);
    // Assumes the index's parent is a Table; any other parent causes a ClassCastException.
    Table parent = (Table) object.getParent();
    Constraint[] constraints = parent.getConstraints();
    for (int i = 0; i < constraints.length; i++) {
      if (constraints[i] instanceof UniqueConstraint) {
        if (object.getName().equals(constraints[i].getName()))
          throw new NameInUseException(object.getName(), parent.getName(),
                                       parent.getType());
      }
    }
    getProvider().validateUniqueName("CONSTRAINT", parent.getSchema(),
                                     object.getName());
  }


  protected void validateIndexDefinition(Index index)
    throws ValidationException {
    super.validateIndexDefinition(index);
    // Domain rules are checked before the column-count limits, so a domain index with several
    // columns is refused by validateDomainIndex first.
    if (index.getIndexType() == Index.IndexType.DOMAIN)
      validateDomainIndex(index);

    // Both limits apply. A bitmap index over 30 columns fails with message 91, and any index over
    // 32 fails with message 90. So 31 columns passes for a regular index but not for a bitmap one,
    // and 33 fails either way.
    boolean bitMapped = index.getIndexType() == Index.IndexType.BITMAP;
    IndexObject[] ios = index.getColumnExpressions();
    // bitmap indexes allow up to 30 columns
    if (bitMapped && ios.length > 30)
      throw new ValidationException(index, DBArb.getString(DBArb.BIT_INDEX_ERROR_TOO_MANY_COLUMN_EXPR));
    // regular indexes allow up to 32 columns
    if (ios.length > 32)
      throw new ValidationException(index, DBArb.getString(DBArb.INDEX_ERROR_TOO_MANY_COLUMN_EXPR));

  }

  /** Validation the types of columns that can be indexed this could be overridden in a database specific type */
  protected void validateColumnType(Index index, Column col) throws ValidationException {
      /* Domain indexes are not regular changes, may be on functions and even if
         on and LOB ok */
    if (index.getIndexType() != Index.IndexType.DOMAIN) {
      // Only non-domain indexes reach here, so domain indexes skip both the generic and the Oracle
      // type rules.
      super.validateColumnType(index, col);
      // LOB's are not Oracle indexable
      boolean ok = true;
      String dtName = "";
      try {
        DataTypeUsage dtu = col.getDataTypeUsage();
        DataType dt = DataTypeHelper.getDataType(dtu);
        dtName = dt.getName();
        // Names are matched against INVALID_INDEX_DATATYPES exactly and case-sensitively, so for
        // example "CLOB" is refused.
        if (dt instanceof PredefinedDataTypeUsage || INVALID_INDEX_DATATYPES.contains(dtName)) {
          ok = false;
        }
      } catch (DBException dbe) {
        // A column whose data type cannot be looked up is refused, and the message then shows an
        // empty type name.
        ok = false;
      }
      if (!ok) throw new ValidationException(col, DBArb.format(DBArb.INDEX_ERROR_INVALID_COLUMN_TYPE,
                                                            index.getName(), col.getName(), dtName));
    }
}

  protected void checkColumnExpressions(Index index)
    throws ValidationException {
    // check whether the index has same column twice
    boolean bitMapped = false;
    IndexObject[] ios = index.getColumnExpressions();
    Table t = index.getTable();
    HashSet columnNames = new HashSet();

    for (int i = 0; i < ios.length; i++) {
      SQLFragment expression = ios[i].getExpression();
      // Expressions are compared by the provider's internal name of their SQL text, so spellings
      // that map to the same internal name count as the same column.
      String columnName = getProvider().getInternalName(expression.
        getSQLText());

      // Only plain columns that are not descending are checked for duplicates
      if ((t.getColumn(columnName) != null)
          && !bitMapped
          && (ios[i].getOrder() != "DESC")) {
        // A repeat is reported before the expression is validated, so the duplicate message takes
        // precedence over any expression error.
        if (columnNames.contains(columnName))
          throw new ValidationException(index, DBArb.getString(DBArb.ORACLE_INDEX_ERROR_DUPLICATE_COLUMN));
        columnNames.add(columnName);
      }
      // Every expression is validated, including ones that do not name a table column.
      validateColumnExpression(index, expression);
    }
  }

  /**
   * Checks to see if the new or changed index's definition is the same
   * as an existing index with a different name
   */
  protected void checkDefinitionIsUnique(Index index)
    throws ValidationException {
    super.checkDefinitionIsUnique(index);
  }

  // validations per index type

  /**
   * domain index specifics. user defined, constraints around the target table, columns and ext. indextype
   * ext. indextype not necessarily on the same schema
   */
  protected void validateDomainIndex(Index index) throws ValidationException {
    // A domain index must have exactly one column expression, and that expression must name an
    // existing column of the table.
    IndexObject[] ios = index.getColumnExpressions();
    Table t = index.getTable();
    // Check for 1 index column
    if (ios.length != 1)
      throw new ValidationException(index, DBArb.getString(DBArb.ORACLE_INDEX_ERROR_TOO_MANY_COLUMNS));
    // Check that the column exists
    SQLFragment expression = ios[0].getExpression();
    String columnName = getProvider().getInternalName(expression.getSQLText());
    Column col = t.getColumn(columnName);
    if (col == null)
      throw new ValidationException(index, DBArb.format(
        DBArb.ORACLE_INDEX_ERROR_INVALID_COLUMN_NAME, index, columnName));
    // Check that the domain indextype exists
    DBObjectID indextypeID = index.getDomainIndextype();
    if (indextypeID == null)
      throw new ValidationException(index, DBArb.format(
        DBArb.ORACLE_INDEX_ERROR_MISSING_INDEXTYPE, index.getName()));
    String schemaName = null;
    // A name-based reference already carries its schema name, so the indextype is not resolved.
    if (indextypeID instanceof NameBasedRefID) {
      schemaName = ((NameBasedRefID)indextypeID).getSchemaName();
    }
    else {
      // If resolving throws, schemaName stays null and the text-column check below is skipped.
      try {
        DBObject indextype = indextypeID != null? indextypeID.resolveID()
          : null;
        if (!(indextype instanceof Indextype))
          throw new ValidationException(index, DBArb.format(
            DBArb.ORACLE_INDEX_ERROR_MISSING_INDEXTYPE, index));
        Schema schema = ((Indextype)indextype).getSchema();
        schemaName = schema != null ? schema.getName() : null;
      }
      catch (DBException e) {}
    }

    // Indextypes owned by CTXSYS work only with text columns
    if ("CTXSYS".equals(schemaName)) {
      boolean ok = false;
      String dtName = "";
      try {
        DataTypeUsage dtu = col.getDataTypeUsage();
        DataType dt = DataTypeHelper.getDataType(dtu);
        dtName = dt.getName();
        // Any CharacterDataType passes, as does any type whose name is in
        // VALID_TEXT_INDEX_DATATYPES. A failed type lookup leaves ok false, so the index is
        // refused.
        if (dt instanceof CharacterDataType || VALID_TEXT_INDEX_DATATYPES.contains(dtName)) ok = true;
      } catch (DBException dbe) {
      }
      if (!ok)
          throw new ValidationException(index, DBArb.format(
        DBArb.ORACLE_INDEX_ERROR_INVALID_TEXT_COLUMN_TYPE, index.getName(), columnName, dtName));
    }
  }

  // Common structures
  private static final HashSet INVALID_INDEX_DATATYPES = new HashSet(Arrays.asList(new String[]
                                     {"LONG", "LONG RAW", "LOB", "BLOB", "CLOB", "NCLOB", "BFILE", "REF"}));
  /**
   * Two entries come from OracleTypesArb; the others are matched as literal type names.
   */
  private static final HashSet VALID_TEXT_INDEX_DATATYPES = new HashSet(Arrays.asList(new String[]
      {OracleTypesArb.getString(0),
      OracleTypesArb.getString(6),
      "BLOB", "BFILE"}));
}
