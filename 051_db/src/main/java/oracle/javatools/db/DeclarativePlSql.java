package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;

/**
 * A PL/SQL procedure or function declared by its parameters, return type
 * and body, whose source can be generated from them.
 */
public interface DeclarativePlSql extends DBObject
{
  public DataType getReturnType();

  public void setReturnType(DataType returnType);

  public PlSqlParameter[] getParameters();

  public void setParameters(PlSqlParameter[] params);

  public void addParameter(PlSqlParameter param);

  public void addParameter(int index, PlSqlParameter param);

  public PlSqlParameter getParameter(String name);

  public void removeParameter(PlSqlParameter param);

  public String getBody();

  public void setBody(String body);
}
