package oracle.jdeveloper.audit.bean;

/**
 * Property field listener.
 */
public interface PropertyFieldListener
{


  /**
   * Called when a field gains focus.
   */
  public void fieldEntered(PropertyField field);


  /**
   * Called when the value of a field changes.
   */
  public void fieldChanged(PropertyField field);


  /**
   * Called when the value of a field is committed.
   */
  public void fieldCommitted(PropertyField field);


  /**
   * Called when a field loses focus.
   */
  public void fieldExited(PropertyField field);


}
