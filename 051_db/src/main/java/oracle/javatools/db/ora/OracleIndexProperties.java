package oracle.javatools.db.ora;

import oracle.javatools.util.Copyable;

/**
 * Additional properties associated with an index.
 */
public class OracleIndexProperties implements Copyable {
  /** The key that identifies instance of this class as attributes. */
  public static final String KEY = "OracleIndexProperties";
  /**
   * The index is a text domain index.
   */
  public static final int INDEX_DOMAIN_TYPE_TEXT = 1;
  
  /**
   * Defaults to 0, which is not a named domain type; only INDEX_DOMAIN_TYPE_TEXT (1) is defined.
   */
  private int _indexDomainType;
  
  public OracleIndexProperties(){}
  
  /**
   * A null target creates a new instance; a non-null one must be of this class.
   */
  public Object copyTo(Object target) {
    OracleIndexProperties copy=
        target!=null? (OracleIndexProperties)target: new OracleIndexProperties();
    copyToImpl(copy);
    return copy;
  }
  
  protected void copyToImpl(OracleIndexProperties copy){
    
    copy._indexDomainType=_indexDomainType;
  }
  
  public boolean equals (Object target) {
    return target instanceof OracleIndexProperties &&
        equalsImpl (( OracleIndexProperties) target);
  }
  
  /**
   * Equality depends only on the domain type.
   */
  protected boolean equalsImpl (OracleIndexProperties target) {
    return _indexDomainType == target._indexDomainType;
  }
  
  public void setIndexDomainType(int indexDomainType){
    _indexDomainType=indexDomainType;
  }
  
  public int getIndexDomainType(){
    return _indexDomainType;
  }
}
