package oracle.jdeveloper.cmt;

/**
 * What a CmtPropertyModel shows: the property and event states of one
 * target, usually a CmtSubcomponent.
 */
public interface CmtInspectable {
  /**
   * @return the inspected object
   */
  public Object getTarget();

  /**
   * @return the states of the target's properties, or null
   */
  public CmtPropertyState[] getPropertyStates();

  /**
   * @return the states of the target's events, or null
   */
  public CmtEventState[] getEventStates();
}
