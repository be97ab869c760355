package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;

/**
 * A property editor that edits one property state. The state tells the
 * editor which subcomponent and component the value belongs to.
 */
public interface CmtPropertyEditor extends PropertyEditor {
  /**
   * @param state the state edited, or null when the editor is detached
   */
  public void setPropertyState(CmtPropertyState state);
}
