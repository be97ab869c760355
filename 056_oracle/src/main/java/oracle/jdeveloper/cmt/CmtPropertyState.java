package oracle.jdeveloper.cmt;

/**
 * A property of one subcomponent together with its setting: one row of the
 * property inspector.
 */
public interface CmtPropertyState {
  public CmtProperty getProperty();

  public CmtPropertySetting getPropertySetting();

  public CmtSubcomponent getSubcomponent();

  /**
   * @return the object whose property this is
   */
  public Object getObject();

  public boolean isEvent();
  public boolean isEventSetting();

  /**
   * Detaches the state from its subcomponent and editor.
   */
  public void release();

  /**
   * Called when an editor starts editing this state; the editor before it
   * is told it lost the state.
   */
  public void editorAttached(CmtPropertyEditor editor);

  /**
   * @return true when the component's file cannot be written
   */
  public boolean isReadOnly();

  /**
   * @return true for a state that stands for no bean property, such as the
   *         field name
   */
  public boolean isPseudoPropertyState();
}
