/*
 * Loads an object type spec from its parsed PL/SQL source into the ObjectType. It takes the name
 * from the lone ADT unit, then the type code and collection type from a PlSqlInterrogator, then
 * attributes and methods through the inherited loaders. loadDeclarativeInfo must run first because
 * it records the source object that every later step reads.
 */
package oracle.javatools.db.plsql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.parser.plsql.data.PlsqlAdt;

/**
 * Class to load the state of an object type PL/SQL unit
 * @see SourceObject
 * @see ObjectType
 */
public class ObjectTypeDeclarator extends PlSqlDeclarator{    
  
  /** 
   * Creates a new ObjectTypeDeclarator
   */
  public ObjectTypeDeclarator(DBObjectProvider pr){
    super(pr);
  }

  public void loadDeclarativeInfo(SourceObject obj){
    super.loadDeclarativeInfo(obj);
    loadPlSql();
  }

  private void loadPlSql(){
    _loadProperties();
    _loadAttributes();
    _loadMethods();
  }

  private void _loadProperties( ){
    if ( getRoot().getUnits().length == 1 && getRoot().getUnits()[0] instanceof PlsqlAdt ){    
      PlsqlAdt type = (PlsqlAdt)getRoot().getUnits()[0];
      String name = getName(type);
      getObjectType().setName( name );
    }
    PlSqlInterrogator pi = new PlSqlInterrogator(getSourceObject().getSource());
    // For wrapped source the type code and collection type are left as they were.
    if (!pi.isWrapped()){
      getObjectType().setTypeCode(pi.getTypeCode());
      getObjectType().setCollectionType(pi.getCollectionType());
    }
  }

  public ObjectType getObjectType(){
    return (ObjectType)getSourceObject();
  }
}
