package oracle.ideimpl.jsr198.prefs;

import oracle.javatools.data.HashStructure;
import oracle.javatools.util.Copyable;

/**
 * A Wrapper for a HashStructure.
 */
// Part of the storage implementation for the ::ide::jsr198
// standards modules.
public final class JSR198Preferences implements Copyable {
  /**
   * Initializes this instance.
   */
  private void initialize() {
    // Every instance starts with its own empty structure, so getHashStructure does not return null
    // after construction.
    _hashStructure = HashStructure.newInstance();
  }

  //-------------------------------------------------------
  // Properties
  //-------------------------------------------------------
  /**
   * Returns the HashStructure.
   */
  public HashStructure getHashStructure() {
      return _hashStructure;
  }

  /**
   * Sets the HashStructure.
   *
   * Valid only if a non-null hashStructure is specified.
   */
  public void setHashStructure(HashStructure hashStructure) {
      // Rejecting null keeps the field non-null once the constructor has run.
      if( hashStructure == null ) throw new IllegalArgumentException();
      this._hashStructure = hashStructure;
  }
  private HashStructure _hashStructure;

  //-------------------------------------------------------
  // Methods
  //-------------------------------------------------------

  /**
   * Copies this instance.
   *
   * This method never returns null.  If passed target is not null, then
   * returned copy is same as that target.
   *
   * If passed target is null, then return value is a newly-created
   * instance of this class.
   */
  public Object copyTo(Object target) {
      // A non-null target must be a JSR198Preferences, or the cast throws ClassCastException.
      JSR198Preferences copy
          = target != null ? (JSR198Preferences) target : new JSR198Preferences();
      copyToImpl(copy);
      return copy;
  }

  /**
   * Copies the values from this instance to the specified
   * object.
   */
  protected final void copyToImpl(JSR198Preferences copy) {
    // Values go into the target's existing HashStructure object rather than replacing it with this
    // instance's one.
    if( this._hashStructure == null )
      copy.setHashStructure(null);
    else
      this._hashStructure.copyTo(copy._hashStructure);
  }

  //-------------------------------------------------------
  // Object
  //-------------------------------------------------------
  /**
   * Constructs a JSR198Preferences instance.
   */
  public JSR198Preferences() {
    super();
    initialize();
  }
}
