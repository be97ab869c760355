package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSqlAttribute;
import oracle.javatools.db.PlSqlMethod;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlHasName;
import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlPkg;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.util.ModelUtil;

/**
 * Base for loaders that parse a PL/SQL unit's source and copy its name, attributes and methods
 * onto a SourceObject. loadDeclarativeInfo must be called before anything that reads the parse
 * tree.
 */
abstract public class PlSqlDeclarator{
  private SourceObject m_src;
  protected PlsqlRoot m_root;
  protected DBObjectProvider m_prv;
  
  /** Designates a kid that is a name */
  static final public int NAME = 5;
  /** Designates a kid that is an attribute */
  static final public int ATTRIBUTES = 21;
  /** Designates a kid that is an method */
  static final public int METHODS = 20;
  
  /** 
   * Creates a new PlSqlDeclarator
   */
  public PlSqlDeclarator(){
  }
  
  /** 
   * Creates a new PlSqlDeclarator
   * @param prv DBObjectProvider that provides dependency resolution
   */
  public PlSqlDeclarator(DBObjectProvider prv){
    m_prv = prv;
  }
  
  /**
   * Parses once, on first use. A null source is parsed as an empty string. m_src must already be
   * set, or the call to getSource throws NullPointerException.
   */
  public void checkRoot() {
    if (m_root == null) {
      String srcText = m_src.getSource()==null?"":m_src.getSource();
      ReadTextBuffer textBuffer = TextBufferFactory.createReadTextBuffer(srcText);
      PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
      options.inputType = 0;
      m_root = PlsqlParser.parsePlsql(textBuffer);
    }
  }
  
  /**
   * Loads the declarative contents of this unit.
   * This method must be called before any retrieval methods are used.
   * @param obj SourceObject whose source is to be parsed
   */
  public void loadDeclarativeInfo(SourceObject obj){
    // m_root is not cleared here, so a tree that was already parsed is kept.
    m_src = obj;
  }
  
  protected void checkState(){
    checkRoot();
    if ( m_root == null && !(m_root instanceof PlsqlRoot)){
      throw new IllegalStateException( "PlSqlDeclarator class not properly initialized.");
    }
  }
  
  protected SourceObject getSourceObject(){
    return m_src;
  }
  
  protected PlsqlRoot getRoot(){
    checkRoot();
    return m_root;
  }
  
  /**
   * Returns a single child of the given type.
   * @param <var>type</var> kid type as defined by constants in this 
   * interface or subclasses
   * @param <var>name</var> kid name
   * @return kid matching both type and name. If ambiguous,
   * or the kid is not found, null is returned.
   * @see PlSqlMethod
   * @see #NAME
   * @see #ATTRIBUTES
   * @see #METHODS
   */
  public PlsqlNode getKid( int type, String name){
    // Exactly one match is needed. Zero matches and several matches both give null.
    PlsqlNode[] kids=_getKids( type, name);
    return (kids!=null&&kids.length==1)?kids[0]:null;  
  }
  
  /**
   * Returns the kids of the given type.
   * @param <var>type</var> kid type to retrieve
   * @see #getKid(int,String)
   */
  public PlsqlNode[] getKids( int type){
    return _getKids( type, null); 
  }    

  /**
   * Only a source with a single ADT or package unit yields kids. Anything else gives an empty
   * array, never null. A null name matches every kid of the type.
   */
  private PlsqlNode[] _getKids( int type, String name){
    checkState();
    int index;
    List interested=new ArrayList();
    PlsqlNode[] kids=null;
    if ( getRoot().getUnits().length == 1 && getRoot().getUnits()[0] instanceof PlsqlAdt ){
      PlsqlAdt parent = (PlsqlAdt)getRoot().getUnits()[0]; 
      kids= parent.getComponents(); 
    }
    else if ( getRoot().getUnits().length == 1 && getRoot().getUnits()[0] instanceof PlsqlPkg ){
      PlsqlPkg parent = (PlsqlPkg)getRoot().getUnits()[0]; 
      kids= parent.getDeclarations(); 
    }
    for ( index=0; kids!=null && index<kids.length; index++){
      if (kids[index].getTreeKind()==type && (name==null || name.equals(getName(kids[index])))){
        interested.add(kids[index]);  
      }        
    }
    return (PlsqlNode[])interested.toArray(new PlsqlNode[interested.size()]);
  }
  
