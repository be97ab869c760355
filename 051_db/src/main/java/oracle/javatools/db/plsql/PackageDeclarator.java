/*
 * Loads a package spec from its parsed PL/SQL source into a Package object. After recording the
 * source, it names the package from the lone package unit, then fills attributes and methods
 * through the inherited loaders, with getMethodsType overriding the kind used to pick method
 * nodes.
 */
package oracle.javatools.db.plsql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SourceObject;
import oracle.javatools.parser.plsql.data.PlsqlPkg;

/**
 * Class to load the state of a package PL/SQL unit
 * @see SourceObject
 * @see oracle.javatools.db.Package
 */
public class PackageDeclarator extends PlSqlDeclarator{ 
  /** 
   * Creates a new PackageDeclarator
   */
  public PackageDeclarator(DBObjectProvider pr){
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
    // The name is set only when parsing yields exactly one unit and that unit is a package;
    // otherwise the existing name stays.
    if ( getRoot().getUnits().length == 1 && getRoot().getUnits()[0] instanceof PlsqlPkg ){    
      PlsqlPkg pkg = (PlsqlPkg)getRoot().getUnits()[0];
      String name = getName(pkg);
      getPackage().setName( name );
    }
  }

  public oracle.javatools.db.Package getPackage(){
    return (oracle.javatools.db.Package)getSourceObject();
  }
  
  protected int getAttributesType() {
    return super.getAttributesType();
  }

  protected int getMethodsType() {
    return 17;
  }
}
