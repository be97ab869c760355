/*
 * Fills a DeclarativePlSql source object from its parsed PL/SQL by setting its name, its parameter
 * list and its return type from the single subprogram unit at the parse root. Every loader looks
 * up that unit again through _getSubprg. _getSubprg yields null unless the root holds exactly one
 * unit and that unit is a PlsqlSubprg. When it yields null, the name and return type are left as
 * they were and the parameters are set to an empty array. Type names are upper-cased before the
 * provider resolves them to DataType objects.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DeclarativePlSql;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.util.ModelUtil;

/**
 * Provides methods to retrieve declarative information from a Subprogram
 * object.
 * 
 */
public class PlSqlSubprogramDeclarator extends PlSqlDeclarator
{
  /**
   * Constructs a new declarator.
   * 
   * @param pr provider to use to resolve dependent objects
   */
  public PlSqlSubprogramDeclarator(DBObjectProvider pr)
  {
    super(pr);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void loadDeclarativeInfo(SourceObject obj)
  {
    // Anything that is not a DeclarativePlSql is rejected up front, because getPlSql later casts
    // the source object to that type.
    if(!(obj instanceof DeclarativePlSql))
    {
      throw new IllegalArgumentException("Attempt made to get declarative information for an invalid object"); 
    }

    super.loadDeclarativeInfo(obj);
    loadPlSql();
  }

  @SuppressWarnings("unchecked")
  private void loadPlSql()
  {
    // Each loader fetches the subprogram on its own, so a null from _getSubprg only skips that
    // loader's work.
    _loadProperties();
    _loadParameters();
    _loadReturnType();
    _loadBody();
  }
  
  private PlsqlSubprg _getSubprg()
  {
    // A root with no units, with two units, or with one unit that is not a subprogram gives null.
    return (getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlSubprg) ?
        (PlsqlSubprg)getRoot().getUnits()[0] : null;
  }
  
  @SuppressWarnings("unchecked")
  private void _loadProperties()
  {
    List properties = new ArrayList();
    PlsqlSubprg prg = _getSubprg();
    if(prg!=null)
    {
      String name = getName(prg);
      ((DBObject)getPlSql()).setName(name);
    }
  }
  
  @SuppressWarnings("unchecked")
  private void _loadParameters()
  {
    List paramList = new ArrayList();
    PlsqlSubprg prg = _getSubprg();
    if(prg!=null)
    {
      PlsqlVariable[] params = prg.getFormalParameters();
      // The null check in the loop condition makes null formal parameters behave like an empty
      // list.
      for ( int i = 0; params != null && i < params.length; i++ )
      {
          String name = getName(params[i]);
          String type = getType(params[i]);
          // A parameter typed "number" is looked up as "NUMBER"; a parameter whose type has no
          // text gets a null DataType.
          DataType dt = ModelUtil.hasLength(type) ? m_prv.getDataType(type.toUpperCase()) : null;
          paramList.add(new PlSqlParameter(name,dt));
      }
    }
    // The array is set even when it is empty, so it replaces any earlier parameters.
    PlSqlParameter[] paramArray = (PlSqlParameter[])paramList.toArray(new PlSqlParameter[paramList.size()]);
    getPlSql().setParameters(paramArray);
  }

  private void _loadReturnType()
  {
    PlsqlSubprg prg = _getSubprg();
    if(prg!=null)
    {
      String retType = getReturnType(prg);
      // The return type is set only when it has text, so for a subprogram without one the object's
      // existing return type stays as it was.
      if(ModelUtil.hasLength(retType))
      {
        DataType dt = m_prv.getDataType(retType.toUpperCase());
        getPlSql().setReturnType(dt);
      }
    }
  }
  
  public DeclarativePlSql getPlSql()
  {
    return (DeclarativePlSql)getSourceObject();
  }
  
  @SuppressWarnings("unchecked")
  private void _loadBody()
  {
    PlsqlSubprg prg = _getSubprg();
    
  }
  
}
