package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * A Java source object.
 */
public class JavaSource extends Java implements SourceObject {
  
  /**
   * The object type for source.
   */
  public static final String TYPE = "JAVA SOURCE";
  
  /**
   * Stays null until setSource is called, so getSource can return null.
   */
  private String _src;
  
  /**
   * Create a new Java source object.
   */
  public JavaSource() {
    // Nothing to do
  }
  
  /**
   * Create a new Java source object.
   * @param name The name of the Java source.
   * @param schema The associated schema.
   */
  public JavaSource(String name,Schema schema) {
    super(name,schema);
  }

  /**
   * Create a copy of this object.
   * @param target Null or a subclass instance that is polymorphic with this object.
   * @param copyParent The parent object.
   * @param idPolicy The policy for handling the ID.
   * @return A DBObject of the same type as this object or the target object.
   */
  public DBObject copyTo(DBObject target,DBObject copyParent,IDPolicy idPolicy) {
    // A non-null target must be a JavaSource or subclass, otherwise the cast throws
    // ClassCastException.
    JavaSource copy = target != null ? (JavaSource)target : 
                                       new JavaSource();
    copyToImpl(copy,copyParent,idPolicy);
    return copy;
  }

  /**
   * Return true if the target object is equal to this object.
   * @param target The DBObject.
   * @return True if the target object is equal.
   */
  public boolean equals(Object target) {
    // instanceof is false for null, so equals(null) returns false. Subclass instances pass the
    // check.
    return target instanceof JavaSource ? 
             equalsImpl((JavaSource)target) : false;
  }

  /**
   * Copy the additional state of this object into the copy.
   * @param copy The copy.
   * @param copyParent The parent object.
   * @param idPolicy The policy for handling the ID.
   */
  protected void copyToImpl(JavaSource copy,DBObject copyParent,IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // Sharing the reference is enough here because String is immutable, so neither copy can change
    // the other's text.
    copy._src = _src;
  }
  
  /**
   * Return true if the target object is equal to this object.
   * @param target The DBObject for this object.
   * @return True if the objects are delta equal, false otherwise.
   */
  protected boolean equalsImpl(JavaSource target) {
    return (super.equalsImpl(target) && 
            ModelUtil.areEqual(_src,target._src));
  }
  
  /**
   * Get the source code for this object.
   * @return The source code or null if not set.
   */
  public String getSource() {
    checkInit();
    return _src;
  }

  /**
   * Set the source code for this object.
   * @param source The source code.
   */
  public void setSource(String source) {
    checkInit();
    _src = source;
  }
  
  /**
   * Return the object type as a string.
   * @return They object type as a string.
   */
  public String getType() {
    return TYPE;
  }

}
