package oracle.ide.inspector;

import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.ide.Context;
import oracle.ide.model.Subject;

/**
 * The property model the IDE's inspector shows for the selection of a
 * context: one model per selected object, shown as one.
 */
public abstract class IdePropertyModel extends MultiObjectModel {
  /**
   * Tells the model the context whose selection it shows.
   */
  public abstract void setContext(Context ctx);

  /**
   * @return the subjects that change when a value is set, or null
   */
  public abstract Subject[] getSubjects();
}
