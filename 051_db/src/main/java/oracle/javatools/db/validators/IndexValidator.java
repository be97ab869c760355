package oracle.javatools.db.validators;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Index;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.diff.IndexObjectComparator;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.util.ModelUtil;

/**
 * Standard validations for Table {@link Index}es
 *
 * @see Index
 */
public class IndexValidator extends AbstractValidator
{

  public IndexValidator(DBObjectProvider prov)
  {
    super(prov);
  }
  
  @Override
  public void validateObject(DBObject original, DBObject updated)
      throws ValidationException
  {
    assert updated != null;
    assert updated instanceof Index;
    Index index = (Index)updated;
    
    // An index without a parent is rejected before any other check.
    if(index.getParent() == null)
    {
      throw new ValidationException(index, DBArb.getString(DBArb.INDEX_ERROR_ORPHANED_INDEX));
    }

    // Name and schema checks run only for new or changed indexes. The definition below is always
    // checked.
    if(original == null || ModelUtil.areDifferent(original, index))
    {
      super.validateObject(original, index);
    }
    
    validateIndexDefinition(index);
  }

  /**
   * Validation of Index definition, column uniqueness etc.
   * @param index Index to validate
   * @throws ValidationException if critical errors are found, e.g. the index
   * has no columns, a column occurs twice or does not exist, or the
   * definition duplicates another index.
   */
  protected void validateIndexDefinition(Index index)
      throws ValidationException
  {
    IndexObject[] ios = index.getColumnExpressions();
    
    // An index with no column expressions is rejected before per-column checks.
    if(ios.length == 0)
      throw new ValidationException(index, DBArb.getString(DBArb.INDEX_ERROR_NO_COLUMN_EXPR));
    checkColumnExpressions(index);
    checkDefinitionIsUnique(index);
  }

  /**
   * Check that the indexes of a table have no duplicate names.
   * @param table
   * @throws ValidationException
   */
  public void validateNameInTable(Table table) throws ValidationException 
  {
    Index[] tableIndexes = table.getIndexes();
    
    HashSet names = new HashSet();
    for(int i = 0; i < tableIndexes.length; i++)
    {
      String indexName = tableIndexes[i].getName();
      // The error names the second index carrying a repeated name.
      if(names.contains(indexName))
      {
        errorDuplicateName(tableIndexes[i]);
      }
      names.add(indexName);
    }
  }


  @Override
  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    assert object!=null;
    assert object instanceof Index;
    Index index = (Index)object;

    try
    {
      // Duplicate names within the table are reported against this index.
      validateUniqueNames(index.getTable().getIndexes());
    }
    catch(ValidationException x)
    {
      throw new NameInUseException(index);
    }
    
