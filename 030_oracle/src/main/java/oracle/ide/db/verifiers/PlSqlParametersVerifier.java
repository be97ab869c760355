package oracle.ide.db.verifiers;

import oracle.ide.panels.TraversalException;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.datatypes.DataType;

/**
 * Checks the parameters and return type of a procedure or function.
 */
public class PlSqlParametersVerifier extends SchemaObjectInfoVerifier
{
  /**
   * A parameter needs a valid name and a data type.
   */
  public void verifyParameter(PlSqlParameter param)
    throws TraversalException
  {
    verifyName(param.getName());
    if (param.getDataType() == null)
    {
      throw new TraversalException("The parameter " + param.getName() + " has no data type.");
    }
  }

  /**
   * A function must return a data type.
   */
  public void verifyReturnType(DataType type)
    throws TraversalException
  {
    if (type == null)
    {
      throw new TraversalException("A Function must have a return type");
    }
  }
}
