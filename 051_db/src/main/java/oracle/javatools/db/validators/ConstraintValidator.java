package oracle.javatools.db.validators;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * Standard validations for table and view {@link Constraint}s
 * 
 * 
 */
public class ConstraintValidator extends AbstractValidator
{

  public ConstraintValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public void validateObject(DBObject original, DBObject updated)
      throws ValidationException
  {
    assert updated != null;
    assert updated instanceof Constraint;
    Constraint constraint = (Constraint) updated;
    // The constraint must have a parent and appear in its relation's constraint list. Otherwise
    // message 168 is raised.
    if(constraint.getParent() != null && existsInParent(constraint))
    {
      if(original == null || ModelUtil.areDifferent(original, constraint))
      {
        super.validateObject(original, constraint);
      } 
      // The definition is checked on every call, even when name and schema checks are skipped for
      // an unchanged constraint.
      validateConstraintDefinition(constraint); 
    }
    else
    {
      throw new ValidationException(constraint, DBArb.getString(DBArb.CONSTRAINT_ERROR_ORPHANED_CONSTRAINT));
    }
  }

  @Override
  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    assert object!=null;
    assert object instanceof Constraint;
    Constraint constraint = (Constraint)object;

    try
    {
      // Any duplicate name among the relation's constraints is reported against this constraint.
      validateUniqueNames(constraint.getRelation().getConstraints());
    }
    catch(ValidationException x)
    {
      throw new NameInUseException(constraint);
    }
    
