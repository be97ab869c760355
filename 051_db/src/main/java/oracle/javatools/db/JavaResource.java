package oracle.javatools.db;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A Java resource.
 */
public class JavaResource extends Java implements BinaryObject {

  /**
   * This object type for Java resource.
   */
  public static final String TYPE = "JAVA RESOURCE";
  
  /**
   * The array is held by reference: setBytes stores the caller's array and getBytes hands back the
   * same one, so changing its contents changes this object.
   */
  private byte[] _bytes;

  /**
   * Create a new resource.
   */
  public JavaResource() {
    // Nothing to do
  }

  /**
   * Create a new Java resource.
   * @param name The name of the Java resource.
   * @param schema The associated schema.
   */
  public JavaResource(String name, Schema schema) {
    super(name, schema);
  }

  /**
   * Create a copy of this object.
   * @param target Null or a subclass instance that is polymorphic with this object.
   * @param copyParent The parent object.
   * @param idPolicy The policy for handling the ID.
   * @return A DBObject of the same type as this object or the target object.
   */
  public DBObject copyTo(DBObject target,DBObject copyParent,IDPolicy idPolicy) {
    // A non-null target must be a JavaResource or subclass, otherwise the cast throws
    // ClassCastException.
    JavaResource copy = target != null ? (JavaResource)target : 
                                         new JavaResource();
    copyToImpl(copy,copyParent,idPolicy);
    return copy;
  }

  /**
   * Return true if the target object is equal to this object.
   * @param target The DBObject.
   * @return True if the target object is equal.
   */
  public boolean equals(Object target) {
    return target instanceof JavaResource ? 
             equalsImpl((JavaResource)target) : false;
  }

  /**
   * Copy the additional state of this object into the copy.
   * @param copy The copy.
   * @param copyParent The parent object.
   * @param idPolicy The policy for handling the ID.
   */
  protected void copyToImpl(JavaResource copy,DBObject copyParent,
                            IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The copy shares this array rather than cloning it, so writing into the array shows through
    // both objects.
    copy._bytes = _bytes;
  }
  
  /**
   * Return true if the target object is equal to this object.
   * @param target The DBObject for this object.
   * @return True if the objects are delta equal, false otherwise.
   */
  protected boolean equalsImpl(JavaResource target) {
    // Arrays.equals compares contents, so separate arrays with the same bytes are equal, and two
    // null arrays also count as equal.
    return (super.equalsImpl(target) && 
            Arrays.equals(_bytes,target._bytes));
  }
  
  /**
   * Return the object type as a string.
   * @return They object type as a string.
   */
  public String getType() {
    return TYPE;
  }

  /**
   * Get the content as a byte array.
   * @return The content.
   */
  public byte[] getBytes() {
    checkInit();
    return _bytes;
  }

  /**
   * Set the content as a byte array.
   * @param bytes The array.
   */
  public void setBytes(byte[] bytes) {
    checkInit();
    _bytes = bytes;
  }

  /**
   * Return an input stream for the content of this object.
   * @return An stream.
   */
  public InputStream getInputStream() {
    checkInit();
    // The stream reads the live array, so later writes into it show in an unread stream. A null
    // array makes the constructor throw NullPointerException.
    return new ByteArrayInputStream(_bytes);
  }

}