  /**
   * Extracts the name of a PlsqlNode, given the oracle.javatools.parser package
   * sharing the same interface as this package.
   * @param node PlsqlNode to inspect
   * @return name of node, null if not specified
   */
  public String getName(PlsqlNode node){
    if ( node instanceof PlsqlHasName){
      PlsqlName plsqlName = ((PlsqlHasName)node).getName();
      if ( plsqlName != null ){
        String name=plsqlName.toString();
        // With a provider, the parsed name goes through getInternalName. Without one it is
        // returned as written.
        return (m_prv==null)? name : m_prv.getInternalName(name);
      }
    }
    return null;
  }
  
  /**
   * Extracts the type of a PlsqlNode, given the oracle.javatools.parser package
   * sharing the same interface as this package.
   * This method only works for a PlsqlVariable
   * @param node PlsqlNode to inspect
   * @return type of variable, null if not specified or not a PlsqlVariable
   * @see oracle.javatools.parser.plsql.data.PlsqlVariable
   * @see #getReturnType(PlsqlNode)
   */
  static public String getType(PlsqlNode node){
    if ( node instanceof PlsqlVariable){
      PlsqlType varType=((PlsqlVariable)node).getVariableType();
      if ( varType!=null && varType.getTypeName()!=null ){
        return varType.getTypeName().toString();
      }
    }
    return null;
  }
  
  /**
   * Extracts the return type of a PlsqlNode, given the oracle.javatools.parser package
   * sharing the same interface as this package.
   * This method only works for a PlsqlSubprg
   * @param node PlsqlNode to inspect
   * @return type of variable, null if not specified or not a PlsqlSubprg
   * @see oracle.javatools.parser.plsql.data.PlsqlSubprg
   * @see #getType(PlsqlNode)
   */
  static public String getReturnType(PlsqlNode node){
    if ( node instanceof PlsqlSubprg){
      PlsqlType varType=((PlsqlSubprg)node).getReturnType();
      if ( varType!=null && varType.getTypeName()!=null ){
        return varType.getTypeName().toString();
      }
    }
    return null;
  }
  
  /**
   * Every matching kid becomes an attribute, even when getType gives null. Its data type is
   * whatever getDataType returns for that value. Needs a non-null provider and a SpecPlSql source.
   * An empty result still replaces the attributes with an empty array.
   */
  protected void _loadAttributes(){
    List attribList = new ArrayList();
    PlsqlNode[] atts = getKids(getAttributesType());
    for ( int i=0; atts!=null && i<atts.length; i++){
      String name = getName(atts[i]);
      String type = getType(atts[i]);
      DataType dt = m_prv.getDataType(type);
      attribList.add( new PlSqlAttribute( name, dt ));
    }
    PlSqlAttribute[] attribArray=
      (PlSqlAttribute[])attribList.toArray(new PlSqlAttribute[attribList.size()]);
    ((SpecPlSql)m_src).setAttributes( attribArray );
  }

  
  
  /**
   * A return type is set only when it is non-empty and the provider resolves it. Parameters are
   * set only for PlsqlSubprg kids. The resulting array replaces the object's methods.
   */
  protected void _loadMethods(){
    List methodList = new ArrayList();
    PlsqlNode[] methods = getKids( getMethodsType() );
    for ( int i=0; methods!=null && i<methods.length; i++){
      PlSqlMethod method=new PlSqlMethod(getName(methods[i]));
      methodList.add( method );
      String retType = getReturnType(methods[i]);
      if ( ModelUtil.hasLength(retType)){
        DataType dt=m_prv.getDataType(retType);
        if ( dt!=null ){
          method.setReturnType(dt);
        }
      }
      List varList=new ArrayList();
      if ( methods[i] instanceof PlsqlSubprg){
        PlsqlVariable[] vars = ((PlsqlSubprg)methods[i]).getFormalParameters();
        for ( int j=0; vars!=null && j<vars.length; j++){
          String varName=getName(vars[j]);
          String type = getType(vars[j]);
          DataType dt=m_prv.getDataType(type);
          PlSqlParameter param=new PlSqlParameter(varName, dt);
          varList.add( param );
        }
        method.setParameters((PlSqlParameter[])varList.toArray(new PlSqlParameter[varList.size()]));
      }
    }
    PlSqlMethod[] methodArray=
      (PlSqlMethod[])methodList.toArray(new PlSqlMethod[methodList.size()]);
    ((SpecPlSql)m_src).setMethods(methodArray);
  }

  /**
   * Subclasses override these to choose which tree kinds count as methods and attributes.
   */
  protected int getMethodsType() {
    return METHODS;
  }

  protected int getAttributesType() {
    return ATTRIBUTES;
  }

}