    // Schema-wide uniqueness applies only when a subclass enables it. A clash whose user is this
    // constraint's own relation, same name and type, is ignored. Any other clash is rethrown.
    if(enforceConstraintsUniqueInSchema())
    {
      try
      {
        super.validateNameInUse(constraint);
      }
      catch (NameInUseException x)
      {
        Relation relation = constraint.getRelation();
        if(ModelUtil.areDifferent(relation.getName(), x.getUserName())
            || ModelUtil.areDifferent(relation.getType(), x.getUserType()))
          throw x;
      }
    }
  }


  /**
   * Validate that the constraint is sound, e.g. that it has columns or a
   * condition and that the column datatypes are valid.
   * @param con Constraint to validate
   * @throws ValidationException if there are critical errors
   */
  protected void validateConstraintDefinition(Constraint con) 
      throws ValidationException
  {
    String type = con.getConstraintType();
    // CheckConstraint is tested first, then any UniqueConstraint (primary keys included).
    // FKConstraint is matched by type string only.
    if (con instanceof CheckConstraint)
    {
      String constraint = ((CheckConstraint)con).getCheckCondition();
      if (constraint == null || constraint.length() == 0)
      {
        throw new ValidationException(con, 
            DBArb.getString(DBArb.CC_ERROR_NO_CONDITION));
      }
    }
    else if(con instanceof UniqueConstraint)
    {
      Column[] consCols = ((UniqueConstraint)con).getColumns();
      if(consCols.length==0)
      {
        throw new ValidationException(con, 
            DBArb.getString(DBArb.PK_ERROR_NO_COLUMNS));
      }

      if(areDuplicateColumns(consCols))
      {
        throw new ValidationException(con,
            DBArb.getString(DBArb.CONSTRAINT_ERROR_DUPLICATE_COLUMN));
      }
      // Column membership is checked only when the constraint has a relation.
      if (con.getRelation() != null && missingColumns(consCols,con.getRelation().getColumns()))
      {
        throw new ValidationException(con,
            DBArb.getString(DBArb.CONSTRAINT_ERROR_MISSING_COLUMN));        
      }
      
      if (type.equals("PKConstraint"))
      {
        checkColumnDataType(consCols,174);
        // Validation changes the model here: every PK column is set NOT NULL.
        markColumnsNotNull(consCols);
      }
      else
      {
        checkColumnDataType(consCols,176);
      }
      
      // Rejects a unique or PK constraint whose column names, in order, match another unique
      // constraint on the relation.
      checkIsUniqueDefinition(con);
    }    
    else if ("FKConstraint".equals(type))
    {
      FKConstraint fk = (FKConstraint)con;
      DBObjectID refID = fk.getReferenceID();
      if(refID == null)
      {
        throw new ValidationException(con, 
            DBArb.getString(DBArb.FK_ERROR_NO_REF_CON));
      }
      Column[] cols = fk.getColumns();
      if(cols.length == 0)
      {
        throw new ValidationException(con, 
            DBArb.getString(DBArb.FK_ERROR_NO_COLUMNS));
      }
      if(areDuplicateColumns(cols))
      {
        throw new ValidationException(con,
            DBArb.getString(DBArb.CONSTRAINT_ERROR_DUPLICATE_COLUMN));
      }
      if (con.getRelation() != null)
      {
        Column[] colsOfCon = con.getRelation().getColumns();
  
        if (missingColumns(cols, colsOfCon)) 
        {
          throw new ValidationException(con,
              DBArb.getString(DBArb.CONSTRAINT_ERROR_MISSING_COLUMN));        
        }
      }
      // Each FK column's own datatype is checked first, then the pairing with the referenced key.
      checkColumnDataType(cols,181);
      checkColumnsMatch(fk, 182);
    }
  }

  /**
   * Check whether two compatible declared datatypes are incompatible for
   * purposes of constraints.
   */
  protected boolean incompatibleDataTypes(DataType fkColDataType,
      DataType refColDataType)
  {
    // By default any difference counts as incompatible. Subclasses override this to accept
    // compatible pairs.
    return ModelUtil.areDifferent(fkColDataType, refColDataType);
  }

  /**
   * Check that the column declared datatype is one permitted in this type
   * of constraint.
   * @param dataTypeName Name of the datatype as declared EXCLUDING LENGTH
   * e.g. VARCHAR
   * @param dataTypeUsage Structured usage information, e.g. length for
   * VARCHAR
   * @return true if the datatype is one permitted
   */
  protected boolean isValidConstraintDatatype(String dataTypeName, DataTypeUsage dataTypeUsage)
  {
    // By default every datatype is permitted. Subclasses restrict it per constraint type.
    return true;
  }

  /**
   * Check that the FK matches its referenced PK in terms of datatypes.
   * @param fk FKConstraint
   * @param errorMessage Message to use in case of detected mismatch
   * @throws ValidationException if matching fails
   */
  private void checkColumnsMatch(FKConstraint fk, int errorMessage) throws ValidationException
  {    
    Column[] cols = fk.getColumns();

    DBObjectID id = fk.getReferenceID();

    UniqueConstraint refCon = null;
    
    try
    {
      // The resolved reference is cast to UniqueConstraint.
      refCon = (UniqueConstraint) id.resolveID();
    }
    catch (DBException dbe)
    {
      // Unresolved reference, nothing to match against
      return;
    }

    // Columns are paired by position, so counts must match. For example, FK (A,B) against key
    // (X,Y) compares A with X and B with Y.
    if(refCon == null || cols==null || cols.length!=refCon.getColumns().length)
    {
      // Unresolved reference or differing column counts are not checked here
      return;
    }
    Column[] refCols = refCon.getColumns();    
    for (int i = 0; i < cols.length; i++)
    {
      Column refCol = refCols[i];
      // Null entries on either side are skipped rather than reported.
      if (refCol == null || cols[i]==null) continue;
      String refColName = refCol.getName();
      DataType colDataType = null;
      DataType refColDataType = null;
      try
      { 
        colDataType = DataTypeHelper.getDataType(cols[i].getDataTypeUsage());
        refColDataType = DataTypeHelper.getDataType(refCol.getDataTypeUsage());
      }
      catch (DBException dbe)
      {
        // columns data types can raise errors, such pairs are not checked here
        continue;
      }
      if(incompatibleDataTypes(colDataType, refColDataType))
      {
        Object[] params = { cols[i].getName(), colDataType.getName(),
              refColName, refColDataType.getName() };
        throw new ValidationException(fk, DBArb.format(errorMessage, params));
      }
    }
  }

  /**
   * Mark NOT NULL for PK columns
   * @param cols
   * @throws ValidationException
   */
  private void markColumnsNotNull(Column[] cols) throws ValidationException
  {
    for(int i=0;i<cols.length; i++)
    {
      Column col = cols[i];
      if(!col.isNotNull())
        col.setNotNull(true);
    }
  
  }

  private void checkColumnDataType(Column[] cols, int type) throws ValidationException
  {
    for(int i=0; i<cols.length; i++)
    {
      Column col = cols[i];
      // View columns carry no checked datatype here, so they are skipped along with null entries.
      if (col == null ||  col instanceof ViewColumn)  
        continue; 
      DataType dataType = null;
        try
        {
          dataType = DataTypeHelper.getDataType(col.getDataTypeUsage());
        }
      catch (DBException dbe)
      {
        // Not ideal but roll with it
      }
      // Message 162 means no datatype was found. The caller's message id means the datatype is not
      // permitted.
      if (dataType == null)
        throw new ValidationException(col, DBArb.format(DBArb.COLUMN_ERROR_MISSING_TYPE, col.getName()));
      if (!isValidConstraintDatatype(dataType.getName(), col.getDataTypeUsage()))
        throw new ValidationException(col, DBArb.format(type, col.getName()));
    }
  }

  /**
   * Verifies that if a UNIQUE/PK constraint has been added, it does not 
   * duplicate an existing one.
   * @param con The constraint for which the check should be conducted.
   * @throws ValidationException 
   */
  private void checkIsUniqueDefinition(Constraint con)
      throws ValidationException
  {
    Column[] conColumns = ((UniqueConstraint)con).getColumns();
    Constraint[] constraints = con.getRelation().getConstraints();

    for(int j = 0; j < constraints.length; j++)
    {
      // equals excludes the constraint itself from the comparison.
      if((constraints[j] instanceof UniqueConstraint) && !constraints[j]
          .equals(con))
      {
        if(areIdenticalColumnLists(conColumns, 
            ((UniqueConstraint)constraints[j]).getColumns()))
        {
          throw new ValidationException(con, DBArb.format(
              DBArb.UK_ERROR_DUPLICATE_DEFINITION, 
              new Object[] 
              {
                  getConstraintTypeDisplayName(con), 
                  con.getName(), 
                  getConstraintTypeDisplayName(constraints[j]),
                  constraints[j].getName()
              }));
        }
      }
    }
  }

  /** 
   * Verifies whether two constraint's columns are identical or not.
   * @param thisConsColumns column list of first constraint
   * @param otherConsColumns column list of second constraint
   * @return true if the column list is identical
   */
  private boolean areIdenticalColumnLists(
      Column[] thisConsColumns, 
      Column[] otherConsColumns)
  {
    // Lists match only by name and position. (A,B) and (B,A) are not identical.
    if(thisConsColumns.length != otherConsColumns.length)
      return false;

    for(int i = 0; i < thisConsColumns.length; i++)
      if(!thisConsColumns[i].getName().equals(otherConsColumns[i].getName()))
        return false;

    return true;
  }

  /**
   * Gets the display name (ie PK or Unique)
   * for a given constraint. This is to returns a non-zero length name for
   * the error message.  
   * @param constraint Constraint to get the display name for
   * @return Display name for the constraint parameter
   */
  private String getConstraintTypeDisplayName(Constraint constraint)
  {
    return DBArb.getString(constraint.getConstraintType().equals("PKConstraint")
        ? 172 : 175);
  }

  /**
   * Determine whether a set of columns contains the same column more than 
   * once.
   * @param cols Columns to check
   * @return boolean true if there are duplicate columns
   */
  private boolean areDuplicateColumns(Column[] cols)
  {
    boolean result = false;
    // Pairs are compared with equals. Scanning stops at the first duplicate found.
    for(int i=0;i<cols.length-1 && !result; i++)
    {
      if (cols[i] != null)
      for(int j=i+1; j<cols.length; j++)
      {
        if(cols[i].equals(cols[j]))
        {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Determine whether a set of columns are missing from a relation
   * @param consCols Columns in a constraint
   * @param relationCols Columns in the specified relation
   * @return true if consCols contains columns that are not in relationCols
   * otherwise false
   */
  private boolean missingColumns(Column[] consCols, Column[] relationCols)
  {
    // Every constraint column must equal some relation column. An empty constraint list gives
    // false.
    boolean missing = false;
    for(int i = 0; i < consCols.length && !missing; i++)
    {
      missing = true;
      for(int j = 0; j < relationCols.length; j++)
      {
        if(consCols[i].equals(relationCols[j]))
        {
          missing = false;
          break;
        }
      }
    }
    return missing; 
  }

  /**
   * Check that a list of constraints contains at most one primary key
   * @param cons Constraint definitions for a table
   * @throws ValidationException if more than one primary key is found
   */
  public static void validateOnePK(Constraint[] cons) throws ValidationException
  {
    
    // The second primary key found is the one reported.
    boolean hasPK = false;
    for(int i=0; i<cons.length; i++)
    {
      String cType = cons[i].getConstraintType();
      if ("PKConstraint".equals(cType))
      {
        if (!hasPK)
          hasPK = true;
        else
          throw new ValidationException(cons[i], DBArb.getString(DBArb.CONSTRAINTS_INFO_ERROR_DUP_PK));
      }
    }
  }


  /**
   * Check whether the constraint is in its relation's constraint list
   * @param constraint Constraint to check for membership in its parent Relation
   * @return true if the constraint is in its parent Relation constraint list
   */
  private boolean existsInParent(Constraint constraint) 
  {
    Constraint[] constraints = constraint.getRelation().getConstraints();
    for(int i=0;i<constraints.length;i++)
    {
      if(constraint.equals(constraints[i]))
        return true;
    }
    return false;
  }
}