    try
    {
      super.validateNameInUse(index);
    }
    catch(NameInUseException x)
    {      
      // A schema-wide clash is ignored when the conflicting user is the index's own table, same
      // name and type. Any other clash is rethrown.
      Table table = index.getTable();
      String tableType = table.getType();
      
      // Materialized views are matched as tables
      if(table instanceof MaterializedView)
      {
        // Materialized views are compared as "TABLE".
        tableType = "TABLE";
      }
      if(ModelUtil.areDifferent(table.getName(), x.getUserName())
          || ModelUtil.areDifferent(tableType, x.getUserType()))
        throw x;
    }  
  }

  
  /**
   * Raise invalid name error with message for having index with duplicate name.
   * @param index Index with duplicate name
   * @throws ValidationException
   */
  private void errorDuplicateName(Index index) throws ValidationException
  {
    String indexName = index.getName();

    throw new InvalidNameException(index, DBArb.format(
        DBArb.INDEX_ERROR_DUPLICATE_NAME, indexName));
  }


  /**
   * Checks that a single column expression is valid for an index.
   *
   * <p>Currently checks:
   * <ul>
   * <li>column exists in table</li>
   * <li>column has suitable datatype (override to enforce specific restrictions)</li>
   * </ul>
   */
  protected void validateColumnExpression(Index index,
      SQLFragment columnExpression) throws ValidationException
  {
    Table t = index.getTable();

    // A materialized view with no columns loaded skips the column existence and type checks.
    boolean noColumns = t instanceof MaterializedView
        && t.getColumns().length == 0;

    if(!noColumns)
    {
      try
      {
        PlsqlRoot root = ParserUtils.parseQueryString(columnExpression
            .getSQLText(), 2);
        // Parse errors surface as SQLQueryException, which becomes message 93 below.
        ParserUtils.checkErrors(root, columnExpression.getSQLText());
        PlsqlNode units[] = root.getUnits();
        assert units.length == 1 : "Invalid expression parse";

        Collection columnNames = ParserUtils.getColumnNames((SqlExpression) units[0]);
        Iterator it = columnNames.iterator();
        while (it.hasNext())
        {
          // Parsed names are converted to internal form before lookup on the table.
          String columnName = getProvider().getInternalName((String) it.next());
          Column col = t.getColumn(columnName);
          if(col == null)
          {
            throw new ValidationException(index, DBArb.format(
                DBArb.INDEX_ERROR_COLUMN_NOT_IN_TABLE, columnName, t.getName()));
          }
          validateColumnType(index, col);
        }
      }
      catch(SQLQueryException e)
      {
        throw new ValidationException(index, DBArb.format(
            DBArb.INDEX_ERROR_INVALID_COLUMN_EXPRESSION, new Object[]{index.getName(), columnExpression}));
      }
    }
  }

  /**
   * Check that a particular column type can be indexed.
   * @param index Index being validated
   * @param col Specific column being validated
   * @throws ValidationException if column is of unindexable type
   */
  protected void validateColumnType(Index index, Column col)
    throws ValidationException 
  {
    
  }

  
  /**
   * Checks column expressions for the index.
   *
   * <p>Currently checks:
   * <ul>
   * <li>columns exist in the table and have a suitable type
   * (see {@link #validateColumnType(Index,Column)})</li>
   * <li>columns occur at most once, if {@link #columnMustBeUnique()}</li>
   * </ul>
   */
  protected void checkColumnExpressions(Index index)
      throws ValidationException
  {
    IndexObject[] ios = index.getColumnExpressions();    
    Table t = index.getTable();

    HashSet columnNames = new HashSet();
    
    boolean noColumns = t instanceof MaterializedView
        && t.getColumns().length == 0;

    for(int i = 0; i < ios.length; i++)
    {
      // The whole expression text, in internal form, is used as the column name.
      String columnName= getProvider().getInternalName(ios[i].getExpression().getSQLText());

      // Duplicates are detected by internal name, before existence is checked.
      if(columnMustBeUnique())
      {
        if(columnNames.contains(columnName))
          throw new ValidationException(index, DBArb.format(
              DBArb.INDEX_ERROR_DUPLICATE_COLUMN, columnName, index.getName()));
        else
          columnNames.add(columnName);
      }
      
      if(!noColumns)
      {
        Column column = t.getColumn(columnName);
        if(column == null)
          throw new ValidationException(index, DBArb.format(
              DBArb.INDEX_ERROR_COLUMN_ONLY, t.getName()));
        validateColumnType(index,column);
      }
    }

  }

  /**
   * Must each column occur at most once in the index expression list?
   * @return true if a column occurring more than once is an error
   */
  protected boolean columnMustBeUnique()
  {
    return true;
  }

  /**
   * Check if the index has exactly the same definition to another
   * index in the same table.
   *
   * @param index Index being tested
   * @exception ValidationException if two indexes are the same
   */
  protected void checkDefinitionIsUnique(Index index)
    throws ValidationException
  {
    IndexObject[] indexColExprs = index.getColumnExpressions();
    Table indexTable = index.getTable();
    
    Index[] indexes = indexTable.getIndexes();
    IndexObjectComparator ioComparator = new IndexObjectComparator();
    Object indexid = DBUtil.getOriginalID(index);
    // Names are compared when either original ID is a String, otherwise IDs are compared. Once
    // set, compareName stays true for all remaining indexes.
    boolean compareName = indexid instanceof String;
    String indexName = index.getName();
    for(int j = 0; j < indexes.length; j++)
    {
      Object indexjid = DBUtil.getOriginalID(indexes[j]);
      compareName |= indexjid instanceof String;
      String indexjName = indexes[j].getName();
      boolean nameSame = ModelUtil.areEqual(indexName, indexjName);
      /*
       * If the index is the same name as the new one, skip it.
       * If the index is valid in the DB as well, so the name
       * in New() state will be the same name, skip the index.
       */
      if(compareName && nameSame || (!compareName && indexjid.equals(indexid)))
        continue;
      IndexObject[] cffColExprs = indexes[j].getColumnExpressions();
      // Only lists of equal length are compared, position by position. The same columns in a
      // different order are not a duplicate.
      if(indexColExprs.length != cffColExprs.length)
        continue;
      boolean iosAreDifferent = false;
      for(int i = 0; i < indexColExprs.length; i++)
      {
        if(ioComparator.compare(indexColExprs[i], cffColExprs[i]) != 0)
        {
          iosAreDifferent = true;
          break;
        }
      }
      if(!iosAreDifferent)
        throw new ValidationException(index, DBArb.format(
            DBArb.INDEX_ERROR_DUPLICATE_INDEX_DEFINITION, index.getName(), indexes[j]
                .getName()));
    }
  }

}
