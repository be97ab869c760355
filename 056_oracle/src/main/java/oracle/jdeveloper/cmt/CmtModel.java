package oracle.jdeveloper.cmt;

/**
 * A model of a component shown in the design structure, e.g. its UI or its
 * menus. Its nodes are CmtModelNodes.
 */
public interface CmtModel {
  /**
   * @return the component the model shows
   */
  public CmtComponent getComponent();

  /**
   * @return the name shown for the model
   */
  public String getName();
}
